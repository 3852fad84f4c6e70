/*
 * Lets a car owner pick one cancellation reason from two radio groups (their own reasons and
 * passenger reasons) and sends it to the server. onCreate reads the trip and order ids from the
 * launching Intent, then binds the views and wires the listeners. The two groups' listeners clear
 * each other, so a check in one group unchecks the other, and each change redraws the check icons.
 * On "still cancel", the checked button's label is matched against reasonTexts to find its code,
 * and the code and label are sent through ApiService asynchronously. A status-0 reply returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.velsabex.android.ui.carOwner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsabex.android.R;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripCancelRequest;
import com.velsabex.android.network.model.CarOwnerTripCancelResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车主取消订单页面
 */
public class CarOwnerCancelOrderActivity extends AppCompatActivity {
    private static final String TAG = "CarOwnerCancelOrderActivity";

    // UI组件
    private ImageView btnBack;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private RadioGroup rgMyReasons;
    private RadioGroup rgPassengerReasons;
    private Button btnStillCancel;
    private Button btnContinueTrip;

    // API服务
    private ApiService apiService;

    // 传入的订单信息
    private long carOwnerTripId;
    /**
     * Boxed Long so that a missing "orderId" extra stays null and is passed on as null, not as 0.
     */
    private Long orderId;

    // 原因代码映射
    private final int[] reasonCodes = {
        10, 11, 12, 1,  // 我的原因：出发时间有变、赶时间、起终点有变化、下单信息有误
        20, 21, 22, 23, 2  // 乘客原因：乘客不用车、乘客出发时间有变、联系不上乘客、乘客迟到、出发时间协商不一致
    };

    /**
     * Parallel to reasonCodes: the label at index i maps to reasonCodes[i] (for example index 6
     * maps to 22), so both arrays must keep the same order and length, nine each. Labels must
     * equal the RadioButton text exactly, because the lookup uses equals.
     */
    private final String[] reasonTexts = {
        "出发时间临时有变", "赶时间，没多余时间接乘客", "起终点有变化", "下单信息有误",
        "乘客不用车了", "乘客出发时间临时有变", "联系不上乘客", "乘客迟到过久", "出发时间协商不一致"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_owner_cancel_order);

        // 初始化API服务
        apiService = RetrofitClient.getInstance(this).getApiService();

        // 获取传入的行程信息
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; nothing here rejects 0 before it is sent.
        carOwnerTripId = intent.getLongExtra("carOwnerTripId", 0);
        // hasExtra is checked first because getLongExtra alone cannot tell an absent extra from a
        // real 0.
        orderId = intent.hasExtra("orderId") ? intent.getLongExtra("orderId", 0) : null;

        Log.i(TAG, "车主取消订单页面，车主订单ID: " + carOwnerTripId + ", 乘客订单ID: " + orderId);

