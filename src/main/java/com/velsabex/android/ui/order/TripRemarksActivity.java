/*
 * Lets the user toggle any of eight remark buttons and sends the choice back to the calling
 * screen. Each button passes its code to toggleRemark, which keeps the button's selected flag, its
 * look and selectedRemarkCodes in step. confirmAdd refuses an empty selection, then puts a summary
 * text under selected_remarks and the codes as an int array under selected_remark_codes, sets
 * RESULT_OK and finishes. The back button finishes without setting a result.
 */
package com.velsabex.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.velsabex.android.R;
import com.velsabex.android.databinding.ActivityTripRemarksBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 行程备注页面
 * 用于选择备注，提醒车主某些情况，如：需要赶飞机、携带宠物等
 */
public class TripRemarksActivity extends AppCompatActivity {

    private static final String TAG = "TripRemarksActivity";

    // 备注代码常量
    private static final int CATCH_PLANE = 0;           // 需要赶飞机
    /**
     * These codes, 0 through 7, are the values returned in selected_remark_codes, and
     * getRemarkText maps each one back to its name.
     */
    private static final int CATCH_TRAIN = 1;           // 需要赶火车
    private static final int CARRY_PETS = 2;            // 携带宠物
    private static final int CARRY_LUGGAGE = 3;         // 携带大件行李
    private static final int HAS_ELDERLY = 4;           // 有老人
    private static final int HAS_CHILDREN = 5;          // 有小孩
    private static final int HAS_PREGNANT = 6;          // 有孕妇
    private static final int DRUNK_PASSENGER = 7;        // 酒后乘车

    private ActivityTripRemarksBinding binding;
    /**
     * Codes in selection order, and the first one names the summary. A code appears at most once
     * because toggleRemark adds it only while its button is unselected.
     */
    private List<Integer> selectedRemarkCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces light mode for the app before the activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        binding = ActivityTripRemarksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();
    }

    /**
     * 设置点击监听器
     */
    private void setupListeners() {
        // 返回按钮
        binding.btnBack.setOnClickListener(v -> finish());

        // 确认添加按钮
        binding.btnConfirmAdd.setOnClickListener(v -> confirmAdd());

        // 备注按钮点击事件
        setupRemarkButtons();
    }

    /**
     * 设置备注按钮点击事件
     */
    private void setupRemarkButtons() {
        // 需要赶飞机
        binding.btnCatchPlane.setOnClickListener(v ->
                toggleRemark(binding.btnCatchPlane, CATCH_PLANE, "需要赶飞机"));

        // 需要赶火车
        binding.btnCatchTrain.setOnClickListener(v ->
                toggleRemark(binding.btnCatchTrain, CATCH_TRAIN, "需要赶火车"));

        // 携带宠物
        binding.btnCarryPets.setOnClickListener(v ->
                toggleRemark(binding.btnCarryPets, CARRY_PETS, "携带宠物"));

        // 携带大件行李
        binding.btnCarryLuggage.setOnClickListener(v ->
                toggleRemark(binding.btnCarryLuggage, CARRY_LUGGAGE, "携带大件行李"));

        // 有老人
        binding.btnHasElderly.setOnClickListener(v ->
                toggleRemark(binding.btnHasElderly, HAS_ELDERLY, "有老人"));

        // 有小孩
        binding.btnHasChildren.setOnClickListener(v ->
                toggleRemark(binding.btnHasChildren, HAS_CHILDREN, "有小孩"));

        // 有孕妇
        binding.btnHasPregnant.setOnClickListener(v ->
                toggleRemark(binding.btnHasPregnant, HAS_PREGNANT, "有孕妇"));

        // 酒后乘车
        binding.btnDrunkPassenger.setOnClickListener(v ->
                toggleRemark(binding.btnDrunkPassenger, DRUNK_PASSENGER, "酒后乘车"));
    }

    /**
     * 切换备注按钮的选中状态
     */
    private void toggleRemark(TextView button, int remarkCode, String remarkName) {
        // The button's selected flag decides whether its code is currently in the list.
        if (button.isSelected()) {
            // 取消选中
            button.setSelected(false);
            // The Integer cast selects List.remove(Object). Without it, remove(int) would treat
            // the code as an index, so deselecting code 5 would remove the item at position 5 or
            // throw if the list is shorter.
            selectedRemarkCodes.remove((Integer) remarkCode);
            updateButtonAppearance(button, false);
            Log.i(TAG, "取消选择: " + remarkName + " (代码: " + remarkCode + ")");
        } else {
            // 选中
            button.setSelected(true);
            selectedRemarkCodes.add(remarkCode);
            updateButtonAppearance(button, true);
            Log.i(TAG, "选择: " + remarkName + " (代码: " + remarkCode + ")");
        }
    }

    /**
     * 更新按钮外观
     */
    private void updateButtonAppearance(TextView button, boolean isSelected) {
        if (isSelected) {
            button.setBackgroundResource(R.drawable.remark_button_selected);
            button.setTextColor(0xFF151515);
        } else {
            button.setBackgroundResource(R.drawable.remark_button_unselected);
            button.setTextColor(0xFF333333);
        }
    }

    /**
     * 确认添加备注
     */
    private void confirmAdd() {
        // With nothing selected the screen stays open and no result is set.
        if (selectedRemarkCodes.isEmpty()) {
            Toast.makeText(this, "请至少选择一项备注", Toast.LENGTH_SHORT).show();
            return;
        }

        // 转换为数组
        int[] remarkCodesArray = new int[selectedRemarkCodes.size()];
        // Unboxes the codes into an int array for the extra, keeping selection order.
        for (int i = 0; i < selectedRemarkCodes.size(); i++) {
            remarkCodesArray[i] = selectedRemarkCodes.get(i);
        }

        Log.i(TAG, "确认添加备注代码: " + Arrays.toString(remarkCodesArray));

        // 生成备注文本
        String remarkText = selectedRemarkCodes.size() == 1
                ? getRemarkText(selectedRemarkCodes.get(0))
                : getRemarkText(selectedRemarkCodes.get(0)) + "等";

        // Example: picking pets and then elderly gives codes [2, 4] and the summary "携带宠物等". Only
        // the first pick is named.
        Toast.makeText(this, "已添加备注: " + remarkText, Toast.LENGTH_LONG).show();

        // 返回结果，并传递备注信息
        Intent resultIntent = new Intent();
        resultIntent.putExtra("selected_remarks", remarkText);
        resultIntent.putExtra("selected_remark_codes", remarkCodesArray);
        // Both extras go back with RESULT_OK, and finish returns to the caller at once.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * 根据备注代码获取备注文本
     */
    private String getRemarkText(int remarkCode) {
        // Any code outside 0 to 7 gets the unknown-remark label.
        switch (remarkCode) {
            case CATCH_PLANE:
                return "需要赶飞机";
            case CATCH_TRAIN:
                return "需要赶火车";
            case CARRY_PETS:
                return "携带宠物";
            case CARRY_LUGGAGE:
                return "携带大件行李";
            case HAS_ELDERLY:
                return "有老人";
            case HAS_CHILDREN:
                return "有小孩";
            case HAS_PREGNANT:
                return "有孕妇";
            case DRUNK_PASSENGER:
                return "酒后乘车";
            default:
                return "未知备注";
        }
    }
}
