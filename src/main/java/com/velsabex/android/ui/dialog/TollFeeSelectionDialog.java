/*
 * Shows a dialog pinned to the bottom of the screen where the user picks one of three toll-fee
 * arrangements, identified by the public OPTION_ constants, and confirms it. onCreate loads the
 * layout, finds the views, wires the clicks and calls updateUI. Each option tap stores the choice
 * in selectedOption and calls updateUI again, which repaints all three option backgrounds and
 * enables the confirm button only once a choice exists. Confirming passes the option code and a
 * matching text to the listener, then closes. The nested Builder can preset selectedOption before
 * the dialog is shown.
 */
package com.velsabex.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsabex.android.R;

public class TollFeeSelectionDialog extends Dialog {
    private static final String TAG = "TollFeeSelectionDialog";
    
    // 选择选项常量
    public static final int OPTION_NEGOTIATE = 0;
    public static final int OPTION_PAY_ALL = 1;
    public static final int OPTION_PAY_NONE = 2;
    
    private Context context;
    private OnTollFeeSelectedListener listener;
    /**
     * -1 means nothing is chosen: no option is highlighted, confirm is disabled, and
     * getSelectedText falls through to its prompt text.
     */
    private int selectedOption = -1;
    
    // UI 组件
    private LinearLayout optionNegotiate;
    private LinearLayout optionPayAll;
    private LinearLayout optionPayNone;
    private TextView btnConfirmToll;
    
    public interface OnTollFeeSelectedListener {
        void onTollFeeSelected(int option, String optionText);
    }
    
    public TollFeeSelectionDialog(Context context, OnTollFeeSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toll_fee_selection);
        
        // 设置窗口属性
        getWindow().setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        );
        // The transparent background and bottom gravity, together with the full-width layout
        // above, show the dialog as a bottom sheet.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(android.view.Gravity.BOTTOM);
        
        initViews();
        setupListeners();
        // With the Builder's default of -1, the first paint leaves the confirm button disabled at
        // half opacity.
        updateUI();
    }
    
    private void initViews() {
        optionNegotiate = findViewById(R.id.option_negotiate);
        optionPayAll = findViewById(R.id.option_pay_all);
        optionPayNone = findViewById(R.id.option_pay_none);
        btnConfirmToll = findViewById(R.id.btn_confirm_toll);
        
        // 设置关闭按钮
        ImageView btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> dismiss());
    }
    
    private void setupListeners() {
        // 设置确认按钮
        btnConfirmToll.setOnClickListener(v -> confirmSelection());
        
        // 设置选项点击事件
        optionNegotiate.setOnClickListener(v -> selectOption(OPTION_NEGOTIATE));
        optionPayAll.setOnClickListener(v -> selectOption(OPTION_PAY_ALL));
        optionPayNone.setOnClickListener(v -> selectOption(OPTION_PAY_NONE));
    }
    
    private void selectOption(int option) {
        selectedOption = option;
        // Repaints all three options, so the earlier highlight is cleared and the confirm button
        // is re-enabled in one pass.
        updateUI();
    }
    
    private void updateUI() {
        // 更新选项选择状态
        updateOptionState(optionNegotiate, OPTION_NEGOTIATE);
        updateOptionState(optionPayAll, OPTION_PAY_ALL);
        updateOptionState(optionPayNone, OPTION_PAY_NONE);
        
        // 更新确认按钮状态
        updateConfirmButtonState();
    }
    
    private void updateConfirmButtonState() {
        if (btnConfirmToll != null) {
            // Any non-negative value counts as a choice, so a Builder preset of 1 enables confirm
            // right away, while -1 keeps it off.
            boolean hasSelection = selectedOption >= 0;
            
            // 设置按钮可点击状态
            btnConfirmToll.setEnabled(hasSelection);
            
            // 设置透明度，禁用时变灰
            btnConfirmToll.setAlpha(hasSelection ? 1.0f : 0.5f);
        }
    }
    
    private void updateOptionState(LinearLayout optionView, int option) {
        if (option == selectedOption) {
            optionView.setBackgroundResource(R.drawable.toll_option_selected);
        } else {
            optionView.setBackgroundResource(R.drawable.toll_option_unselected);
        }
    }
    
    private void confirmSelection() {
        if (listener != null) {
            // The text is only built when a listener exists, and the dialog closes either way.
            String optionText = getSelectedText();
            listener.onTollFeeSelected(selectedOption, optionText);
        }
        dismiss();
    }
    
    private String getSelectedText() {
        // Maps each option constant to its display text; any other value, including -1, returns
        // the prompt text instead.
        switch (selectedOption) {
            case OPTION_NEGOTIATE:
                return "愿意协商费用";
            case OPTION_PAY_ALL:
                return "我承担全部费用";
            case OPTION_PAY_NONE:
                return "我不承担费用";
            default:
                return "请选择高速费承担方式";
        }
    }
    
    // Builder 模式
    public static class Builder {
        private Context context;
        private OnTollFeeSelectedListener listener;
        private int defaultOption = -1;
        
        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder listener(OnTollFeeSelectedListener listener) {
            this.listener = listener;
            return this;
        }
        
        public Builder defaultOption(int option) {
            this.defaultOption = option;
            return this;
        }
        
        public TollFeeSelectionDialog build() {
            TollFeeSelectionDialog dialog = new TollFeeSelectionDialog(context, listener);
            // Written straight into the field before show, so onCreate's updateUI highlights it;
            // no range check is done.
            dialog.selectedOption = defaultOption;
            return dialog;
        }
        
        /**
         * This is the Builder's own method; the inner dialog.show() is the Dialog call that
         * triggers onCreate.
         */
        public void show() {
            TollFeeSelectionDialog dialog = build();
            dialog.show();
        }
    }
}
