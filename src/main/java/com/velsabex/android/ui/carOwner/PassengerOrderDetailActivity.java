/*
 * Shows a passenger's trip request to a driver, draws its start, end and driving route on a map,
 * and lets the driver accept it. onCreate wires the views, adds a MapView to map_container, reads
 * the trip IDs and the driver's position from the Intent, and shows placeholder text. It then asks
 * the backend for the trip detail. A good reply fills the views and stores the start and end
 * points in fields. executeMapFlow can run from both the map-loaded callback and the detail reply,
 * so marker and route helpers remove what they drew before. Accepting posts an AcceptOrderRequest
 * and, when the reply carries a positive driver trip ID, opens the driver's order page and closes
 * this one.
 */
package com.velsabex.android.ui.carOwner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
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
import com.velsabex.android.network.model.AcceptOrderRequest;
import com.velsabex.android.network.model.AcceptOrderResponse;
import com.velsabex.android.network.model.PassengerTripDetailRequest;
import com.velsabex.android.network.model.PassengerTripDetailResponse;
import com.velsabex.android.utils.PriceFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 乘客订单详情查看页面
 * 展示乘客发布的拼车需求详情，支持地图显示和地址显示
 */
public class PassengerOrderDetailActivity extends AppCompatActivity {

    private static final String TAG = "PassengerOrderDetailActivity";

    // 基础UI组件
    private LinearLayout btnBack;

    // 顶部确认信息相关
    private LinearLayout confirmationHeader;
    /**
     * The header TextViews are looked up in initViews. Most writers check them for null, so a
     * layout without one of these ids still renders the rest.
     */
    private TextView tvConfirmationTime;
    private TextView tvRideTime;
    private TextView tvDate;
    private TextView tvCompatibility;
    private TextView tvDistance;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private TextView tvRouteTotalDistance;

    // 订单信息相关
    private TextView tvPassengerCount;
    private TextView tvServiceType;
    private TextView tvHighwayFee;
    private TextView tvPaymentStatus;
    private TextView tvPrice;

    // 乘客信息相关
    private ImageView ivPassengerAvatar;

    private TextView tvPassengerName;

    private TextView tvPassengerStatus;

    private TextView btnSendMsg;
    private TextView btnAcceptInvite;

    // 腾讯地图相关组件
    private FrameLayout mapContainer;
    /**
     * Built in code rather than inflated, so onResume, onPause and onDestroy forward the lifecycle
     * to it by hand. It stays null if construction throws in initMap.
     */
    private MapView mapView;
    /**
     * Taken from mapView.getMap() in initMap. Every marker, route and camera helper checks it for
     * null first, so a failed map setup turns all map work into no-ops.
     */
    private TencentMap tencentMap;

    // 底部操作
    private Button btnAcceptOrder;

    private C2CChatPresenter chatPresenter;


    /*状态文本 */
    private static final String[] STATUS_TEXTS = {
            "",                   // statusCode = 0 (占位)
            "出发并通知乘客",     // statusCode = 1
            "到达乘客上车点",     // statusCode = 2
            "乘客已上车/我已上车", // statusCode = 3
            "到达目的地",         // statusCode = 4
            "行程结束"            // statusCode = 5
    };


    // ApiService引用
    private ApiService apiService;

    // 导航数据
    private LatLng startLocation;
    /**
     * startLocation and endLocation stay null until updateMapWithData sets both together from the
     * detail reply. executeMapFlow draws a route only when both are set.
     */
    private LatLng endLocation;
    /**
     * Kept so addStartMarker and addDestinationMarker can remove the previous marker before adding
     * a new one. This leaves exactly one of each when the map flow runs more than once.
     */
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Holds the drawn route so clearPreviousRoute can remove it before a new route is added.
     */
    private Polyline currentRoutePolyline;
    /**
     * The titles start as empty strings rather than null and are later given non-null values, so
     * the null fallbacks in the marker code never apply. Before data arrives, the labels are
     * simply empty.
     */
    private String startTitle = "";
    private String endTitle = "";
    private String startAddress = "";
    private String endAddress = "";

    // 路线数据
    private String routeDistance = "0";
    /**
     * Both route strings use "0" to mean no route has been computed. createCustomDestinationMarker
     * hides the route info line while either one is still "0". handleRoutePlanningSuccess
     * overwrites both before rebuilding the destination marker.
     */
    private String routeDuration = "0";

    // 地图padding缓存
    private int mapPaddingTopPx = 0;
    /**
     * Both caches stay 0 until the layout listener in setupMapPadding stores 20dp in pixels. The
     * camera helpers take the larger of a cached value and a fixed floor. For example, at density
     * 3 the cache is 60, so the 700 or 1500 floor wins.
     */
    private int mapPaddingBottomPx = 0;

    // 数据相关
    private long passengerTripId = 0;
    /**
     * A value of 0 means no driver trip was passed. acceptOrder sets the driver trip ID and the
     * match ID only when this is nonzero.
     */
    private long carOwnerTripId = 0;
    /**
     * The coordinates default to 0.0 when the Intent lacks them. They are sent unchanged in the
     * accept request.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    /**
     * Set only after a detail reply with status 0 and non-null data. acceptOrder falls back to an
     * empty departure time while it is null.
     */
    private PassengerTripDetailResponse.PassengerTripDetailData orderData;
    /**
     * Becomes true only after the accept call returns status 0. From then on, the button's click
     * shows a toast instead of sending a second request.
     */
    private boolean isOrderAccepted = false; // 标记订单是否已接单

    /**
     * The call order matters. initViews fills the fields that setupClickListeners and initMap
     * dereference. getIntentData must run before loadOrderData, which reads passengerTripId.
     * initMap runs before loading so tencentMap is already set when the reply arrives.
     * showDefaultData gives every view text while the request is pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制使用浅色模式，即使系统是深色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);

        // The content view must be set before initViews, because findViewById returns null for
        // every id until then.
        setContentView(R.layout.activity_passenger_order_detail);

        // 设置顶部导航栏
        setupActionBar();

        // 初始化API服务
        apiService = RetrofitClient.getInstance().getApiService();

        initViews();

        initButtonStates();

        setupClickListeners();

        // 初始化地图
        initMap();

        // This fills passengerTripId, carOwnerTripId and the current coordinates. loadOrderData
        // and acceptOrder both depend on these values.
        getIntentData();

        // 先显示默认数据，确保UI有内容
        showDefaultData();

        // 然后尝试加载真实数据
        loadOrderData();

    }

    /**
     * 设置顶部导航栏
     */
    private void setupActionBar() {
        // getSupportActionBar() returns null when the theme has no action bar, and then the title
        // and up arrow are skipped. Pressing the up arrow goes through onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("乘客订单详情");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // 基础UI组件
        btnBack = findViewById(R.id.btn_back);

        // 顶部确认信息相关
        confirmationHeader = findViewById(R.id.confirmation_header);
        // findViewById returns null for an id missing from the layout. updateUIWithData writes the
        // address, order and passenger fields without a null check, so those ids must exist in
        // activity_passenger_order_detail.
        tvConfirmationTime = findViewById(R.id.tv_confirmation_time);
        tvRideTime = findViewById(R.id.tv_ride_time);
        tvDate = findViewById(R.id.tv_date);
        tvCompatibility = findViewById(R.id.tv_compatibility);
        tvDistance = findViewById(R.id.tv_distance);
        tvRouteTotalDistance = findViewById(R.id.tv_route_total_distance);
        tvStartAddress = findViewById(R.id.tv_start_address);
        tvEndAddress = findViewById(R.id.tv_end_address);

        // 订单信息相关
        tvPassengerCount = findViewById(R.id.tv_passenger_count);
        tvServiceType = findViewById(R.id.tv_service_type);
        tvHighwayFee = findViewById(R.id.tv_highway_fee);
        tvPaymentStatus = findViewById(R.id.tv_payment_status);
        tvPrice = findViewById(R.id.tv_price);

        // 乘客信息相关
        ivPassengerAvatar = findViewById(R.id.iv_passenger_avatar);
        tvPassengerName = findViewById(R.id.tv_passenger_name);
        tvPassengerStatus = findViewById(R.id.tv_passenger_status);

        // 底部操作
        btnAcceptOrder = findViewById(R.id.btn_accept_order);
        btnSendMsg = findViewById(R.id.btn_send_msg);
        btnAcceptInvite = findViewById(R.id.btn_accept_invite);

        // 地图相关
        mapContainer = findViewById(R.id.map_container);
    }

