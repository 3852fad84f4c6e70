package com.tencent.qcloud.tuikit.tuivoicetotextplugin;

public final class R {
    private R() {}

    public static final class color {
        public static int convert_to_text_risk_tip_color = 0x7f0600cd;

        private color() {}
    }

    public static final class drawable {
        public static int pop_menu_copy = 0x7f0802b9;

        public static int pop_menu_forward = 0x7f0802bc;

        public static int pop_menu_hide = 0x7f0802bd;

        public static int pop_menu_voice_to_text = 0x7f0802c3;

        public static int voice_to_text_loading = 0x7f080320;

        private drawable() {}
    }

    public static final class id {
        public static int convert_loading_iv = 0x7f090157;

        public static int convert_tv = 0x7f090158;

        private id() {}
    }

    public static final class layout {
        public static int convert_content_layout = 0x7f0c0091;

        private layout() {}
    }

    public static final class string {
        public static int convert_to_text = 0x7f130238;

        public static int convert_to_text_failed_tips = 0x7f130239;

        public static int convert_to_text_risk_content_failed_tip = 0x7f13023a;

        public static int copy_action = 0x7f13023b;

        public static int copy_success_tip = 0x7f13023c;

        public static int forward_action = 0x7f130280;

        public static int hide_action = 0x7f1302aa;

        private string() {}
    }
}
