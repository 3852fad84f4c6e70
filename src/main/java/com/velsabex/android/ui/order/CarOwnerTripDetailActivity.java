/*
 * Shows one driver trip to a passenger. It reads two trip ids and a serialized detail object from
 * the launching Intent, and finishes at once if any of them is missing. It then fills the text
 * views from that detail and draws the trip's start and end on a map view created in code.
 * Markers, an arc and the camera fit are only added after the map reports it has loaded. The
 * activity passes its resume, pause and destroy callbacks on to the map view.
 */
package com.velsabex.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.ArcOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.velsabex.android.R;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;
import com.velsabex.android.network.model.PageCarOwnerTripResponse;
import com.velsabex.android.utils.TimeFormatUtils;

/**
 * 车主行程详情页面
 */
public class CarOwnerTripDetailActivity extends AppCompatActivity {
    private static final String TAG = "CarOwnerTripDetail";
    
    // UI组件
    private ImageView backButton;
    private TextView titleText;
    private TextView matchRateText;
    private TextView arrivalTimeText;
    private TextView startAddressText;
    private TextView endAddressText;
    private TextView vehicleInfoText;
    private TextView orderCountText;
    private ImageView carOwnerAvatarImageView;
    private Button messageButton;
    private Button inviteTravelButton;
    private ProgressBar loadingProgressBar;
    private LinearLayout contentLayout;
    private FrameLayout mapContainer;
    
    // 腾讯地图组件
    private MapView mapView;
    /**
     * Taken from mapView in initMap. It stays null if map creation threw, and then the map setup
     * methods do nothing.
     */
    private TencentMap tencentMap;
    
    // 数据相关
    private ApiService apiService;
    /**
     * Both ids default to -1 when the extra is absent, and onCreate treats -1 as invalid.
     */
    private long carOwnerTripId;
    private long passengerTripId; // 乘客行程ID
    /**
     * Only set in onCreate from the Intent. Every display method and the map drawing read from
     * this one object.
     */
    private CarOwnerTripDetailResponse.CarOwnerTripDetailData detailData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置强制亮色主题
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        // Night mode is forced off before super.onCreate, so the light theme applies when this
        // activity's views are built. setDefaultNightMode applies to the whole process, so other
        // activities follow it too.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_owner_trip_detail);
        
        // 初始化API服务
        apiService = RetrofitClient.getInstance().getApiService();
        
        // 获取传入的参数
        Intent intent = getIntent();
        // -1 marks a missing extra, so a caller that passes -1 as a real id is also turned away.
        carOwnerTripId = intent.getLongExtra("carOwnerTripId", -1);
        passengerTripId = intent.getLongExtra("passengerTripId", -1);
        