    /**
     * 初始化按钮状态
     */
    private void initButtonStates() {
        // 默认状态下显示接单按钮
        if (btnAcceptOrder != null) {
            // This is the starting label only. Failed accept attempts restore the button with the
            // shorter text "接单", and success greys it out at alpha 0.6.
            btnAcceptOrder.setEnabled(true);
            btnAcceptOrder.setText("顺路捎上乘客/接受邀请");
            btnAcceptOrder.setAlpha(1.0f);
        }
    }

    /**
     * 设置点击监听器
     */
    private void setupClickListeners() {
        // 返回按钮
        btnBack.setOnClickListener(v -> finish());

        // 接单按钮
        btnAcceptOrder.setOnClickListener(v -> {
            // Repeat taps during a request can't resend it, because acceptOrder disables the
            // button until the reply arrives. This flag covers the state after a success.
            Log.i(TAG, "点击接单按钮，当前状态: " + isOrderAccepted);
            if (!isOrderAccepted) {
                acceptOrder();
            } else {
                Toast.makeText(this, "订单已接单", Toast.LENGTH_SHORT).show();
            }
        });

        // 发消息按钮
        if (btnSendMsg != null) {
            btnSendMsg.setOnClickListener(v -> Log.i(TAG, "点击发消息按钮"));
        }

        // 接受邀请按钮
        if (btnAcceptInvite != null) {
            btnAcceptInvite.setOnClickListener(v -> Log.i(TAG, "点击接受邀请按钮"));
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The MapView is created in code, given MATCH_PARENT in both directions, and added to
        // mapContainer. The map-loaded callback is registered before tencentMap is stored, and
        // configureMapAfterLoad checks that field for null before using it. Any exception is
        // logged and shown as a toast, which leaves tencentMap null.
        try {
            Log.i(TAG, "开始初始化地图");

            // 创建MapView，使用最基础的构造函数
            mapView = new MapView(this);
            Log.i(TAG, "MapView创建成功");

            // 设置布局参数
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            mapView.setLayoutParams(layoutParams);

            // 暂时隐藏地图，后续显示
            mapContainer.setVisibility(View.INVISIBLE);

            // 添加到容器
            mapContainer.addView(mapView);
            Log.i(TAG, "地图已添加到容器");

            // 添加地图加载完成的回调
            mapView.getMap().setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    Log.i(TAG, "地图加载完成，开始配置");
                    runOnUiThread(() -> configureMapAfterLoad());
                }
            });

