/*
 * Shows a bottom-anchored dialog where a car owner picks a seat count from one to four, says
 * whether a companion rides along, and chooses one license plate from a supplied list. The current
 * choice lives in three fields; each select method writes its field and then refreshes only the
 * views that depend on it. onCreate must inflate the layout before initViews looks up views, and
 * updateUI then paints the initial state and builds one button per plate. Confirm hands the three
 * values to the listener, if one is set, and dismisses; the close icon dismisses without any
 * callback.
 */
package com.velsabex.android.ui.carOwner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsabex.android.R;

import java.util.List;

/**
 * 车主座位选择弹窗
 * 包含座位数选择、有无乘客确认和车辆选择功能
 */
public class CarOwnerSeatSelectionDialog extends Dialog {

    /**
     * Used for color lookups and for constructing the plate buttons at runtime.
     */
    private Context context;
    private TextView tvVehicleInfo;
    private TextView tvSeatCount;
    private TextView btnSeat1;
    private TextView btnSeat2;
    private TextView btnSeat3;
    private TextView btnSeat4;
    private TextView btnCompanionYes;
    private TextView btnCompanionNo;
    private LinearLayout vehicleSelectionContainer;
    private Button btnConfirm;

    /**
     * Values 1 to 4 map to the four seat buttons; the constructor substitutes 4 when the caller
     * passes zero or less.
     */
    private int selectedSeats = 1; // 默认选择1个座位
    private boolean hasCompanion = false; // 是否有乘客
    private String selectedLicensePlate = ""; // 选中的车牌号
    /**
     * List order decides the order in which plate buttons are added to the container.
     */
    private List<String> licensePlates; // 可选车辆列表

    private OnSeatSelectionListener listener;

    /**
     * 座位选择监听器接口
     */
    public interface OnSeatSelectionListener {
        /**
         * Called only from the confirm button, with the values as they stand at that moment, just
         * before the dialog is dismissed.
         */
        void onSeatSelectionConfirmed(int seats, boolean hasCompanion, String licensePlate);
    }

    /**
     * Both licensePlates and currentLicensePlate are dereferenced here, so neither may be null.
     */
    public CarOwnerSeatSelectionDialog(Context context, List<String> licensePlates, int currentSeats, boolean currentHasCompanion, String currentLicensePlate) {
        super(context);
        this.context = context;
        this.licensePlates = licensePlates;
        // For example, currentSeats of 0 or -1 becomes 4, while 3 stays 3.
        this.selectedSeats = currentSeats > 0 ? currentSeats : 4; // 默认为4个座位
        this.hasCompanion = currentHasCompanion;
        // An empty current plate falls back to the first list entry, e.g. "" with ["A", "B"] gives
        // "A"; with an empty list the plate stays "".
        this.selectedLicensePlate = currentLicensePlate.isEmpty() && !licensePlates.isEmpty() ? licensePlates.get(0) : currentLicensePlate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_owner_seat_selection);

        // 设置弹窗位置和背景
        if (getWindow() != null) {
            // Clearing the window background and stretching the window to full width at the bottom
            // edge makes the dialog sit as a bottom panel.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        // Order matters: views must be looked up before listeners attach and before updateUI
        // writes to them.
        initViews();
        setupListeners();
        updateUI();
    }

    private void initViews() {
        tvVehicleInfo = findViewById(R.id.tv_vehicle_info);
        tvSeatCount = findViewById(R.id.tv_seat_count);
        btnSeat1 = findViewById(R.id.btn_seat_1);
        btnSeat2 = findViewById(R.id.btn_seat_2);
        btnSeat3 = findViewById(R.id.btn_seat_3);
        btnSeat4 = findViewById(R.id.btn_seat_4);
        btnCompanionYes = findViewById(R.id.btn_companion_yes);
        btnCompanionNo = findViewById(R.id.btn_companion_no);
        vehicleSelectionContainer = findViewById(R.id.vehicle_selection_container);
        btnConfirm = findViewById(R.id.btn_confirm);

        ImageView btnClose = findViewById(R.id.btn_close);
        // Closing this way calls no listener, so the caller receives nothing from this session.
        btnClose.setOnClickListener(v -> dismiss());
    }

    private void setupListeners() {
        // 座位数选择监听器
        btnSeat1.setOnClickListener(v -> selectSeats(1));
        btnSeat2.setOnClickListener(v -> selectSeats(2));
        btnSeat3.setOnClickListener(v -> selectSeats(3));
        btnSeat4.setOnClickListener(v -> selectSeats(4));

        // 有无乘客监听器
        btnCompanionYes.setOnClickListener(v -> selectCompanion(true));
        btnCompanionNo.setOnClickListener(v -> selectCompanion(false));

        // 确认按钮监听器
        btnConfirm.setOnClickListener(v -> {
            // Without a listener, confirm just closes the dialog and the selection is not passed
            // anywhere.
            if (listener != null) {
                listener.onSeatSelectionConfirmed(selectedSeats, hasCompanion, selectedLicensePlate);
            }
            dismiss();
        });
    }

    /**
     * 选择座位数
     */
    private void selectSeats(int seats) {
        // Only the seat buttons and the count text change; the companion and vehicle sections are
        // untouched.
        selectedSeats = seats;
        updateSeatButtons();
        updateSeatCount();
    }

    /**
     * 选择有无乘客
     */
    private void selectCompanion(boolean hasCompanion) {
        // The count text is refreshed here too, although its text depends only on selectedSeats.
        this.hasCompanion = hasCompanion;
        updateCompanionButtons();
        updateSeatCount();
    }

    /**
     * 选择车辆
     */
    private void selectVehicle(String licensePlate) {
        // The highlight in updateVehicleButtons only works if licensePlate equals one of the tags
        // set on the plate buttons.
        this.selectedLicensePlate = licensePlate;
        updateVehicleButtons();
        updateVehicleInfo();
    }

