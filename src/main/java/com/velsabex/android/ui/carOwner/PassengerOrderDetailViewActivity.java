/*
 * Shows a passenger's carpool order by loading trip data from a Retrofit API, then filling the
 * text fields, a single status-dependent action button and a Tencent map with start and end
 * markers and a planned driving route. onCreate wires the views, builds the map and reads the trip
 * ids from the Intent before loadOrderData starts the request chain. fetchPassengerTripDetail
 * keeps the passenger data in currentTripData and, when a driver trip is linked, hands over to
 * fetchOrderDetail, whose result convertAndUpdateUI merges with it. The displayed state lives in
 * currentDisplayStatus and currentPaymentStatus; setOrderStatus changes it, and both the rendering
 * methods and the main button handler read it. Paying creates a payment order, posts a payment
 * callback one second later and then reloads the trip, so the new payment status reaches the
 * screen through the same load path.
 */
package com.velsabex.android.ui.carOwner;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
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
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;
import com.velsabex.android.network.model.PassengerTripDetailResponse;
import com.velsabex.android.network.model.PaymentCallbackRequest;
import com.velsabex.android.network.model.PaymentCallbackResponse;
import com.velsabex.android.network.model.PaymentCreateOrderRequest;
import com.velsabex.android.network.model.PaymentCreateOrderResponse;
import com.velsabex.android.utils.PriceFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 乘客订单详情页
 * 使用腾讯地图SDK实现
 */
public class PassengerOrderDetailViewActivity extends AppCompatActivity {
    
    /**
     * Log tag for every message in this activity; it differs from the class name, so filter logs
     * by this string rather than by the class.
     */
    private static final String TAG = "PassengerOrderDetailActivity";
    
    // 各阶段操作文字
    private static final String[] STATUS_TEXTS = {
        "",
        "出发并通知乘客",
        "到达乘客上车点",
        "乘客已上车/我已上车",
        "到达目的地",
        "行程结束"
    };
    
    /**
     * Order states as the API numbers them, from 1 to 8, each paired with the passenger-facing
     * title that updateStatusDisplay shows. The switch statements in getStatusSubtitle,
     * updateButtonStates and handleMainButtonClick are keyed on these constants, so a new state
     * needs a case in each of them or it falls to their default branches.
     */
    public enum OrderStatus {
        WAITING_DEPARTURE(1, "等待车主出发"),
        DRIVER_PICKING_UP(2, "车主正在接你"),
        DRIVER_ARRIVED_PICKUP(3, "车主已到达上车点"),
        HEADING_TO_DESTINATION(4, "车主正在送你"),
        TRIP_COMPLETED(5, "行程结束"),
        TRIP_CANCELLED(6, "行程取消"),
        FINDING_DRIVER(7, "正在寻找顺路车主"),
        DRIVER_INVITED(8, "收到车主邀请请尽快确认");
        
        private final int code;
        private final String text;
        
        OrderStatus(int code, String text) {
            this.code = code;
            this.text = text;
        }
        
        public int getCode() { return code; }
        public String getText() { return text; }
        
        /**
         * Linear scan over the eight constants. Any code without a match, such as 0, 9 or a
         * negative value, falls back to WAITING_DEPARTURE, so an unexpected server value renders
         * exactly like status 1, including the pay button when the order is unpaid.
         */
        public static OrderStatus fromCode(int code) {
            for (OrderStatus status : values()) {
                if (status.code == code) return status;
            }
            return WAITING_DEPARTURE;
        }
    }
    
    // 支付状态常量定义（0-7）
    public enum PaymentStatus {
        /**
         * Payment states keyed by the numeric paymentStatus from the trip detail. Only UNPAID
         * changes the screen: it selects the pay subtitles and makes the action button visible for
         * statuses 1 and 8.
         */
        UNPAID(0, "未支付"),
        PAID(1, "支付成功"),
        PAYMENT_FAILED(2, "支付失败"),
        CANCELLED(3, "取消支付"),
        REFUNDING(4, "退款中"),
        REFUNDED(5, "退款成功"),
        REFUND_FAILED(6, "退款失败"),
        REFUND_CANCELLED(7, "取消退款");
        
        private final int code;
        private final String text;
        
        PaymentStatus(int code, String text) {
            this.code = code;
            this.text = text;
        }
        
        public int getCode() { return code; }
        public String getText() { return text; }
        
        /**
         * Unknown payment codes fall back to UNPAID rather than PAID. A value outside 0–7
         * therefore shows the pay button in statuses 1 and 8, and a click on it starts
         * createPaymentOrder.
         */
        public static PaymentStatus fromCode(int code) {
            for (PaymentStatus status : values()) {
                if (status.code == code) return status;
            }
            return UNPAID;
        }
    }
    
    // UI组件
    private LinearLayout btnBack, btnCall, btnSendMsg, btnMore;
    /**
     * Optional function buttons; setupClickListeners attaches handlers only when the layout
     * provides them, so a missing id simply leaves that feature without a listener.
     */
    private LinearLayout btnSafetyCenter, btnQuickLocation;
    /**
     * Display fields that are written by three sources: showDefaultData, convertAndUpdateUI and
     * updateUIWithData. Whichever of them runs last determines what the user sees.
     */
    private TextView tvStatusTitle, tvStatusSubtitle, tvCarModel, tvCarPlate, tvCarOwnerOrders, tvTripInfo, tvPassengerCount, tvServiceType;
    private TextView tvStartAddress, tvEndAddress, tvStartLocationName, tvEndLocationName, tvRouteInfo, tvPrice;
    private ImageView ivCarOwnerAvatar;
    /**
     * The one action button. updateButtonStates sets its text, visibility and enabled state from
     * the current order and payment status, and its click is routed through handleMainButtonClick.
     * acceptOrder also writes its text directly.
     */
    private Button btnAcceptOrder;
    
    // 地图显示相关
    private TextureMapView mapView;
    /**
     * Host view for the TextureMapView that initMap creates in code; the map is not declared in
     * the layout.
     */
    private FrameLayout mapContainer;
    /**
     * Null until initMap obtains it from mapView.getMap(), possibly through the one delayed retry.
     * Every map operation checks this field, and the two updateMap methods run the marker and
     * route flow only when it is set.
     */
    private TencentMap tencentMap;
    /**
     * Start and end coordinates, taken from whichever detail response arrived last. They feed the
     * markers, the camera bounds and the route request.
     */
    private LatLng startLocation;
    private LatLng endLocation;
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Marker label texts. They are copied from the API addresses, with "起点" or "终点" used when an
     * address is null, before the markers are built.
     */
    private String startTitle = "";
    private String endTitle = "";
    private String startAddress = "";
    private String endAddress = "";
    /**
     * Route summary shown on the destination marker. The string "0" means that no route has been
     * planned yet, and createCustomDestinationMarker hides the route line while either value is
     * "0". handleRoutePlanningSuccess overwrites both, e.g. 12345 m becomes "12.3".
     */
    private String routeDistance = "0";
    private String routeDuration = "0";
    /**
     * Holds the one route line on the map. clearPreviousRoute removes it before a new line is
     * added, so repeated route plans do not stack up.
     */
    private Polyline currentRoutePolyline; // 存储当前绘制的路线
    
    // 地图边距配置（像素）
    private int mapPaddingTopPx = 0;
    /**
     * Both padding values start at 0 and are set once by the layout listener in setupMapPadding to
     * 20 dp in pixels (60 px at density 3.0). The bounds methods use them only through Math.max
     * against larger fixed minimums.
     */
    private int mapPaddingBottomPx = 0;
    
    // 缓存Intent数据
    private long passengerTripId = 0;
    /**
     * Zero means that no driver trip is known. The value comes from the Intent or from the matchId
     * of the passenger detail, and a positive value routes loading through fetchOrderDetail.
     */
    private long carOwnerTripId = 0; // 车主行程ID，用于接单时使用
    /**
     * Position passed in by the caller. The pair (0.0, 0.0) also means "not provided":
     * handleQuickLocation refuses to move the camera if either coordinate is exactly 0.0.
     * acceptOrder sends the pair to the server as it is.
     */
    private double currentLatitude = 0.0; // 当前位置纬度
    private double currentLongitude = 0.0; // 当前位置经度
    
    // API相关
    private ApiService apiService;
    
    // 支付加载对话框
    private AlertDialog paymentLoadingDialog;
    
    // 状态管理
    private boolean isOrderAccepted = false; // 是否已接单
    /**
     * Passenger trip detail used for status, payment state and price. convertAndUpdateUI falls
     * back to driver-derived status and fixed values when this is null, and createPaymentOrder
     * refuses to run without it.
     */
    private PassengerTripDetailResponse.PassengerTripDetailData currentTripData; // 当前订单数据
    /**
     * Read only by acceptOrder for the expected departure time; when it is null an empty string is
     * sent in its place.
     */
    private PassengerTripDetailResponse.PassengerTripDetailData orderData;
    
    // 事件驱动数据
    private int currentDisplayStatus = 1; // 当前订单状态（对应API返回的数字状态）
    /**
     * Together with currentDisplayStatus (starting at 1), these defaults mean that before any data
     * arrives initButtonStates renders "waiting, unpaid" and shows the pay button. They are
     * changed only through setOrderStatus.
     */
    private int currentPaymentStatus = 0; // 当前支付状态（0=未支付，1=已支付等）
    
    // 聊天
    private C2CChatPresenter chatPresenter;
    
    /**
     * The call order matters: views must be bound before initButtonStates and setupClickListeners
     * use them, the map container must exist before initMap, and the trip ids must be read from
     * the Intent before loadOrderData decides which request to send.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制白天模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        // The night mode is set before super.onCreate so that the delegate creates this activity
        // already in day mode instead of recreating it afterwards.
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_passenger_order_detail_view);
        
        // 设置标题栏
        setupActionBar();
        
        // 初始化API服务
        apiService = RetrofitClient.getInstance().getApiService();
        
        // setupClickListeners dereferences btnBack and btnAcceptOrder without a null check, so
        // initViews must run first and the layout must contain both ids.
        initViews();
        initButtonStates(); // 初始化按钮状态
        setupClickListeners();
        // The map is created before the data requests start. If tencentMap is already set when a
        // response arrives, the markers and route are drawn straight away.
        initMap();
        
        // 获取传递的数据（Intent）
        getIntentData();
        
        // 先显示默认数据，避免界面空白
        showDefaultData();
        
        // 立即调用接口获取真实数据
        loadOrderData();
    }
    
    /**
     * 设置标题栏
     */
    private void setupActionBar() {
        // The action bar may be absent when the theme has none; the title and up arrow are then
        // skipped, and onSupportNavigateUp finishes the activity when the arrow is used.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("乘客订单详情");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        // 顶部按钮
        btnBack = findViewById(R.id.btn_back);
        
        // 地图容器
        mapContainer = findViewById(R.id.map_container);
        
        // 状态信息
        tvStatusTitle = findViewById(R.id.tv_status_title);
        tvStatusSubtitle = findViewById(R.id.tv_status_subtitle);
        
        // 车主信息
        tvCarModel = findViewById(R.id.tv_car_model);
        tvCarPlate = findViewById(R.id.tv_car_plate);
        tvCarOwnerOrders = findViewById(R.id.tv_car_owner_orders);
        ivCarOwnerAvatar = findViewById(R.id.iv_car_owner_avatar);
        btnCall = findViewById(R.id.btn_call);
        btnSendMsg = findViewById(R.id.btn_send_msg);
        btnMore = findViewById(R.id.btn_more);
        
        // 行程信息
        tvTripInfo = findViewById(R.id.tv_trip_info);
        tvPassengerCount = findViewById(R.id.tv_passenger_count);
        tvServiceType = findViewById(R.id.tv_service_type);
        
        // 起点终点信息
        tvStartAddress = findViewById(R.id.tv_start_address);
        tvEndAddress = findViewById(R.id.tv_end_address);
        tvStartLocationName = findViewById(R.id.tv_start_location_name);
        tvEndLocationName = findViewById(R.id.tv_end_location_name);
        tvRouteInfo = findViewById(R.id.tv_route_info);
        
        // 价格和操作
        tvPrice = findViewById(R.id.tv_price);
        // findViewById returns null for ids missing from the layout; most later writes to these
        // fields are guarded by null checks, apart from btnBack and btnAcceptOrder in
        // setupClickListeners and the acceptOrder callbacks.
        btnAcceptOrder = findViewById(R.id.btn_accept_order);
        
        // 功能按钮
        btnSafetyCenter = findViewById(R.id.btn_safety_center);
        btnQuickLocation = findViewById(R.id.btn_quick_location);
    }
    