            // 获取TencentMap对象
            tencentMap = mapView.getMap();
            if (tencentMap != null) {
                Log.i(TAG, "TencentMap对象获取成功");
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
        // setupMapPadding only registers a layout listener, so the padding caches may still be 0
        // when executeMapFlow runs right after. The camera helpers' fixed floors cover that case.
        try {
            if (tencentMap != null) {
                Log.i(TAG, "配置地图基本设置");
                // 设置地图类型
                tencentMap.setMapType(TencentMap.MAP_TYPE_NORMAL);
                // 设置UI设置
                tencentMap.getUiSettings().setZoomControlsEnabled(false);
                // 提前计算和设置padding
                setupMapPadding();
                // If the map loads before the detail reply, both locations are still null here.
                // The flow then skips the route and calls adjustMapToShowAllMarkers with no points
                // included. Any exception from building the bounds is caught and logged inside
                // that method.
                executeMapFlow();
                Log.i(TAG, "地图配置完成");
            }
        } catch (Exception e) {
            Log.e(TAG, "配置地图失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 执行地图流程：步骤1显示地图，步骤2放置start/destination marker，步骤3画线
     */
    private void executeMapFlow() {
        // Runs from configureMapAfterLoad and from updateMapWithData, so it can run twice. The
        // marker helpers remove their old marker, and drawRouteOnMap clears the old polyline, so
        // repeated runs replace the drawings rather than stacking them.
        try {
            // 步骤1：显示地图
            Log.i(TAG, "步骤1: 显示地图");
            mapContainer.setVisibility(View.VISIBLE);

            // 步骤2：放置start marker和destination marker
            Log.i(TAG, "步骤2: 放置marker");
            addStartMarker();
            addDestinationMarker();

            // 步骤3：画线
            Log.i(TAG, "步骤3: 画线");
            // updateMapWithData always sets both points together, so in practice either both are
            // set or neither is. Only a route request refits the camera here, and that happens
            // later, when its reply is drawn.
            if (startLocation != null && endLocation != null) {
                drawRoute();
            } else {
                Log.w(TAG, "起点或终点为空，无法绘制路线");

                // 如果没有路线，调整地图视野显示所有标记（使用缓存的padding值）
                Log.i(TAG, "调整地图视野以显示所有标记");
                adjustMapToShowAllMarkers();
            }
        } catch (Exception e) {
            Log.e(TAG, "执行地图流程失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取Intent传递的数据
     */
    private void getIntentData() {
        // Each trip ID is read first as a long extra. Android's getLongExtra returns the default 0
        // when the key is missing or holds another type, and in that case a string extra is parsed
        // instead. For example, the string "123" becomes 123, while "abc" is logged and stays 0,
        // which later makes loadOrderData close the page.
        Intent intent = getIntent();
        if (intent != null) {
            // 尝试获取Long类型
            passengerTripId = intent.getLongExtra("passengerTripId", 0L);

            // 如果Long类型获取失败，尝试String类型
            if (passengerTripId == 0L) {
                String passengerTripIdStr = intent.getStringExtra("passengerTripId");
                if (passengerTripIdStr != null && !passengerTripIdStr.isEmpty()) {
                    try {
                        passengerTripId = Long.parseLong(passengerTripIdStr);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "乘客行程ID格式错误: " + passengerTripIdStr);
                    }
                }
            }

            // The same long-then-string fallback as for the passenger ID. A result of 0 is treated
            // downstream as no driver trip.
            carOwnerTripId = intent.getLongExtra("carOwnerTripId", 0L);

            // 如果Long类型获取失败，尝试String类型
            if (carOwnerTripId == 0L) {
                String carOwnerTripIdStr = intent.getStringExtra("carOwnerTripId");
                if (carOwnerTripIdStr != null && !carOwnerTripIdStr.isEmpty()) {
                    try {
                        carOwnerTripId = Long.parseLong(carOwnerTripIdStr);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "车主行程ID格式错误: " + carOwnerTripIdStr);
                    }
                }
            }

            // Missing coordinates silently become 0.0, with no error.
            currentLatitude = intent.getDoubleExtra("currentLatitude", 0.0);
            currentLongitude = intent.getDoubleExtra("currentLongitude", 0.0);

            Log.i(TAG, "Intent数据 - 乘客行程ID: " + passengerTripId +
                    ", 车主行程ID: " + carOwnerTripId +
                    ", 当前位置: (" + currentLatitude + ", " + currentLongitude + ")");
        }
    }

    /**
     * 加载订单数据
     */
    private void loadOrderData() {
        // Only positive IDs are fetched. Zero or a negative value shows a toast and finishes,
        // after the placeholders have already been set.
        if (passengerTripId > 0) {
            fetchOrderDetail();
        } else {
            Log.e(TAG, "乘客行程ID为空，无法加载订单数据");
            Toast.makeText(this, "订单ID为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 获取订单详情
     */
    private void fetchOrderDetail() {
        Log.i(TAG, "开始获取订单详情，乘客行程ID: " + passengerTripId);

        PassengerTripDetailRequest request = new PassengerTripDetailRequest();
        request.setPassengerTripId(passengerTripId);

        Call<PassengerTripDetailResponse> call = apiService.getPassengerTripDetail(request);

        // enqueue runs the request in the background and returns at once. Until the callback runs,
        // the views keep the placeholder text.
        call.enqueue(new Callback<PassengerTripDetailResponse>() {
            @Override
            public void onResponse(Call<PassengerTripDetailResponse> call, Response<PassengerTripDetailResponse> response) {
                // Retrofit on Android delivers these callbacks on the main thread, so views are
                // updated directly.
                // 页面已关闭：不再更新界面，Glide 不能为已销毁的页面加载图片
                if (isDestroyed()) {
                    return;
                }
                Log.i(TAG, "获取订单详情API响应: " + response.code());

                if (response.isSuccessful() && response.body() != null) {
                    PassengerTripDetailResponse apiResponse = response.body();
                    Log.i(TAG, "API响应状态: " + apiResponse.getStatus() + ", 消息: " + apiResponse.getMessage());

                    // Real data is shown only when four things hold: an HTTP 2xx code, a parsed
                    // body, status 0 and non-null data. Every other outcome re-applies the
                    // placeholders without a toast.
                    if (apiResponse.getStatus() == 0 && apiResponse.getData() != null) {
                        orderData = apiResponse.getData();
                        updateUIWithData(orderData);
                        Log.i(TAG, "订单详情获取成功");
                    } else {
                        // When the body has a nonzero status and no message, the log text falls
                        // back to the HTTP code. For example, it reads "HTTP200" for a 200 reply
                        // that the server marked as failed.
                        String errorMsg = apiResponse.getMessage() != null ? apiResponse.getMessage() : "HTTP" + response.code();
                        Log.w(TAG, "获取订单详情失败: " + errorMsg);
                        // 使用默认数据
                        showDefaultData();
                    }
                } else {
                    Log.w(TAG, "获取订单详情失败: " + response.code());
                    // 使用默认数据
                    showDefaultData();
                }
            }

            @Override
            public void onFailure(Call<PassengerTripDetailResponse> call, Throwable t) {
                // This covers transport errors and bodies that could not be converted. The page
                // stays on placeholders and shows no message to the user.
                Log.e(TAG, "获取订单详情异常: " + t.getMessage());
                // 使用默认数据
                showDefaultData();
            }
        });
    }

    /**
     * 使用API数据更新UI
     */
    private void updateUIWithData(PassengerTripDetailResponse.PassengerTripDetailData data) {
        // 更新时间信息
        String timeStr = formatTimeRange(data.getExpectedStartTime(), data.getExpectedEndTime());
        // formatTimeRange turns, for example, "2024-01-15 09:00:00" and "2024-01-15 10:30:00" into
        // "09:00-10:30".
        if (tvRideTime != null) tvRideTime.setText(timeStr);

        // 计算日期显示
        String dateStr = formatDateDisplay(data.getExpectedStartTime());
        // formatDateDisplay gives "今天" or "明天" for today's or tomorrow's date part, and the raw
        // date part otherwise.
        if (tvDate != null) tvDate.setText(dateStr);

        // 更新距离信息 - 使用API返回的distance字段
        if (tvDistance != null) {
            // The log text in formatDistanceFromApi treats this value as metres. For example, 850
            // becomes "距你850m" and 1250 becomes "距你1.3km".
            String distanceStr = formatDistanceFromApi(data.getDistance());
            tvDistance.setText(distanceStr);
        }

        // 更新路线总距离
        if (tvRouteTotalDistance != null) {
            // String.format uses the default locale and one decimal place, so 12.345 km reads
            // "全程12.3km". Some locales print a comma as the decimal mark instead.
            String routeTotalStr = "全程" + String.format("%.1f", data.getEstimatedDistanceKm()) + "km";
            tvRouteTotalDistance.setText(routeTotalStr);
        }

        // 更新顺路度
        int compatibility = calculateCompatibility(data);
        // calculateCompatibility maps the estimated km to a fixed percentage. For example, 15 km
        // gives "85%顺路".
        if (tvCompatibility != null) tvCompatibility.setText(compatibility + "%顺路");

        // 更新地址
        tvStartAddress.setText(data.getStartAddress());
        tvEndAddress.setText(data.getEndAddress());

        // 更新订单信息
        tvPassengerCount.setText(data.getPassengerCount() + "人");
        tvServiceType.setText(data.getServiceTypeName());
        // Only the value 1 selects the first label. Any other code, including 0, shows the fee as
        // not covered and the payment as not prepaid.
        tvHighwayFee.setText(data.getHighwayFeeType() == 1 ? "承担高速费" : "不承担高速费");
        tvPaymentStatus.setText(data.getPaymentStatus() == 1 ? "已预付" : "未预付");

        // 更新价格
        setPriceDisplay(tvPrice, data.getPaymentAmount());

        // 更新乘客信息（使用API返回的真实数据）
        tvPassengerName.setText(data.getPassengerNickname() != null ? data.getPassengerNickname() : "");

        // 设置乘客状态
        tvPassengerStatus.setText("等待接单");

        // 加载乘客头像（如果有）
        if (ivPassengerAvatar != null && data.getPassengerAvatar() != null && !data.getPassengerAvatar().isEmpty()) {
            // The image is loaded only for a non-empty URL; otherwise the layout's own image
            // stays. ic_add serves as both the placeholder and the error image, and circleCrop
            // makes the result round.
            Glide.with(this)
                    .load(data.getPassengerAvatar())
                    .placeholder(R.mipmap.ic_add) // 占位图
                    .error(R.mipmap.ic_add) // 错误时显示的图片
                    .circleCrop() // 圆形裁剪
                    .into(ivPassengerAvatar);
        }

        // 更新地图数据并绘制路线
        updateMapWithData(data);
    }

    /**
     * 设置价格显示
     */
    private void setPriceDisplay(TextView tvPrice, double paymentAmount) {
        // The parameter shadows the field of the same name, and both callers pass that field. The
        // colour is set on every call, so the placeholder and real prices look alike.
        String priceText = PriceFormatUtils.formatPrice(paymentAmount);
        int color = getResources().getColor(R.color.brand_orange);
        tvPrice.setTextColor(color);
        tvPrice.setText(priceText);
    }

    /**
     * 格式化时间范围
     */
    private String formatTimeRange(String startTime, String endTime) {
        // If only one time is present, it is shown alone with no dash, and with neither present
        // the text is "时间待定". For example, a start of "2024-01-15 09:00:00" with a null end gives
        // "09:00". Two empty strings, which are not null, give "时间待定-时间待定".
        if (startTime == null || endTime == null) {
            if (startTime != null) {
                return extractTimeFromDateTime(startTime);
            } else if (endTime != null) {
                return extractTimeFromDateTime(endTime);
            }
            return "时间待定";
        }

        // Each side goes through extractTimeFromDateTime on its own, so a mix of formats still
        // joins. For example, "09:00" and "2024-01-15 10:30:00" give "09:00-10:30".
        String startTimeOnly = extractTimeFromDateTime(startTime);
        String endTimeOnly = extractTimeFromDateTime(endTime);

        return startTimeOnly + "-" + endTimeOnly;
    }

    /**
     * 从完整的日期时间字符串中提取时间部分
     * @param dateTimeStr 完整的日期时间字符串，如 "2024-01-15 09:00:00" 或 "09:00"
     * @return 时间部分，如 "09:00"
     */
    private String extractTimeFromDateTime(String dateTimeStr) {
        // The string is split on single spaces, the second piece is taken, and only its first two
        // colon-separated pieces are kept. For example, "2024-01-15 09:00:00" becomes "09:00", and
        // "09:00" has no space so it is returned unchanged. "2024-01-15  09:00", with two spaces,
        // yields an empty second piece and so returns "".
        if (dateTimeStr == null || dateTimeStr.isEmpty()) {
            return "时间待定";
        }

        try {
            // 如果是完整的日期时间格式（如 "2024-01-15 09:00:00"），提取时间部分
            if (dateTimeStr.contains(" ")) {
                String[] parts = dateTimeStr.split(" ");
                if (parts.length >= 2) {
                    String timePart = parts[1];
                    // 提取时分部分（去掉秒）
                    if (timePart.contains(":")) {
                        String[] timeParts = timePart.split(":");
                        if (timeParts.length >= 2) {
                            return timeParts[0] + ":" + timeParts[1];
                        }
                    }
                    // A time piece without a colon is returned as it is. For example, "2024-01-15
                    // 9" gives "9".
                    return timePart;
                }
            }

            // 如果都不匹配，返回原始字符串
            return dateTimeStr;
        } catch (Exception e) {
            Log.e(TAG, "提取时间失败: " + e.getMessage());
            return dateTimeStr;
        }
    }

    /**
     * 格式化日期显示
     */
    private String formatDateDisplay(String startTime) {
        // Only an exact match of the date part with today's date, formatted in the device's
        // default time zone, yields "今天". Tomorrow's date part yields "明天", any other date part
        // is shown as is, and null, empty or space-less input yields "今天".
        if (startTime == null || startTime.isEmpty()) {
            return "今天";
        }

        try {
            // 简单的日期解析，假设格式为 yyyy-MM-dd HH:mm
            if (startTime.contains(" ")) {
                // Only the piece before the first space is compared. A leading space makes that
                // piece empty, so neither today nor tomorrow matches and "" is returned.
                String[] parts = startTime.split(" ");
                String datePart = parts[0];

                // 简单判断：如果是今天或明天
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String todayStr = sdf.format(new Date());

                // Calendar.add rolls over month and year ends, so on 31 January tomorrowStr is the
                // first of February.
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                String tomorrowStr = sdf.format(tomorrow.getTime());

                // Plain string equality means the date must be zero-padded yyyy-MM-dd. A value
                // like "2024-1-5" never matches and is shown raw.
                if (datePart.equals(todayStr)) {
                    return "今天";
                } else if (datePart.equals(tomorrowStr)) {
                    return "明天";
                } else {
                    return datePart;
                }
            }

            return "今天";
        } catch (Exception e) {
            Log.e(TAG, "格式化日期失败: " + e.getMessage());
            return "今天";
        }
    }

    /**
     * 更新地图数据并执行地图流程
     */
    private void updateMapWithData(PassengerTripDetailResponse.PassengerTripDetailData data) {
        // Both callers pass non-null data today, so this guard only protects future callers.
        if (data == null) {
            return;
        }

        try {
            // 更新起点和终点数据
            startLocation = new LatLng(data.getStartLatitude(), data.getStartLongitude());
            // Both points are replaced together, so executeMapFlow sees either both or neither.
            // The titles fall back to "起点" and "终点" for a null address, which keeps marker labels
            // non-null.
            endLocation = new LatLng(data.getEndLatitude(), data.getEndLongitude());
            startTitle = data.getStartAddress() != null ? data.getStartAddress() : "起点";
            endTitle = data.getEndAddress() != null ? data.getEndAddress() : "终点";
            startAddress = data.getStartAddress() != null ? data.getStartAddress() : "起点";
            endAddress = data.getEndAddress() != null ? data.getEndAddress() : "终点";

            Log.i(TAG, "地图数据更新完成: 起点(" + data.getStartLatitude() + "," + data.getStartLongitude() +
                    ") 终点(" + data.getEndLatitude() + "," + data.getEndLongitude() + ")");

            // 执行地图流程：显示地图 -> 放置marker -> 画线
            if (tencentMap != null) {
                // tencentMap is set synchronously in initMap, so this can draw before the
                // map-loaded callback. That callback then runs the flow again and replaces the
                // markers and route.
                executeMapFlow();
            }

        } catch (Exception e) {
            Log.e(TAG, "更新地图数据失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 添加起点标记
     */
    private void addStartMarker() {
        // Each call removes the old marker, then adds one built from createCustomStartMarker's
        // rendered view. The anchor 0.5/1.0 puts the view's bottom centre on the coordinate.
        // zIndex 2 keeps it above the route line, which uses zIndex 1.
        if (tencentMap != null && startLocation != null) {
            // 清除之前的起点标记
            if (startMarker != null) {
                startMarker.remove();
            }

            // 创建自定义起点标记
            BitmapDescriptor markerIcon = createCustomStartMarker();

            MarkerOptions startMarkerOptions = new MarkerOptions()
                    .position(startLocation)
                    .title("起点")
                    .snippet(startTitle != null ? startTitle : (startAddress != null ? startAddress : "当前位置"))
                    .icon(markerIcon)
                    .anchor(0.5f, 1.0f) // 设置锚点在图标底部中心
                    .zIndex(2.0f); // 设置标记层级为2，确保在路线上方

            startMarker = tencentMap.addMarker(startMarkerOptions);
            Log.i(TAG, "起点标记已添加");
        }
    }

    /**
     * 添加目的地标记
     */
    private void addDestinationMarker() {
        // Called from executeMapFlow and again after a route reply. The second call rebuilds the
        // icon, which at that point can include the distance and duration text.
        if (tencentMap != null && endLocation != null) {
            // 清除之前的目的地标记
            if (endMarker != null) {
                endMarker.remove();
            }

            // 创建自定义目的地标记
            BitmapDescriptor markerIcon = createCustomDestinationMarker();

            MarkerOptions endMarkerOptions = new MarkerOptions()
                    .position(endLocation)
                    .title("终点")
                    .snippet(endTitle != null ? endTitle : endAddress)
                    .icon(markerIcon)
                    .anchor(0.5f, 1.0f) // 设置锚点在图标底部中心
                    .zIndex(2.0f); // 设置标记层级为2，确保在路线上方

            endMarker = tencentMap.addMarker(endMarkerOptions);
            Log.i(TAG, "终点标记已添加");
        }
    }

    /**
     * 绘制路线
     */
    private void drawRoute() {
        // calculateRoute only starts an asynchronous request, so this returns before any line is
        // drawn. Drawing and camera fitting happen in handleRoutePlanningSuccess.
        if (tencentMap == null || startLocation == null || endLocation == null) {
            Log.w(TAG, "无法绘制路线：地图或位置信息为空");
            return;
        }

        try {
            Log.i(TAG, "开始计算路线");

            calculateRoute(startLocation, endLocation);

        } catch (Exception e) {
            Log.e(TAG, "绘制路线失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 调整地图视野以显示所有标记（无法绘制路线时使用）
     */
    private void adjustMapToShowAllMarkers() {
        // Used only when a location is missing, so the builder gets at most one point and possibly
        // none. An exception from build() is caught below, and the camera then stays where it is.
        try {
            Log.i(TAG, "开始根据标记调整地图视野");

            // 创建LatLngBounds，包含所有标记点
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

            // 添加起点标记
            if (startLocation != null) {
                boundsBuilder.include(startLocation);
                Log.i(TAG, "包含起点: " + startLocation.getLatitude() + ", " + startLocation.getLongitude());
            }

            // 添加目的地标记
            if (endLocation != null) {
                boundsBuilder.include(endLocation);
                Log.i(TAG, "包含目的地: " + endLocation.getLatitude() + ", " + endLocation.getLongitude());
            }

            // 构建边界
            LatLngBounds bounds = boundsBuilder.build();

            // 调整地图视野，确保标记不被弹窗挡住
            // 使用缓存的padding值，避免重复计算
            int paddingLeft = 500;
            int paddingRight = 500;
            // The fixed sides are 500 px, and top and bottom never go below 1500 and 600 px. With
            // the 20dp cache at density 3, which is 60 px, the floors always win.
            int paddingTop = Math.max(mapPaddingTopPx, 1500);
            int paddingBottom = Math.max(mapPaddingBottomPx, 600);

            Log.i(TAG, "边距设置: left=" + paddingLeft + ", right=" + paddingRight +
                    ", top=" + paddingTop + ", bottom=" + paddingBottom);

            // 使用CameraUpdateFactory调整地图视野，增加动画
            tencentMap.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom),
                    1000, // 1秒动画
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
     * 设置地图边距
     */
    private void setupMapPadding() {
        // Only registers a one-shot layout listener and returns. The padding and caches are set on
        // the next layout pass of mapContainer, so callers can't rely on them right after this
        // returns.
        try {
            // 确保地图已初始化
            if (tencentMap == null) {
                return;
            }

            // 使用ViewTreeObserver确保mapContainer已经布局完成
            mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // 预定义固定边距值
                        int fixedPaddingDp = 20;
                        // The (int) cast truncates. For example, 20dp at density 2.75 gives 55 px,
                        // and at density 1.5 gives 30 px.
                        int paddingTop = (int) (fixedPaddingDp * getResources().getDisplayMetrics().density);
                        int paddingBottom = (int) (fixedPaddingDp * getResources().getDisplayMetrics().density);

                        // 缓存padding值供后续使用
                        mapPaddingTopPx = paddingTop;
                        mapPaddingBottomPx = paddingBottom;

                        // 设置地图padding
                        tencentMap.setPadding(0, mapPaddingTopPx, 0, mapPaddingBottomPx);

                        // 移除监听器，避免重复调用
                        if (mapContainer.getViewTreeObserver().isAlive()) {
                            // ViewTreeObserver methods throw IllegalStateException on an observer
                            // that is no longer alive, hence this check. Removing the listener
                            // keeps the padding from being reset on every later layout pass.
                            mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Exception e) {
                        // 忽略错误
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "设置地图边距失败: " + e.getMessage());
        }
    }

    /**
     * 创建自定义起点标记
     */
    private BitmapDescriptor createCustomStartMarker() {
        // The marker layout is inflated without a parent, and its text is set to the start title.
        // BitmapDescriptorFactory.fromView then renders it to a bitmap. Any failure falls back to
        // the ic_start_point resource.
        try {
            // 加载自定义布局
            View markerView = getLayoutInflater().inflate(R.layout.custom_start_marker, null);
            TextView tvLocationName = markerView.findViewById(R.id.tv_start_location_name);

            // 设置地名
            if (tvLocationName != null) {
                String locationName = startTitle != null ? startTitle : (startAddress != null ? startAddress : "出发地");
                tvLocationName.setText(locationName);
            }

            // 将View转换为BitmapDescriptor
            return BitmapDescriptorFactory.fromView(markerView);

        } catch (Exception e) {
            Log.e(TAG, "创建自定义起点标记失败: " + e.getMessage());
            return BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_point);
        }
    }

    /**
     * 创建自定义目的地标记
     */
    private BitmapDescriptor createCustomDestinationMarker() {
        try {
            // 加载自定义布局
            View markerView = getLayoutInflater().inflate(R.layout.custom_destination_marker, null);
            // tvRouteInfo may be absent from the layout. In that case findViewById returns null
            // and only the name is set.
            TextView tvDestinationName = markerView.findViewById(R.id.tv_destination_name);
            TextView tvRouteInfo = markerView.findViewById(R.id.tv_route_info);

            // 设置目的地名称
            if (tvDestinationName != null) {
                // endTitle is never null in this class, so the "目的地" fallback is not reached. An
                // empty title before data arrives shows an empty label.
                String destinationName = endTitle != null ? endTitle : "目的地";
                tvDestinationName.setText(destinationName);
            }

            // 设置路线信息
            if (tvRouteInfo != null) {
                // 只有当路线数据加载完成后才显示信息
                if (routeDistance != null && !routeDistance.equals("0") &&
                        routeDuration != null && !routeDuration.equals("0")) {
                    // For example, a 12345 m route lasting 25 produces "全程12.3公里，预计需要25分钟". A
                    // route under 50 m formats as "0.0", which is not "0", so the line is still
                    // shown.
                    tvRouteInfo.setVisibility(View.VISIBLE);
                    String routeInfo = "全程" + routeDistance + "公里，预计需要" + routeDuration + "分钟";
                    tvRouteInfo.setText(routeInfo);
                } else {
                    // 路线数据未加载完成时隐藏路线信息
                    tvRouteInfo.setVisibility(View.GONE);
                }
            }

            // 将View转换为BitmapDescriptor
            return BitmapDescriptorFactory.fromView(markerView);

        } catch (Exception e) {
            Log.e(TAG, "创建自定义目的地标记失败: " + e.getMessage());
            // 如果自定义布局失败，使用默认图标
            return BitmapDescriptorFactory.fromResource(R.mipmap.destination);
        }
    }

    /**
     * 计算路线
     */
    private void calculateRoute(LatLng start, LatLng end) {
        // The request is built from the two points with the main-road type and a single-route
        // setting. A TencentSearch client is created for each call, using credentials from
        // LBSConfig. Both result callbacks hop to the main thread before touching the map.
        // Exceptions while building the request show a toast.
        try {
            Log.i(TAG, "开始计算路线: 从 (" + start.getLatitude() + ", " + start.getLongitude() +
                    ") 到 (" + end.getLatitude() + ", " + end.getLongitude() + ")");

            // 创建驾车路线规划参数
            DrivingParam drivingParam = new DrivingParam(start, end);
            drivingParam.roadType(DrivingParam.RoadType.ON_MAIN_ROAD);
            // 设置车头朝向
            drivingParam.heading(90);
            // 设置定位精度：30米
            drivingParam.accuracy(30);
            // 设置多路线参数
            drivingParam.setMultRoute(1);

            Log.i(TAG, "路线规划参数设置完成，开始调用API");

            // 使用TencentSearch SDK进行路线规划
            TencentSearch tencentSearch = new TencentSearch(this, LBSConfig.getTencentMapApiKey(), LBSConfig.getTencentMapApiSecret());

            tencentSearch.getRoutePlan(drivingParam, new HttpResponseListener<DrivingResultObject>() {
                @Override
                public void onSuccess(int statusCode, DrivingResultObject result) {
                    Log.i(TAG, "路线规划API调用成功，状态: " + statusCode);
                    // Both success and failure are forwarded through runOnUiThread, because the
                    // handlers add markers and polylines and show toasts.
                    runOnUiThread(() -> {
                        handleRoutePlanningSuccess(statusCode, result);
                    });
                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable throwable) {
                    Log.e(TAG, "路线规划API调用失败，状态: " + statusCode + ", 消息: " + responseString);
                    runOnUiThread(() -> {
                        handleRoutePlanningFailure(statusCode, responseString);
                    });
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "计算路线失败: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(this, "路线规划失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理路线规划成功
     */
    private void handleRoutePlanningSuccess(int statusCode, DrivingResultObject result) {
        try {
            Log.i(TAG, "开始处理路线规划结果");

            // A null result, a missing result body or an empty route list each end with a toast.
            // The markers stay on the map with no line or camera change.
            if (result == null || result.result == null) {
                Log.e(TAG, "路线数据为空");
                Toast.makeText(this, "路线数据为空", Toast.LENGTH_SHORT).show();
                return;
            }

            List<DrivingResultObject.Route> routes = result.result.routes;
            if (routes == null || routes.isEmpty()) {
                Log.e(TAG, "路线列表为空");
                Toast.makeText(this, "未找到合适的路线", Toast.LENGTH_SHORT).show();
                return;
            }

            // 获取第一条路线
            DrivingResultObject.Route route = routes.get(0);
            Log.i(TAG, "获取到路线: " + (route != null ? "非空" : "空"));

            if (route != null) {
                Log.i(TAG, "路线距离: " + route.distance + "米");
                Log.i(TAG, "路线时间: " + route.duration + "分钟");
                Log.i(TAG, "路线坐标点: " + (route.polyline != null ? route.polyline.size() + "个" : "空"));

                // Distance is converted from metres to one-decimal kilometres, so 8765 becomes
                // "8.8". Both fields must be set before addDestinationMarker runs, because that
                // method reads them to build the route info text.
                routeDistance = String.format("%.1f", route.distance / 1000.0);
                routeDuration = String.valueOf(route.duration);

                // 重新添加标记以显示路线信息
                addDestinationMarker();

                // 绘制路线
                drawRouteOnMap(route);
            } else {
                Log.e(TAG, "路线对象为空");
                Toast.makeText(this, "路线对象为空", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e(TAG, "处理路线规划结果失败: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(this, "处理路线规划结果失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理路线规划失败
     */
    private void handleRoutePlanningFailure(int statusCode, String responseString) {
        // Codes 1 to 7 get fixed messages, and any other code shows the SDK's response text. Only
        // a toast appears, and the camera is not refit on this path.
        Log.e(TAG, "路线规划失败: " + statusCode + ", " + responseString);

        String errorMessage;
        switch (statusCode) {
            case 1:
                errorMessage = "请求参数信息有误";
                break;
            case 2:
                errorMessage = "权限校验失败";
                break;
            case 3:
                errorMessage = "访问已超出日配额";
                break;
            case 4:
                errorMessage = "用户访问过于频繁";
                break;
            case 5:
                errorMessage = "IP白名单校验失败";
                break;
            case 6:
                errorMessage = "数字签名校验失败";
                break;
            case 7:
                errorMessage = "无权限访问此接口";
                break;
            default:
                // If responseString is null, string concatenation prints the word "null".
                errorMessage = "路线规划失败: " + responseString;
                break;
        }

        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在地图上绘制路线
     */
    private void drawRouteOnMap(DrivingResultObject.Route route) {
        // Needs a non-null map, route and point list. It clears any earlier line, adds the new
        // one, and then fits the camera to the same points.
        Log.i(TAG, "开始绘制路线到地图");
        Log.i(TAG, "tencentMap: " + (tencentMap != null ? "非空" : "空"));
        Log.i(TAG, "route: " + (route != null ? "非空" : "空"));
        Log.i(TAG, "route.polyline: " + (route != null && route.polyline != null ?
                "非空，包含" + route.polyline.size() + "个点" : "空"));

        if (tencentMap == null || route == null || route.polyline == null) {
            Log.e(TAG, "绘制路线的条件不满足");
            if (tencentMap == null) Log.e(TAG, "tencentMap为空");
            if (route == null) Log.e(TAG, "route为空");
            if (route != null && route.polyline == null) Log.e(TAG, "route.polyline为空");
            return;
        }

        try {
            // 清除之前的路线
            Log.i(TAG, "开始清除之前的路线");
            // Removing the old polyline first keeps only one route on the map when the flow runs
            // again.
            clearPreviousRoute();

            // 创建路线Polyline
            Log.i(TAG, "创建路线Polyline");
            PolylineOptions polylineOptions = new PolylineOptions();

            // 将TencentMapSDK的LatLng对象直接添加到地图
            for (Object point : route.polyline) {
                if (point instanceof com.tencent.tencentmap.mapsdk.maps.model.LatLng) {
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng mapLatLng =
                            (com.tencent.tencentmap.mapsdk.maps.model.LatLng) point;
                    polylineOptions.add(mapLatLng);
                    Log.i(TAG, "添加地图SDK坐标点: (" + mapLatLng.getLatitude() + ", " + mapLatLng.getLongitude() + ")");
                } else {
                    // 不是地图SDK的LatLng，只记录类型
                    Log.i(TAG, "未知的坐标点类型: " + point.getClass().getName());
                }
            }

            Log.i(TAG, "设置路线样式");
            // The ARGB colour has alpha FF, so the line is fully opaque. zIndex 1 keeps it under
            // the markers, which use 2. The lineCap, arrow and arrowSpacing settings style the
            // line's ends and add direction arrows along it.
            polylineOptions.color(0xFF4CAF50)
                    .width(25.0f)
                    .zIndex(1) // 确保路线在底层
                    .lineCap(true) // 设置线头为圆形
                    .arrowSpacing(100)
                    .arrow(true); // 添加箭头效果

            // 添加路线到地图
            Log.i(TAG, "将路线添加到地图");
            currentRoutePolyline = tencentMap.addPolyline(polylineOptions);
            Log.i(TAG, "路线添加成功，currentRoutePolyline: " + (currentRoutePolyline != null ? "非空" : "空"));

            // 调整地图视野以显示完整路线
            Log.i(TAG, "调整地图视野");
            // adjustMapBounds receives the route's point list and fits the camera to it.
            adjustMapBounds(route.polyline);

            Log.i(TAG, "路线绘制完成");

        } catch (Exception e) {
            Log.e(TAG, "绘制路线失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 清除之前的路线
     */
    private void clearPreviousRoute() {
        if (currentRoutePolyline != null) {
            currentRoutePolyline.remove();
            currentRoutePolyline = null;
            Log.i(TAG, "已清除之前的路线");
        }
    }

    /**
     * 调整地图视野以显示完整路线
     */
    private void adjustMapBounds(List<LatLng> polyline) {
        // Returns on a null or empty list. Sides use 150 px padding, while top and bottom use at
        // least 700 and 350 px. For example, with the 20dp cache at density 3 (60 px), the floors
        // apply.
        Log.i(TAG, "polyline: " + (polyline != null ? "非空，包含" + polyline.size() + "个点" : "空"));

        if (polyline == null || polyline.isEmpty()) {
            return;
        }

        try {
            // 计算路线的边界
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

            // Uses the same type filter as drawRouteOnMap, so the bounds cover exactly the points
            // that were drawn.
            for (Object point : polyline) {
                if (point instanceof com.tencent.tencentmap.mapsdk.maps.model.LatLng) {
                    boundsBuilder.include((com.tencent.tencentmap.mapsdk.maps.model.LatLng) point);
                }
            }

            LatLngBounds bounds = boundsBuilder.build();

            // 调整地图视野
            int topPadding = Math.max(mapPaddingTopPx, 700);
            int bottomPadding = Math.max(mapPaddingBottomPx, 350);
            tencentMap.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(bounds, 150, 150, topPadding, bottomPadding),
                    800, // 动画时长
                    null
            );

            Log.i(TAG, "地图视野已调整");
        } catch (Exception e) {
            Log.e(TAG, "调整路线视野失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 调整地图视野以显示起点和终点（使用缓存的padding值）
     */
    private void adjustMapToShowBothLocations() {
        // Works like adjustMapBounds, with the same paddings and 800 ms animation, but fits only
        // the two endpoints rather than the whole route.
        if (tencentMap == null || startLocation == null || endLocation == null) {
            return;
        }

        try {
            // 计算两点的边界
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            boundsBuilder.include(startLocation);
            boundsBuilder.include(endLocation);
            LatLngBounds bounds = boundsBuilder.build();

            // 设置较大的上下边距，确保点不被遮挡
            int topPadding = Math.max(mapPaddingTopPx, 700);
            int bottomPadding = Math.max(mapPaddingBottomPx, 350);

            // 使用CameraUpdateFactory调整地图视野，增加动画
            tencentMap.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(bounds, 150, 150, topPadding, bottomPadding),
                    800, // 动画时长
                    null  // 动画回调
            );

            Log.i(TAG, "地图视野已调整");
        } catch (Exception e) {
            Log.e(TAG, "调整地图视野失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 使用API返回的距离数据格式化距离显示
     */
    private String formatDistanceFromApi(double distance) {
        // Positive values under 1000 are truncated to whole metres, so 850.9 gives "距你850m".
        // Larger values become one-decimal kilometres, so 1250 gives "距你1.3km". Zero, negative or
        // NaN values, since NaN > 0 is false, give the same "距你2.0km" as the placeholder.
        try {
            Log.i(TAG, "API距离数据: " + distance + "米");

            // 检查距离数据有效性
            if (distance > 0) {
                // 根据距离大小选择合适的单位
                if (distance < 1000) {
                    return "距你" + (int) distance + "m";
                } else {
                    double distanceKm = distance / 1000.0;
                    return "距你" + String.format("%.1f", distanceKm) + "km";
                }
            } else {
                Log.w(TAG, "API距离数据无效，使用默认值");
                return "距你2.0km";
            }
        } catch (Exception e) {
            Log.e(TAG, "格式化距离失败: " + e.getMessage());
            return "距你2.0km";
        }
    }

    /**
     * 计算顺路度
     */
    private int calculateCompatibility(PassengerTripDetailResponse.PassengerTripDetailData data) {
        // The bands use estimated km: under 5 gives 95, under 10 gives 90, over 20 gives 80, and
        // 10 to 20 inclusive gives 85. For example, 20.0 gives 85 and 20.1 gives 80. NaN fails
        // every comparison and so gives 85.
        try {
            double distance = data.getEstimatedDistanceKm();
            // 根据距离计算兼容度（距离越近，兼容度越高）
            int baseCompatibility = 95;

            if (distance < 5.0) {
                baseCompatibility = 95;
            } else if (distance < 10.0) {
                baseCompatibility = 90;
            } else if (distance > 20.0) {
                baseCompatibility = 80;
            } else {
                baseCompatibility = 85;
            }

            // With the current bands this clamp to 60 to 99 never changes the value. It only
            // matters if the band values change.
            return Math.max(60, Math.min(99, baseCompatibility));
        } catch (Exception e) {
            Log.e(TAG, "计算顺路度失败: " + e.getMessage());
            return 85;
        }
    }

    /**
     * 显示默认数据
     */
    private void showDefaultData() {
        // Runs before the fetch and again after any failed fetch, overwriting only text fields.
        // The avatar, markers and map are left alone. Each view is null-checked, so a missing id
        // skips only that field.
        try {
            Log.i(TAG, "开始显示默认数据");

            // 更新时间

            if (tvRideTime != null) {
                tvRideTime.setText("时间待定");
                Log.i(TAG, "设置时间文本");
            }

            if (tvDate != null) {
                tvDate.setText("今天");
                Log.i(TAG, "设置日期文本");
            }

            // 更新距离信息
            if (tvCompatibility != null) {
                tvCompatibility.setText("顺路度95%");
                Log.i(TAG, "设置顺路度");
            }

            if (tvDistance != null) {
                tvDistance.setText("距你2.0km");
                Log.i(TAG, "设置距离文本");
            }

            if (tvRouteTotalDistance != null) {
                tvRouteTotalDistance.setText("全程0.0km");
                Log.i(TAG, "设置全程距离文本");
            }

            // 更新地址
            if (tvStartAddress != null) {
                tvStartAddress.setText("起点地址");
                Log.i(TAG, "设置起点地址");
            }

            if (tvEndAddress != null) {
                tvEndAddress.setText("终点地址");
                Log.i(TAG, "设置终点地址");
            }

            // 更新订单信息
            if (tvPassengerCount != null) {
                tvPassengerCount.setText("1人");
                Log.i(TAG, "设置乘客数量");
            }

            if (tvServiceType != null) {
                tvServiceType.setText("服务类型");
                Log.i(TAG, "设置服务类型");
            }

            if (tvHighwayFee != null) {
                tvHighwayFee.setText("不承担高速费");
                Log.i(TAG, "设置高速费");
            }

            if (tvPaymentStatus != null) {
                tvPaymentStatus.setText("未预付");
                Log.i(TAG, "设置支付状态");
            }

            // 设置价格
            if (tvPrice != null) {
                // Goes through setPriceDisplay so the placeholder price gets the same formatting
                // and colour as real data.
                setPriceDisplay(tvPrice, 0.0);
                Log.i(TAG, "设置价格");
            }

            // 更新乘客信息
            if (tvPassengerName != null) {
                tvPassengerName.setText("乘客姓名");
                Log.i(TAG, "设置乘客姓名");
            }

            if (tvPassengerStatus != null) {
                tvPassengerStatus.setText("等待接单");
                Log.i(TAG, "设置乘客状态");
            }

            Log.i(TAG, "默认数据设置完成");

        } catch (Exception e) {
            Log.e(TAG, "显示默认数据失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 接单功能
     */
    private void acceptOrder() {
        // Uses the same positivity rule as loadOrderData. A page that stayed open always has a
        // positive ID, so this guards against a future caller.
        if (passengerTripId <= 0) {
            Toast.makeText(this, "乘客行程ID无效", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.i(TAG, "开始接单，车主行程ID: " + carOwnerTripId + ", 乘客行程ID: " + passengerTripId);
        Log.i(TAG, "接单请求参数: carOwnerTripId=" + carOwnerTripId +
                ", passengerTripId=" + passengerTripId +
                ", expectedDepartureTime=" + (orderData != null ? orderData.getExpectedStartTime() : "null") +
                ", currentLocation=(" + currentLatitude + "," + currentLongitude + ")");

        // 禁用按钮，防止重复点击
        btnAcceptOrder.setEnabled(false);
        // The button stays disabled until a reply arrives. Every failure path re-enables it, and
        // success keeps it disabled.
        btnAcceptOrder.setText("接单中...");


        // 构建接单请求
        AcceptOrderRequest request = new AcceptOrderRequest();
        request.setPassengerTripId(passengerTripId);
        // 有车主行程ID时一并设置
        if (carOwnerTripId != 0) {
            // The driver trip ID is also used as the match ID. With no driver trip, both fields
            // are left unset on the request.
            request.setCarOwnerTripId(carOwnerTripId);
            // 同时设置matchId
            request.setMatchId(carOwnerTripId);
        }
        // 从订单详情中获取期望出发时间
        String expectedDepartureTime = orderData != null ? orderData.getExpectedStartTime() : "";
        // Uses the detail reply's start time as it came from the server. If the detail never
        // loaded, an empty string is sent.
        request.setExpectedDepartureTime(expectedDepartureTime);
        request.setCurrentLongitude(currentLongitude);
        request.setCurrentLatitude(currentLatitude);
        // 使用默认的区域代码和地址
        request.setCurrentDistrictId("440300");
        request.setCurrentAddress("当前位置");

        // 调用接单API
        Call<AcceptOrderResponse> call = apiService.acceptOrder(request);
        // The reply is handled on the main thread, so the button and toasts are updated directly
        // in the callbacks.
        call.enqueue(new Callback<AcceptOrderResponse>() {
            @Override
            public void onResponse(Call<AcceptOrderResponse> call, Response<AcceptOrderResponse> response) {
                Log.i(TAG, "接单API响应: " + response.code());

                if (response.isSuccessful() && response.body() != null) {
                    AcceptOrderResponse apiResponse = response.body();
                    // Status 0 marks the order accepted and greys out the button for good. The
                    // reply's data is passed on as the new driver trip ID.
                    if (apiResponse.getStatus() == 0) {
                        Log.i(TAG, "接单成功");

                        // 标记订单已接单
                        isOrderAccepted = true;

                        // 接单成功，更新按钮状态
                        btnAcceptOrder.setText("已接单");
                        btnAcceptOrder.setEnabled(false);
                        btnAcceptOrder.setAlpha(0.6f);

                        // 显示成功消息
                        Toast.makeText(PassengerOrderDetailActivity.this, "接单成功！", Toast.LENGTH_SHORT).show();

                        // 跳转到车主订单详情页
                        navigateToCarOwnerOrderDetail(apiResponse.getData());
                    } else {
                        // Any nonzero status re-enables the button with the server's message. An
                        // empty or null message falls back to "接单失败".
                        String errorMsg = apiResponse.getMessage();
                        if (errorMsg == null || errorMsg.isEmpty()) {
                            errorMsg = "接单失败";
                        }
                        Log.w(TAG, "接单失败: " + errorMsg);

                        // 恢复按钮状态
                        btnAcceptOrder.setEnabled(true);
                        btnAcceptOrder.setText("接单");
                        btnAcceptOrder.setAlpha(1.0f);
                        Toast.makeText(PassengerOrderDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.w(TAG, "接单失败，响应码: " + response.code());

                    // 恢复按钮状态
                    btnAcceptOrder.setEnabled(true);
                    btnAcceptOrder.setText("接单");
                    btnAcceptOrder.setAlpha(1.0f);
                    Toast.makeText(PassengerOrderDetailActivity.this, "接单失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AcceptOrderResponse> call, Throwable t) {
                // Network or conversion errors restore the button the same way as a server-side
                // failure, so the driver can retry.
                Log.e(TAG, "接单API调用失败: " + t.getMessage());

                // 恢复按钮状态
                btnAcceptOrder.setEnabled(true);
                btnAcceptOrder.setText("接单");
                btnAcceptOrder.setAlpha(1.0f);
                Toast.makeText(PassengerOrderDetailActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 跳转到车主订单详情页
     */
    private void navigateToCarOwnerOrderDetail(Long carOwnerTripId) {
        // Continues only for a non-null, positive ID. Otherwise the order stays accepted and the
        // page stays open with a toast.
        try {
            // 检查车主行程ID是否有效
            if (carOwnerTripId != null && carOwnerTripId > 0) {
                Log.i(TAG, "跳转到车主订单详情页，车主行程ID: " + carOwnerTripId);

                // 创建跳转意图
                Intent intent = new Intent(this, CarOwnerOrderDetailViewActivity.class);
                intent.putExtra("carOwnerTripId", carOwnerTripId);
                // Both IDs are passed to CarOwnerOrderDetailViewActivity. finish() then removes
                // this page, so going back skips it.
                intent.putExtra("passengerTripId", passengerTripId); // 也传递乘客行程ID

                // 启动新的Activity
                startActivity(intent);

                // 关闭当前页面
                finish();
            } else {
                Log.w(TAG, "车主行程ID无效，无法跳转: " + carOwnerTripId);
                Toast.makeText(this, "接单成功，但无法跳转到订单详情", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "跳转到车主订单详情页失败: " + e.getMessage());
            Toast.makeText(this, "跳转失败，请手动查看订单", Toast.LENGTH_SHORT).show();
        }
    }

    // 地图生命周期管理
    @Override
    protected void onResume() {
        // MapView doesn't follow the activity lifecycle by itself, so resume, pause and destroy
        // are forwarded. mapView is null-checked because initMap can fail before assigning it.
        super.onResume();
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

        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    /**
     * The action-bar up arrow closes the page, the same as btnBack, and returns true to mark the
     * event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