    /**
     * 更新座位按钮状态
     */
    private void updateSeatButtons() {
        // 重置所有按钮背景
        btnSeat1.setBackgroundResource(R.drawable.seat_selection_unselected_background);
        // Every button is reset first, then at most one is highlighted, so a previous highlight
        // never lingers.
        btnSeat2.setBackgroundResource(R.drawable.seat_selection_unselected_background);
        btnSeat3.setBackgroundResource(R.drawable.seat_selection_unselected_background);
        btnSeat4.setBackgroundResource(R.drawable.seat_selection_unselected_background);

        // 重置所有按钮文字颜色
        btnSeat1.setTextColor(context.getResources().getColor(R.color.text_secondary_gray));
        btnSeat2.setTextColor(context.getResources().getColor(R.color.text_secondary_gray));
        btnSeat3.setTextColor(context.getResources().getColor(R.color.text_secondary_gray));
        btnSeat4.setTextColor(context.getResources().getColor(R.color.text_secondary_gray));

        // 设置选中按钮
        switch (selectedSeats) {
            case 1:
                btnSeat1.setBackgroundResource(R.drawable.seat_selection_selected_background);
                btnSeat1.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
                break;
            case 2:
                btnSeat2.setBackgroundResource(R.drawable.seat_selection_selected_background);
                btnSeat2.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
                break;
            case 3:
                btnSeat3.setBackgroundResource(R.drawable.seat_selection_selected_background);
                btnSeat3.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
                break;
            case 4:
                btnSeat4.setBackgroundResource(R.drawable.seat_selection_selected_background);
                btnSeat4.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
                break;
        }
    }

    /**
     * 更新有无乘客按钮状态
     */
    private void updateCompanionButtons() {
        // 重置按钮背景和文字颜色
        btnCompanionYes.setBackgroundResource(R.drawable.seat_selection_unselected_background);
        btnCompanionNo.setBackgroundResource(R.drawable.seat_selection_unselected_background);
        btnCompanionYes.setTextColor(context.getResources().getColor(R.color.text_secondary_gray));
        btnCompanionNo.setTextColor(context.getResources().getColor(R.color.text_secondary_gray));

        // 设置选中按钮
        if (hasCompanion) {
            btnCompanionYes.setBackgroundResource(R.drawable.seat_selection_selected_background);
            btnCompanionYes.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
        } else {
            btnCompanionNo.setBackgroundResource(R.drawable.seat_selection_selected_background);
            btnCompanionNo.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
        }
    }

    /**
     * 更新车辆选择按钮状态
     */
    private void updateVehicleButtons() {
        // 重置所有按钮背景和文字颜色
        for (int i = 0; i < vehicleSelectionContainer.getChildCount(); i++) {
            Button button = (Button) vehicleSelectionContainer.getChildAt(i);
            if (((String) button.getTag()).equals(selectedLicensePlate)) {
                button.setBackgroundResource(R.drawable.seat_selection_selected_background);
                button.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
            } else {
                button.setBackgroundResource(R.drawable.seat_selection_unselected_background);
                button.setTextColor(context.getResources().getColor(R.color.text_secondary_gray));
            }
        }
    }

    /**
     * 更新座位数显示
     */
    private void updateSeatCount() {
        // For example, 3 seats shows "3个座位".
        tvSeatCount.setText(selectedSeats + "个座位");
    }

    /**
     * 更新车辆信息显示
     */
    private void updateVehicleInfo() {
        tvVehicleInfo.setText(selectedLicensePlate);
    }

    /**
     * 更新UI显示
     */
    private void updateUI() {
        // updateVehicleInfo runs before setupVehicleSelection, so it shows the plate chosen in the
        // constructor.
        updateSeatButtons();
        updateCompanionButtons();
        updateSeatCount();
        updateVehicleInfo();
        setupVehicleSelection();
    }

    /**
     * 设置车辆选择UI
     */
    private void setupVehicleSelection() {
        // 清空容器
        vehicleSelectionContainer.removeAllViews();

        // 创建车辆选择按钮
        for (String licensePlate : licensePlates) {
            Button button = new Button(context);
            // Zero width with weight 1 shares the row's width equally among the plate buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // Every button except the last gets an 8-pixel end margin as a gap; indexOf finds the
            // first position of that plate in the list.
            if (licensePlates.indexOf(licensePlate) < licensePlates.size() - 1) {
                params.setMarginEnd(8);
            }
            button.setLayoutParams(params);
            button.setText(licensePlate);
            button.setTextSize(14);
            // Height is given in pixels, not density-independent units.
            button.setHeight(50);
            // The tag is what updateVehicleButtons compares against the current selection.
            button.setTag(licensePlate);
            button.setBackgroundResource(R.drawable.seat_selection_unselected_background);
            button.setTextColor(context.getResources().getColor(R.color.text_secondary_gray));
            
            // The lambda captures this iteration's plate, so each button selects its own value.
            button.setOnClickListener(v -> selectVehicle(licensePlate));
            vehicleSelectionContainer.addView(button);
        }
        
        // 设置默认选中的车辆（如果没有当前选择的车辆）
        if (!licensePlates.isEmpty() && selectedLicensePlate.isEmpty()) {
            selectedLicensePlate = licensePlates.get(0);
        }
        
        // 更新车辆按钮状态
        updateVehicleButtons();
    }

    /**
     * 设置座位选择监听器
     */
    public void setOnSeatSelectionListener(OnSeatSelectionListener listener) {
        // Only read when confirm is tapped, so it may be set before or after the dialog is shown.
        this.listener = listener;
    }
}
