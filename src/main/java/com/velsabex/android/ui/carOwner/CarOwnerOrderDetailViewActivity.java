/*
 * Runs a driver's accepted trip from departure to the end of the ride. It loads the trip detail
 * for the carOwnerTripId extra and picks one passenger. That passenger's nextOperation becomes a
 * RideStatus, which sets the titles and the slider label. Completing the slider sends that status
 * code to the trip status update call, and on success the detail is loaded again so the next
 * status comes from the server. The route is drawn once, by whichever of the map callback and the
 * detail load finishes second.
 */
package com.velsabex.android.ui.carOwner;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.velsabex.android.R;
import com.velsabex.android.databinding.ActivityCarOwnerOrderDetailViewBinding;
import com.velsabex.android.databinding.DialogArrivePickupConfirmBinding;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;
import com.velsabex.android.network.model.PassengerData;
import com.velsabex.android.network.model.TripStatusUpdateRequest;
import com.velsabex.android.network.model.TripStatusUpdateResponse;
import com.velsabex.android.ui.home.MapManager;
import com.velsabex.android.utils.TimeFormatUtils;
import com.velsabex.android.utils.UnifiedLocationManager;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车主订单详情页（车主视角）
 * 接单后进入：地图显示行程路线和乘客上车点，展示乘客信息和行程状态，车主滑动确认推进行程：
 * 出发 → 到达上车点 → 乘客上车 → 到达目的地 → 行程结束（trip/status/update）。
 */
public class CarOwnerOrderDetailViewActivity extends AppCompatActivity {

    private static final String TAG = "CarOwnerOrderDetailView";

    // 操作人类型：车主
    private static final int OPERATOR_CAR_OWNER = 1;

    /**
     * 车主视角的行程状态，code 为乘客订单等待的下一步操作（nextOperation），0 表示行程已结束
     */
    public enum RideStatus {
        /**
         * The action text does three jobs: it labels the slider, it is the last argument of the
         * status update and it is the toast shown on success. The completed state has an empty
         * action because its slider is hidden.
         */
        TRIP_COMPLETED(0, "行程结束", "行程已结束，感谢您的使用", ""),
        WAITING_DEPARTURE(1, "等待开始行程", "请按时出发，出发后将通知乘客", "出发并通知乘客"),
        PICKING_UP(2, "正在接乘客", "请尽快前往乘客上车点", "到达乘客上车点"),
        WAITING_BOARDING(3, "等待乘客上车", "已到达上车点，请等待乘客上车", "乘客已上车"),
        DELIVERING(4, "正在送乘客", "请安全驾驶，送乘客到达目的地", "到达目的地"),
        ARRIVED(5, "已到达目的地", "请确认乘客已下车后结束行程", "行程结束");

        private final int code;
        private final String title;
        private final String subtitle;
        private final String action;

        RideStatus(int code, String title, String subtitle, String action) {
            this.code = code;
            this.title = title;
            this.subtitle = subtitle;
            this.action = action;
        }

        /**
         * A linear search over the six constants. Any code with no match falls back to
         * TRIP_COMPLETED, which hides the slider; for example a code of 7 ends the screen's flow.
         */
        public static RideStatus fromCode(int code) {
            for (RideStatus status : values()) {
                if (status.code == code) return status;
            }
            return TRIP_COMPLETED;
        }
    }

    private ActivityCarOwnerOrderDetailViewBinding binding;
    private ApiService apiService;
    private MapManager mapManager;
    private TencentMap tencentMap;

