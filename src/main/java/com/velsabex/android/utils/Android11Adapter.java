/*
 * Reports whether the device runs Android 11 or later and delegates the check for an installed
 * WeChat app to WxUtils. getAndroid11Status formats both answers as indented, newline-ended lines
 * for a status text.
 */
package com.velsabex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Android 11+ 适配：从包管理器检测微信（Android 11 起受包可见性限制）
 */
public class Android11Adapter {

    public static boolean isAndroid11Plus() {
        // R is API level 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 从包管理器检测微信是否已安装
     */
    public static boolean checkWeChatForAndroid11(Activity activity) {
        return WxUtils.isWeChatInstalled(activity);
    }

    public static String getAndroid11Status(Context context) {
        return "   Android 11+: " + isAndroid11Plus() + "\n"
                + "   微信包可见: " + WxUtils.isWeChatInstalled(context) + "\n";
    }
}