        // 初始化UI组件
        initViews();
        // Must run after initViews, because the listeners dereference the view fields assigned
        // there.
        setupClickListeners();
    }

    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);

        rgMyReasons = findViewById(R.id.rg_my_reasons);
        rgPassengerReasons = findViewById(R.id.rg_passenger_reasons);

        btnStillCancel = findViewById(R.id.btn_still_cancel);
        btnContinueTrip = findViewById(R.id.btn_continue_trip);
    }

    private void setupClickListeners() {
        // 返回按钮
        btnBack.setOnClickListener(v -> finish());

        // 坚持取消按钮
        btnStillCancel.setOnClickListener(v -> {
            int selectedReasonCode = getSelectedReason();
            // getSelectedReason returns -1 when nothing is checked or the label matches no entry;
            // every real code is positive, so > 0 separates the two cases.
            if (selectedReasonCode > 0) {
                Log.i(TAG, "用户选择取消订单，原因代码: " + selectedReasonCode);
                cancelOrder(selectedReasonCode);
            } else {
                Toast.makeText(this, "请选择取消原因", Toast.LENGTH_SHORT).show();
            }
        });

        // 继续行程按钮
        btnContinueTrip.setOnClickListener(v -> {
            Log.i(TAG, "用户选择继续行程");
            finish();
        });

        // RadioGroup 互斥逻辑
        rgMyReasons.setOnCheckedChangeListener((group, checkedId) -> {
            // Icons are redrawn for both groups, so the group that is about to be cleared also
            // gets its unselected icons.
            updateRadioButtonIcons();
            // clearCheck on the other group fires that group's listener with -1; this guard stops
            // it from clearing back, which avoids a ping-pong between the two groups.
            if (checkedId != -1) {
                // 我的原因选中，取消乘客原因的选择
                rgPassengerReasons.clearCheck();
            }
        });

        rgPassengerReasons.setOnCheckedChangeListener((group, checkedId) -> {
            updateRadioButtonIcons();
            if (checkedId != -1) {
                // 乘客原因选中，取消我的原因的选择
                rgMyReasons.clearCheck();
            }
        });
    }

    /**
     * 更新单选按钮图标
     */
    private void updateRadioButtonIcons() {
        // 更新我的原因的图标
        int myReasonCheckedId = rgMyReasons.getCheckedRadioButtonId();
        // An id of -1 (nothing checked) matches no button, so every button in the group gets the
        // unselected icon.
        updateRadioGroupIcons(rgMyReasons, myReasonCheckedId);

        // 更新乘客原因的图标
        int passengerReasonCheckedId = rgPassengerReasons.getCheckedRadioButtonId();
        updateRadioGroupIcons(rgPassengerReasons, passengerReasonCheckedId);
    }

    /**
     * 更新指定RadioGroup中所有按钮的图标
     */
    private void updateRadioGroupIcons(RadioGroup radioGroup, int selectedId) {
        // Each child is cast to RadioButton, so the group's direct children must all be
        // RadioButtons.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            // The icon is set in the end (right) compound-drawable slot, and the other three slots
            // are cleared to null.
            if (radioButton.getId() == selectedId) {
                // 选中状态，显示 selected_icon
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.selected_icon), null);
            } else {
                // 未选中状态，显示 unselected_state
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.unselected_state), null);
            }
        }
    }

    /**
     * 获取选中的取消原因代码
     */
    private int getSelectedReason() {
        // 检查我的原因
        int selectedMyReasonId = rgMyReasons.getCheckedRadioButtonId();
        // The own-reasons group is checked first; because the listeners keep only one group
        // checked, at most one branch normally finds a selection.
        if (selectedMyReasonId != -1) {
            RadioButton selectedButton = findViewById(selectedMyReasonId);
            String selectedText = selectedButton.getText().toString();

            // 根据文字找到对应的代码
            for (int i = 0; i < reasonTexts.length; i++) {
                // The search covers the whole array, not only the half belonging to this group, so
                // a label is found whichever group holds it.
                if (reasonTexts[i].equals(selectedText)) {
                    return reasonCodes[i];
                }
            }
        }

        // 检查乘客原因
        int selectedPassengerReasonId = rgPassengerReasons.getCheckedRadioButtonId();
        if (selectedPassengerReasonId != -1) {
            RadioButton selectedButton = findViewById(selectedPassengerReasonId);
            String selectedText = selectedButton.getText().toString();

            // 根据文字找到对应的代码
            for (int i = 0; i < reasonTexts.length; i++) {
                if (reasonTexts[i].equals(selectedText)) {
                    return reasonCodes[i];
                }
            }
        }

        // -1 also comes back when a button is checked but its text is not in reasonTexts.
        return -1; // 未选择
    }

    /**
     * 获取选中的取消原因文本
     */
    private String getSelectedReasonText() {
        // 检查我的原因
        int selectedMyReasonId = rgMyReasons.getCheckedRadioButtonId();
        // Returns the raw label of the checked button, which is sent alongside the code as the
        // reason text.
        if (selectedMyReasonId != -1) {
            RadioButton selectedButton = findViewById(selectedMyReasonId);
            return selectedButton.getText().toString();
        }

        // 检查乘客原因
        int selectedPassengerReasonId = rgPassengerReasons.getCheckedRadioButtonId();
        if (selectedPassengerReasonId != -1) {
            RadioButton selectedButton = findViewById(selectedPassengerReasonId);
            return selectedButton.getText().toString();
        }

        // An empty string means no selection; cancelOrder is only reached after a positive code,
        // so this path is not hit from the button.
        return "";
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int reasonCode) {
        // The try only covers building and enqueuing the request; network errors arrive later in
        // onFailure, not in this catch.
        try {
            Log.i(TAG, "开始取消订单，车主订单ID: " + carOwnerTripId + ", 乘客订单ID: " + orderId + ", 取消原因: " + reasonCode);

            // 调用API取消订单
            CarOwnerTripCancelRequest cancelRequest = new CarOwnerTripCancelRequest(
                carOwnerTripId, orderId, reasonCode, getSelectedReasonText());

            Log.i(TAG, "取消订单请求参数: " + cancelRequest.toString());

            // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
            // thread, which is why they can show Toasts and finish directly.
            apiService.cancelCarOwnerTrip(cancelRequest).enqueue(new Callback<CarOwnerTripCancelResponse>() {
                @Override
                public void onResponse(Call<CarOwnerTripCancelResponse> call, Response<CarOwnerTripCancelResponse> response) {
                    Log.i(TAG, "取消订单API响应: " + response.code());
                    // Success needs all three: an HTTP 2xx, a non-null body, and body status 0. A
                    // 2xx reply with a non-zero status falls into the failure branch.
                    if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                        // 取消成功
                        Log.i(TAG, "车主取消订单成功");
                        Toast.makeText(CarOwnerCancelOrderActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();

                        // 设置结果并关闭页面
                        setResult(RESULT_OK);
                        // setResult comes before finish so the launching screen receives
                        // RESULT_OK.
                        finish();
                    } else {
                        // 取消失败
                        Log.w(TAG, "取消订单失败: " + (response.body() != null ? response.body().getMessage() : "HTTP" + response.code()));
                        // For non-2xx replies Retrofit leaves body() null, so the user sees the
                        // generic network text instead of a server message.
                        Toast.makeText(CarOwnerCancelOrderActivity.this, "取消订单失败：" +
                            (response.body() != null ? response.body().getMessage() : "网络错误"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CarOwnerTripCancelResponse> call, Throwable t) {
                    // Reached on transport failures such as no connection or a timeout, where no
                    // HTTP response exists at all.
                    Log.e(TAG, "取消订单异常: " + t.getMessage(), t);
                    Toast.makeText(CarOwnerCancelOrderActivity.this, "取消订单失败，请检查网络连接", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "取消订单失败: " + e.getMessage(), e);
            Toast.makeText(this, "取消订单失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