    /**
     * 初始化按钮状态
     */
    private void initButtonStates() {
        // 根据当前状态设置所有UI元素
        updateUIForCurrentStatus();
    }
    
    /**
     * 根据当前状态更新所有UI元素
     */
    private void updateUIForCurrentStatus() {
        // Single point that turns the two status fields into UI. Both codes go through the
        // fromCode fallbacks, so invalid values render as WAITING_DEPARTURE and UNPAID instead of
        // failing.
        OrderStatus status = OrderStatus.fromCode(currentDisplayStatus);
        PaymentStatus paymentStatus = PaymentStatus.fromCode(currentPaymentStatus);
        
        Log.i(TAG, "更新UI状态 - 订单状态: " + status.getText() + ", 支付状态: " + paymentStatus.getText());
        
        updateStatusDisplay(status, paymentStatus);
        updateButtonStates(status, paymentStatus);
        updateFunctionButtonsVisibility(status);
    }
    
    /**
     * 更新状态显示
     */
    private void updateStatusDisplay(OrderStatus status, PaymentStatus paymentStatus) {
        // The title comes straight from the enum text, and the subtitle depends on both status and
        // payment. For example, status 8 with payment 0 gives the pay-and-confirm subtitle, and
        // status 8 with payment 1 gives the confirm-only one.
        if (tvStatusTitle != null) {
            tvStatusTitle.setText(status.getText());
        }
        
        if (tvStatusSubtitle != null) {
            String subtitle = getStatusSubtitle(status, paymentStatus);
            tvStatusSubtitle.setText(subtitle);
        }
    }
    
    /**
     * 获取状态副标题
     */
    private String getStatusSubtitle(OrderStatus status, PaymentStatus paymentStatus) {
        // Only WAITING_DEPARTURE and DRIVER_INVITED look at the payment status; the other six
        // states have fixed subtitles. The default branch returns an empty string and is reached
        // only if a constant is added without a case here.
        switch (status) {
            case WAITING_DEPARTURE: // 1 - 等待车主出发
                if (paymentStatus == PaymentStatus.UNPAID) {
                    return "车主已确认，请先支付车费后等待车主出发";
                } else {
                    return "车主已确认，请等待车主出发";
                }
                
            case DRIVER_PICKING_UP: // 2 - 车主正在接你
                return "车主正在前往接您，请保持联系";
                
            case DRIVER_ARRIVED_PICKUP: // 3 - 车主已到达上车点
                return "车主已到达上车点，请尽快上车";
                
            case HEADING_TO_DESTINATION: // 4 - 车主正在送你
                return "正在前往目的地，祝您旅途愉快";
                
            case TRIP_COMPLETED: // 5 - 行程结束
                return "行程已结束，感谢您的使用";
                
            case TRIP_CANCELLED: // 6 - 行程取消
                return "行程已取消";
                
            case FINDING_DRIVER: // 7 - 正在寻找顺路车主
                return "系统正在为您寻找顺路车主，请耐心等待";
                
            case DRIVER_INVITED: // 8 - 收到车主邀请
                if (paymentStatus == PaymentStatus.UNPAID) {
                    return "请尽快确认邀请并支付车费，否则车主将无法出发错过行程";
                } else {
                    return "请尽快确认邀请，否则车主将无法出发错过行程";
                }
                
            default:
                return "";
        }
    }
    
