/*
 * Shows a dialog pinned to the bottom of the screen where the user picks a passenger count from
 * four fixed choices and confirms it. onCreate loads the layout, then initViews finds the views,
 * setupListeners wires the clicks and updateUI paints the first state, so the views must exist
 * before any listener or refresh runs. selectedCount is the shared state: each count tap
 * overwrites it and repaints all four buttons and the title, and the confirm button hands it to
 * the listener before closing. The nested Builder creates the dialog and copies its default count
 * into selectedCount before the dialog is shown.
 */
package com.velsabex.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.android.R;

public class PassengerCountSelectionDialog extends Dialog {
    private Context context;
    private OnCountSelectedListener listener;
    
    private TextView tvPassengerCountTitle;
    private TextView tvPassengerCountSubtitle;
    private Button btnConfirmCount;
    private TextView btnCount1;
    private TextView btnCount2;
    private TextView btnCount3;
    private TextView btnCount4;
    
    /**
     * Starts at 1 from the constructor and is replaced by the Builder's default, with no range
     * check; a value outside 1 to 4 highlights no button while the title still shows that number.
     */
    private int selectedCount;
    private String title = "选择乘车人数";
    private int defaultCount = 1;
    
    public interface OnCountSelectedListener {
        void onCountSelected(int count);
    }
    
    /**
     * Used directly, the dialog starts at one passenger, and a null listener means confirming only
     * closes it.
     */
    public PassengerCountSelectionDialog(Context context, OnCountSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.selectedCount = 1;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_passenger_count_selection);
        
        // 设置对话框为底部显示
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Full width and content height, together with bottom gravity, make the dialog sit as
            // a sheet along the bottom edge; the transparent background lets the layout's own
            // drawable set its shape.
            getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            getWindow().setGravity(Gravity.BOTTOM);
        }
        
        initViews();
        setupListeners();
        // Runs after the listeners are wired, so a count preset by the Builder is highlighted on
        // the first frame.
        updateUI();
    }
    
    private void initViews() {
        // 初始化主要视图
        tvPassengerCountTitle = findViewById(R.id.tv_passenger_count_title);
        tvPassengerCountSubtitle = findViewById(R.id.tv_passenger_count_subtitle);
        btnConfirmCount = findViewById(R.id.btn_confirm_count);
        
        // 初始化选择按钮
        btnCount1 = findViewById(R.id.btn_count_1);
        btnCount2 = findViewById(R.id.btn_count_2);
        btnCount3 = findViewById(R.id.btn_count_3);
        btnCount4 = findViewById(R.id.btn_count_4);
        
        // 初始化关闭按钮
        ImageView btnClose = findViewById(R.id.btn_close);
        // Closing this way skips the listener, so the caller gets no count.
        btnClose.setOnClickListener(v -> dismiss());
        
        // 设置有色副标题
        setupSubtitleText();
    }
    
    private void setupListeners() {
        // 确认按钮
        btnConfirmCount.setOnClickListener(v -> confirmCountSelection());
        
        // 选择按钮
        btnCount1.setOnClickListener(v -> selectCount(1));
        btnCount2.setOnClickListener(v -> selectCount(2));
        btnCount3.setOnClickListener(v -> selectCount(3));
        btnCount4.setOnClickListener(v -> selectCount(4));
    }
    
    /**
     * Repaints every button rather than only the tapped one, which is what clears the highlight
     * from the previous choice.
     */
    private void selectCount(int count) {
        selectedCount = count;
        updateSelectionUI();
        updatePassengerCountTitle();
    }
    
    private void updateSelectionUI() {
        // 更新所有按钮状态
        updateButtonState(btnCount1, 1);
        updateButtonState(btnCount2, 2);
        updateButtonState(btnCount3, 3);
        updateButtonState(btnCount4, 4);
    }
    
    private void updateButtonState(TextView button, int count) {
        // For example, with selectedCount 3 only the third button gets the selected drawable and
        // the darker opaque text colour, and buttons 1, 2 and 4 get the unselected styling.
        if (count == selectedCount) {
            // 选中状态样式
            button.setBackgroundResource(R.drawable.passenger_count_selected);
            button.setTextColor(0xFF151515);
        } else {
            // 普通状态样式
            button.setBackgroundResource(R.drawable.passenger_count_unselected);
            button.setTextColor(0xFF454545);
        }
    }
    
    private void updatePassengerCountTitle() {
        // The number is concatenated before a fixed suffix, so a count of 2 yields "2" followed by
        // that suffix.
        tvPassengerCountTitle.setText(selectedCount + "人乘车");
    }
    
    private void setupSubtitleText() {
        String fullText = "儿童、婴幼儿需一同计入乘车人数，请如实填写";
        SpannableString spannableString = new SpannableString(fullText);
        
        // 设置"儿童、婴幼儿需一同计入乘车人数"为橙色
        int orangeStart = fullText.indexOf("儿童、婴幼儿需一同计入乘车人数");
        // The phrase sits at the start of fullText, so indexOf gives 0 and its 15 characters give
        // the range 0 to 15.
        int orangeEnd = orangeStart + "儿童、婴幼儿需一同计入乘车人数".length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the colour; only
        // the existing range is tinted.
        spannableString.setSpan(
                new ForegroundColorSpan(0xFFFF5F2E), 
                orangeStart, 
                orangeEnd, 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        
        // 设置"，请如实填写"为灰色
        int grayStart = fullText.indexOf("，请如实填写");
        // The tail begins right after the 15-character phrase, so its 6 characters cover 15 to 21,
        // the end of the 21-character text.
        int grayEnd = grayStart + "，请如实填写".length();
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF999999), 
                grayStart, 
                grayEnd, 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        
        tvPassengerCountSubtitle.setText(spannableString);
    }
    
    private void updateUI() {
        updateSelectionUI();
        updatePassengerCountTitle();
    }
    
    /**
     * The listener gets the current count even if the user never tapped a button, so a preset or
     * the starting 1 is confirmed as is.
     */
    private void confirmCountSelection() {
        if (listener != null) {
            listener.onCountSelected(selectedCount);
        }
        dismiss();
    }
    
    // Builder 模式用于配置对话框
    public static class Builder {
        private Context context;
        private String title = "选择乘车人数";
        private OnCountSelectedListener listener;
        private int defaultCount = 1;
        
        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder title(String title) {
            this.title = title;
            return this;
        }
        
        public Builder defaultCount(int defaultCount) {
            this.defaultCount = defaultCount;
            return this;
        }
        
        public Builder listener(OnCountSelectedListener listener) {
            this.listener = listener;
            return this;
        }
        
        public PassengerCountSelectionDialog build() {
            // The listener goes in through the constructor, and the Builder values are applied
            // afterwards but still before show, so onCreate paints them.
            PassengerCountSelectionDialog dialog = new PassengerCountSelectionDialog(context, listener);
            dialog.applyBuilderConfig(this);
            return dialog;
        }
        
        /**
         * Builds a new dialog on each call and shows it without returning it, so the caller cannot
         * close it from code.
         */
        public void display() {
            PassengerCountSelectionDialog dialog = build();
            dialog.show();
        }
    }
    
    /**
     * Besides copying title and defaultCount, this sets selectedCount so the first highlight
     * matches the configured default.
     */
    private void applyBuilderConfig(Builder builder) {
        this.title = builder.title;
        this.defaultCount = builder.defaultCount;
        this.selectedCount = builder.defaultCount;
    }
}
