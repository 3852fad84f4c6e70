/*
 * Shows a passenger the details of one carpool match with a car owner and lets the passenger send
 * that owner an invitation. onCreate puts up a loading screen and reads coordinates and IDs from
 * the launching Intent. A worker thread then fetches the trip detail synchronously, and
 * parseOrderDetailData overwrites the Intent values held in the activity's fields. Back on the
 * main thread, the real layout replaces the loading view and the text views are filled. A MapView
 * is then built in code, with start and end markers and either a planned driving route or a
 * straight-line fallback. The fields are shared state: the worker thread writes them and the main
 * thread reads them later, so every UI step must come after the fetch.
 */
package com.velsabex.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.velsabex.android.R;
import com.velsabex.android.config.LBSConfig;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;
import com.velsabex.android.network.model.PassengerInviteCarownerRequest;
import com.velsabex.android.network.model.PassengerInviteCarownerResponse;
import com.velsabex.android.utils.LoadingUtils;
import com.velsabex.android.utils.TimeFormatUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All loaded trip data lives in plain instance fields and no onSaveInstanceState override is
 * present, so a recreated activity repeats the whole load from its Intent.
 */
public class FindCarOwnerDetailActivity extends AppCompatActivity {
    private static final String TAG = "FindCarOwnerDetail";
    
    /**
     * Built in setupMap rather than inflated from the layout, so it stays null until the main UI
     * is attached; the lifecycle overrides at the bottom check for null for this reason.
     */
    private MapView mapView;
    private TencentMap tencentMap;
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Set by drawRouteOnMap or drawStraightLine, whichever draws last, and reset to null by
     * clearAllMarkersAndRoute before each redraw.
     */
    private Polyline currentRoutePolyline; // 当前显示的路线
    
    // UI组件
    private TextView tvStartAddress, tvEndAddress, tvRate, tvTime;
    private TextView tvRouteStart, tvRouteEnd, tvDistanceStart, tvDistanceEnd;
    private ImageView ivCarOwnerAvatar;
    private TextView tvCarOwnerName, tvCarOwnerStatus;
    private LinearLayout btnBack, btnLocation;
    private Button btnInviteCarOwner;
    
    // 数据
    private LatLng startLocation;
    private LatLng endLocation;
            /**
             * Holds two numeric IDs joined by an underscore, car owner trip first and passenger
             * trip second, for example "123_456"; only loadOrderDetailDataSync reads it.
             */
            private String tripId;
            /**
             * Comes only from the Intent extra; inviteCarOwner refuses to send while this or
             * carOwnerTripId is zero or negative.
             */
            private long passengerTripId; // 乘客订单ID
            private long carOwnerTripId; // 车主订单ID
            /**
             * Read by updateInviteButtonStatus to style the button and by the click listener,
             * which acts only while it is 0; a successful invite sets it to 10.
             */
            private int inviteStatus = 0; // 0未邀请, 10已发送邀请, 11车主考虑中, 12车主已同意, 13车主已拒绝
            private String carOwnerId;
    private String carOwnerName;
    private String carOwnerStats;
    private String carOwnerAvatar;
    private String startAddress;
    private String endAddress;
    /**
     * Straight-line distance from the passenger start to the car owner start, with a "km" suffix,
     * such as "0.4km", or placeholder text when the server sends no owner coordinates.
     */
    private String distance;
    private String matchPercentage;
    private String carOwnerLocationName;
    private String departureTime; // 出发时间
    /**
     * Great-circle distance between start and end, formatted "%.1f" without a unit; it is logged
     * in updateUIWithData but no view shows it.
     */
    private String routeDistance; // 路线距离
    private String routeDuration; // 预计时间
    private LatLng carOwnerLocation; // 车主位置坐标
    private String carOwnerAddress; // 车主位置地址

    // 网络组件
    private ApiService apiService;
    /**
     * Becomes true only at the end of configureMapAfterLoad; the two-second fallback in setupMap
     * checks it so the map is not configured a second time when the load callback already did the
     * work.
     */
    private boolean isMapInitialized = false; // 地图初始化状态标志
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置为亮色模式，确保状态栏文字为暗色
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        // 初始化网络组件
        apiService = RetrofitClient.getInstance().getApiService();

        // 显示loading界面，数据获取完成后再初始化界面和地图
        LoadingUtils.showLoading(this, "正在加载订单详情...");

        // 处理Intent传递的数据
        getIntentData();