    private long carOwnerTripId;
    /**
     * Starts as the intent extra (0 when absent). updateUI then replaces it with the selected
     * passenger's ID, and every status update sends that ID.
     */
    private long passengerTripId;
    private CarOwnerTripDetailResponse.CarOwnerTripDetailData tripDetail;
    /**
     * Holds this default until the first detail load arrives. A slide finished before then submits
     * operation 1.
     */
    private RideStatus currentStatus = RideStatus.WAITING_DEPARTURE;
    /**
     * Prevents duplicate markers and polylines. showRouteIfReady runs after every detail load,
     * including the reload after each status update.
     */
    private boolean routeShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制白天模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        binding = ActivityCarOwnerOrderDetailViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra reads as 0 and fails the check below. The return stops onCreate so no
        // map or request is set up for a finishing page.
        carOwnerTripId = getIntent().getLongExtra("carOwnerTripId", 0);
        passengerTripId = getIntent().getLongExtra("passengerTripId", 0);
        Log.i(TAG, "车主行程ID: " + carOwnerTripId + ", 乘客行程ID: " + passengerTripId);
        if (carOwnerTripId <= 0) {
            Toast.makeText(this, "行程ID为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // apiService has to exist before loadTripDetail. initMap and loadTripDetail can run in
        // either order because showRouteIfReady waits for both.
        apiService = RetrofitClient.getInstance(this).getApiService();
        initMap();
        setupClickListeners();
        loadTripDetail();
    }

    private void initMap() {
        mapManager = new MapManager(this);
        mapManager.initMap(binding.mapContainer, new MapManager.OnMapReadyCallback() {
            @Override
            public void onMapReady(TencentMap map) {
                // The detail may already be loaded, so the route is tried here as well as after
                // the load.
                tencentMap = map;
                showRouteIfReady();
            }

            @Override
            public void onMapLoaded() {
            }
        });
    }

    private void setupClickListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
        // This is the button showSlider shows in place of the slider, always labelled as a back
        // button.
        binding.layoutNormalButton.setOnClickListener(v -> finish());
        binding.btnCallCarOwner.setOnClickListener(v -> Toast.makeText(this, "打电话功能开发中...", Toast.LENGTH_SHORT).show());
        binding.btnMessageCarOwner.setOnClickListener(v -> Toast.makeText(this, "发消息功能开发中...", Toast.LENGTH_SHORT).show());
        binding.btnMoreOptions.setOnClickListener(v -> Toast.makeText(this, "更多功能开发中...", Toast.LENGTH_SHORT).show());
        // Needs both a cached device location and a ready map. Until both exist it only shows a
        // wait toast.
        binding.btnQuickLocation.setOnClickListener(v -> {
            LatLng here = UnifiedLocationManager.getInstance(this).getCurrentLocation();
            if (here != null && tencentMap != null) {
                mapManager.moveToLocation(here);
            } else {
                Toast.makeText(this, "获取位置信息中，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
        // 滑到底：到达上车点需先确认，其余步骤直接提交
        binding.slideToAct.setOnSlideCompleteListener(view -> {
            // Only the pickup arrival goes through showArrivePickupConfirmDialog first.
            if (currentStatus == RideStatus.PICKING_UP) {
                showArrivePickupConfirmDialog();
            } else {
                // Every other state sends its own code at once as the operation just performed.
                updateTripStatus(currentStatus);
            }
        });
    }

    /**
     * 获取车主行程详情（含乘客列表及各乘客的下一步操作）
     */
    private void loadTripDetail() {
        apiService.getCarOwnerTripDetail(carOwnerTripId).enqueue(new Callback<CarOwnerTripDetailResponse>() {
            @Override
            public void onResponse(Call<CarOwnerTripDetailResponse> call, Response<CarOwnerTripDetailResponse> response) {
                // 页面已关闭：不再更新界面，Glide 不能为已销毁的页面加载图片
                if (isDestroyed()) return;
                CarOwnerTripDetailResponse body = response.body();
                // A result counts as success only when the HTTP call succeeded, a body exists,
                // status is 0 and data is not null. Anything else shows the server message or a
                // default text.
                if (response.isSuccessful() && body != null && body.getStatus() == 0 && body.getData() != null) {
                    updateUI(body.getData());
                } else {
                    String message = body != null && body.getMessage() != null ? body.getMessage() : "获取行程详情失败";
                    Log.w(TAG, "获取车主行程详情失败: " + message);
                    Toast.makeText(CarOwnerOrderDetailViewActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CarOwnerTripDetailResponse> call, Throwable t) {
                // On network failure the screen keeps whatever it showed last.
                Log.e(TAG, "获取车主行程详情异常: " + t.getMessage());
                Toast.makeText(CarOwnerOrderDetailViewActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 乘客：传入的乘客行程优先，否则取第一位行程未结束的乘客，再否则取第一位
     */
    private PassengerData selectPassenger(List<PassengerData> passengers) {
        // Example: given A (ID 11, nextOperation 0) and B (ID 12, nextOperation 3), an ID of 0
        // skips the first loop and returns B. An ID of 11 returns A even though its trip has
        // ended.
        if (passengers == null || passengers.isEmpty()) return null;
        for (PassengerData p : passengers) {
            if (p.getPassengerTripId() == passengerTripId) return p;
        }
        for (PassengerData p : passengers) {
            if (p.getNextOperation() > 0) return p;
        }
        return passengers.get(0);
    }

    private void updateUI(CarOwnerTripDetailResponse.CarOwnerTripDetailData data) {
        tripDetail = data;
        PassengerData passenger = selectPassenger(data.getPassengers());
        // The count adds up the seat counts of every passenger, finished ones included. For
        // example, 2 + 1 shows "3位乘客", and a null list shows 0.
        int passengerCount = 0;
        if (data.getPassengers() != null) {
            for (PassengerData p : data.getPassengers()) passengerCount += p.getPassengerCount();
        }

        binding.tvDepartureTime.setText(TimeFormatUtils.formatToTodayTomorrow(data.getPlanStartTime()) + " 出发");
        binding.tvStartLocation.setText(data.getStartAddress());
        // The selected passenger's drop-off takes priority over the trip's own end address.
        binding.tvEndLocation.setText(passenger != null ? passenger.getEndAddress() : data.getEndAddress());
        binding.tvPassengerCount.setText(passengerCount + "位乘客");

        // With no passenger, currentStatus keeps its old value and the slider is hidden.
        if (passenger == null) {
            binding.tvRideStatusTitle.setText("暂无乘客");
            binding.tvRideStatusSubtitle.setText("乘客已取消或尚未接单");
            showSlider(false);
        } else {
            // Storing the ID here means the first rule of selectPassenger matches on every reload.
            // The screen then stays on the same passenger as states change.
            passengerTripId = passenger.getPassengerTripId();
            binding.tvPickupLocation.setText("上车点：" + passenger.getPickupAddress());
            binding.tvCarOwnerTailNumber.setText(passenger.getPassengerNickname());
            // Glide is bound to this activity, which is why the callback returns early once the
            // page is destroyed. The same icon is used as both placeholder and error image.
            Glide.with(this).load(passenger.getPassengerAvatar()).placeholder(R.mipmap.ic_add).error(R.mipmap.ic_add)
                    .circleCrop().into(binding.ivCarOwnerAvatar);
            setRideStatus(RideStatus.fromCode(passenger.getNextOperation()));
        }
        showRouteIfReady();
    }

    /**
     * 按状态更新标题和操作：未结束显示滑动确认，结束后显示返回按钮
     */
    private void setRideStatus(RideStatus status) {
        // resetSlider puts the handle back at its start, so the next step needs a fresh full
        // slide.
        currentStatus = status;
        binding.tvRideStatusTitle.setText(status.title);
        binding.tvRideStatusSubtitle.setText(status.subtitle);
        showSlider(status != RideStatus.TRIP_COMPLETED);
        binding.slideToAct.setText(status.action);
        binding.slideToAct.resetSlider();
    }

    /**
     * The two layouts are mutually exclusive: the slider row for an active trip, the back button
     * otherwise.
     */
    private void showSlider(boolean show) {
        binding.layoutPassengerButtons.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.layoutNormalButton.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.tvButtonText.setText("返回");
    }

    /**
     * 地图和行程数据都就绪后，画一次行程路线并标出乘客上车点
     */
    private void showRouteIfReady() {
        // routeShown is set before the asynchronous route request, so later calls return at once
        // even while that request is still pending.
        if (routeShown || tencentMap == null || tripDetail == null) return;
        routeShown = true;
        LatLng start = new LatLng(tripDetail.getStartLatitude(), tripDetail.getStartLongitude());
        LatLng end = new LatLng(tripDetail.getEndLatitude(), tripDetail.getEndLongitude());
        // Because updateUI stored the passenger ID, this selects the same passenger as the header.
        PassengerData passenger = selectPassenger(tripDetail.getPassengers());
        if (passenger != null) {
            tencentMap.addMarker(new MarkerOptions(new LatLng(passenger.getPickupLatitude(), passenger.getPickupLongitude()))
                    .title("上车点").snippet(passenger.getPickupAddress()));
        }
        // The route uses the trip's own start and end points, not the pickup point. For example,
        // 12345 m and 27.6 min become "全程12.3公里，预计28分钟", since Math.round of a float gives an int
        // for %d.
        CarOwnerTripConfirmationActivity.planRoute(this, tencentMap, start, end, (distance, duration) ->
                binding.tvTotalDistance.setText(String.format(Locale.getDefault(),
                        "全程%.1f公里，预计%d分钟", distance / 1000.0, Math.round(duration))));
    }

    /**
     * 到达上车点确认弹窗（dialog_arrive_pickup_confirm）
     */
    private void showArrivePickupConfirmDialog() {
        // Not cancelable, so back or an outside touch cannot close it while the slider sits at its
        // end. Close and Cancel both reset the slider.
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        DialogArrivePickupConfirmBinding dialogBinding = DialogArrivePickupConfirmBinding.inflate(getLayoutInflater());
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCancelable(false);
        View.OnClickListener cancel = v -> {
            dialog.dismiss();
            binding.slideToAct.resetSlider();
        };
        dialogBinding.btnClose.setOnClickListener(cancel);
        dialogBinding.btnCancel.setOnClickListener(cancel);
        dialogBinding.btnConfirmArrive.setOnClickListener(v -> {
            dialog.dismiss();
            // PICKING_UP is the current status whenever this dialog is shown, so this sends the
            // same code a direct slide would.
            updateTripStatus(RideStatus.PICKING_UP);
        });
        dialog.show();
    }

    /**
     * 提交行程状态操作，成功后重新加载详情
     */
    private void updateTripStatus(RideStatus status) {
        UnifiedLocationManager locationManager = UnifiedLocationManager.getInstance(this);
        LatLng here = locationManager.getCurrentLocation();
        // Without a location fix, longitude and latitude both go as 0.0. Longitude comes before
        // latitude in the constructor. The status's action text is passed as the last argument.
        TripStatusUpdateRequest request = new TripStatusUpdateRequest(status.code, carOwnerTripId, passengerTripId,
                OPERATOR_CAR_OWNER, here != null ? here.getLongitude() : 0.0, here != null ? here.getLatitude() : 0.0,
                locationManager.getCurrentAddress(), locationManager.getCurrentDistrictId(), status.action);
        Log.i(TAG, "更新行程状态: " + request);
        apiService.updateTripStatus(request).enqueue(new Callback<TripStatusUpdateResponse>() {
            @Override
            public void onResponse(Call<TripStatusUpdateResponse> call, Response<TripStatusUpdateResponse> response) {
                TripStatusUpdateResponse body = response.body();
                // On success, the reload calls setRideStatus with the server's new nextOperation,
                // which also resets the slider.
                if (response.isSuccessful() && body != null && body.getStatus() == 0) {
                    Toast.makeText(CarOwnerOrderDetailViewActivity.this, status.action, Toast.LENGTH_SHORT).show();
                    loadTripDetail();
                } else {
                    String message = body != null && body.getMessage() != null ? body.getMessage() : "操作失败，请重试";
                    Log.w(TAG, "更新行程状态失败: " + message);
                    Toast.makeText(CarOwnerOrderDetailViewActivity.this, message, Toast.LENGTH_SHORT).show();
                    // Putting the handle back lets the driver retry the same step.
                    binding.slideToAct.resetSlider();
                }
            }

            @Override
            public void onFailure(Call<TripStatusUpdateResponse> call, Throwable t) {
                Log.e(TAG, "更新行程状态异常: " + t.getMessage());
                Toast.makeText(CarOwnerOrderDetailViewActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                binding.slideToAct.resetSlider();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapManager stays null when onCreate finishes early for a missing trip ID, so each
        // lifecycle forward checks it.
        if (mapManager != null) mapManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapManager != null) mapManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapManager != null) mapManager.onDestroy();
    }
}