    /**
     * 更新按钮状态
     */
    private void updateButtonStates(OrderStatus status, PaymentStatus paymentStatus) {
        // The button is visible in exactly two combinations, status 1 and status 8 while payment
        // is UNPAID, with texts "立即支付车费" and "确认并支付车费". Every other combination sets it to GONE,
        // which is why handleMainButtonClick is normally entered only from those two states.
        if (btnAcceptOrder == null) return;
        
        switch (status) {
            case WAITING_DEPARTURE: // 1 - 等待车主出发
                if (paymentStatus == PaymentStatus.UNPAID) {
                    btnAcceptOrder.setText("立即支付车费");
                    btnAcceptOrder.setVisibility(View.VISIBLE);
                    btnAcceptOrder.setEnabled(true);
                    btnAcceptOrder.setAlpha(1.0f);
                    btnAcceptOrder.setBackgroundResource(R.drawable.button_green_force);
                } else {
                    btnAcceptOrder.setVisibility(View.GONE);
                }
                break;
                
            case DRIVER_PICKING_UP: // 2 - 车主正在接你
                // 乘客端不显示操作按钮，只显示文字说明
                btnAcceptOrder.setVisibility(View.GONE);
                break;
                
            case DRIVER_ARRIVED_PICKUP: // 3 - 车主已到达上车点
                // 乘客端不显示操作按钮，只显示文字说明
                btnAcceptOrder.setVisibility(View.GONE);
                break;
                
            case HEADING_TO_DESTINATION: // 4 - 车主正在送你
                // 乘客端不显示操作按钮，只显示文字说明
                btnAcceptOrder.setVisibility(View.GONE);
                break;
                
            case TRIP_COMPLETED: // 5 - 行程结束
                // 乘客端不显示操作按钮，只显示文字说明
                btnAcceptOrder.setVisibility(View.GONE);
                break;
                
            case TRIP_CANCELLED: // 6 - 行程取消
                // 乘客端不显示操作按钮，只显示文字说明
                btnAcceptOrder.setVisibility(View.GONE);
                break;
                
            case FINDING_DRIVER: // 7 - 正在寻找顺路车主
                // 乘客端不显示操作按钮，只显示文字说明
                btnAcceptOrder.setVisibility(View.GONE);
                break;
                
            case DRIVER_INVITED: // 8 - 收到车主邀请
                if (paymentStatus == PaymentStatus.UNPAID) {
                    btnAcceptOrder.setText("确认并支付车费");
                    btnAcceptOrder.setVisibility(View.VISIBLE);
                    btnAcceptOrder.setEnabled(true);
                    btnAcceptOrder.setAlpha(1.0f);
                    btnAcceptOrder.setBackgroundResource(R.drawable.button_green_force);
                } else {
                    btnAcceptOrder.setVisibility(View.GONE);
                }
                break;
                
            default:
                btnAcceptOrder.setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * 更新功能按钮显示
     */
    private void updateFunctionButtonsVisibility(OrderStatus status) {
        // 联系功能始终可用
        if (btnCall != null) {
            // The status argument is ignored: call, message and more are made visible in every
            // state whenever the layout provides them.
            btnCall.setVisibility(View.VISIBLE);
        }
        
        if (btnSendMsg != null) {
            btnSendMsg.setVisibility(View.VISIBLE);
        }
        
        if (btnMore != null) {
            btnMore.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 设置订单状态（事件驱动核心方法）
     */
    public void setOrderStatus(int status, int paymentStatus) {
        // Public entry point for state changes. It stores both codes without validation and
        // re-renders at once; the fromCode fallbacks inside updateUIForCurrentStatus absorb any
        // out-of-range values.
        this.currentDisplayStatus = status;
        this.currentPaymentStatus = paymentStatus;
        
        // 状态变化时自动更新所有UI元素
        updateUIForCurrentStatus();
    }
    
    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        // 返回按钮
        btnBack.setOnClickListener(v -> finish());
        
        // 主操作按钮（根据状态显示不同文字）
        btnAcceptOrder.setOnClickListener(v -> {
            // The status is read from the field at click time, not captured when the listener is
            // set, so the click always acts on the latest state that setOrderStatus stored.
            OrderStatus currentStatus = OrderStatus.fromCode(currentDisplayStatus);
            Log.i(TAG, "点击主操作按钮，当前状态: " + currentStatus.getText());
            
            // 根据当前状态执行不同操作
            handleMainButtonClick();
        });
        
        // 联系车主按钮
        if (btnCall != null) {
            // Each optional button is wired only when its view exists; otherwise the handler is
            // unreachable from the UI.
            btnCall.setOnClickListener(v -> {
                Log.i(TAG, "点击打电话按钮");
                handleCallCarOwner();
            });
        }
        
        // 发消息按钮
        if (btnSendMsg != null) {
            btnSendMsg.setOnClickListener(v -> {
                Log.i(TAG, "点击发消息按钮");
                handleSendMessage();
            });
        }
        
        // 更多功能按钮
        if (btnMore != null) {
            btnMore.setOnClickListener(v -> {
                Log.i(TAG, "点击更多功能按钮");
                handleMoreFunctions();
            });
        }
        
        // 安全中心按钮
        if (btnSafetyCenter != null) {
            btnSafetyCenter.setOnClickListener(v -> {
                Log.i(TAG, "点击安全中心按钮");
                handleSafetyCenter();
            });
        }
        
        // 快速定位按钮
        if (btnQuickLocation != null) {
            btnQuickLocation.setOnClickListener(v -> {
                Log.i(TAG, "点击快速定位按钮");
                handleQuickLocation();
            });
        }
    }
    
    /**
     * 初始化地图
     */
    private void initMap() {
        // Creates the map view in code and attaches it full size to mapContainer. Any exception
        // during creation is caught and shown as a toast, leaving tencentMap null, so later map
        // steps are skipped by their null checks.
        try {
            Log.i(TAG, "开始初始化地图");
            
            // 创建地图视图
            mapView = new TextureMapView(this);
            mapView.setAlpha(1.0f); // 确保地图完全不透明
            Log.i(TAG, "TextureMapView创建成功");
            
            // 将地图添加到容器中
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            mapView.setLayoutParams(params);
            
            // The map view must be inside a window before its lifecycle methods called from
            // onResume and onPause take effect on a visible surface.
            mapContainer.addView(mapView);
            mapContainer.setVisibility(View.VISIBLE); // 确保地图容器可见
            Log.i(TAG, "地图已添加到容器并显示");
            
            // 尝试获取地图对象
            tencentMap = mapView.getMap();
            
            // Traffic, indoor and zoom-range settings and the load callback are applied only on
            // this branch. The delayed retry below configures the map through
            // configureMapAfterLoad alone.
            if (tencentMap != null) {
                Log.i(TAG, "TencentMap对象获取成功");
                
                // 设置地图类型（普通地图）
                tencentMap.setMapType(1000);
                
                tencentMap.setTrafficEnabled(false); // 关闭实时路况
                tencentMap.setIndoorEnabled(false); // 关闭室内地图
                
                // 设置缩放范围（腾讯地图SDK使用setMinZoomLevel和setMaxZoomLevel）
                tencentMap.setMinZoomLevel(1);
                tencentMap.setMaxZoomLevel(20);
                
                // 设置地图加载回调
                tencentMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Loading the map does not draw anything. Markers and the route come from
                        // the updateMap methods once trip data arrives, because startLocation and
                        // endLocation are still null at this point.
                        Log.i(TAG, "地图加载完成，等待乘客数据");
                        
                        // 地图加载完成后，不立即执行地图流程，等待乘客数据获取完成
                        // 只进行基本的地图配置
                        runOnUiThread(() -> {
                            // The callback is routed through runOnUiThread so that the padding
                            // listener and UI-settings calls in configureMapAfterLoad happen on
                            // the main thread whatever thread the SDK calls back on.
                            configureMapAfterLoad();
                        });
                    }
                });
            } else {
                Log.e(TAG, "TencentMap对象获取失败");
                // 延时重试获取地图对象
                mapView.postDelayed(() -> {
                    // Single retry after 1000 ms. If the map appears here, only the basic
                    // configuration is applied. Trip data that arrived in the meantime found
                    // tencentMap null and skipped executeMapFlow, so markers appear only after a
                    // later data load.
                    tencentMap = mapView.getMap();
                    if (tencentMap != null) {
                        Log.i(TAG, "地图对象获取成功，重新配置地图");
                        configureMapAfterLoad();
                    } else {
                        Log.e(TAG, "地图对象仍然为空，停止重试");
                        Toast.makeText(this, "地图初始化失败", Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            // Exceptions from map creation are reported but not rethrown, and the activity keeps
            // working without a map.
            Log.e(TAG, "初始化地图失败: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(this, "初始化地图失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 地图加载完成后的配置（不包含地图流程）
     */
    private void configureMapAfterLoad() {
        // Idempotent basic setup: the map type, hidden zoom buttons and the padding listener. It
        // can run from the load callback or from the delayed retry, and both paths go through the
        // tencentMap null check.
        try {
            if (tencentMap != null) {
                Log.i(TAG, "配置地图基本设置");
                
                // 设置地图类型为普通地图
                tencentMap.setMapType(1000);
                
                // 隐藏放大缩小按钮
                tencentMap.getUiSettings().setZoomControlsEnabled(false);
                
                // 设置地图内边距为卡片预留空间（略小）
                setupMapPadding();
                
                Log.i(TAG, "地图基本配置完成，等待乘客数据");
            }
        } catch (Exception e) {
            Log.e(TAG, "配置地图失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 执行地图流程（在获取到乘客数据后调用）
     */
    private void executeMapFlow() {
        // Four steps in a fixed order: centre the camera at zoom 14, place both markers, animate
        // to the bounds of the two points, then request a route asynchronously. When the route
        // arrives, adjustMapBounds animates the camera again, so the final view is the
        // route-fitted one. Both updateMap methods set the two locations before calling this
        // method.
        try {
            // 步骤1: 移动到乘客起点
            if (startLocation != null) {
                Log.i(TAG, "步骤1: 移动到乘客起点");
                tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLocation, 14.0f));
            } else if (endLocation != null) {
                // 如果起点为空，则移动到乘客终点
                Log.i(TAG, "步骤1: 移动到乘客终点（起点为空）");
                tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(endLocation, 14.0f));
            } else {
                Log.w(TAG, "起点和终点都为空，使用默认位置");
                // Fallback camera target used only when neither location is set; the markers,
                // bounds and route steps below then place nothing.
                LatLng defaultLocation = new LatLng(22.543099, 114.057868);
                tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 14.0f));
            }
            
            // 步骤2: 放置marker
            Log.i(TAG, "步骤2: 放置marker");
            // Each add method removes its previous marker first, so running this flow again after
            // a refresh replaces the markers instead of duplicating them.
            addStartMarker();
            addDestinationMarker();
            
            // 步骤3: 调整地图视野以显示所有标记
            Log.i(TAG, "步骤3: 调整地图视野以显示所有标记");
            // The bounds builder is fed from the fields, not from the markers, so it works even if
            // a marker failed to add.
            adjustMapToShowAllMarkers();
            
            // 步骤4: 画线
            Log.i(TAG, "步骤4: 画线");
            // The route is requested only when both ends exist; the result is drawn later on the
            // UI thread by handleRoutePlanningSuccess.
            if (startLocation != null && endLocation != null) {
                drawRoute();
            } else {
                Log.w(TAG, "起点或终点为空，无法绘制路线");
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
        // Each id is read first as a long extra and then as a string extra. A missing, empty or
        // unparsable string leaves the id at 0, which loadOrderData treats as absent for the
        // passenger trip id.
        Intent intent = getIntent();
        if (intent != null) {
            // 获取乘客行程ID
            passengerTripId = intent.getLongExtra("passengerTripId", 0);
            // The string fallback lets callers pass the id either as a long or as text: "123"
            // becomes 123, while "abc" is logged and leaves 0.
            if (passengerTripId == 0) {
                // 尝试从字符串类型获取
                String passengerIdStr = intent.getStringExtra("passengerTripId");
                if (passengerIdStr != null && !passengerIdStr.isEmpty()) {
                    try {
                        passengerTripId = Long.parseLong(passengerIdStr);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "乘客行程ID格式错误: " + passengerIdStr);
                    }
                }
            }
            
            // 获取车主行程ID
            carOwnerTripId = intent.getLongExtra("carOwnerTripId", 0);
            if (carOwnerTripId == 0) {
                // 尝试从字符串类型获取
                String carOwnerIdStr = intent.getStringExtra("carOwnerTripId");
                if (carOwnerIdStr != null && !carOwnerIdStr.isEmpty()) {
                    try {
                        carOwnerTripId = Long.parseLong(carOwnerIdStr);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "车主行程ID格式错误: " + carOwnerIdStr);
                    }
                }
            }
            
            // 获取当前位置信息
            currentLatitude = intent.getDoubleExtra("currentLatitude", 0.0);
            // A missing extra yields 0.0 for that coordinate, which handleQuickLocation then
            // treats as "no position".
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
        // Chooses the request chain. Without a passenger trip id the activity shows a toast and
        // finishes. With a driver trip id from the Intent it goes straight to fetchOrderDetail,
        // leaving currentTripData null, so the status is derived from the driver data and the
        // price uses the default. Otherwise the passenger detail is fetched first.
        if (passengerTripId > 0) {
            // 如果有车主行程ID，直接获取车主行程详情
            if (carOwnerTripId > 0) {
                fetchOrderDetail();
            } else {
                // 如果没有车主行程ID，先获取乘客行程详情
                Log.i(TAG, "没有车主行程ID，先获取乘客行程详情");
                fetchPassengerTripDetail();
            }
        } else {
            Log.e(TAG, "乘客行程ID为空，无法加载订单数据");
            Toast.makeText(this, "订单ID为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    /**
     * 获取乘客行程详情
     */
    private void fetchPassengerTripDetail() {
        // Also used by refreshTripDetail and after a successful payment callback, so every refresh
        // re-runs the whole chain and may trigger fetchOrderDetail again when a driver trip is
        // linked.
        Log.i(TAG, "开始获取乘客行程详情，乘客行程ID: " + passengerTripId);
        
        Call<PassengerTripDetailResponse> call = apiService.getPassengerTripDetail(passengerTripId);
        call.enqueue(new Callback<PassengerTripDetailResponse>() {
            @Override
            public void onResponse(Call<PassengerTripDetailResponse> call, Response<PassengerTripDetailResponse> response) {
                // 页面已关闭：不再更新界面，Glide 不能为已销毁的页面加载图片
                if (isDestroyed()) {
                    return;
                }
                Log.i(TAG, "获取乘客行程详情API响应: " + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    PassengerTripDetailResponse result = response.body();
                    Log.i(TAG, "API响应状态: " + result.getStatus() + ", 消息: " + result.getMessage());
                    
                    // Status 0 with a non-null data object is the only success case; any other
                    // status, a null body or an HTTP error falls back to showDefaultData.
                    if (result.getStatus() == 0 && result.getData() != null) {
                        PassengerTripDetailResponse.PassengerTripDetailData data = result.getData();
                        
                        // 从乘客行程详情中获取车主行程ID
                        carOwnerTripId = data.getMatchId() != null ? data.getMatchId() : 0;
                        Log.i(TAG, "从乘客行程详情获取到车主行程ID: " + carOwnerTripId);
                        
                        // 如果有车主行程ID，继续获取车主行程详情
                        if (carOwnerTripId > 0) {
                            // The passenger data is stored before the second request so that
                            // convertAndUpdateUI can take the status, payment state and price from
                            // it rather than from the driver response. A null or non-positive
                            // matchId takes the other branch.
                            currentTripData = data; // 订单状态、支付以乘客行程为准
                            fetchOrderDetail();
                        } else {
                            Log.w(TAG, "没有车主行程ID，使用乘客行程详情数据");
                            // No driver trip is linked, so the screen is filled entirely from the
                            // passenger detail, including the map flow and the computed route
                            // text.
                            updateUIWithData(data);
                        }
                    } else {
                        String errorMessage = result.getMessage() != null ? result.getMessage() : "HTTP" + response.code();
                        Log.w(TAG, "获取乘客行程详情失败: " + errorMessage);
                        // Resets the text fields to fixed values but leaves the status fields, the
                        // action button and the map as they were.
                        showDefaultData();
                    }
                } else {
                    Log.w(TAG, "获取乘客行程详情失败: " + response.code());
                    showDefaultData();
                }
            }
            
            @Override
            public void onFailure(Call<PassengerTripDetailResponse> call, Throwable t) {
                Log.e(TAG, "获取乘客行程详情异常: " + t.getMessage());
                showDefaultData();
            }
        });
    }
    
    /**
     * Requests the driver trip detail for the current pair of ids. Success goes to
     * convertAndUpdateUI; any failure, including a non-zero API status, falls back to
     * showDefaultData. carOwnerTripId must be positive before this is called, which both callers
     * ensure.
     */
    private void fetchOrderDetail() {
        Log.i(TAG, "开始获取车主行程详情，车主行程ID: " + carOwnerTripId + ", 乘客行程ID: " + passengerTripId);
        
        Call<CarOwnerTripDetailResponse> call = apiService.getCarOwnerTripDetail(carOwnerTripId, passengerTripId);
        call.enqueue(new Callback<CarOwnerTripDetailResponse>() {
            @Override
            public void onResponse(Call<CarOwnerTripDetailResponse> call, Response<CarOwnerTripDetailResponse> response) {
                // 页面已关闭：不再更新界面，Glide 不能为已销毁的页面加载图片
                if (isDestroyed()) {
                    return;
                }
                Log.i(TAG, "获取车主行程详情API响应: " + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    CarOwnerTripDetailResponse result = response.body();
                    Log.i(TAG, "API响应状态: " + result.getStatus() + ", 消息: " + result.getMessage());
                    
                    // Only status 0 with data counts as success; the message text is used only for
                    // logging.
                    if (result.getStatus() == 0 && result.getData() != null) {
                        CarOwnerTripDetailResponse.CarOwnerTripDetailData carOwnerData = result.getData();
                        
                        // 用车主行程详情更新界面
                        convertAndUpdateUI(carOwnerData);
                        Log.i(TAG, "车主行程详情获取成功");
                    } else {
                        String errorMessage = result.getMessage() != null ? result.getMessage() : "HTTP" + response.code();
                        Log.w(TAG, "获取车主行程详情失败: " + errorMessage);
                        showDefaultData();
                    }
                } else {
                    Log.w(TAG, "获取车主行程详情失败: " + response.code());
                    showDefaultData();
                }
            }
            
            @Override
            public void onFailure(Call<CarOwnerTripDetailResponse> call, Throwable t) {
                Log.e(TAG, "获取车主行程详情异常: " + t.getMessage());
                showDefaultData();
            }
        });
    }
    
    /**
     * 转换车主行程详情数据并更新界面
     */
    private void convertAndUpdateUI(CarOwnerTripDetailResponse.CarOwnerTripDetailData carOwnerData) {
        // 更新订单状态（事件驱动）- 有乘客行程详情时用其订单状态和支付状态，否则根据车主行程数据设置乘客端的显示状态
        int displayStatus = currentTripData != null ? determineDisplayStatus(currentTripData) : determineDisplayStatusFromCarOwner(carOwnerData);
        // With passenger data the status comes from determineDisplayStatus and the payment from
        // that data; otherwise determineDisplayStatusFromCarOwner picks 2 or 3 and the payment is
        // taken as 0 (UNPAID). The status is set first so that the button and subtitle are current
        // before the text fields are filled.
        setOrderStatus(displayStatus, currentTripData != null ? currentTripData.getPaymentStatus() : 0);
        
        // 更新车主信息
        if (tvCarModel != null) {
            // A null vehicle model shows the fixed model name instead; the plate and order-count
            // fields get fixed texts regardless of the response.
            tvCarModel.setText(carOwnerData.getVehicleModel() != null ? carOwnerData.getVehicleModel() : "广汽埃安");
        }
        if (tvCarPlate != null) {
            tvCarPlate.setText("尾号0928");
        }
        if (tvCarOwnerOrders != null) {
            tvCarOwnerOrders.setText("接单1次");
        }
        
        // 更新行程信息
        String timeText = formatTimeRange(carOwnerData.getPlanStartTime(), null);
        String dateText = formatDateDisplay(carOwnerData.getPlanStartTime());
        if (tvTripInfo != null) {
            tvTripInfo.setText(dateText + " " + timeText + " 出发");
        }
        if (tvPassengerCount != null) {
            // The count is the size of the passengers list, or 1 when the list is null; an empty
            // list shows "0人".
            tvPassengerCount.setText((carOwnerData.getPassengers() != null ? carOwnerData.getPassengers().size() : 1) + "人");
        }
        if (tvServiceType != null) {
            tvServiceType.setText("拼一单");
        }
        
        // 更新起点终点信息
        if (tvStartAddress != null) {
            tvStartAddress.setText(carOwnerData.getStartAddress());
        }
        if (tvEndAddress != null) {
            tvEndAddress.setText(carOwnerData.getEndAddress());
        }
        if (tvStartLocationName != null) {
            tvStartLocationName.setText(carOwnerData.getStartAddress());
        }
        if (tvEndLocationName != null) {
            tvEndLocationName.setText(carOwnerData.getEndAddress());
        }
        
        // 更新路线信息
        if (tvRouteInfo != null) {
            // Unlike updateUIWithData, this path writes a fixed route summary and does not compute
            // one from the data; the distance and time actually planned appear only on the
            // destination marker.
            tvRouteInfo.setText("全程2.0km，预计15分钟");
        }
        
        // 更新价格
        if (tvPrice != null) {
            // The price comes from the passenger data when present; otherwise 38.6 is displayed.
            double price = currentTripData != null ? currentTripData.getPaymentAmount() : 38.6; // 有乘客行程时用其支付金额，否则用默认值
            setPriceDisplay(tvPrice, price);
        }
        
        // 更新车主头像
        if (ivCarOwnerAvatar != null) {
            if (carOwnerData.getCarOwnerAvatar() != null && !carOwnerData.getCarOwnerAvatar().isEmpty()) {
                // A non-empty avatar URL is loaded with a circular crop, with the same resource
                // used as placeholder and error image. A null or empty URL loads that resource
                // directly, so the view is never left showing a previous avatar.
                Glide.with(this)
                        .load(carOwnerData.getCarOwnerAvatar())
                        .placeholder(R.mipmap.ic_add)
                        .error(R.mipmap.ic_add)
                        .circleCrop()
                        .into(ivCarOwnerAvatar);
            } else {
                // 设置默认头像
                Glide.with(this)
                        .load(R.mipmap.ic_add)
                        .placeholder(R.mipmap.ic_add)
                        .error(R.mipmap.ic_add)
                        .circleCrop()
                        .into(ivCarOwnerAvatar);
            }
        }
        
        // 更新地图数据
        updateMapWithCarOwnerData(carOwnerData);
    }
    
    /**
     * 更新界面数据
     */
    private void updateUIWithData(PassengerTripDetailResponse.PassengerTripDetailData data) {
        // 保存当前订单数据
        currentTripData = data;
        
        // 更新订单状态（事件驱动）
        int displayStatus = determineDisplayStatus(data);
        // Keeps the data in currentTripData so that createPaymentOrder can use its ids and amount,
        // then sets the status from determineDisplayStatus and the payment code from the response.
        setOrderStatus(displayStatus, data.getPaymentStatus());
        
        // 更新车主信息
        if (tvCarModel != null) {
            tvCarModel.setText(data.getVehicleModel() != null ? data.getVehicleModel() : "未知车型");
        }
        if (tvCarPlate != null) {
            tvCarPlate.setText(data.getCarOwnerNickname() != null ? data.getCarOwnerNickname() : "尾号0928");
        }
        if (tvCarOwnerOrders != null) {
            tvCarOwnerOrders.setText("接单1次");
        }
        
        // 更新行程信息
        String timeText = formatTimeRange(data.getExpectedStartTime(), data.getExpectedEndTime());
        // Start and end times are combined into a range such as "08:35-09:10"; the date label
        // depends only on the start time.
        String dateText = formatDateDisplay(data.getExpectedStartTime());
        if (tvTripInfo != null) {
            tvTripInfo.setText(dateText + " " + timeText + " 出发");
        }
        if (tvPassengerCount != null) {
            // The passenger count is printed as returned, so 0 shows as "0人".
            tvPassengerCount.setText(data.getPassengerCount() + "人");
        }
        if (tvServiceType != null) {
            tvServiceType.setText(data.getServiceTypeName() != null ? data.getServiceTypeName() : "拼一单");
        }
        
        // 更新起点终点信息
        if (tvStartAddress != null) {
            tvStartAddress.setText(data.getStartAddress());
        }
        if (tvEndAddress != null) {
            tvEndAddress.setText(data.getEndAddress());
        }
        if (tvStartLocationName != null) {
            tvStartLocationName.setText(data.getStartAddress());
        }
        if (tvEndLocationName != null) {
            tvEndLocationName.setText(data.getEndAddress());
        }
        
        // 更新路线信息（从API获取）
        if (tvRouteInfo != null) {
            // The "%.1f" formatting uses the device's default locale, so the decimal separator can
            // differ between devices.
            String distanceText = "全程" + String.format("%.1f", data.getEstimatedDistanceKm()) + "km";
            String timeText2 = "预计" + calculateEstimatedTime(data.getEstimatedDistanceKm()) + "分钟";
            tvRouteInfo.setText(distanceText + "，" + timeText2);
        }
        
        // 更新价格（从API获取）
        if (tvPrice != null) {
            // 使用乘客支付金额
            double price = data.getPaymentAmount();
            // Shows the payment amount from the passenger detail as returned, without the 38.6
            // fallback used when there is no passenger data.
            setPriceDisplay(tvPrice, price);
        }
        
        // 更新车主头像
        if (ivCarOwnerAvatar != null) {
            if (data.getCarOwnerAvatar() != null && !data.getCarOwnerAvatar().isEmpty()) {
                Glide.with(this)
                        .load(data.getCarOwnerAvatar())
                        .placeholder(R.mipmap.ic_add)
                        .error(R.mipmap.ic_add)
                        .circleCrop()
                        .into(ivCarOwnerAvatar);
            } else {
                // 设置默认头像
                Glide.with(this)
                        .load(R.mipmap.ic_add)
                        .placeholder(R.mipmap.ic_add)
                        .error(R.mipmap.ic_add)
                        .circleCrop()
                        .into(ivCarOwnerAvatar);
            }
        }
        
        // 更新地图数据（使用API数据）
        updateMapWithData(data);
    }
    

    
    /**
     * 通用的价格显示方法
     * 集中处理橙色颜色设置和格式化
     */
    private void setPriceDisplay(TextView tvPrice, double price) {
        // 格式化价格显示
        String formattedPrice = PriceFormatUtils.formatPrice(price);
        
        // 设置橙色文字
        tvPrice.setTextColor(getResources().getColor(R.color.brand_orange));
        // The orange color is applied on every call, so a view left in another color by earlier
        // code is corrected. The amount is formatted by PriceFormatUtils.
        tvPrice.setText(formattedPrice);
    }
    
    /**
     * 格式化时间显示
     * 使用API返回的实际时间数据
     */
    private String formatTimeRange(String startTime, String endTime) {
        // With both times it returns "start-end", with one time just that time, and with neither
        // "时间待定". Each part goes through extractTimeFromDateTime, so an empty string produces
        // "时间待定" inside the range.
        if (startTime != null && endTime != null) {
            String start = extractTimeFromDateTime(startTime);
            String end = extractTimeFromDateTime(endTime);
            return start + "-" + end;
        } else if (startTime != null) {
            return extractTimeFromDateTime(startTime);
        } else if (endTime != null) {
            return extractTimeFromDateTime(endTime);
        } else {
            return "时间待定";
        }
    }
    
    /**
     * 从日期时间字符串中提取时间部分
     * @param dateTime 日期时间字符串，格式如 "2023-10-27 08:35:00"
     * @return 时间字符串，格式如 "08:35"
     */
    private String extractTimeFromDateTime(String dateTime) {
        // Null or empty input gives "时间待定"; input without a space is returned unchanged.
        if (dateTime == null || dateTime.isEmpty()) {
            return "时间待定";
        }
        
        try {
            // 尝试提取时间部分
            if (dateTime.contains(" ")) {
                // Only the token after the first space is used. For "… 08:35:00" the token splits
                // on ':' into at least two parts and yields "08:35"; a token such as "0835"
                // without ':' is returned as it is.
                String[] parts = dateTime.split(" ");
                if (parts.length >= 2) {
                    String timePart = parts[1];
                    // 提取小时和分钟
                    if (timePart.contains(":")) {
                        String[] timeParts = timePart.split(":");
                        if (timeParts.length >= 2) {
                            return timeParts[0] + ":" + timeParts[1];
                        }
                    }
                    // Reached when the time token has no colon or only one part, for example "08"
                    // or "0835".
                    return timePart;
                }
            }
            // 如果无法解析，返回原字符串
            return dateTime;
        } catch (Exception e) {
            Log.e(TAG, "提取时间失败: " + e.getMessage());
            return dateTime;
        }
    }
    
    /**
     * 格式化日期显示
     * 日期部分等于今天时显示"今天"，否则显示"明天"
     */
    private String formatDateDisplay(String expectedStartTime) {
        // Only a value whose date part equals today's date (yyyy-MM-dd in the default time zone)
        // gives "今天". Any other date, earlier or several days later, gives "明天". Null, empty or
        // space-less input gives "今天".
        if (expectedStartTime == null || expectedStartTime.isEmpty()) {
            return "今天";
        }
        
        try {
            if (expectedStartTime.contains(" ")) {
                // 只取日期部分与今天比较
                String datePart = expectedStartTime.split(" ")[0];
                // A new formatter is built per call; the comparison is a plain string match, so
                // the date part must use the same yyyy-MM-dd layout, including leading zeros.
                String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (datePart.equals(todayStr)) {
                    return "今天";
                }
                return "明天";
            }
            return "今天";
        } catch (Exception e) {
            Log.e(TAG, "格式化日期失败: " + e.getMessage());
            return "今天";
        }
    }
    
    /**
     * 根据车主行程详情确定乘客端显示状态
     * 有计划出发时间时为"车主已到达上车点"，否则为"车主正在接你"
     */
    private int determineDisplayStatusFromCarOwner(CarOwnerTripDetailResponse.CarOwnerTripDetailData carOwnerData) {
        // Used only when there is no passenger detail. Any non-null planned start time, even an
        // empty string, gives 3 (DRIVER_ARRIVED_PICKUP); null gives 2.
        if (carOwnerData.getPlanStartTime() != null) {
            return 3; // DRIVER_ARRIVED_PICKUP
        }
        return 2; // DRIVER_PICKING_UP
    }
    
    /**
     * 确定显示状态（事件驱动）
     * 根据API返回的订单状态字段确定显示状态
     */
    private int determineDisplayStatus(PassengerTripDetailResponse.PassengerTripDetailData data) {
        // 优先使用API返回的orderStatus字段
        if (data.getOrderStatus() > 0) {
            // Any positive orderStatus is passed through unchanged, including codes above 8, which
            // OrderStatus.fromCode later shows as WAITING_DEPARTURE.
            return data.getOrderStatus();
        }
        
        // 如果orderStatus为0，已匹配车主且未支付时，状态为"收到车主邀请"
        if (data.getMatchId() != null && data.getMatchId() > 0 && data.getPaymentStatus() == 0) {
            // Example: orderStatus 0, matchId 42 and paymentStatus 0 give 8, which shows
            // "确认并支付车费". The same trip with paymentStatus 1 gives 1 with the button hidden.
            return 8; // DRIVER_INVITED
        }
        
        return 1; // WAITING_DEPARTURE (等待车主出发)
    }
    
    /**
     * 腾讯地图标准流程：移动到乘客起点 → 放置marker → 画线
     */
    private void updateMapWithCarOwnerData(CarOwnerTripDetailResponse.CarOwnerTripDetailData data) {
        // Overwrites both locations and all four label strings, then redraws markers and the route
        // through executeMapFlow. Null addresses become "起点" and "终点" so that the marker snippets
        // and labels are never null.
        if (data != null) {
            try {
                // 从车主行程详情数据中提取地理坐标信息
                startLocation = new LatLng(data.getStartLatitude(), data.getStartLongitude());
                endLocation = new LatLng(data.getEndLatitude(), data.getEndLongitude());
                startTitle = data.getStartAddress() != null ? data.getStartAddress() : "起点";
                endTitle = data.getEndAddress() != null ? data.getEndAddress() : "终点";
                startAddress = data.getStartAddress() != null ? data.getStartAddress() : "起点";
                endAddress = data.getEndAddress() != null ? data.getEndAddress() : "终点";
                
                Log.i(TAG, "地图数据更新完成: 起点(" + data.getStartLatitude() + "," + data.getStartLongitude() + ") 终点(" + data.getEndLatitude() + "," + data.getEndLongitude() + ")");
                
                // 直接执行地图流程：步骤1→步骤2→步骤3→步骤4
                if (tencentMap != null) {
                    // When tencentMap is still null the new coordinates are only stored; nothing
                    // later in this class redraws them once the map appears.
                    executeMapFlow();
                }
                
            } catch (Exception e) {
                Log.e(TAG, "更新地图数据失败: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 腾讯地图标准流程：移动到乘客起点 → 放置marker → 画线
     */
    private void updateMapWithData(PassengerTripDetailResponse.PassengerTripDetailData data) {
        // Same steps as updateMapWithCarOwnerData but fed from the passenger trip detail; the two
        // methods differ only in the source type.
        if (data != null) {
            try {
                // 从API数据中提取地理坐标信息
                startLocation = new LatLng(data.getStartLatitude(), data.getStartLongitude());
                endLocation = new LatLng(data.getEndLatitude(), data.getEndLongitude());
                startTitle = data.getStartAddress() != null ? data.getStartAddress() : "起点";
                endTitle = data.getEndAddress() != null ? data.getEndAddress() : "终点";
                startAddress = data.getStartAddress() != null ? data.getStartAddress() : "起点";
                endAddress = data.getEndAddress() != null ? data.getEndAddress() : "终点";
                
                Log.i(TAG, "地图数据更新完成: 起点(" + data.getStartLatitude() + "," + data.getStartLongitude() + ") 终点(" + data.getEndLatitude() + "," + data.getEndLongitude() + ")");
                
                // 直接执行地图流程：步骤1→步骤2→步骤3→步骤4
                if (tencentMap != null) {
                    executeMapFlow();
                }
                
            } catch (Exception e) {
                Log.e(TAG, "更新地图数据失败: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 添加起点标记
     */
    private void addStartMarker() {
        // Needs both the map and a start location, otherwise it does nothing.
        if (tencentMap != null && startLocation != null) {
            // 如果已有标记，先移除
            if (startMarker != null) {
                // Removing before adding keeps at most one start marker when executeMapFlow runs
                // again after a refresh.
                startMarker.remove();
            }
            
            // 创建自定义起点标记图标
            BitmapDescriptor startIcon = createCustomStartMarker();
            
            // An anchor of (0.5, 1.0) puts the bottom centre of the icon on the coordinate, and
            // zIndex 2 keeps the marker above the route line, which uses zIndex 1.
            MarkerOptions startMarkerOptions = new MarkerOptions()
                    .position(startLocation)
                    .title("起点")
                    .snippet(startTitle != null ? startTitle : (startAddress != null ? startAddress : "当前位置"))
                    .icon(startIcon)
                    .anchor(0.5f, 1.0f)
                    .zIndex(2);
            
            startMarker = tencentMap.addMarker(startMarkerOptions);
            Log.i(TAG, "起点标记已添加");
        }
    }
    
    /**
     * 添加目的地标记
     */
    private void addDestinationMarker() {
        // Called twice per flow: once by executeMapFlow and again by handleRoutePlanningSuccess,
        // so that the icon is rebuilt with the route distance and duration once they are known.
        if (tencentMap != null && endLocation != null) {
            // 如果已有标记，先移除
            if (endMarker != null) {
                endMarker.remove();
            }
            
            // 创建自定义目的地标记图标
            BitmapDescriptor endIcon = createCustomDestinationMarker();
            
            // The icon is built before this options object, so it reflects the routeDistance and
            // routeDuration values current at this moment.
            MarkerOptions endMarkerOptions = new MarkerOptions()
                    .position(endLocation)
                    .title("终点")
                    .snippet(endTitle != null ? endTitle : endAddress)
                    .icon(endIcon)
                    .anchor(0.5f, 1.0f)
                    .zIndex(2);
            
            endMarker = tencentMap.addMarker(endMarkerOptions);
            Log.i(TAG, "终点标记已添加");
        }
    }
    
    /**
     * 绘制路线
     */
    private void drawRoute() {
        // Only starts the asynchronous route request; the line itself is drawn later by
        // drawRouteOnMap from the request callback.
        if (tencentMap != null && startLocation != null && endLocation != null) {
            try {
                Log.i(TAG, "开始计算路线");
                
                // 计算两点之间的路线
                calculateRoute(startLocation, endLocation);
                
            } catch (Exception e) {
                Log.e(TAG, "绘制路线失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "无法绘制路线：地图或位置信息为空");
        }
    }
    
    /**
     * 根据标记调整地图视野（使用动画）
     */
    private void adjustMapToShowAllMarkers() {
        // Fits the camera to the start and end points with side insets of 500 px and vertical
        // insets of at least 1500 px at the top and 600 px at the bottom. With the 20 dp padding
        // from setupMapPadding (60 px at density 3.0), the fixed minimums decide the values on
        // ordinary screen densities.
        try {
            Log.i(TAG, "开始根据标记调整地图视野");
            
            // 计算边界
            LatLngBounds.Builder builder = LatLngBounds.builder();
            
            if (startLocation != null) {
                builder.include(startLocation);
                Log.i(TAG, "包含起点: " + startLocation.getLatitude() + ", " + startLocation.getLongitude());
            }
            
            if (endLocation != null) {
                builder.include(endLocation);
                Log.i(TAG, "包含目的地: " + endLocation.getLatitude() + ", " + endLocation.getLongitude());
            }
            
            // Only reached with at least one location included, because executeMapFlow sets both
            // before calling; a builder with no points may throw, which the catch below logs.
            LatLngBounds bounds = builder.build();
            
            // 调整地图边距，给卡片留出空间
            int topPadding = Math.max(mapPaddingTopPx, 1500); // 顶部边距至少1500px，给顶部UI留出空间
            // These insets are larger than the ones adjustMapBounds uses later (700 and 350), so
            // the view widens after the route is drawn.
            int bottomPadding = Math.max(mapPaddingBottomPx, 600); // 底部边距至少600px
            
            Log.i(TAG, "边距设置: left=500, right=500, top=" + topPadding + ", bottom=" + bottomPadding);
            
            // 使用动画调整地图视野，动画时长1000ms
            tencentMap.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(bounds, 500, 500, topPadding, bottomPadding),
                1000, // 动画时长1000毫秒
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
     * 设置地图内边距
     * 等待前端元素布局完成后再设置边距，添加全局布局监听器
     */
    private void setupMapPadding() {
        // Padding is deferred to the first global layout of the container, when the density-based
        // sizes are final. Each call registers a new listener, and each listener removes itself
        // after its first run.
        try {
            if (tencentMap == null) return;
            
            // 简单根据密度设置边距（非零）
            // 使用全局布局监听器，等待前端元素布局完成
            mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        int topDp = 20;    // 顶部边距（dp）
                        int bottomDp = 20; // 底部边距（dp）
                        // 20 dp is converted using the screen density and truncated: 20 × 2.75 =
                        // 55 px, 20 × 3.0 = 60 px.
                        int topPx = (int) (topDp * getResources().getDisplayMetrics().density);
                        int bottomPx = (int) (bottomDp * getResources().getDisplayMetrics().density);
                        
                        mapPaddingTopPx = topPx;
                        mapPaddingBottomPx = bottomPx;
                        
                        // 设置边距：左右0，上下为上面计算的像素值
                        tencentMap.setPadding(0, mapPaddingTopPx, 0, mapPaddingBottomPx);
                        
                        // 移除监听器，只执行一次
                        if (mapContainer.getViewTreeObserver().isAlive()) {
                            // Removing the listener keeps the padding from being re-applied on
                            // every later layout pass; the isAlive check avoids an exception on an
                            // observer that has been replaced.
                            mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Exception e) {
                        // 安静忽略，视图不可用时不影响显示
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "设置地图边距失败: " + e.getMessage());
        }
    }
    
    /**
     * 创建自定义起点标记图标
     */
    private BitmapDescriptor createCustomStartMarker() {
        // Inflates a layout, writes the place name into it and turns the whole view into a bitmap
        // icon. If inflation or conversion throws, a plain resource icon is returned instead, so
        // addStartMarker always receives an icon.
        try {
            // 使用自定义布局创建起点标记
            View customMarkerView = getLayoutInflater().inflate(R.layout.custom_start_marker, null);
            
            // 设置起点名称
            TextView tvLocationName = customMarkerView.findViewById(R.id.tv_start_location_name);
            if (tvLocationName != null) {
                // startTitle is set to a non-null value by both updateMap methods, so the
                // fallbacks apply only if it was set elsewhere to null.
                String locationName = startTitle != null ? startTitle : (startAddress != null ? startAddress : "出发地");
                tvLocationName.setText(locationName);
            }
            
            // 使用工厂方法创建标记图标
            return BitmapDescriptorFactory.fromView(customMarkerView);
            
        } catch (Exception e) {
            Log.e(TAG, "创建自定义起点标记失败: " + e.getMessage());
            // 使用原有的起点标记图标作为备用
            return BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_point);
        }
    }
    
    /**
     * 创建自定义目的地标记图标
     */
    private BitmapDescriptor createCustomDestinationMarker() {
        // Like the start icon, but it also shows the route summary line once a route has been
        // planned; any exception falls back to a resource icon.
        try {
            // 使用自定义布局创建目的地标记
            View customMarkerView = getLayoutInflater().inflate(R.layout.custom_destination_marker, null);
            
            // 设置目的地名称
            TextView tvDestinationName = customMarkerView.findViewById(R.id.tv_destination_name);
            if (tvDestinationName != null) {
                String destName = endTitle != null ? endTitle : "目的地";
                tvDestinationName.setText(destName);
            }
            
            // 设置路线信息
            TextView tvRouteInfo = customMarkerView.findViewById(R.id.tv_route_info);
            if (tvRouteInfo != null) {
                // The summary is shown only when neither value is null or "0". Before the first
                // successful plan both are "0", so the first marker of each flow has no route
                // line.
                if (routeDistance != null && !routeDistance.equals("0") && 
                    routeDuration != null && !routeDuration.equals("0")) {
                    tvRouteInfo.setVisibility(View.VISIBLE);
                    tvRouteInfo.setText("全程" + routeDistance + "公里，预计需要" + routeDuration + "分钟");
                } else {
                    tvRouteInfo.setVisibility(View.GONE);
                }
            }
            
            // 使用工厂方法创建标记图标
            return BitmapDescriptorFactory.fromView(customMarkerView);
            
        } catch (Exception e) {
            Log.e(TAG, "创建自定义目的地标记失败: " + e.getMessage());
            // 使用原有的目的地图标作为备用
            return BitmapDescriptorFactory.fromResource(R.mipmap.destination);
        }
    }
    
    /**
     * 计算路线并绘制
     */
    private void calculateRoute(LatLng start, LatLng end) {
        // Builds a driving request between the two points and sends it through TencentSearch with
        // the key and secret from LBSConfig. Both callbacks switch to the UI thread before
        // touching the map or showing toasts. Exceptions raised while building or sending the
        // request are caught and shown as a toast.
        try {
            Log.i(TAG, "开始计算路线: 从 (" + start.getLatitude() + ", " + start.getLongitude() + 
                  ") 到 (" + end.getLatitude() + ", " + end.getLongitude() + ")");
            
            // 创建路线规划参数
            DrivingParam drivingParam = new DrivingParam(start, end);
            // Request options: main roads only, a heading of 90 and an accuracy of 30 passed to
            // the SDK, and the multiple-route option set to 1. Only the first route in the result
            // is used.
            drivingParam.roadType(DrivingParam.RoadType.ON_MAIN_ROAD); // 主要道路
            drivingParam.heading(90); // 车头朝向
            drivingParam.accuracy(30); // 精度
            drivingParam.setMultRoute(1);
            
            Log.i(TAG, "路线规划参数设置完成，开始调用API");
            
            // 创建腾讯地图搜索服务
            TencentSearch tencentSearch = new TencentSearch(this, LBSConfig.getTencentMapApiKey(), LBSConfig.getTencentMapApiSecret());
            
            // 调用路线规划服务
            tencentSearch.getRoutePlan(drivingParam, new HttpResponseListener<DrivingResultObject>() {
                @Override
                public void onSuccess(int statusCode, DrivingResultObject drivingResultObject) {
                    Log.i(TAG, "路线规划API调用成功，状态: " + statusCode);
                    // The SDK callback thread is not assumed to be the main thread, so all map and
                    // view work is posted through runOnUiThread.
                    runOnUiThread(() -> {
                        handleRoutePlanningSuccess(statusCode, drivingResultObject);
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
     * 处理路线规划成功结果
     */
    private void handleRoutePlanningSuccess(int statusCode, DrivingResultObject drivingResultObject) {
        // Walks the result down to the first route, saves its distance and duration, rebuilds the
        // destination marker so it shows them, and draws the line. Each null or empty level stops
        // with its own toast.
        try {
            Log.i(TAG, "开始处理路线规划结果");
            
            if (drivingResultObject != null && drivingResultObject.result != null) {
                List<DrivingResultObject.Route> routes = drivingResultObject.result.routes;
                if (routes != null && !routes.isEmpty()) {
                    // Only the first route is used, even when the response lists several.
                    DrivingResultObject.Route route = routes.get(0);
                    Log.i(TAG, "获取到路线: " + (route != null ? "非空" : "空"));
                    
                    if (route != null) {
                        Log.i(TAG, "路线距离: " + route.distance + "米");
                        Log.i(TAG, "路线时间: " + route.duration + "分钟");
                        Log.i(TAG, "路线坐标点: " + (route.polyline != null ? route.polyline.size() + "个" : "空"));
                        
                        // 保存路线距离和时间信息
                        routeDistance = String.format("%.1f", route.distance / 1000.0); // 转换为公里
                        // Distance is converted from metres with one decimal (8500 becomes "8.5",
                        // using the default locale); duration is stored unconverted as the minute
                        // count the log prints.
                        routeDuration = String.valueOf(route.duration);
                        
                        // 更新目的地标记，显示路线信息
                        addDestinationMarker();
                        
                        // 绘制路线
                        drawRouteOnMap(route);
                    } else {
                        Log.e(TAG, "路线对象为空");
                        Toast.makeText(PassengerOrderDetailViewActivity.this, "路线对象为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "路线列表为空");
                    Toast.makeText(PassengerOrderDetailViewActivity.this, "未找到合适的路线", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(TAG, "路线数据为空");
                Toast.makeText(PassengerOrderDetailViewActivity.this, "路线数据为空", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "处理路线规划结果失败: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(PassengerOrderDetailViewActivity.this, "处理路线规划结果失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 处理路线规划失败结果
     */
    private void handleRoutePlanningFailure(int statusCode, String errorMessage) {
        // Maps status codes 1 to 7 to fixed messages. Any other code, including HTTP-level
        // failures, shows the raw response text, which may be "null" when the SDK passes none.
        Log.e(TAG, "路线规划失败: " + statusCode + ", " + errorMessage);
        String toastMessage;
        
        switch (statusCode) {
            case 1:
                toastMessage = "请求参数信息有误";
                break;
            case 2:
                toastMessage = "权限校验失败";
                break;
            case 3:
                toastMessage = "访问已超出日配额";
                break;
            case 4:
                toastMessage = "用户访问过于频繁";
                break;
            case 5:
                toastMessage = "IP白名单校验失败";
                break;
            case 6:
                toastMessage = "数字签名校验失败";
                break;
            case 7:
                toastMessage = "无权限访问此接口";
                break;
            default:
                toastMessage = "路线规划失败: " + errorMessage;
                break;
        }
        
        Toast.makeText(PassengerOrderDetailViewActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 在地图上绘制路线
     */
    private void drawRouteOnMap(DrivingResultObject.Route route) {
        // Replaces any earlier route line with the new one, styled with arrows and line caps, then
        // fits the camera to all of its points. Points that are not LatLng instances are skipped
        // and logged.
        Log.i(TAG, "开始绘制路线到地图");
        Log.i(TAG, "tencentMap: " + (tencentMap != null ? "非空" : "空"));
        Log.i(TAG, "route: " + (route != null ? "非空" : "空"));
        Log.i(TAG, "route.polyline: " + (route != null && route.polyline != null ? "非空，包含" + route.polyline.size() + "个点" : "空"));
        
        if (tencentMap != null && route != null && route.polyline != null) {
            try {
                // 清除之前绘制的路线
                Log.i(TAG, "开始清除之前的路线");
                // Cleared before adding so that currentRoutePolyline always refers to the only
                // route line on the map.
                clearPreviousRoute();
                
                // 创建路线Polyline
                Log.i(TAG, "创建路线Polyline");
                PolylineOptions polylineOptions = new PolylineOptions();
                
                // 添加路线点
                for (Object point : route.polyline) {
                    // Each route point is checked with instanceof and added in order; an empty
                    // list yields an empty polyline, and adjustMapBounds then leaves the camera
                    // alone.
                    if (point instanceof LatLng) {
                        LatLng latLng = (LatLng) point;
                        polylineOptions.add(latLng);
                        Log.i(TAG, "添加地图SDK坐标点: (" + latLng.getLatitude() + ", " + latLng.getLongitude() + ")");
                    } else {
                        Log.i(TAG, "未知的坐标点类型: " + point.getClass().getName());
                    }
                }
                
                // 设置路线样式
                Log.i(TAG, "设置路线样式");
                polylineOptions
                    .color(0xFF4CAF50) // 绿色
                    .width(25) // 线宽
                    .zIndex(1)
                    .lineCap(true)
                    .arrowSpacing(100) // 箭头间距
                    .arrow(true); // 显示箭头
                
                // 添加路线到地图
                Log.i(TAG, "将路线添加到地图");
                // The returned handle is kept so that the next draw or clearPreviousRoute can
                // remove this line.
                currentRoutePolyline = tencentMap.addPolyline(polylineOptions);
                Log.i(TAG, "路线添加成功，currentRoutePolyline: " + (currentRoutePolyline != null ? "非空" : "空"));
                
                // 调整地图视野以显示整条路线
                Log.i(TAG, "调整地图视野");
                // This animation starts after the one from adjustMapToShowAllMarkers and can
                // cancel it, so the route bounds usually define the final view.
                adjustMapBounds(route.polyline);
                
                Log.i(TAG, "路线绘制完成");
                
            } catch (Exception e) {
                Log.e(TAG, "绘制路线失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "绘制路线的条件不满足");
            if (tencentMap == null) {
                Log.e(TAG, "tencentMap为空");
            }
            if (route == null) {
                Log.e(TAG, "route为空");
            }
            if (route != null && route.polyline == null) {
                Log.e(TAG, "route.polyline为空");
            }
        }
    }
    
    /**
     * 清除之前绘制的路线
     */
    private void clearPreviousRoute() {
        // Safe to call repeatedly: after removal the field is set to null, so a second call does
        // nothing.
        if (currentRoutePolyline != null) {
            currentRoutePolyline.remove();
            currentRoutePolyline = null;
            Log.i(TAG, "已清除之前的路线");
        }
    }
    
    /**
     * 调整地图视野以显示整条路线
     */
    private void adjustMapBounds(List<LatLng> polyline) {
        // Fits the camera to every LatLng in the route with 150 px sides and insets of at least
        // 700 px at the top and 350 px at the bottom, animated over 800 ms. A null or empty list
        // leaves the camera unchanged.
        Log.i(TAG, "polyline: " + (polyline != null ? "非空，包含" + polyline.size() + "个点" : "空"));
        if (polyline != null && !polyline.isEmpty()) {
            try {
                // 计算所有坐标点的边界
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                
                for (Object point : polyline) {
                    if (point instanceof LatLng) {
                        LatLng latLng = (LatLng) point;
                        boundsBuilder.include(latLng);
                    }
                }
                
                // 设置边界和缩放级别
                LatLngBounds bounds = boundsBuilder.build();
                
                // 使用更保守的边界设置确保地图正确显示
                int padding = 150; // 边缘留白
                // With the 20 dp padding (60 px at density 3.0), max picks 700 and 350; the stored
                // padding wins only on screens denser than 35.
                int topPadding = Math.max(mapPaddingTopPx, 700);
                int bottomPadding = Math.max(mapPaddingBottomPx, 350);
                
                tencentMap.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding,
                                                          topPadding, bottomPadding),
                    800, // 动画时长
                    null
                );
                
                Log.i(TAG, "地图视野已调整");
                
            } catch (Exception e) {
                Log.e(TAG, "调整路线视野失败: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 调整地图视野以显示两个地点
     */
    private void adjustMapToShowBothLocations() {
        // Same camera fit as adjustMapBounds, but over just the start and end points and only when
        // the map and both points exist.
        if (tencentMap != null && startLocation != null && endLocation != null) {
            try {
                // 计算两个点的边界
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                boundsBuilder.include(startLocation);
                boundsBuilder.include(endLocation);
                
                // 设置边界和缩放级别
                LatLngBounds bounds = boundsBuilder.build();
                
                // 使用更保守的边界设置确保地图正确显示
                int padding = 150; // 边缘留白
                int topPadding = Math.max(mapPaddingTopPx, 700);
                int bottomPadding = Math.max(mapPaddingBottomPx, 350);
                
                tencentMap.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding,
                                                          topPadding, bottomPadding),
                    800, // 动画时长
                    null
                );
                
                Log.i(TAG, "地图视野已调整");
                
            } catch (Exception e) {
                Log.e(TAG, "调整地图视野失败: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 格式化距离显示（使用API返回的实际距离数据）
     */
    private String formatDistanceFromApi(double distanceInMeters) {
        // Values under 1 km are shown in whole metres, truncated (850.9 becomes "距你850m"); larger
        // values in kilometres with one decimal (2500 becomes "距你2.5km"). Zero or negative input
        // gives "距你2.0km".
        try {
            Log.i(TAG, "API距离数据: " + distanceInMeters + "米");
            
            if (distanceInMeters > 0) {
                // 使用API返回的实际距离数据
                double distanceInKm = distanceInMeters / 1000.0;
                if (distanceInKm < 1) {
                    return "距你" + (int)distanceInMeters + "m";
                } else {
                    return "距你" + String.format("%.1f", distanceInKm) + "km";
                }
            } else {
                // 如果无效，使用默认值
                Log.w(TAG, "API距离数据无效，使用默认值");
                return "距你2.0km";
            }
            
        } catch (Exception e) {
            Log.e(TAG, "格式化距离失败: " + e.getMessage());
            return "距你2.0km";
        }
    }
    
    /**
     * 计算顺路度（使用API返回的距离数据）
     */
    private int calculateCompatibility(PassengerTripDetailResponse.PassengerTripDetailData data) {
        // Maps the estimated distance to a fixed score: under 5 km gives 95, under 10 gives 90,
        // over 20 gives 80, and 10 to 20 inclusive gives 85. All four scores already lie within
        // 60–99, so the clamp leaves them unchanged. A null data object throws and is caught,
        // returning 85.
        try {
            // 基于预估距离计算顺路度（距离越短，顺路度越高）
            double distance = data.getEstimatedDistanceKm();
            int compatibility;
            
            if (distance < 5) {
                compatibility = 95; // 距离越短顺路度越高
            } else if (distance < 10) {
                compatibility = 90;
            } else if (distance > 20) {
                compatibility = 80;
            } else {
                compatibility = 85;
            }
            
            // 确保顺路度在60-99%范围内
            return Math.max(60, Math.min(99, compatibility));
        } catch (Exception e) {
            Log.e(TAG, "计算顺路度失败: " + e.getMessage());
            return 85;
        }
    }
    
    
    /**
     * 显示默认数据（当API调用失败时）
     */
    private void showDefaultData() {
        // Fills every text field with fixed sample values and the default price so the page is not
        // blank while loading or after a failed request. The status fields, the button and the map
        // are left untouched.
        try {
            Log.i(TAG, "开始显示默认数据");
            
            // 设置默认状态
            if (tvStatusTitle != null) {
                tvStatusTitle.setText("有车主来接你了");
            }
            if (tvStatusSubtitle != null) {
                tvStatusSubtitle.setText("请尽快预付车费，否则车主将无法出发错过行程");
            }
        
        // 设置默认车主信息
        if (tvCarModel != null) {
            tvCarModel.setText("广汽埃安");
        }
        if (tvCarPlate != null) {
            tvCarPlate.setText("尾号0928");
        }
        if (tvCarOwnerOrders != null) {
            tvCarOwnerOrders.setText("接单1次");
        }
        
        // 设置默认行程信息
        if (tvTripInfo != null) {
            tvTripInfo.setText("今天 08:35 出发");
        }
        if (tvPassengerCount != null) {
            tvPassengerCount.setText("1人");
        }
        if (tvServiceType != null) {
            tvServiceType.setText("拼一单");
        }
        
        // 设置默认地址信息
        if (tvStartAddress != null) {
            tvStartAddress.setText("华夏银行");
        }
        if (tvEndAddress != null) {
            tvEndAddress.setText("福安雅苑C区");
        }
        if (tvStartLocationName != null) {
            tvStartLocationName.setText("陶山瓯窑古镇");
        }
        if (tvEndLocationName != null) {
            tvEndLocationName.setText("西岑湿地公园");
        }
        if (tvRouteInfo != null) {
            tvRouteInfo.setText("全程12.3km，预计64分钟");
        }
        
        // 设置默认价格
        if (tvPrice != null) {
            double price = 38.6; // 默认价格
            setPriceDisplay(tvPrice, price);
        }
        
            Log.i(TAG, "默认数据设置完成");
            
        } catch (Exception e) {
            Log.e(TAG, "显示默认数据失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 顺路确认接单
     */
    private void acceptOrder() {
        // Sends an accept-order request for the current ids and, when the server returns status 0,
        // moves on to the driver order page with the id from the response. Any failure restores
        // the button to an enabled "接单" state. Without a positive passenger trip id nothing is
        // sent.
        if (passengerTripId <= 0) {
            Toast.makeText(this, "乘客行程ID无效", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Log.i(TAG, "开始接单，车主行程ID: " + carOwnerTripId + ", 乘客行程ID: " + passengerTripId);
        Log.i(TAG, "接单请求参数: carOwnerTripId=" + carOwnerTripId + 
                ", passengerTripId=" + passengerTripId + 
                ", expectedDepartureTime=" + (orderData != null ? orderData.getExpectedStartTime() : "null") + 
                ", currentLocation=(" + currentLatitude + "," + currentLongitude + ")");
        
        // 显示加载状态
        btnAcceptOrder.setEnabled(false);
        // The button is disabled while the request is in flight, so repeated taps cannot send
        // duplicate requests.
        btnAcceptOrder.setText("接单中...");
        
        // 构建接单请求
        AcceptOrderRequest request = new AcceptOrderRequest();
        // The driver trip id is added only when it is non-zero; the same id is also sent as the
        // match id.
        request.setPassengerTripId(passengerTripId);
        
        // 检查carOwnerTripId是否有效
        if (carOwnerTripId != 0) {
            request.setCarOwnerTripId(carOwnerTripId);
            request.setMatchId(carOwnerTripId); // 使用车主行程ID作为匹配ID
        }
        
        // The district code and address text are fixed values sent with every request, next to the
        // coordinates from the Intent.
        request.setExpectedDepartureTime(orderData != null ? orderData.getExpectedStartTime() : "");
        request.setCurrentLongitude(currentLongitude);
        request.setCurrentLatitude(currentLatitude);
        request.setCurrentDistrictId("440300");
        request.setCurrentAddress("当前位置");
        
        // 调用API
        Call<AcceptOrderResponse> call = apiService.acceptOrder(request);
        call.enqueue(new Callback<AcceptOrderResponse>() {
            @Override
            public void onResponse(Call<AcceptOrderResponse> call, Response<AcceptOrderResponse> response) {
                Log.i(TAG, "接单API响应: " + response.code());
                
                if (response.isSuccessful() && response.body() != null) {
                    AcceptOrderResponse result = response.body();
                    // API status 0 means accepted; any other status shows the server message, or
                    // "接单失败" when it is empty.
                    if (result.getStatus() == 0) {
                        // 接单成功
                        Log.i(TAG, "接单成功");
                        // The button is left disabled and dimmed to 0.6 alpha before navigating,
                        // so it cannot be used again if navigation does not happen.
                        isOrderAccepted = true;
                        
                        // 更新按钮状态
                        btnAcceptOrder.setText("已接单");
                        btnAcceptOrder.setEnabled(false);
                        btnAcceptOrder.setAlpha(0.6f);
                        
                        Toast.makeText(PassengerOrderDetailViewActivity.this, "接单成功！", Toast.LENGTH_SHORT).show();
                        
                        // 跳转到车主订单详情页
                        navigateToCarOwnerOrderDetail(result.getData());
                    } else {
                        // 接单失败
                        String message = result.getMessage();
                        if (message == null || message.isEmpty()) {
                            message = "接单失败";
                        }
                        Log.w(TAG, "接单失败: " + message);
                        
                        // 恢复按钮状态
                        btnAcceptOrder.setEnabled(true);
                        // Failure restores the enabled state, the text and full opacity; the three
                        // failure paths reset the same three properties.
                        btnAcceptOrder.setText("接单");
                        btnAcceptOrder.setAlpha(1.0f);
                        
                        Toast.makeText(PassengerOrderDetailViewActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.w(TAG, "接单失败，响应码: " + response.code());
                    
                    // 恢复按钮状态
                    btnAcceptOrder.setEnabled(true);
                    btnAcceptOrder.setText("接单");
                    btnAcceptOrder.setAlpha(1.0f);
                    
                    Toast.makeText(PassengerOrderDetailViewActivity.this, "接单失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<AcceptOrderResponse> call, Throwable t) {
                Log.e(TAG, "接单API调用失败: " + t.getMessage());
                
                // 恢复按钮状态
                btnAcceptOrder.setEnabled(true);
                btnAcceptOrder.setText("接单");
                btnAcceptOrder.setAlpha(1.0f);
                
                Toast.makeText(PassengerOrderDetailViewActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 跳转到车主订单详情页
     * @param carOwnerTripId 车主行程ID
     */
    private void navigateToCarOwnerOrderDetail(Long carOwnerTripId) {
        // The parameter shadows the field of the same name; only the id returned by the accept
        // call decides whether navigation happens. A null or non-positive id shows a toast and
        // keeps this page open.
        try {
            if (carOwnerTripId == null || carOwnerTripId <= 0) {
                Log.w(TAG, "车主行程ID无效，无法跳转: " + carOwnerTripId);
                Toast.makeText(PassengerOrderDetailViewActivity.this, "接单成功，但无法跳转到订单详情", Toast.LENGTH_SHORT).show();
                return;
            }
            
            Log.i(TAG, "跳转到车主订单详情页，车主行程ID: " + carOwnerTripId);
            
            // 创建意图跳转到车主订单详情页
            Intent intent = new Intent(PassengerOrderDetailViewActivity.this, CarOwnerOrderDetailViewActivity.class);
            // Both ids are passed as extras under the same keys this activity reads in
            // getIntentData.
            intent.putExtra("carOwnerTripId", carOwnerTripId);
            intent.putExtra("passengerTripId", passengerTripId);
            startActivity(intent);
            
            // 关闭当前页面
            finish();
            
        } catch (Exception e) {
            Log.e(TAG, "跳转到车主订单详情页失败: " + e.getMessage());
            Toast.makeText(PassengerOrderDetailViewActivity.this, "跳转失败，请手动查看订单", Toast.LENGTH_SHORT).show();
        }
    }
    
    
    /**
     * TextureMapView needs the activity's lifecycle forwarded to it; resume, pause and destroy are
     * passed on whenever the view was created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }
    
    /**
     * Pauses map rendering while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }
    
    /**
     * Releases the map view's resources; the Retrofit callbacks guard against a destroyed activity
     * by checking isDestroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
    
    /**
     * Returning true tells the framework the up navigation was handled by closing this page.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    
    /**
     * 创建支付订单
     */
    private void createPaymentOrder() {
        // Needs currentTripData for the trip id and amount; without it only a toast is shown. The
        // loading dialog is shown before the request and hidden in both callbacks, so it cannot
        // stay open after a response or a network error.
        if (currentTripData == null) {
            Toast.makeText(this, "行程信息错误", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Log.i(TAG, "开始创建支付订单，行程ID: " + currentTripData.getPassengerTripId() + ", 金额: " + currentTripData.getPaymentAmount());
        
        // 构建请求
        PaymentCreateOrderRequest request = new PaymentCreateOrderRequest();
        // The request carries fee type 0, the passenger trip id and the amount taken from the same
        // cached trip data that the price field shows.
        request.setFeeType(0);
        request.setTripId(currentTripData.getPassengerTripId());
        request.setPaymentAmount(currentTripData.getPaymentAmount());
        
        // 显示加载状态
        showPaymentLoading(true);
        
        // 调用API
        Call<PaymentCreateOrderResponse> call = apiService.createPaymentOrder(request);
        call.enqueue(new Callback<PaymentCreateOrderResponse>() {
            @Override
            public void onResponse(Call<PaymentCreateOrderResponse> call, Response<PaymentCreateOrderResponse> response) {
                showPaymentLoading(false);
                
                if (response.isSuccessful() && response.body() != null) {
                    PaymentCreateOrderResponse result = response.body();
                    if (result.getStatus() == 0) {
                        // The data field is passed on untyped, because handlePaymentOrderCreated
                        // accepts an object, a number or a string.
                        handlePaymentOrderCreated(result.getData());
                    } else {
                        Log.e(TAG, "创建支付订单失败: " + result.getMessage());
                        Toast.makeText(PassengerOrderDetailViewActivity.this, "创建支付订单失败: " + result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "创建支付订单失败，响应码: " + response.code());
                    Toast.makeText(PassengerOrderDetailViewActivity.this, "创建支付订单失败", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<PaymentCreateOrderResponse> call, Throwable t) {
                showPaymentLoading(false);
                Log.e(TAG, "创建支付订单网络错误: " + t.getMessage(), t);
                Toast.makeText(PassengerOrderDetailViewActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 处理支付订单创建成功
     */
    private void handlePaymentOrderCreated(Object paymentOrderId) {
        // 处理不同的数据类型
        if (paymentOrderId instanceof PaymentCreateOrderResponse.PaymentOrderData) {
            // 如果data是PaymentOrderData对象
            PaymentCreateOrderResponse.PaymentOrderData orderData = (PaymentCreateOrderResponse.PaymentOrderData) paymentOrderId;
            // Accepts three shapes of response data. A PaymentOrderData object chooses between its
            // payment URL and its QR code, with a direct callback when it has neither, while a
            // plain number or string is taken as the order id. Each recognised shape ends in
            // simulatePaymentSuccess; anything else, including null, shows a format-error toast.
            String orderId = orderData.getOrderId();
            
            Log.i(TAG, "支付订单创建成功，订单ID: " + orderId);
            
            // The URL takes precedence over the QR code; both are checked for null and emptiness.
            if (orderData.getPaymentUrl() != null && !orderData.getPaymentUrl().isEmpty()) {
                // 如果有支付URL，打开支付页面
                openPaymentPage(orderData.getPaymentUrl(), orderId);
            } else if (orderData.getQrCode() != null && !orderData.getQrCode().isEmpty()) {
                // 如果有二维码，显示二维码支付界面
                showQRCodePayment(orderData.getQrCode(), orderId);
            } else {
                // 直接完成支付（模拟支付成功）
                simulatePaymentSuccess(orderId);
            }
        } else if (paymentOrderId instanceof Number) {
            // 如果data是数字类型（Long或Integer）
            long orderId = ((Number) paymentOrderId).longValue();
            
            // The numeric id is converted to text here and parsed back to a long in
            // simulatePaymentSuccess.
            Log.i(TAG, "支付订单创建成功，订单ID: " + orderId);
            
            // 模拟支付成功
            simulatePaymentSuccess(String.valueOf(orderId));
        } else if (paymentOrderId instanceof String) {
            // 如果data是字符串类型
            String orderId = (String) paymentOrderId;
            
            Log.i(TAG, "支付订单创建成功，订单ID: " + orderId);
            
            // 模拟支付成功
            simulatePaymentSuccess(orderId);
        } else {
            // 其他类型，记录错误
            Log.e(TAG, "支付订单数据格式错误，数据类型: " + (paymentOrderId != null ? paymentOrderId.getClass().getSimpleName() : "null"));
            Toast.makeText(this, "支付订单数据格式错误", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 打开支付页面
     */
    private void openPaymentPage(String paymentUrl, String orderId) {
        // Shows a toast and then continues straight to simulatePaymentSuccess with the same order
        // id.
        Log.i(TAG, "打开支付页面: " + paymentUrl);
        // TODO: 使用WebView或外部浏览器打开支付页面
        Toast.makeText(this, "正在打开支付页面...", Toast.LENGTH_SHORT).show();
        
        // 模拟支付成功
        simulatePaymentSuccess(orderId);
    }
    
    /**
     * 显示二维码支付
     */
    private void showQRCodePayment(String qrCode, String orderId) {
        // Shows a toast and then continues straight to simulatePaymentSuccess with the same order
        // id.
        Log.i(TAG, "显示二维码支付: " + qrCode);
        // TODO: 显示二维码支付界面
        Toast.makeText(this, "二维码支付功能待实现", Toast.LENGTH_SHORT).show();
        
        // 模拟支付成功
        simulatePaymentSuccess(orderId);
    }
    
    /**
     * 模拟支付成功
     */
    private void simulatePaymentSuccess(String orderId) {
        // Posts callPaymentCallback one second later on the current thread's looper, which is the
        // main thread when it is reached from a Retrofit callback. The order id must parse as a
        // long: "1024" works, but a non-numeric id throws NumberFormatException inside the posted
        // runnable.
        Log.i(TAG, "模拟支付成功，订单ID: " + orderId);
        
        // 延迟1秒后调用支付回调
        new Handler().postDelayed(new Runnable() {
            // The delay runs independently of the activity; if the page is closed within that
            // second, the callback request is still sent.
            @Override
            public void run() {
                // 调用支付回调API
                callPaymentCallback(Long.parseLong(orderId));
            }
        }, 1000);
    }
    
    /**
     * 调用支付回调API
     */
    private void callPaymentCallback(long orderId) {
        // Reports payment status 1 (PAID in PaymentStatus) for the order, using the order id as
        // the transaction id. On success it reloads the trip, so the new payment status hides the
        // pay button through updateButtonStates.
        Log.i(TAG, "开始调用支付回调，订单ID: " + orderId);
        
        // 构建请求
        PaymentCallbackRequest request = new PaymentCallbackRequest();
        // 1 matches PaymentStatus.PAID.
        request.setPaymentStatus(1); // 支付成功
        request.setTransactionId(String.valueOf(orderId));
        request.setPaymentMethod("app_payment");
        
        // 显示加载状态
        showPaymentLoading(true);
        
        // 调用API
        Call<PaymentCallbackResponse> call = apiService.paymentCallback(orderId, request);
        call.enqueue(new Callback<PaymentCallbackResponse>() {
            @Override
            public void onResponse(Call<PaymentCallbackResponse> call, Response<PaymentCallbackResponse> response) {
                // Dismissed in both callbacks so the non-cancellable dialog cannot stay on screen.
                showPaymentLoading(false);
                
                if (response.isSuccessful() && response.body() != null) {
                    PaymentCallbackResponse result = response.body();
                    if (result.getStatus() == 0) {
                        // Only API status 0 triggers the reload; other statuses show the server
                        // message and leave the page in its unpaid state, so the pay button stays
                        // available for another attempt.
                        Log.i(TAG, "支付回调成功");
                        Toast.makeText(PassengerOrderDetailViewActivity.this, "支付完成！", Toast.LENGTH_LONG).show();
                        
                        // 刷新页面数据
                        fetchPassengerTripDetail();
                    } else {
                        Log.e(TAG, "支付回调失败: " + result.getMessage());
                        Toast.makeText(PassengerOrderDetailViewActivity.this, "支付回调失败: " + result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "支付回调失败，响应码: " + response.code());
                    Toast.makeText(PassengerOrderDetailViewActivity.this, "支付回调失败", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<PaymentCallbackResponse> call, Throwable t) {
                showPaymentLoading(false);
                Log.e(TAG, "支付回调网络错误: " + t.getMessage(), t);
                Toast.makeText(PassengerOrderDetailViewActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 显示/隐藏支付加载状态
     */
    private void showPaymentLoading(boolean show) {
        // Reuses one dialog instance. Showing it when it is already visible, or hiding it when it
        // is not, does nothing, so the create-order and callback steps can each call this without
        // tracking the other.
        if (show) {
            Log.i(TAG, "显示支付加载状态");
            // Built lazily on first use and marked non-cancellable, so only
            // showPaymentLoading(false) can close it.
            if (paymentLoadingDialog == null) {
                paymentLoadingDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_payment_loading)
                    .setCancelable(false)
                    .create();
            }
            if (!paymentLoadingDialog.isShowing()) {
                paymentLoadingDialog.show();
            }
        } else {
            Log.i(TAG, "隐藏支付加载状态");
            if (paymentLoadingDialog != null && paymentLoadingDialog.isShowing()) {
                paymentLoadingDialog.dismiss();
            }
        }
    }
    
    
    /**
     * 主操作按钮点击处理（根据状态执行不同操作）
     */
    private void handleMainButtonClick() {
        // Dispatches on the same state that updateButtonStates used, read again at click time.
        // Statuses 1 and 8 take their branch from the payment status; 2, 4 and 7 call their
        // handlers; 3, 5 and 6 have no case and fall to the default toast.
        OrderStatus status = OrderStatus.fromCode(currentDisplayStatus);
        PaymentStatus paymentStatus = PaymentStatus.fromCode(currentPaymentStatus);
        
        // In status 1, a paid order would contact the driver. In status 8, an unpaid order goes to
        // payment and a paid one to accepting the invitation.
        switch (status) {
            case WAITING_DEPARTURE:
                if (paymentStatus == PaymentStatus.UNPAID) {
                    createPaymentOrder();
                } else {
                    handleContactCarOwner();
                }
                break;
                
            case DRIVER_PICKING_UP:
                handlePassengerBoarded();
                break;
                
            case HEADING_TO_DESTINATION:
                handleArrivedDestination();
                break;
                
            case FINDING_DRIVER:
                handleCancelTrip();
                break;
                
            case DRIVER_INVITED:
                if (paymentStatus == PaymentStatus.UNPAID) {
                    handlePaymentConfirmation();
                } else {
                    handleAcceptInvitation();
                }
                break;
                
            default:
                Toast.makeText(this, "未知状态，无法执行操作", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    
    /**
     * 处理乘客确认并支付操作
     */
    private void handlePaymentConfirmation() {
        // Confirming an invitation while unpaid takes the same payment path as the plain pay
        // button.
        Log.i(TAG, "乘客确认并支付车费");
        
        // 创建支付订单
        createPaymentOrder();
    }
    
    
    /**
     * 处理取消行程操作
     */
    private void handleCancelTrip() {
        // Shows a toast and reloads the trip; no cancel request is sent from here.
        Log.i(TAG, "处理取消行程");
        Toast.makeText(this, "取消行程功能开发中...", Toast.LENGTH_SHORT).show();
        refreshTripDetail();
    }
    
    
    /**
     * 处理确认邀请操作
     */
    private void handleAcceptInvitation() {
        // Shows a toast and reloads the trip; the invitation state changes only if the server
        // reports a new status.
        Log.i(TAG, "处理确认邀请");
        Toast.makeText(this, "确认邀请功能开发中...", Toast.LENGTH_SHORT).show();
        refreshTripDetail();
    }
    
    /**
     * 处理联系车主操作
     */
    private void handleContactCarOwner() {
        // The contact dialog shows only a toast; the trip is then reloaded.
        Log.i(TAG, "处理联系车主");
        showContactOptionsDialog();
        refreshTripDetail();
    }
    
    /**
     * 处理乘客已上车操作
     */
    private void handlePassengerBoarded() {
        // Sets the status to 4 locally for immediate feedback, then reloads. When the passenger
        // detail arrives, its orderStatus replaces this local value.
        Log.i(TAG, "处理乘客已上车");
        Toast.makeText(this, "乘客已上车功能开发中...", Toast.LENGTH_SHORT).show();
        
        // 更新状态
        setOrderStatus(OrderStatus.HEADING_TO_DESTINATION.getCode(), currentPaymentStatus);
        
        // Whatever the server returns overwrites the local status set just above.
        refreshTripDetail();
    }
    
    /**
     * 处理到达目的地操作
     */
    private void handleArrivedDestination() {
        // Sets the status to 5 locally, then reloads; the server's value replaces it when the
        // response arrives.
        Log.i(TAG, "处理到达目的地");
        Toast.makeText(this, "到达目的地功能开发中...", Toast.LENGTH_SHORT).show();
        
        // 更新状态
        setOrderStatus(OrderStatus.TRIP_COMPLETED.getCode(), currentPaymentStatus);
        
        refreshTripDetail();
    }
    
    /**
     * 处理打电话操作
     */
    private void handleCallCarOwner() {
        // Shows a toast only; nothing is dialled.
        Log.i(TAG, "处理打电话");
        Toast.makeText(this, "打电话功能开发中...", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 处理发消息操作
     */
    private void handleSendMessage() {
        // Shows a toast only; chatPresenter is not used here.
        Log.i(TAG, "处理发消息");
        Toast.makeText(this, "发消息功能开发中...", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 处理更多功能操作
     */
    private void handleMoreFunctions() {
        // Shows a toast only.
        Log.i(TAG, "处理更多功能");
        Toast.makeText(this, "更多功能开发中...", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 显示联系选项对话框
     */
    private void showContactOptionsDialog() {
        // TODO: 实现联系选项对话框
        Toast.makeText(this, "联系选项功能开发中...", Toast.LENGTH_SHORT).show();
    }
    
    
    
    /**
     * 刷新行程详情
     */
    private void refreshTripDetail() {
        // Goes through fetchPassengerTripDetail rather than fetchOrderDetail, so a refresh always
        // starts from the passenger detail and reaches the driver detail only when a match id is
        // present.
        Log.i(TAG, "刷新行程详情");
        
        // 重新调用详情接口获取最新状态
        fetchPassengerTripDetail();
    }
    
    /**
     * 安全中心处理
     */
    private void handleSafetyCenter() {
        // Shows a toast only.
        Log.i(TAG, "打开安全中心");
        // TODO: 实现安全中心功能
        Toast.makeText(this, "安全中心功能待实现", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 快速定位处理
     */
    private void handleQuickLocation() {
        // Animates to the Intent position at zoom 15. Either coordinate at exactly 0.0 counts as
        // missing, and without a map only a toast is shown.
        Log.i(TAG, "执行快速定位");
        if (tencentMap != null) {
            // 获取当前位置并移动到中心
            if (currentLatitude != 0.0 && currentLongitude != 0.0) {
                // The position comes from the Intent and is not updated while the page is open, so
                // repeated taps return to the same point.
                LatLng currentPos = new LatLng(currentLatitude, currentLongitude);
                tencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPos, 15));
                Toast.makeText(this, "已定位到当前位置", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "获取位置信息中，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "地图未初始化", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 计算预估时间
     */
    private int calculateEstimatedTime(double distanceInKm) {
        // 假设平均速度30km/h，计算预估时间（分钟）
        double speedKmh = 30.0;
        // Assumes 30 km/h and truncates to whole minutes: 12.3 km gives 0.41 h × 60 = 24.6, shown
        // as 24; anything under 0.5 km gives 0; negative distances give negative minutes.
        double timeHours = distanceInKm / speedKmh;
        return (int) (timeHours * 60);
    }
}