        // 在loading期间获取所有数据
        loadAllDataInBackground();
    }
    
    /**
     * 获取Intent传递的数据
     */
    private void getIntentData() {
        // Missing coordinate extras default to 0.0. The map code treats a zero latitude or
        // longitude as "no location", and parseOrderDetailData may later replace these values with
        // server coordinates.
        Intent intent = getIntent();
        if (intent != null) {
            // 从Intent获取坐标信息
            double startLat = intent.getDoubleExtra("start_lat", 0.0);
            double startLng = intent.getDoubleExtra("start_lng", 0.0);
            double endLat = intent.getDoubleExtra("end_lat", 0.0);
            double endLng = intent.getDoubleExtra("end_lng", 0.0);
            double carOwnerLat = intent.getDoubleExtra("carOwner_lat", 0.0);
            double carOwnerLng = intent.getDoubleExtra("carOwner_lng", 0.0);
            
            startLocation = new LatLng(startLat, startLng);
            endLocation = new LatLng(endLat, endLng);
            carOwnerLocation = new LatLng(carOwnerLat, carOwnerLng);
            
            // 获取其他信息
            carOwnerId = intent.getStringExtra("carOwner_id");
            tripId = intent.getStringExtra("trip_id");
            
            // 获取ID信息供后续网络请求使用
            passengerTripId = intent.getLongExtra("passenger_trip_id", 0);
            carOwnerTripId = intent.getLongExtra("car_owner_trip_id", 0);
            // A missing extra yields 0, which leaves the invite button enabled.
            inviteStatus = intent.getIntExtra("invite_status", 0);
            startAddress = intent.getStringExtra("start_address");
            endAddress = intent.getStringExtra("end_address");
            
            Log.i(TAG, "Intent数据获取完成，tripId: " + tripId + ", passengerTripId: " + passengerTripId + ", carOwnerTripId: " + carOwnerTripId);
        }
    }

    /**
     * 在loading期间获取所有数据
     */
    private void loadAllDataInBackground() {
        // 在loading界面期间获取订单详情数据
        new Thread(() -> {
            try {
                Log.i(TAG, "开始在loading期间获取所有数据");

                // 只在loading界面期间获取订单详情数据
                loadOrderDetailDataSync();

                // 所有数据获取完成，在主线程中初始化UI并切换
                runOnUiThread(() -> {
                    Log.i(TAG, "所有数据获取完成，切换到主界面");
                    switchToMainUIWithData();
                });

            } catch (Exception e) {
                Log.e(TAG, "loading期间数据获取失败: " + e.getMessage());
                e.printStackTrace();

                runOnUiThread(() -> {
                    // 数据获取失败时关闭界面
                    handleDataLoadingFailure("数据获取失败: " + e.getMessage());
                });
            }
        }).start();
    }

    /**
     * 同步获取订单详情数据
     */
    private void loadOrderDetailDataSync() {
        try {
            Log.i(TAG, "开始同步获取订单详情数据，tripId: " + tripId);

            // 检查是否有tripId
            if (tripId == null || tripId.isEmpty()) {
                Log.w(TAG, "tripId为空，关闭界面");
                runOnUiThread(() -> handleDataLoadingFailure("tripId为空"));
                return;
            }

            // 解析tripId（以"_"分隔的两个ID）
            String[] tripIdParts = tripId.split("_");
            if (tripIdParts.length >= 2) {
                // These locals shadow the fields of the same names, so the Intent-supplied field
                // values stay unchanged, and inviteCarOwner later sends those field values.
                long carOwnerTripId = Long.parseLong(tripIdParts[0]);
                long passengerTripId = Long.parseLong(tripIdParts[1]);

                // 同步调用API
                Response<CarOwnerTripDetailResponse> response = RetrofitClient.getInstance()
                    .getApiService()
                    .getCarOwnerTripDetail(carOwnerTripId, passengerTripId)
                    .execute();

                // 记录API响应状态
                Log.i(TAG, "API响应状态: " + response.code());
                Log.i(TAG, "API响应是否成功: " + response.isSuccessful());
                Log.i(TAG, "API响应体是否为空: " + (response.body() == null));

                // A non-2xx status and an empty body both count as failure and close the activity
                // through handleDataLoadingFailure.
                if (response.isSuccessful() && response.body() != null) {
                    CarOwnerTripDetailResponse orderDetail = response.body();
                    Log.i(TAG, "API响应数据: " + orderDetail.toString());

                    parseOrderDetailData(orderDetail);

                    Log.i(TAG, "订单详情数据获取成功");
                } else {
                    Log.e(TAG, "获取订单详情失败: " + response.message());
                    Log.e(TAG, "响应码: " + response.code());

                    runOnUiThread(() -> {
                        handleDataLoadingFailure("获取订单详情失败: " + response.message());
                    });
                }
            } else {
                Log.w(TAG, "tripId格式不正确，关闭界面");
                runOnUiThread(() -> handleDataLoadingFailure("tripId格式不正确"));
            }

        } catch (Exception e) {
            Log.e(TAG, "同步获取订单详情数据失败: " + e.getMessage());
            e.printStackTrace();

            runOnUiThread(() -> {
                handleDataLoadingFailure("数据获取异常: " + e.getMessage());
            });
        }
    }

    /**
     * 解析订单详情数据
     */
    private void parseOrderDetailData(CarOwnerTripDetailResponse orderDetail) {
        try {
            Log.i(TAG, "解析订单详情数据");

            // 检查数据是否有效
            if (orderDetail == null || orderDetail.getData() == null) {
                Log.w(TAG, "订单详情数据为空，关闭界面");
                runOnUiThread(() -> handleDataLoadingFailure("订单详情数据为空"));
                return;
            }

            CarOwnerTripDetailResponse.CarOwnerTripDetailData data = orderDetail.getData();

            // 获取地址和出发时间
            this.startAddress = data.getStartAddress();
            this.endAddress = data.getEndAddress();
            this.departureTime = data.getPlanStartTime();

            // 打印API返回的地址数据
            Log.i(TAG, "API返回的地址数据:");
            Log.i(TAG, "startAddress: " + this.startAddress);
            Log.i(TAG, "endAddress: " + this.endAddress);
            Log.i(TAG, "departureTime: " + this.departureTime);

            // 打印原始坐标
            Log.i(TAG, "原始坐标数据:");
            Log.i(TAG, "passengerStartLatitude: " + data.getPassengerStartLatitude());
            Log.i(TAG, "passengerStartLongitude: " + data.getPassengerStartLongitude());
            Log.i(TAG, "passengerEndLatitude: " + data.getPassengerEndLatitude());
            Log.i(TAG, "passengerEndLongitude: " + data.getPassengerEndLongitude());

            // 获取起点坐标
            if (data.getPassengerStartLatitude() != 0 && data.getPassengerStartLongitude() != 0) {
                this.startLocation = new LatLng(data.getPassengerStartLatitude(), data.getPassengerStartLongitude());
                Log.i(TAG, "起点坐标设置成功: " + this.startLocation.getLatitude() + ", " + this.startLocation.getLongitude());
            } else {
                Log.w(TAG, "起点坐标无效: " + data.getPassengerStartLatitude() + ", " + data.getPassengerStartLongitude());
            }

            // 获取终点坐标
            if (data.getPassengerEndLatitude() != 0 && data.getPassengerEndLongitude() != 0) {
                this.endLocation = new LatLng(data.getPassengerEndLatitude(), data.getPassengerEndLongitude());
                Log.i(TAG, "终点坐标设置成功: " + this.endLocation.getLatitude() + ", " + this.endLocation.getLongitude());
            } else {
                Log.w(TAG, "终点坐标无效: " + data.getPassengerEndLatitude() + ", " + data.getPassengerEndLongitude());
            }

            // 计算路线距离
            if (startLocation != null && endLocation != null) {
                double distance = calculateDistance(startLocation, endLocation);
                this.routeDistance = String.format("%.1f", distance);
            }

            // 获取车主信息
            this.carOwnerName = (data.getVehicleModel() != null && !data.getVehicleModel().isEmpty()) ? data.getVehicleModel() : "车主";
            this.carOwnerStats = (data.getVehicleColor() != null && !data.getVehicleColor().isEmpty()) ? data.getVehicleColor() : "5.0分 · 1000+单";
            // Fixed at "85" whatever the response says; updateUIWithData appends the percent sign.
            this.matchPercentage = "85";
            this.carOwnerAvatar = data.getCarOwnerAvatar();

            // 获取车主位置信息
            if (data.getCarOwnerStartLatitude() != 0 && data.getCarOwnerStartLongitude() != 0) {
                this.carOwnerLocation = new LatLng(data.getCarOwnerStartLatitude(), data.getCarOwnerStartLongitude());
                this.carOwnerLocationName = this.startAddress;
                this.carOwnerAddress = this.startAddress;

                // 简单的距离计算
                if (startLocation != null) {
                    double distance = calculateDistance(startLocation, carOwnerLocation);
                    this.distance = String.format("%.1f", distance) + "km";
                }
            } else {
                this.carOwnerLocationName = "车主位置未知";
                this.carOwnerAddress = "车主位置未知";
                this.distance = "距离未知";
            }

            // 车主信息详细日志
            Log.i(TAG, "车主信息设置:");
            Log.i(TAG, "carOwnerName: " + this.carOwnerName);
            Log.i(TAG, "carOwnerStats: " + this.carOwnerStats);
            Log.i(TAG, "matchPercentage: " + this.matchPercentage);
            Log.i(TAG, "carOwnerLocationName: " + this.carOwnerLocationName);
            Log.i(TAG, "distance: " + this.distance);
            Log.i(TAG, "carOwnerAddress: " + this.carOwnerAddress);

            Log.i(TAG, "订单详情数据解析完成");
            Log.i(TAG, "起点: " + this.startAddress + " (" + data.getCarOwnerStartLatitude() + ", " + data.getCarOwnerStartLongitude() + ")");
            Log.i(TAG, "终点: " + this.endAddress + " (" + data.getCarOwnerEndLatitude() + ", " + data.getCarOwnerEndLongitude() + ")");
            Log.i(TAG, "出发时间: " + this.departureTime);

        } catch (Exception e) {
            Log.e(TAG, "解析订单详情数据失败: " + e.getMessage());
            e.printStackTrace();
            runOnUiThread(() -> {
                handleDataLoadingFailure("解析订单详情数据失败: " + e.getMessage());
            });
        }
    }

    /**
     * 切换到主界面并填充数据
     */
    private void switchToMainUIWithData() {
        // Order matters. The layout switch must come first so findViewById finds views. initViews
        // must precede updateUIWithData and setupClickListeners, which dereference the view
        // fields. setupMap looks up map_container in the new layout.
        try {
            Log.i(TAG, "开始切换到主界面并填充数据");

            // 切换到主布局
            LoadingUtils.switchToMainLayout(this, R.layout.activity_find_car_owner_detail);

            // 初始化UI组件
            initViews();

            // 更新UI显示数据
            updateUIWithData();

            // 设置地图
            setupMap();

            // 设置点击监听器
            setupClickListeners();

            // 更新邀请按钮状态
            updateInviteButtonStatus();

            Log.i(TAG, "主界面切换和数据填充完成");

        } catch (Exception e) {
            Log.e(TAG, "切换到主界面失败: " + e.getMessage());
            e.printStackTrace();
            // A failure here only shows a Toast; the activity stays open with whatever steps had
            // already finished.
            Toast.makeText(this, "界面初始化失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 更新邀请按钮状态
     */
    private void updateInviteButtonStatus() {
        // Guards against calls made before initViews has assigned the button.
        if (btnInviteCarOwner == null) return;

        Log.i(TAG, "更新邀请按钮状态，当前状态: " + inviteStatus);

        // Only 0 and unlisted codes leave the button enabled at full opacity; codes 10 through 13
        // disable it and dim it to 0.6 alpha with a status label.
        switch (inviteStatus) {
            case 0: // 未邀请
                btnInviteCarOwner.setText("邀请车主同行");
                btnInviteCarOwner.setEnabled(true);
                btnInviteCarOwner.setAlpha(1.0f);
                break;
            case 10: // 已发送邀请
                btnInviteCarOwner.setText("已发送邀请");
                btnInviteCarOwner.setEnabled(false);
                btnInviteCarOwner.setAlpha(0.6f);
                break;
            case 11: // 车主考虑中
                btnInviteCarOwner.setText("车主考虑中");
                btnInviteCarOwner.setEnabled(false);
                btnInviteCarOwner.setAlpha(0.6f);
                break;
            case 12: // 车主已同意
                btnInviteCarOwner.setText("车主已同意");
                btnInviteCarOwner.setEnabled(false);
                btnInviteCarOwner.setAlpha(0.6f);
                break;
            case 13: // 车主已拒绝
                btnInviteCarOwner.setText("车主已拒绝");
                btnInviteCarOwner.setEnabled(false);
                btnInviteCarOwner.setAlpha(0.6f);
                break;
            default:
                btnInviteCarOwner.setText("邀请车主同行");
                btnInviteCarOwner.setEnabled(true);
                btnInviteCarOwner.setAlpha(1.0f);
                break;
        }
    }

    /**
     * 处理数据加载失败 - 关闭界面
     */
    private void handleDataLoadingFailure(String errorMessage) {
        // Every caller posts this to the main thread, because Toast and finish belong there.
        Log.e(TAG, "数据加载失败: " + errorMessage);
        Toast.makeText(this, "数据加载失败: " + errorMessage, Toast.LENGTH_LONG).show();

        // 关闭界面
        finish();
    }
    
    /**
     * 初始化UI组件
     */
    private void initViews() {
        Log.i(TAG, "开始初始化UI组件");

        // 顶部工具栏
        btnBack = findViewById(R.id.btn_back);
        btnLocation = findViewById(R.id.btn_location);

        // 底部控制面板
        btnInviteCarOwner = findViewById(R.id.btn_invite_car_owner);
        tvStartAddress = findViewById(R.id.tv_start_address);
        tvEndAddress = findViewById(R.id.tv_end_address);
        tvRate = findViewById(R.id.tv_rate);
        tvTime = findViewById(R.id.tv_time);
        tvRouteStart = findViewById(R.id.tv_route_start);
        tvRouteEnd = findViewById(R.id.tv_route_end);
        tvDistanceStart = findViewById(R.id.tv_distance_start);
        tvDistanceEnd = findViewById(R.id.tv_distance_end);
        ivCarOwnerAvatar = findViewById(R.id.iv_car_owner_avatar);
        tvCarOwnerName = findViewById(R.id.tv_car_owner_name);
        tvCarOwnerStatus = findViewById(R.id.tv_car_owner_status);

        Log.i(TAG, "UI组件初始化完成");
        Log.i(TAG, "tvStartAddress: " + (tvStartAddress != null ? "已找到" : "未找到"));
        Log.i(TAG, "tvEndAddress: " + (tvEndAddress != null ? "已找到" : "未找到"));
        Log.i(TAG, "tvTime: " + (tvTime != null ? "已找到" : "未找到"));
        Log.i(TAG, "tvCarOwnerName: " + (tvCarOwnerName != null ? "已找到" : "未找到"));
    }
    
    /**
     * 更新UI显示数据
     */
    private void updateUIWithData() {
        // The address, rate, time, route and owner text views are dereferenced without null checks
        // whenever their data is non-null, so the layout must contain those ids.
        Log.i(TAG, "开始更新UI数据");
        Log.i(TAG, "startAddress: " + startAddress);
        Log.i(TAG, "endAddress: " + endAddress);
        Log.i(TAG, "departureTime: " + departureTime);
        Log.i(TAG, "carOwnerName: " + carOwnerName);
        Log.i(TAG, "carOwnerStats: " + carOwnerStats);
        Log.i(TAG, "matchPercentage: " + matchPercentage);
        Log.i(TAG, "distance: " + distance);
        Log.i(TAG, "routeDistance: " + routeDistance);

        // 更新基本信息
        if (startAddress != null) {
            tvStartAddress.setText(startAddress);
            Log.i(TAG, "设置起点地址: " + startAddress);
        }
        if (endAddress != null) {
            tvEndAddress.setText(endAddress);
            Log.i(TAG, "设置终点地址: " + endAddress);
        }
        if (matchPercentage != null) {
            tvRate.setText(matchPercentage + "%");
            Log.i(TAG, "设置匹配率: " + matchPercentage + "%");
        }
        if (departureTime != null) {
            // TimeFormatUtils turns the raw planStartTime string into display text; the raw value
            // is logged beside it for comparison.
            String formattedTime = TimeFormatUtils.formatToTodayTomorrow(departureTime);
            tvTime.setText(formattedTime);
            Log.i(TAG, "设置出发时间: " + formattedTime + " (原始: " + departureTime + ")");
        }
        
        // 更新路线信息
        if (startAddress != null) {
            tvRouteStart.setText(startAddress);
            Log.i(TAG, "设置起点地址: " + startAddress);
        }
        if (endAddress != null) {
            tvRouteEnd.setText(endAddress);
            Log.i(TAG, "设置终点地址: " + endAddress);
        }
        // Both distance labels get fixed strings; neither the distance field nor routeDistance is
        // used here.
        if (tvDistanceStart != null) {
            // 显示固定值
            tvDistanceStart.setText("89m");
            Log.i(TAG, "设置起点距离: 89m");
        }
        if (tvDistanceEnd != null) {
            // 显示固定值
            tvDistanceEnd.setText("4.6km");
            Log.i(TAG, "设置终点距离: 4.6km");
        }

        // 更新车主信息
        if (carOwnerName != null) {
            tvCarOwnerName.setText(carOwnerName);
            Log.i(TAG, "设置车主姓名: " + carOwnerName);
        }
        if (carOwnerStats != null) {
            tvCarOwnerStatus.setText(carOwnerStats);
            Log.i(TAG, "设置车主状态: " + carOwnerStats);
        }

        // 加载车主头像
        if (ivCarOwnerAvatar != null) {
            // Glide loads the avatar asynchronously and crops it to a circle, showing ic_add while
            // loading and on error; a null or empty URL sets ic_add directly without Glide.
            if (carOwnerAvatar != null && !carOwnerAvatar.isEmpty()) {
                Glide.with(this)
                    .load(carOwnerAvatar)
                    .placeholder(R.mipmap.ic_add)
                    .error(R.mipmap.ic_add)
                    .circleCrop()
                    .into(ivCarOwnerAvatar);
                Log.i(TAG, "设置车主头像: " + carOwnerAvatar);
            } else {
                // 使用默认头像
                ivCarOwnerAvatar.setImageResource(R.mipmap.ic_add);
                Log.i(TAG, "使用默认车主头像");
            }
        }

        Log.i(TAG, "UI数据更新完成");
    }
    
    /**
     * 设置地图
     */
    private void setupMap() {
        try {
            Log.i(TAG, "开始初始化地图");
            
            // 1. 创建MapView对象
            mapView = new MapView(this);
            Log.i(TAG, "MapView创建成功");
            
            // 2. 设置layout_width和layout_height
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            mapView.setLayoutParams(layoutParams);
            
            // 3. 将MapView加入到容器控件
            FrameLayout mapContainer = findViewById(R.id.map_container);
            mapContainer.addView(mapView);
            Log.i(TAG, "地图已添加到容器");
            
            // 4. 调用MapView生命周期方法
            mapView.onResume();
            Log.i(TAG, "地图生命周期方法已调用");
            
            // 5. 获取TencentMap对象
            tencentMap = mapView.getMap();
            if (tencentMap != null) {
                Log.i(TAG, "TencentMap对象获取成功");
                
                // 设置地图加载完成回调
                tencentMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                Log.i(TAG, "地图加载完成，开始配置");
                                runOnUiThread(() -> {
                                    configureMapAfterLoad();
                                });
                            }
                        });
                
                // 添加延迟机制，确保地图回调未触发时也能完成配置
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isMapInitialized) {
                            Log.i(TAG, "地图回调超时，直接配置地图");
                            configureMapAfterLoad();
                        }
                    }
                }, 2000); // 2秒后检查
            } else {
                Log.e(TAG, "TencentMap对象获取失败");
                Toast.makeText(this, "地图初始化失败", Toast.LENGTH_SHORT).show();
            }
            
        } catch (Exception e) {
            Log.e(TAG, "初始化地图失败: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(this, "初始化地图失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 地图加载完成后的配置
     */
    private void configureMapAfterLoad() {
        try {
            // A null map does nothing and leaves isMapInitialized false.
            if (tencentMap != null) {
                Log.i(TAG, "配置地图基本设置");
                
                // 基本地图设置（普通地图）
                tencentMap.setMapType(1000);
                
                // 关闭路况和室内图
                tencentMap.setTrafficEnabled(false);
                tencentMap.setIndoorEnabled(false);
                
                executeMapFlow();
                
                // 标记地图已完全初始化
                isMapInitialized = true;
                
                Log.i(TAG, "地图配置完成");
            }
        } catch (Exception e) {
            Log.e(TAG, "配置地图失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 执行地图流程
     */
    private void executeMapFlow() {
        try {
            
            // 步骤1: 显示地图
            Log.i(TAG, "步骤1: 显示地图");
            // This view is looked up again in the current layout; the visibility call assumes
            // map_container exists there.
            findViewById(R.id.map_container).setVisibility(View.VISIBLE);
            
            // 步骤2: 移动到起点，如果起点没有则移动到终点
            if (startLocation != null && startLocation.getLatitude() != 0 && startLocation.getLongitude() != 0) {
                Log.i(TAG, "步骤2: 移动到起点");
                tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLocation, 14));
            } else if (endLocation != null && endLocation.getLatitude() != 0 && endLocation.getLongitude() != 0) {
                Log.i(TAG, "步骤2: 移动到终点（起点为空）");
                tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(endLocation, 14));
            } else {
                Log.w(TAG, "起点和终点都为空，无法调整地图视野");
            }
            
            // 步骤3: 放置marker
            Log.i(TAG, "步骤3: 放置marker");
            addMarkersAndRoute();
            
            // 步骤4: 调整地图视野以显示所有标记
            Log.i(TAG, "步骤4: 调整地图视野以显示所有标记");
            adjustMapToShowAllMarkers();
            
        } catch (Exception e) {
            Log.e(TAG, "执行地图流程失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 添加标记和路线
     */
    private void addMarkersAndRoute() {
        try {
            if (tencentMap == null) {
                Log.e(TAG, "地图对象为空，无法添加标记");
                return;
            }

            // 清除之前的标记和路线
            clearAllMarkersAndRoute();

            // 添加起点标记
            addStartMarker();

            // 添加终点标记
            addEndMarker();

            // 绘制两点之间的路线
            drawRouteBetweenPoints();

        } catch (Exception e) {
            Log.e(TAG, "添加标记失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 清除所有标记和路线
     */
    private void clearAllMarkersAndRoute() {
        try {
            if (tencentMap != null) {
                // 清除所有标记
                tencentMap.clear();
                Log.i(TAG, "已清除所有地图标记和路线");
            }

            // 重置标记和路线引用
            startMarker = null;
            endMarker = null;
            currentRoutePolyline = null;

        } catch (Exception e) {
            Log.e(TAG, "清除标记失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 在地图上显示起点标签
     */
    private void addStartMarker() {
        // A zero latitude or longitude counts as missing, so no marker is added and startMarker
        // stays null.
        if (tencentMap != null && startLocation != null && startLocation.getLatitude() != 0 && startLocation.getLongitude() != 0) {
            try {
                // 使用自定义View创建标记（可以显示文字）
                BitmapDescriptor customMarkerIcon = createCustomStartMarker();

                MarkerOptions startMarkerOptions = new MarkerOptions()
                        .position(startLocation)
                        .title("起点")
                        .snippet("出发地")
                        .icon(customMarkerIcon)
                        .anchor(0.5f, 1.0f) // 设置锚点为底部中心
                        .zIndex(2);

                startMarker = tencentMap.addMarker(startMarkerOptions);
                Log.i(TAG, "起点标记已添加: " + startLocation.getLatitude() + ", " + startLocation.getLongitude());

            } catch (Exception e) {
                Log.e(TAG, "添加起点标记失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "起点位置无效，跳过添加起点标记");
        }
    }

    /**
     * 在地图上显示终点标签
     */
    private void addEndMarker() {
        if (tencentMap != null && endLocation != null && endLocation.getLatitude() != 0 && endLocation.getLongitude() != 0) {
            try {
                // 使用自定义View创建标记（可以显示文字）
                BitmapDescriptor customMarkerIcon = createCustomEndMarker();

                MarkerOptions endMarkerOptions = new MarkerOptions()
                        .position(endLocation)
                        .title("终点")
                        .snippet("目的地")
                        .icon(customMarkerIcon)
                        .anchor(0.5f, 1.0f) // 设置锚点为底部中心
                        .zIndex(2);

                endMarker = tencentMap.addMarker(endMarkerOptions);
                Log.i(TAG, "终点标记已添加: " + endLocation.getLatitude() + ", " + endLocation.getLongitude());

            } catch (Exception e) {
                Log.e(TAG, "添加终点标记失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "终点位置无效，跳过添加终点标记");
        }
    }

    /**
     * 在两点之间绘制路线
     */
    private void drawRouteBetweenPoints() {
        // The route is drawn only when both endpoints are valid; otherwise nothing connects them,
        // not even the straight line.
        if (tencentMap != null && startLocation != null && endLocation != null &&
            startLocation.getLatitude() != 0 && startLocation.getLongitude() != 0 &&
            endLocation.getLatitude() != 0 && endLocation.getLongitude() != 0) {

            try {
                // 使用路线规划API计算驾车路线
                calculateRoute(startLocation, endLocation);

            } catch (Exception e) {
                Log.e(TAG, "绘制路线失败: " + e.getMessage());
                e.printStackTrace();
                // 如果失败，至少绘制直线
                drawStraightLine();
            }
        } else {
            Log.w(TAG, "起点或终点位置无效，跳过绘制路线");
        }
    }

    /**
     * 计算驾车路线
     */
    private void calculateRoute(LatLng start, LatLng end) {
        try {
            Log.i(TAG, "开始计算路线: 从 (" + start.getLatitude() + ", " + start.getLongitude() + ") 到 (" + end.getLatitude() + ", " + end.getLongitude() + ")");

            // 路线规划参数
            DrivingParam drivingParam = new DrivingParam(start, end);
            // Besides the endpoints, the request carries a fixed starting road type, heading,
            // positioning accuracy and route option.
            drivingParam.roadType(DrivingParam.RoadType.ON_MAIN_ROAD); // 起点道路类型: 主路
            drivingParam.heading(90); // 起点行车朝向(度)
            drivingParam.accuracy(30); // 定位精度(米)
            drivingParam.setMultRoute(1); // 多路线方案

            Log.i(TAG, "路线规划参数设置完成，开始调用API");

            // 初始化 service
            TencentSearch apiService = new TencentSearch(this, LBSConfig.getTencentMapApiKey(), LBSConfig.getTencentMapApiSecret());

            // 调用路线规划API
            apiService.getRoutePlan(drivingParam, new HttpResponseListener<DrivingResultObject>() {
                @Override
                public void onSuccess(int statusCode, DrivingResultObject responseBody) {
                    Log.i(TAG, "路线规划API调用成功，状态: " + statusCode);
                    // 在UI线程中处理结果
                    runOnUiThread(() -> {
                        handleRoutePlanningSuccess(statusCode, responseBody);
                    });
                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable error) {
                    Log.e(TAG, "路线规划API调用失败，状态: " + statusCode + ", 消息: " + errorMsg);
                    // 在UI线程中处理失败
                    runOnUiThread(() -> {
                        handleRoutePlanningFailure(statusCode, errorMsg);
                    });
                }
            });

        } catch (Exception e) {
            // An exception while building or sending the request is only logged, so in that case
            // no line is drawn.
            Log.e(TAG, "计算路线失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 处理路线规划成功结果
     */
    private void handleRoutePlanningSuccess(int statusCode, DrivingResultObject responseBody) {
        try {
            Log.i(TAG, "开始处理路线规划结果");

            // A null body, null result, empty route list or null first route each fall back to
            // drawStraightLine, so a failed plan still leaves a connecting line.
            if (responseBody != null && responseBody.result != null) {
                List<DrivingResultObject.Route> routes = responseBody.result.routes;

                if (routes != null && !routes.isEmpty()) {
                    // 获取第一条路线
                    DrivingResultObject.Route route = routes.get(0);
                    Log.i(TAG, "获取到路线: " + (route != null ? "非空" : "空"));

                    if (route != null) {
                        Log.i(TAG, "路线距离: " + route.distance + "米");
                        Log.i(TAG, "路线时间: " + route.duration + "分钟");
                        Log.i(TAG, "路线坐标点: " + (route.polyline != null ? route.polyline.size() + "个" : "空"));

                        // 在地图上绘制路线
                        drawRouteOnMap(route);
                    } else {
                        Log.e(TAG, "路线对象为空");
                        // 如果没有路线数据，绘制直线作为替代
                        drawStraightLine();
                    }
                } else {
                    Log.e(TAG, "路线列表为空");
                    // 如果没有路线数据，绘制直线作为替代
                    drawStraightLine();
                }
            } else {
                Log.e(TAG, "路线数据为空");
                // 如果没有路线数据，绘制直线作为替代
                drawStraightLine();
            }

        } catch (Exception e) {
            Log.e(TAG, "处理路线规划结果失败: " + e.getMessage());
            e.printStackTrace();
            // 如果处理失败，绘制直线作为替代
            drawStraightLine();
        }
    }

    /**
     * 处理路线规划失败
     */
    private void handleRoutePlanningFailure(int statusCode, String errorMsg) {
        Log.e(TAG, "路线规划失败: " + errorMsg);

        // 如果路线规划失败，绘制直线作为替代
        drawStraightLine();
    }

    /**
     * 在地图上绘制路线
     */
    private void drawRouteOnMap(DrivingResultObject.Route route) {
        Log.i(TAG, "开始绘制路线到地图");

        if (tencentMap != null && route != null && route.polyline != null) {
            try {
                // 创建路线选项
                PolylineOptions polylineOptions = new PolylineOptions();

                // 添加路线点
                for (Object point : route.polyline) {
                    if (point instanceof LatLng) {
                        polylineOptions.add((LatLng) point);
                    }
                }

                // 设置路线样式
                polylineOptions.color(0xFF4CAF50) // 绿色
                        .width(25)
                        .zIndex(1)
                        .lineCap(true)
                        .arrowSpacing(30)
                        .arrow(true);

                // 添加路线到地图
                currentRoutePolyline = tencentMap.addPolyline(polylineOptions);

                Log.i(TAG, "真实路线已绘制，包含 " + route.polyline.size() + " 个点");

            } catch (Exception e) {
                Log.e(TAG, "绘制路线失败: " + e.getMessage());
                e.printStackTrace();
                // 如果绘制失败，绘制直线作为替代
                drawStraightLine();
            }
        } else {
            Log.e(TAG, "绘制路线的条件不满足");
            drawStraightLine();
        }
    }

    /**
     * 绘制直线路线
     */
    private void drawStraightLine() {
        try {
            // A null map or endpoint throws inside this try and is only logged, so no line
            // appears.
            PolylineOptions polylineOptions = new PolylineOptions()
                    .add(startLocation, endLocation)
                    .color(0xFF4CAF50) // 绿色
                    .width(25)
                    .zIndex(1)
                    .lineCap(true)
                    .arrowSpacing(30)
                    .arrow(true);

            // 添加路线到地图
            currentRoutePolyline = tencentMap.addPolyline(polylineOptions);
            Log.i(TAG, "直线路线已绘制");

        } catch (Exception e) {
            Log.e(TAG, "绘制直线失败: " + e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * 创建自定义起点标记
     */
    private BitmapDescriptor createCustomStartMarker() {
        try {
            // 创建自定义View
            android.view.View markerView = getLayoutInflater().inflate(R.layout.custom_start_marker, null);

            // 设置标记名称
            android.widget.TextView tvLocationName = markerView.findViewById(R.id.tv_start_location_name);
            if (tvLocationName != null) {
                // An address that is null or empty falls back to the default start label.
                String startName = (startAddress != null && !startAddress.isEmpty()) ? startAddress : "出发地";
                tvLocationName.setText(startName);
                Log.i(TAG, "地图起点标记文字: " + startName);
            }

            // 将View转换为BitmapDescriptor
            return BitmapDescriptorFactory.fromView(markerView);

        } catch (Exception e) {
            Log.e(TAG, "创建自定义起点标记失败: " + e.getMessage());
            // 如果失败，使用默认图标
            return BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_point);
        }
    }

    /**
     * 创建自定义终点标记
     */
    private BitmapDescriptor createCustomEndMarker() {
        try {
            // 创建自定义View
            android.view.View markerView = getLayoutInflater().inflate(R.layout.custom_destination_marker, null);

            // 设置标记名称
            android.widget.TextView tvDestinationName = markerView.findViewById(R.id.tv_destination_name);
            if (tvDestinationName != null) {
                String endName = (endAddress != null && !endAddress.isEmpty()) ? endAddress : "目的地";
                tvDestinationName.setText(endName);
                Log.i(TAG, "地图终点标记文字: " + endName);
            }

            // 隐藏路线信息
            android.widget.TextView tvRouteInfo = markerView.findViewById(R.id.tv_route_info);
            if (tvRouteInfo != null) {
                // The destination layout also contains a route info line, which is hidden here so
                // only the name shows.
                tvRouteInfo.setVisibility(android.view.View.GONE);
            }

            // 将View转换为BitmapDescriptor
            return BitmapDescriptorFactory.fromView(markerView);

        } catch (Exception e) {
            Log.e(TAG, "创建自定义终点标记失败: " + e.getMessage());
            // 如果失败，使用默认图标
            return BitmapDescriptorFactory.fromResource(R.mipmap.destination);
        }
    }



    /**
     * 调整地图视野以显示所有标记
     */
    private void adjustMapToShowAllMarkers() {
        try {
            if (tencentMap == null) {
                return;
            }

            Log.i(TAG, "开始根据标记调整地图视野");

            // 创建包含所有标记位置的边界
            LatLngBounds.Builder builder = LatLngBounds.builder();

            // 添加起点位置
            if (startLocation != null && startLocation.getLatitude() != 0 && startLocation.getLongitude() != 0) {
                builder.include(startLocation);
                Log.i(TAG, "包含起点: " + startLocation.getLatitude() + ", " + startLocation.getLongitude());
            }

            // 添加终点位置
            if (endLocation != null && endLocation.getLatitude() != 0 && endLocation.getLongitude() != 0) {
                builder.include(endLocation);
                Log.i(TAG, "包含终点: " + endLocation.getLatitude() + ", " + endLocation.getLongitude());
            }

            // 构建边界
            LatLngBounds bounds = builder.build();

            // 设置边距（避免标记太靠近地图边缘）
            int paddingLeft = 300;   // 左侧边距
            int paddingRight = 300;  // 右侧边距
            int paddingTop = 400;    // 上方边距
            int paddingBottom = 400; // 下方边距

            Log.i(TAG, "边距设置: left=" + paddingLeft + ", right=" + paddingRight + ", top=" + paddingTop + ", bottom=" + paddingBottom);

            // 使用动画移动地图视野，使所有标记都可见
            tencentMap.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom),
                    1000, // 动画时间1秒
                    new TencentMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            Log.i(TAG, "标记视野调整完成");
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "标记视野调整被取消");
                        }
                    }
            );

        } catch (Exception e) {
            Log.e(TAG, "调整标记视野失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    
    /**
     * 设置点击监听器
     */
    private void setupClickListeners() {
        // 返回按钮
        btnBack.setOnClickListener(v -> {
            Log.i(TAG, "返回按钮被点击");
            // finish without setResult leaves the result as RESULT_CANCELED, so the caller can
            // tell a plain back from a sent invite.
            finish();
        });
        
        // 快速定位按钮
        btnLocation.setOnClickListener(v -> {
            Log.i(TAG, "快速定位按钮被点击");
            if (tencentMap != null) {
                // Same priority as the initial camera step, start first then end, but at zoom 15,
                // one level closer than the zoom 14 used at load.
                LatLng targetLocation = null;

                // 优先定位到起点
                if (startLocation != null && startLocation.getLatitude() != 0 && startLocation.getLongitude() != 0) {
                    targetLocation = startLocation;
                    Toast.makeText(this, "已定位到起点", Toast.LENGTH_SHORT).show();
                }
                // 如果起点为空，定位到终点
                else if (endLocation != null && endLocation.getLatitude() != 0 && endLocation.getLongitude() != 0) {
                    targetLocation = endLocation;
                    Toast.makeText(this, "已定位到终点", Toast.LENGTH_SHORT).show();
                }
                // 如果都为空，提示用户
                else {
                    Toast.makeText(this, "没有有效位置信息", Toast.LENGTH_SHORT).show();
                }

                if (targetLocation != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(targetLocation, 15); // 缩放级别15
                    tencentMap.moveCamera(cameraUpdate);
                }
            }
        });


        // 邀请车主按钮
        btnInviteCarOwner.setOnClickListener(v -> {
            // 如果已经发送邀请，不处理点击
            if (inviteStatus != 0) {
                Log.i(TAG, "邀请状态不是未邀请，无法点击，当前状态: " + inviteStatus);
                return;
            }
            Log.i(TAG, "邀请车主按钮被点击");
            inviteCarOwner();
        });
    }
    
    /**
     * 邀请车主
     */
    private void inviteCarOwner() {
        try {
            // 检查必要参数
            if (passengerTripId <= 0 || carOwnerTripId <= 0) {
                Toast.makeText(this, "缺少必要信息，无法发送邀请", Toast.LENGTH_SHORT).show();
                return;
            }

            // 禁用按钮，防止重复点击
            btnInviteCarOwner.setEnabled(false);
            btnInviteCarOwner.setText("邀请中...");

            Log.i(TAG, "发送邀请请求: passengerTripId=" + passengerTripId + ", carOwnerTripId=" + carOwnerTripId);

            // 创建邀请请求
            PassengerInviteCarownerRequest request = new PassengerInviteCarownerRequest();
            request.setPassengerTripId(passengerTripId);
            request.setCarownerTripId(carOwnerTripId);
            request.setInviteMessage("您好，我想邀请您接单，期待与您同行！");

            // 调用邀请API
            apiService.inviteCarowner(request).enqueue(new Callback<PassengerInviteCarownerResponse>() {
                @Override
                public void onResponse(Call<PassengerInviteCarownerResponse> call, Response<PassengerInviteCarownerResponse> response) {
                    runOnUiThread(() -> {
                        if (response.isSuccessful() && response.body() != null) {
                            PassengerInviteCarownerResponse inviteResponse = response.body();

                            // Only status 0 counts as sent; any other value shows the server
                            // message and restores the button.
                            if (inviteResponse.getStatus() == 0) {
                                Log.i(TAG, "邀请发送成功: " + inviteResponse.getMessage());
                                Toast.makeText(FindCarOwnerDetailActivity.this, "邀请已发送，等待车主回复", Toast.LENGTH_LONG).show();

                                // 更新邀请状态为：已发送邀请
                                inviteStatus = 10;
                                updateInviteButtonStatus();

                                // 向上一个页面返回RESULT_OK并关闭
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Log.e(TAG, "邀请发送失败: " + inviteResponse.getMessage());
                                Toast.makeText(FindCarOwnerDetailActivity.this, "邀请发送失败: " + inviteResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                // 恢复按钮状态
                                btnInviteCarOwner.setEnabled(true);
                                btnInviteCarOwner.setText("邀请车主同行");
                            }
                        } else {
                            Log.e(TAG, "邀请API调用失败: " + response.code());
                            Toast.makeText(FindCarOwnerDetailActivity.this, "邀请发送失败，请重试", Toast.LENGTH_SHORT).show();

                            // 恢复按钮状态
                            btnInviteCarOwner.setEnabled(true);
                            btnInviteCarOwner.setText("邀请车主同行");
                        }
                    });
                }

                @Override
                public void onFailure(Call<PassengerInviteCarownerResponse> call, Throwable t) {
                    runOnUiThread(() -> {
                        Log.e(TAG, "邀请网络请求失败: " + t.getMessage());
                        Toast.makeText(FindCarOwnerDetailActivity.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();

                        // 恢复按钮状态
                        btnInviteCarOwner.setEnabled(true);
                        btnInviteCarOwner.setText("邀请车主同行");
                    });
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueuing the request, before any
            // callback runs.
            Log.e(TAG, "邀请车主失败: " + e.getMessage());
            e.printStackTrace();

            // 恢复按钮状态
            btnInviteCarOwner.setEnabled(true);
            btnInviteCarOwner.setText("邀请车主同行");

            Toast.makeText(this, "邀请发送失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 计算两个坐标之间的距离（公里）
     */
    private double calculateDistance(LatLng start, LatLng end) {
        // Haversine distance in kilometres. Example: (0,0) to (0,1) gives dLon 0.017453 and a of
        // about 7.615e-5; c is about 0.017453, and 6371 times c is about 111.19.
        try {
            double lat1 = start.getLatitude();
            double lon1 = start.getLongitude();
            double lat2 = end.getLatitude();
            double lon2 = end.getLongitude();

            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);

            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                      Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                      Math.sin(dLon / 2) * Math.sin(dLon / 2);

            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            double distance = 6371 * c; // 地球半径6371公里

            return distance;
        } catch (Exception e) {
            Log.e(TAG, "计算距离失败: " + e.getMessage());
            // Any exception, such as a null argument, yields 0.0, which callers format as "0.0".
            return 0.0;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Before setupMap runs, mapView is null and nothing is forwarded; after that, resumes
        // reach the map as the SDK requires.
        if (mapView != null) {
            mapView.onResume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }
    
    @Override
    protected void onDestroy() {
            super.onDestroy();
        // Lets the map view release its resources when the activity goes away; it is skipped when
        // the map was never created.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

}