        // The return after finish is needed because finish does not stop the rest of onCreate.
        // Without it, view lookups and the map would still be set up.
        if (carOwnerTripId == -1 || passengerTripId == -1) {
            Log.e(TAG, "未传递有效的行程ID");
            Toast.makeText(this, "行程信息错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // 获取传递的详情数据
        detailData = (CarOwnerTripDetailResponse.CarOwnerTripDetailData) intent.getSerializableExtra("detailData");
        // getSerializableExtra returns null when the key is absent. The cast would throw if the
        // key held a different serializable type.
        if (detailData == null) {
            Log.e(TAG, "未传递有效的车主行程详情数据");
            Toast.makeText(this, "行程数据错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // 初始化视图
        initViews();
        // Runs after initViews because the listeners attach to the buttons that initViews looks
        // up.
        setupListeners();
        
        // 加载数据
        loadCarOwnerTripDetail();
    }
    
    /**
     * 初始化视图组件
     */
    private void initViews() {
        // 顶部导航
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        
        // 匹配信息
        matchRateText = findViewById(R.id.match_rate_text);
        
        // 到达时间
        arrivalTimeText = findViewById(R.id.arrival_time_text);
        
        // 地址信息
        startAddressText = findViewById(R.id.start_address_text);
        endAddressText = findViewById(R.id.end_address_text);
        
        // 车辆信息
        vehicleInfoText = findViewById(R.id.vehicle_info_text);
        
        // 车主信息
        orderCountText = findViewById(R.id.order_count_text);
        carOwnerAvatarImageView = findViewById(R.id.carOwner_avatar_image_view);
        
        // 操作按钮
        messageButton = findViewById(R.id.message_button);
        inviteTravelButton = findViewById(R.id.invite_travel_button);
        
        // 加载进度条
        loadingProgressBar = findViewById(R.id.loading_progress_bar);
        
        // 地图容器
        mapContainer = findViewById(R.id.map_container);
        
        // 设置标题
        titleText.setText("车主行程详情");
        
        // 初始化地图
        initMap();
    }
    
    /**
     * 初始化腾讯地图
     */
    private void initMap() {
        // Any exception while creating the map is caught and shown as a toast. mapView may then be
        // null, which is why the lifecycle methods check it.
        try {
            Log.i(TAG, "开始初始化地图");
            
            // 创建MapView
            mapView = new MapView(this);
            
            Log.i(TAG, "MapView创建成功");
            
            // 设置地图布局参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            // MATCH_PARENT on both axes makes the map fill the container given by the layout.
            mapView.setLayoutParams(params);
            
            // 将地图添加到容器中
            mapContainer.addView(mapView);
            
            Log.i(TAG, "地图已添加到容器");
            
            // 设置地图加载完成的回调
            mapView.getMap().setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // runOnUiThread runs the setup at once when already on the main thread, and
                    // otherwise posts it there.
                    Log.i(TAG, "地图加载完成，开始配置");
                    // 确保在UI线程中执行
                    runOnUiThread(() -> configureMapAfterLoad());
                }
            });
            
            // 获取TencentMap实例
            tencentMap = mapView.getMap();
            
            // A null map here only produces a log line and a toast. onCreate carries on, and later
            // map steps skip themselves through their own null checks.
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
        try {
            // Does nothing when initMap could not get the map. The map type is set before the
            // overlays are drawn.
            if (tencentMap != null) {
                Log.i(TAG, "配置地图基本设置");
                
                // 设置地图类型为普通地图
                tencentMap.setMapType(1000);
                
                // 添加起点和终点标记以及路线
                addRouteMarkersAndPath();
                
                Log.i(TAG, "地图配置完成");
            }
        } catch (Exception e) {
            Log.e(TAG, "配置地图失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 添加起点和终点标记以及路线
     */
    private void addRouteMarkersAndPath() {
        // detailData is already checked in onCreate. The map check covers the case where no map
        // was obtained.
        if (tencentMap == null || detailData == null) {
            return;
        }
        
        try {
            // 获取起点和终点坐标
            LatLng startPoint = new LatLng(detailData.getStartLatitude(), detailData.getStartLongitude());
            LatLng endPoint = new LatLng(detailData.getEndLatitude(), detailData.getEndLongitude());
            
            // 添加起点标记
            MarkerOptions startMarkerOptions = new MarkerOptions(startPoint)
                    .title("起点")
                    .snippet(detailData.getStartAddress());
            tencentMap.addMarker(startMarkerOptions);
            
            // 添加终点标记
            MarkerOptions endMarkerOptions = new MarkerOptions(endPoint)
                    .title("终点")
                    .snippet(detailData.getEndAddress());
            tencentMap.addMarker(endMarkerOptions);
            
            // 使用ArcOptions绘制弧线路径
            ArcOptions arcOptions = new ArcOptions();
            // The arc joins only the two endpoints and uses no road data, so it is a curve, not a
            // driving route.
            arcOptions.points(startPoint, endPoint);
            arcOptions.color(0xFF1BC83F);
            arcOptions.width(6);
            arcOptions.angle(30); // 弧线角度
            tencentMap.addArc(arcOptions);
            
            // 调整地图视角以显示整个弧线区域
            LatLngBounds bounds = LatLngBounds.builder()
                    .include(startPoint)
                    .include(endPoint)
                    .build();
            
            // The bounds cover only the two endpoints. The 100 pixels of padding leave room for
            // the arc's bulge and the marker icons, which reach outside that box.
            tencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                    
        } catch (Exception e) {
            // Errors are only logged, so the map stays visible without some or all of the
            // overlays.
            Log.e(TAG, "添加路线标记失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 设置点击监听器
     */
    private void setupListeners() {
        // Back just finishes the activity. Nothing is returned to the caller.
        backButton.setOnClickListener(v -> finish());
        
        messageButton.setOnClickListener(v -> handleMessageClick());
        
        inviteTravelButton.setOnClickListener(v -> handleInviteTravelClick());
    }
    
    /**
     * 加载车主行程详情
     */
    private void loadCarOwnerTripDetail() {
        // No request is sent. The views are filled synchronously from detailData, so the progress
        // bar is shown and hidden again before any frame is drawn.
        Log.i(TAG, "开始加载车主行程详情，ID: " + carOwnerTripId);
        showLoading(true);
        
        // 使用传入的详情数据更新UI
        updateUI();
        
        showLoading(false);
    }
    
    /**
     * 更新UI显示
     */
    private void updateUI() {
        // Reached only after onCreate has checked detailData, so this guard does not trigger on
        // the normal path.
        if (detailData == null) return;
        
        // 更新匹配率（固定值）
        matchRateText.setText("85% 顺路");
        
        // 更新计划到达时间
        String timeText = TimeFormatUtils.formatToTodayTomorrow(detailData.getPlanStartTime());
        arrivalTimeText.setText(timeText);
        
        // 更新地址信息
        String startText = String.format("0m %s", detailData.getStartAddress());
        startAddressText.setText(startText);
        
        // Both address lines put a fixed distance string before the address. A null address is
        // shown as the text null, because %s formats null that way.
        String endText = String.format("0km %s", detailData.getEndAddress());
        endAddressText.setText(endText);
        
        // 更新车辆信息
        String vehicleInfo = "默认车型";
        vehicleInfoText.setText(vehicleInfo);
        
        // 更新车主信息 - 使用车主行程ID作为接单次数
        String orderCountText = "接单" + (detailData.getCarOwnerTripId() % 100) + "次"; // 示例数据
        // The local orderCountText hides the field of the same name, so this. is needed to reach
        // the TextView. The count is the trip id mod 100; for example, id 1234 shows 34.
        this.orderCountText.setText(orderCountText);
        
        // 更新车主头像
        carOwnerAvatarImageView.setImageResource(R.mipmap.ic_add);
        
        // 更新邀请按钮状态
        updateInviteButtonStatus();
    }
    
    /**
     * 获取状态文本
     */
    private String getStatusText(int status) {
        // Maps code 0 and codes 10 to 13 to labels. Every other value, including negative ones,
        // gets the default text.
        switch (status) {
            case 0:
                return "未邀请";
            case 10:
                return "乘客已邀请";
            case 11:
                return "车主考虑中";
            case 12:
                return "车主已同意";
            case 13:
                return "车主已拒绝";
            default:
                return "状态未知";
        }
    }
    
    /**
     * 根据Intent参数创建车主行程记录
     */
    private PageCarOwnerTripResponse.CarOwnerTripRecord createCarOwnerTripFromIntent() {
        try {
            // Every field comes from a separate Intent extra. Missing numeric extras give 0 and
            // missing string extras give null.
            PageCarOwnerTripResponse.CarOwnerTripRecord record = new PageCarOwnerTripResponse.CarOwnerTripRecord();
            record.setTripId(carOwnerTripId);
            record.setCarOwnerUserId(getIntent().getLongExtra("carOwnerUserId", 0L));
            record.setVehicleModel(getIntent().getStringExtra("vehicleModel"));
            record.setVehicleColor(getIntent().getStringExtra("vehicleColor"));
            record.setCarOwnerAvatar(getIntent().getStringExtra("carOwnerAvatar"));
            record.setStartAddress(getIntent().getStringExtra("startAddress"));
            record.setEndAddress(getIntent().getStringExtra("endAddress"));
            record.setPlanStartTime(getIntent().getStringExtra("planStartTime"));
            record.setRouteMatching(getIntent().getIntExtra("routeMatching", 0));
            record.setInviteStatus(getIntent().getIntExtra("inviteStatus", 0));
            return record;
        } catch (Exception e) {
            Log.e(TAG, "创建CarOwnerTripRecord失败: " + e.getMessage());
            // Any exception gives null, so a caller must handle a missing record.
            return null;
        }
    }
    
    /**
     * 处理发消息点击
     */
    private void handleMessageClick() {
        Log.i(TAG, "点击发消息");
        Toast.makeText(this, "发消息功能待实现", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 处理邀请车主同行点击
     */
    private void handleInviteTravelClick() {
        Log.i(TAG, "点击邀请车主同行");
        
        // After a successful onCreate, detailData is not null, so this branch only acts as a
        // guard.
        if (detailData == null) {
            Toast.makeText(this, "行程信息无效", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 调用邀请接口
        sendInviteRequest();
    }
    
    /**
     * 发送邀请请求
     */
    private void sendInviteRequest() {
        Toast.makeText(this, "发送邀请请求功能待实现", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 获取状态描述
     */
    private String getStatusDescription(int status) {
        // Uses the same codes as getStatusText but returns longer sentences. Unknown codes get the
        // default text.
        switch (status) {
            case 0:
                return "可以邀请车主同行";
            case 10:
                return "等待车主响应";
            case 11:
                return "车主正在考虑中";
            case 12:
                return "车主已同意同行";
            case 13:
                return "车主已拒绝邀请";
            default:
                return "状态异常";
        }
    }
    
    /**
     * 更新邀请按钮状态
     */
    private void updateInviteButtonStatus() {
        // Sets fixed text, enabled state and full opacity whatever the invite status is, so a
        // button dimmed earlier looks normal again.
        if (detailData == null) return;
        
        // 统一显示"邀请车主同行"
        inviteTravelButton.setText("邀请车主同行");
        inviteTravelButton.setEnabled(true);
        inviteTravelButton.setAlpha(1.0f);
    }
    
    /**
     * 显示加载状态
     */
    private void showLoading(boolean show) {
        if (show) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onResume() {
        // Each map call checks for null because initMap may have failed, or onCreate may have
        // finished early before the map view was created.
        super.onResume();
        // 恢复地图生命周期
        if (mapView != null) {
            mapView.onResume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // 暂停地图生命周期
        if (mapView != null) {
            mapView.onPause();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Also reached after the early finish in onCreate. mapView is still null in that case, so
        // the check skips the map.
        super.onDestroy();
        // 销毁地图生命周期
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
    
}
