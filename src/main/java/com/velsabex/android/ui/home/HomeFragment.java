/*
 * Runs the home screen: a map for picking a pickup point, a bottom sheet listing the passenger's
 * trips, and a prepay action on trip cards. onCreateView inflates the binding, wires clicks and
 * checks location permission. initMap then builds MapManager, whose onMapReady and onMapLoaded
 * callbacks create the marker and recommended-spot managers, register this fragment as the map's
 * LocationSource and start locating. A first location fix fills currentLocation, which gates
 * loadMyTrips, and its Retrofit result is drawn as card views. Boolean fields shared by the map
 * callbacks decide when camera moves and address updates may overwrite the pickup marker and text,
 * and flags set through public setters steer what onResume refreshes.
 */
package com.velsabex.android.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentHomeBinding;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.PassengerTripListResponse;
import com.velsabex.android.network.model.PaymentCallbackRequest;
import com.velsabex.android.network.model.PaymentCallbackResponse;
import com.velsabex.android.network.model.PaymentCreateOrderRequest;
import com.velsabex.android.network.model.PaymentCreateOrderResponse;
import com.velsabex.android.utils.PriceFormatUtils;
import com.velsabex.android.utils.UnifiedLocationManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页Fragment
 * 
 * 功能：
 * 1. 协调各个功能管理器
 * 2. 处理生命周期事件
 * 3. 处理用户交互
 * 4. 管理UI状态
 */
public class HomeFragment extends Fragment implements LocationSource {
    
    private static final String TAG = "HomeFragmentRefactored";
    
    // API服务
    private ApiService apiService;
    
    // ViewBinding
    private FragmentHomeBinding binding;
    
    // 位置源
    private LocationSource.OnLocationChangedListener locationChangedListener;
    
    // 功能管理器
    private MapManager mapManager;
    /**
     * recommendSpotManager and markerManager are created only inside onMapReady, so they are null
     * until the map is ready and every caller checks them first. markerManager is also released
     * and set back to null in onDestroyView, so late map or address callbacks skip it.
     */
    private RecommendSpotManager recommendSpotManager;
    private MarkerManager markerManager;
    /**
     * Obtained in initMap as a shared instance. If location permission is refused, initMap never
     * runs and this stays null, so startLocation, activate and the cache check in onResume all do
     * nothing.
     */
    private UnifiedLocationManager unifiedLocationManager;
    
    // 当前位置
    private LatLng currentLocation;
    
    // 当前行政区划代码
    private String currentDistrictId = "";
    
    // 我的行程相关
    private List<PassengerTripListResponse.PassengerTripListItem> myTrips = new ArrayList<>();
    /**
     * Becomes true only after a response with status 0 and a non-null data array, and is never
     * reset. While it is false, the first location fix (in startLocation or activate) triggers the
     * initial load. After that, only onResume, the refresh broadcast and the public refresh
     * methods reload the list.
     */
    private boolean isMyTripsLoaded = false;
    
    // 状态标志
    private boolean isAutoSnapMoving = false;
    /**
     * Set when a recommended boarding point is selected and cleared by a later map click. While it
     * is true, onAddressUpdated leaves the pickup text alone and onCameraChangeFinished does not
     * move the marker to the camera center, so the chosen spot name survives map gestures.
     */
    private boolean isSnappedToRecommendSpot = false;
    /**
     * Name of the selected recommended spot. Both search launches use it as start_title and
     * start_address; when it is null they fall back to the location manager's address and then to
     * "当前位置".
     */
    private String currentSelectedSpotName = null;
    /**
     * Raised at the start of onRecommendSpotSelected and lowered 500 ms later, or at once on an
     * error. The map click handler checks it after a 200 ms delay, so a tap that lands shortly
     * before or after a spot selection does not undo the snap.
     */
    private boolean isProcessingRecommendSpotClick = false; // 标识是否正在处理推荐上车点点击
    /**
     * Set true on the first successful fix in startLocation. onRecommendSpotSelected only logs
     * when it is still false and handles the selection either way.
     */
    private boolean isAppStartupComplete = false; // 标识应用启动是否完成
    private boolean isMapInitialized = false; // 标识地图是否已初始化
    /**
     * While true, onCameraChange does not drag the current-location marker to the camera center,
     * so the camera jump caused by a fix does not fight the marker. startLocation clears it as
     * soon as a fix succeeds; a failed fix clears it after 2 seconds.
     */
    private boolean isLocationInProgress = false; // 标识是否正在定位，避免marker跟随移动
    
    // 请求码
    private static final int REQ_SEARCH_DESTINATION = 2001;  // 目的地搜索
    /**
     * Request codes tell search results apart in onActivityResult. Only REQ_SEARCH_START results
     * change the pickup; REQ_SEARCH_DESTINATION results reach only the preference check; 1001
     * marks a return from the find-car-owner screen.
     */
    private static final int REQ_SEARCH_START = 2002;       // 出发地搜索
    
    // 权限申请
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            permissions -> {
                // The launcher is created in a field initializer because registerForActivityResult
                // must be called before the fragment is started. Permission counts as granted only
                // when every returned entry is true. If the user allows coarse but refuses fine
                // location, granted ends false, a toast is shown and initMap is never called, so
                // the map and managers stay unset.
                boolean granted = true;
                for (Boolean isGranted : permissions.values()) {
                    if (!isGranted) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    Log.i(TAG, "权限授予成功，开始初始化地图和定位");
                    // Runs after onCreateView has returned, so binding.mapContainer is already
                    // inflated when initMap uses it.
                    initMap();
                } else {
                    Log.e(TAG, "权限被拒绝，无法使用定位功能");
                    Toast.makeText(getContext(), "需要位置权限才能正常使用地图功能", Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Created and registered in onStart only while null, then unregistered and nulled in onStop.
     * Refresh broadcasts therefore arrive only while the fragment is started; one sent while it is
     * stopped is lost rather than queued.
     */
    private BroadcastReceiver homeRefreshReceiver;
    /**
     * Other screens broadcast this action through LocalBroadcastManager to have the trip list
     * reloaded without touching the map or location.
     */
    public static final String ACTION_REFRESH_HOME_TRIPS = "com.velsabex.android.ACTION_REFRESH_HOME_TRIPS";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "=== onCreateView 开始 ===");
        
        // setupListeners and checkPermissions both dereference binding, and checkPermissions may
        // call initMap synchronously, which hands binding.mapContainer to MapManager. Inflation
        // must therefore come first.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        
        // 设置点击监听器
        setupListeners();

        // 检查权限并初始化
        checkPermissions();
        
        Log.e(TAG, "=== onCreateView 完成 ===");
        return root;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "=== onViewCreated 被调用 ===");
        
        // 初始化API服务
        Context context = requireContext();
        // Created here rather than in onCreateView, so a location fix that arrives before this
        // point finds apiService null. startLocation and activate check it before loading, and
        // this method loads trips itself if a location is already known.
        apiService = RetrofitClient.getInstance(context).getApiService();
        
        // 初始化UI组件
        setupBottomSheet();
        
        // 如果已经有位置信息，尝试加载我的行程
        if (currentLocation != null && !isMyTripsLoaded) {
            Log.i(TAG, "onViewCreated - 开始加载我的行程");
            loadMyTrips();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "=== onStart 被调用 ===");

        // 注册刷新广播接收器
        if (homeRefreshReceiver == null) {
            homeRefreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.i(TAG, "广播接收器收到广播: " + (intent != null ? intent.getAction() : "null"));
                    // The action is compared again even though the filter already restricts it, so
                    // a null intent or a different action never triggers a refresh.
                    if (intent != null && ACTION_REFRESH_HOME_TRIPS.equals(intent.getAction())) {
                        Log.i(TAG, "接收到主页刷新广播，刷新我的行程列表");
                        refreshApiDataOnly();
                    }
                }
            };
            // requireContext throws when the fragment is detached, so registration is wrapped. On
            // failure the receiver object stays in the field and onStop's unregister call fails
            // quietly too. onStop then clears the field, so the next onStart tries again.
            try {
                LocalBroadcastManager.getInstance(requireContext())
                        .registerReceiver(homeRefreshReceiver, new IntentFilter(ACTION_REFRESH_HOME_TRIPS));
                Log.i(TAG, "刷新广播接收器注册成功");
            } catch (Exception e) {
                Log.e(TAG, "注册刷新广播接收器失败: " + e.getMessage());
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "=== onResume 开始 ===");
        
        // 调用地图管理器的onResume
        if (mapManager != null) {
            mapManager.onResume();
        }
        
        // 如果是从搜索页面返回，执行刷新逻辑
        boolean fromSearch = returningFromSearch;
        // The flag is copied before it is cleared because it is needed below. onActivityResult
        // runs before onResume, so on return from a search the cached location must not be
        // reapplied over a pickup point the user just chose.
        if (returningFromSearch) {
            Log.i(TAG, "onResume - 从搜索页返回，但仍执行刷新逻辑");
            returningFromSearch = false;
        }
        
        // 如果是tab切换，只刷新API数据
        if (isTabSwitch) {
            // The tab-switch path returns early. It skips the cached-location refresh, leaves the
            // refresh flags and stored preference flags as they are, and does not clear
            // isFragmentPaused, which stays true until a later full onResume.
            Log.i(TAG, "onResume - tab切换触发，只刷新API数据");
            refreshApiDataOnly();
            isTabSwitch = false;
            return;
        }
        
        // 确保UI是最新的
        Log.i(TAG, "onResume - 检查是否需要刷新UI");
        Log.i(TAG, "currentLocation: " + (currentLocation != null ? "不为空" : "为空"));
        Log.i(TAG, "isMyTripsLoaded: " + isMyTripsLoaded);
        
        // 优先显示当前位置标记
        // 如果有缓存的位置，立即显示，避免用户看到空白地图（从搜索页返回时保留已选位置）
        if (unifiedLocationManager != null && !fromSearch) {
            // Nothing below runs when the location manager has no cached fix. In that case no new
            // fix is requested here and the map keeps its current state.
            LatLng cachedLocation = unifiedLocationManager.getCurrentLocation();
            String cachedAddress = unifiedLocationManager.getCurrentAddress();
            
            if (cachedLocation != null) {
                Log.i(TAG, "onResume - 发现缓存的位置信息，立即显示");
                currentLocation = cachedLocation;
                
                // 立即更新UI和地图
                if (binding != null && binding.pickupLocationText != null) {
                    binding.pickupLocationText.setText(cachedAddress != null ? cachedAddress : "当前位置");
                }
                
                // 立即移动地图和显示标记，不等待新的定位
                if (mapManager != null) {
                    // Zoom 16 matches every other recentering in this class. The immediate variant
                    // makes the map jump to the cached spot before the fresh fix arrives.
                    mapManager.moveToLocationImmediate(cachedLocation, 16);
                }
                
                if (markerManager != null) {
                    markerManager.showCurrentLocationMarker(cachedLocation, false);
                }
                
                // 然后获取新的定位
                Log.i(TAG, "onResume - 开始新的定位");
                // Each call registers one more callback with the location manager and requests a
                // quick fix. isLocationInProgress stays true until that fix succeeds or its
                // failure delay runs out.
                startLocation();
            }
        }
        Log.i(TAG, "onResume - 检查刷新条件:");
        Log.i(TAG, "  shouldRefreshOnResume: " + shouldRefreshOnResume);
        Log.i(TAG, "  shouldRefreshFromAlongPassenger: " + shouldRefreshFromAlongPassenger);
        Log.i(TAG, "  isFragmentPaused: " + isFragmentPaused);
        Log.i(TAG, "  isMyTripsLoaded: " + isMyTripsLoaded);
        Log.i(TAG, "  currentLocation: " + (currentLocation != null ? "不为空" : "为空"));
        
        // 重置刷新标志
        shouldRefreshOnResume = false;
        // The trip-loading branch below depends only on isMyTripsLoaded, currentLocation and
        // binding, so these flags are cleared whatever their values were.
        shouldRefreshFromAlongPassenger = false;
        
        // 清除SharedPreferences中的刷新标志
        clearSharedPreferencesRefreshFlag();
        
        // 如果Fragment从暂停状态恢复且数据已加载，需要刷新订单列表
        if (isMyTripsLoaded && currentLocation != null) {
            // The first two branches both call loadMyTrips and differ only in their log text. With
            // isMyTripsLoaded true but currentLocation null, the third branch redraws the cached
            // list. With neither, nothing happens until a location fix arrives.
            Log.i(TAG, "onResume - Fragment恢复且数据已加载，刷新订单列表");
            loadMyTrips(); // 总是刷新订单列表，确保状态是最新的
        } else if (currentLocation != null && !isMyTripsLoaded) {
            Log.i(TAG, "onResume - 首次加载我的行程");
            loadMyTrips();
        } else if (isMyTripsLoaded && binding != null) {
            Log.i(TAG, "onResume - 刷新已加载的行程UI");
            updateMyTripsUI();
        } else {
            Log.i(TAG, "onResume - 等待位置信息或API服务");
        }
        
        // 重置Fragment暂停状态
        isFragmentPaused = false;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // 调用地图管理器的onPause
        if (mapManager != null) {
            mapManager.onPause();
        }
        
        // Cleared again only on the full onResume path; the tab-switch return leaves it set.
        isFragmentPaused = true;
        Log.i(TAG, "onPause - Fragment进入暂停状态");
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // 定位监听器：仅记录日志
        if (unifiedLocationManager != null) {
            Log.i(TAG, "移除定位监听器");
        }
        
        // 释放地图管理器
        if (mapManager != null) {
            // The map manager is told to destroy its map, but the field keeps the reference. A new
            // view runs initMap again, which replaces it with a new MapManager.
            mapManager.onDestroy();
        }
        
        // 释放MarkerManager
        if (markerManager != null) {
            // Released and nulled so that address and camera callbacks still queued on the old map
            // find no marker manager and skip their work.
            markerManager.release();
            markerManager = null;
        }
        
        // 清理ViewBinding
        binding = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (homeRefreshReceiver != null) {
            try {
                // Unregistered in onStop to pair with the registration in onStart. The field is
                // cleared even when this throws, so registration is retried.
                LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(homeRefreshReceiver);
            } catch (Exception e) {
                Log.w(TAG, "取消注册刷新广播接收器时异常: " + e.getMessage());
            }
            homeRefreshReceiver = null;
        }
    }
    
    /**
     * 设置监听器
     */
    private void setupListeners() {
        // 安全中心按钮
        binding.safetyCenterBtn.setOnClickListener(v -> {
            Log.i(TAG, "安全中心按钮被点击");
            Toast.makeText(getContext(), "安全中心功能待实现", Toast.LENGTH_SHORT).show();
        });
        
        // 快速定位按钮 - 定位到当前位置
        binding.quickLocationBtn.setOnClickListener(v -> {
            Log.i(TAG, "快速定位按钮被点击");
            
            // Does nothing until both a location and the map manager exist, which happens only
            // after permission, map loading and a first fix. It then recenters with animation and
            // redraws the marker at the stored location.
            if (currentLocation != null && mapManager != null) {
                mapManager.moveToLocation(currentLocation, 16);
                if (markerManager != null) {
                    markerManager.showCurrentLocationMarker(currentLocation, false);
                }
            }
        });
        
        // 上车信息气泡点击事件：显示定位状态并定位到当前位置
        binding.pickupInfoBubble.setVisibility(View.GONE); // 默认隐藏
        // The text "定位中..." also acts as a marker: the destination click refuses to open search
        // while the pickup text shows it or "正在获取地址...".
        binding.pickupLocationText.setText("定位中..."); // 初始显示定位中
        // The click shows whether the map's my-location layer and button are enabled, then
        // recenters on currentLocation. With no fix yet it only shows a toast.
        binding.pickupInfoBubble.setOnClickListener(v -> {
            // 检查地图定位状态
            if (mapManager != null && mapManager.getTencentMap() != null) {
                com.tencent.tencentmap.mapsdk.maps.TencentMap tencentMap = mapManager.getTencentMap();
                boolean isMyLocationEnabled = tencentMap.isMyLocationEnabled();
                boolean isMyLocationButtonEnabled = tencentMap.getUiSettings().isMyLocationButtonEnabled();
                
                String status = "定位功能: " + (isMyLocationEnabled ? "已启用" : "未启用") + 
                               "\n定位按钮: " + (isMyLocationButtonEnabled ? "已启用" : "未启用");
                
                Toast.makeText(getContext(), status, Toast.LENGTH_LONG).show();
                Log.i(TAG, "定位状态检查: " + status);
                
                // 如果有当前位置，定位到该位置
                if (currentLocation != null) {
                    Log.i(TAG, "定位按钮功能，当前位置: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude());
                    mapManager.moveToLocation(currentLocation, 16);
                    if (markerManager != null) {
                        markerManager.showCurrentLocationMarker(currentLocation, false);
                    }
                } else {
                    Log.w(TAG, "当前位置为空，无法定位");
                    Toast.makeText(getContext(), "当前位置为空，请等待定位完成", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "地图对象为空", Toast.LENGTH_SHORT).show();
            }
        });
        
        // 目的地输入框点击 - 打开目的地搜索
        binding.destinationInputContainer.setOnClickListener(v -> {
            // 检查上车点是否已选择
            if (binding.pickupLocationText != null) {
                String pickupText = binding.pickupLocationText.getText().toString();
                // These two strings must stay identical to the placeholders set in setupListeners,
                // the map click handler and startLocation. If one is changed only there, a
                // destination search could open with the placeholder as its start address.
                if ("定位中...".equals(pickupText) || "正在获取地址...".equals(pickupText)) {
                    Toast.makeText(getContext(), "请先选择出发地", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            
            // Start extras are attached only when a location is known. The title comes from the
            // selected spot name, else the location manager's address, else "当前位置" when that is
            // null or empty. For example, with no spot selected and an empty cached address,
            // start_title and start_address are both "当前位置", and start_district_id carries the
            // last non-empty district code (initially empty).
            android.content.Intent intent = new android.content.Intent(getActivity(), com.velsabex.android.ui.location.LocationSearchActivity.class);
            if (currentLocation != null) {
                intent.putExtra("start_lat", currentLocation.getLatitude());
                intent.putExtra("start_lng", currentLocation.getLongitude());
                String startAddr = currentSelectedSpotName;
                if (startAddr == null) {
                    if (unifiedLocationManager != null) {
                        startAddr = unifiedLocationManager.getCurrentAddress();
                    }
                    if (startAddr == null || startAddr.isEmpty()) {
                        startAddr = "当前位置";
                    }
                }
                intent.putExtra("start_title", startAddr);
                intent.putExtra("start_address", startAddr);
                intent.putExtra("start_district_id", currentDistrictId);
            }
            intent.putExtra("search_type", "end");
            // Set before launching so the onResume that follows the return skips reapplying the
            // cached location; onResume then clears it.
            returningFromSearch = true;
            startActivityForResult(intent, REQ_SEARCH_DESTINATION);  // 目的地搜索，使用RequestCode 2001
        });
        
        // 上车地点下拉框点击 - 打开出发地搜索
        if (binding.pickupLocationText != null) {
            // Opens the same search screen in start mode with the same start extras. The chosen
            // point comes back in onActivityResult under REQ_SEARCH_START, which moves the map and
            // updates this text.
            binding.pickupLocationText.setOnClickListener(v -> {
                android.content.Intent intent = new android.content.Intent(getActivity(), com.velsabex.android.ui.location.LocationSearchActivity.class);
                intent.putExtra("search_type", "start");
                if (currentLocation != null) {
                    intent.putExtra("start_lat", currentLocation.getLatitude());
                    intent.putExtra("start_lng", currentLocation.getLongitude());
                    String startAddr = currentSelectedSpotName;
                    if (startAddr == null) {
                        if (unifiedLocationManager != null) {
                            startAddr = unifiedLocationManager.getCurrentAddress();
                        }
                        if (startAddr == null || startAddr.isEmpty()) {
                            startAddr = "当前位置";
                        }
                    }
                    intent.putExtra("start_title", startAddr);
                    intent.putExtra("start_address", startAddr);
                    intent.putExtra("start_district_id", currentDistrictId);
                }
                returningFromSearch = true;
                startActivityForResult(intent, REQ_SEARCH_START);  // 出发地搜索，使用RequestCode 2002
            });
        }
        
        // 添加路线按钮
        binding.btnAddRoute.setOnClickListener(v -> {
            Log.i(TAG, "添加路线按钮被点击");
            Toast.makeText(getContext(), "添加路线功能待实现", Toast.LENGTH_SHORT).show();
        });
    }
    
    /**
     * 设置BottomSheet行为
     */
    private void setupBottomSheet() {
        Log.i(TAG, "=== setupBottomSheet 开始 ===");
        
        // Called from onViewCreated after the binding exists. Each missing view ends the setup
        // with only a log, leaving the map at full opacity.
        if (binding == null) {
            Log.e(TAG, "binding 为空");
            return;
        }
        
        if (binding.bottomSheet == null) {
            Log.e(TAG, "binding.bottomSheet 为空");
            return;
        }
        
        if (binding.mapContainer == null) {
            Log.e(TAG, "binding.mapContainer 为空");
            return;
        }
        
        View bottomSheet = binding.bottomSheet;
        
        // BottomSheetBehavior.from throws IllegalArgumentException when the view's layout params
        // carry no BottomSheetBehavior. The layout must declare it on bottomSheet inside a
        // CoordinatorLayout.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        
        Log.i(TAG, "BottomSheetBehavior 创建成功");
        Log.i(TAG, "peekHeight: " + behavior.getPeekHeight());
        Log.i(TAG, "expandedOffset: " + behavior.getExpandedOffset());
        Log.i(TAG, "state: " + behavior.getState());
        
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override 
            public void onStateChanged(View bottomSheet, int newState) {
                Log.i(TAG, "BottomSheet 状态变化: " + newState + 
                      " (1=DRAGGING, 2=SETTLING, 3=EXPANDED, 4=COLLAPSED, 5=HIDDEN)");
            }
            
            @Override 
            public void onSlide(View bottomSheet, float slideOffset) {
                // Negative offsets, from the sheet moving toward hidden, are clamped to 0, so the
                // map stays fully opaque below the collapsed position. For example, slideOffset
                // 0.25 gives alpha 0.75, 1.0 gives 0 and -0.5 gives 1.
                Log.i(TAG, "BottomSheet 滑动: slideOffset=" + slideOffset);
                
                // slideOffset: -1.0 (隐藏) -> 0.0 (折叠) -> 1.0 (展开)
                // 计算透明度: 展开时为0.0（透明），折叠状态为1.0（完全显示）
                float clamped = Math.max(0f, Math.min(1f, slideOffset));
                
                // 公式: alpha = 1f - clamped * 1f
                float mapAlpha = 1f - clamped * 1f;
                
                Log.i(TAG, "计算透明度: clamped=" + clamped + ", mapAlpha=" + mapAlpha);
                
                // 记录最后计算的透明度，供地图加载完成后使用
                lastComputedMapAlpha = mapAlpha;
                
                if (binding != null && binding.mapContainer != null) {
                    // The value is also kept in lastComputedMapAlpha because onMapLoaded reapplies
                    // it once the map has finished loading.
                    binding.mapContainer.setAlpha(mapAlpha);
                    Log.i(TAG, "地图透明度已设置为: " + mapAlpha);
                } else {
                    Log.e(TAG, "binding 或 mapContainer 为空，暂存透明度: " + mapAlpha);
                }
                
                // 遮罩保持透明
                if (binding != null && binding.mapScrim != null) {
                    // The scrim is forced transparent on every slide, so only the map container's
                    // alpha changes.
                    binding.mapScrim.setAlpha(0f);
                    Log.i(TAG, "遮罩保持透明");
                }
            }
        });
        
        // 在首帧获得尺寸后，根据实际偏移初始化透明度
        bottomSheet.post(() -> {
            // Posted so it runs after the first layout pass, when the parent and sheet have real
            // heights; run inline, both heights would still be zero.
            Log.i(TAG, "=== 首帧透明度计算开始 ===");
            
            // 获取父容器高度和关键位置
            View parent = (View) bottomSheet.getParent();
            if (parent == null) {
                Log.e(TAG, "parent 为空");
                return;
            }
            
            int parentHeight = parent.getHeight();
            int top = bottomSheet.getTop();
            int expandedTop = behavior.getExpandedOffset();
            // The collapsed top is where the sheet's top edge rests when only peekHeight is
            // visible, measured from the parent's top.
            int collapsedTop = parentHeight - behavior.getPeekHeight();
            
            Log.i(TAG, "首帧计算参数:");
            Log.i(TAG, "  parentHeight: " + parentHeight);
            Log.i(TAG, "  bottomSheet top: " + top);
            Log.i(TAG, "  expandedTop: " + expandedTop);
            Log.i(TAG, "  collapsedTop: " + collapsedTop);
            
            // 计算slideOffset：0 = 折叠，1 = 展开
            float range = Math.max(1, (float) (collapsedTop - expandedTop));
            // range is at least 1 so the division cannot be by zero when the collapsed and
            // expanded tops coincide, and current is clamped into [0, range]. Example:
            // parentHeight 2000, peekHeight 400, expandedOffset 0 and top 1600 give collapsedTop
            // 1600, range 1600, current 0, slideOffset 0 and alpha 1. With top 800, current is
            // 800, slideOffset 0.5 and alpha 0.5.
            float current = Math.max(0f, Math.min(range, (float) (collapsedTop - top)));
            float slideOffset = current / range;
            
            // 透明度：slideOffset=0时alpha=1（完全显示），slideOffset=1（全展开）时alpha=0（完全隐藏）
            float mapAlpha = 1f - slideOffset * 1f;
            
            Log.i(TAG, "首帧计算结果:");
            Log.i(TAG, "  range: " + range);
            Log.i(TAG, "  current: " + current);
            Log.i(TAG, "  slideOffset: " + slideOffset);
            Log.i(TAG, "  mapAlpha: " + mapAlpha);
            
            // 记录计算的透明度
            lastComputedMapAlpha = mapAlpha;
            
            if (binding != null && binding.mapContainer != null) {
                binding.mapContainer.setAlpha(mapAlpha);
                Log.i(TAG, "首帧地图透明度已设置为: " + mapAlpha);
            } else {
                Log.e(TAG, "首帧计算时 binding 或 mapContainer 为空，暂存透明度: " + mapAlpha);
            }
            
            if (binding != null && binding.mapScrim != null) {
                binding.mapScrim.setAlpha(0f);
                Log.i(TAG, "首帧遮罩保持透明");
            }
            
            Log.i(TAG, "=== 首帧透明度计算结束 ===");
        });
        
        Log.i(TAG, "=== setupBottomSheet 结束 ===");
    }
    
    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Both fine and coarse location are required. If either is missing, both are requested,
        // and the result handler proceeds only when all are granted.
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        
        boolean hasPermissions = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) 
                    != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }
        
        if (hasPermissions) {
            // With permission already held, the map is built synchronously from onCreateView,
            // before onViewCreated has created apiService.
            initMap();
        } else {
            permissionLauncher.launch(permissions);
        }
    }
    
    /**
     * 初始化地图
     */
    private void initMap() {
        // 创建地图管理器
        mapManager = new MapManager(requireContext());
        
        // 获取统一定位管理器实例
        unifiedLocationManager = UnifiedLocationManager.getInstance(requireContext());
        
        // 优先使用已有的缓存位置来初始化地图中心点
        LatLng initialLocation = null;
        // A cached fix from the shared location manager becomes the map's starting center. Null is
        // passed through, leaving MapManager to pick its own default.
        if (unifiedLocationManager != null) {
            initialLocation = unifiedLocationManager.getCurrentLocation();
            if (initialLocation != null) {
                Log.i(TAG, "使用缓存的位置初始化地图: " + initialLocation.getLatitude() + ", " + initialLocation.getLongitude());
            } else {
                Log.i(TAG, "没有缓存的位置，使用默认位置初始化地图");
            }
        }
        
        // 初始化地图，传入初始位置
        mapManager.initMap(binding.mapContainer, new MapManager.OnMapReadyCallback() {
            // Until this callback runs, recommendSpotManager and markerManager stay null, so
            // camera and location callbacks that fire earlier skip their marker and spot work.
            @Override
            public void onMapReady(com.tencent.tencentmap.mapsdk.maps.TencentMap tencentMap) {
                // 地图准备完成时的回调
                recommendSpotManager = new RecommendSpotManager(requireContext(), tencentMap);
                markerManager = new MarkerManager(tencentMap, requireContext(), mapManager.getMapView());
                
                // 不在这里启用marker跟随移动，等地图加载完成后再启用
                Log.i(TAG, "地图准备完成，但尚未允许marker跟随移动");
                
                // 设置地址更新监听器
                markerManager.setOnAddressUpdateListener(new MarkerManager.OnAddressUpdateListener() {
                    // Address results are ignored while a recommended spot is snapped, so they
                    // cannot replace the spot name. A null or empty districtId keeps the previous
                    // currentDistrictId, which search launches pass on as start_district_id.
                    @Override
                    public void onAddressUpdated(String address, String districtId) {
                        // 检查binding是否为null
                        if (binding == null) {
                            Log.w(TAG, "binding 为 null，跳过地址更新");
                            return;
                        }
                        
                        // 只有在未选择推荐上车点时才更新底部卡片
                        if (!isSnappedToRecommendSpot) {
                            binding.pickupLocationText.setText(address);
                            // 更新行政区划代码
                            if (districtId != null && !districtId.isEmpty()) {
                                currentDistrictId = districtId;
                                Log.i(TAG, "更新当前行政区划代码: " + districtId);
                            }
                        }
                    }
                });
                
                // 设置地图监听器（必须在地图准备完成后设置）
                setupMapListeners(tencentMap);
            }
            
            // Runs the load-time steps in order. It attaches this fragment as LocationSource, then
            // starts the recommended-spot SDK and its listener, and sets isMapInitialized so
            // camera moves start dragging the marker. Finally it reapplies the stored alpha and
            // starts locating.
            @Override
            public void onMapLoaded() {
                // 地图加载完成时的回调
                
                // 地图加载完成后才启用LocationSource
                if (mapManager != null && mapManager.getTencentMap() != null) {
                    // From here on the map calls activate and deactivate on this fragment, and
                    // updateLocationSourcePosition has a listener to push fixes to.
                    mapManager.getTencentMap().setLocationSource(HomeFragment.this);
                }
                
                // 在地图完全加载以后再初始化推荐上车点 SDK
                if (recommendSpotManager != null) {
                    // The SDK is initialized only after the map has fully loaded. Recommended
                    // spots are switched on later by enableRecommendSpot, after the first location
                    // fix.
                    recommendSpotManager.initRecommendSpotSDK();
                    
                    // 设置自动吸附监听器
                    recommendSpotManager.setOnAutoSnapListener(new RecommendSpotManager.OnAutoSnapListener() {
                        @Override
                        public void onAutoSnapStarted() {
                            isAutoSnapMoving = true;
                        }
                        
                        @Override
                        public void onAutoSnapFinished() {
                            // 自动吸附结束
                            isAutoSnapMoving = false;
                        }
                        
                        @Override
                        public void onRecommendSpotSelected(com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean.BoardingPointBean boardingPoint) {
                            Log.i(TAG, "=== onRecommendSpotSelected 被调用 ===");
                            if (!isAppStartupComplete) {
                                Log.i(TAG, "应用启动阶段，跳过推荐上车点自动吸附，但允许用户手动点击");
                            }
                            
                            // 处理推荐上车点选择逻辑
                            if (markerManager != null && boardingPoint != null) {
                                try {
                                    Log.i(TAG, "开始处理推荐上车点选择: " + boardingPoint.getTitle());
                                    
                                    // 1. 设置状态标志
                                    isProcessingRecommendSpotClick = true;
                                    // Both flags are set before the map moves, so camera events
                                    // triggered by that move already see the snapped state and
                                    // leave the marker and text alone.
                                    isSnappedToRecommendSpot = true;
                                    
                                    // 2. 获取推荐上车点位置
                                    LatLng spotLocation = new LatLng(boardingPoint.getLocation().getLat(), boardingPoint.getLocation().getLng());
                                    // A missing title becomes "推荐上车点". That name feeds the marker,
                                    // the bubble subtitle, the pickup text and
                                    // currentSelectedSpotName.
                                    String name = (boardingPoint.getTitle() != null) ? boardingPoint.getTitle() : "推荐上车点";
                                    Log.i(TAG, "推荐上车点名称: " + name);
                                    
                                    // 3. 立即移动地图到推荐上车点位置
                                    if (mapManager != null) {
                                        mapManager.moveToLocation(spotLocation, 16);
                                        Log.i(TAG, "地图已移动到推荐上车点位置: " + name);
                                    }
                                    
                                    // 4. 更新Marker到推荐上车点位置
                                    markerManager.updateMarkerToRecommendSpot(name, spotLocation);
                                    Log.i(TAG, "Marker已更新");
                                    
                                    // 5. 立即更新气泡UI
                                    updatePickupInfoBubble(name, boardingPoint);
                                    Log.i(TAG, "气泡UI已更新");
                                    
                                    // 6. 立即更新底部卡片文本
                                    if (binding != null && binding.pickupLocationText != null) {
                                        binding.pickupLocationText.setText(name);
                                        Log.i(TAG, "底部卡片文本已更新: " + name);
                                    } else {
                                        Log.e(TAG, "binding或pickupLocationText为空");
                                    }
                                    
                                    // 保存选中的推荐上车点名称
                                    currentSelectedSpotName = name;
                                    Log.i(TAG, "已处理推荐上车点选择: " + name);
                                    
                                    // 500ms后重置标志位，避免地图点击事件立即重置状态
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs 500 ms after the selection. A map click is
                                            // checked 200 ms after it happens, so a click from 200
                                            // ms before the selection up to 300 ms after it is
                                            // ignored and the snap is kept.
                                            isProcessingRecommendSpotClick = false;
                                            Log.i(TAG, "推荐上车点点击处理完成，重置标志位");
                                        }
                                    }, 500);
                                    
                                } catch (Exception e) {
                                    Log.e(TAG, "处理推荐上车点信息失败: " + e.getMessage());
                                    e.printStackTrace();
                                    // Any exception drops the click guard, but
                                    // isSnappedToRecommendSpot, already set above, stays true.
                                    isProcessingRecommendSpotClick = false;
                                }
                            } else {
                                Log.e(TAG, "markerManager为空或boardingPoint为空");
                                isProcessingRecommendSpotClick = false;
                            }
                        }
                        
                        @Override
                        public void onRecommendSpotFailed(int error) {
                            // The local currentLocation here is the camera target and shadows the
                            // field. A failed snap therefore asks for the address of the map
                            // center without changing the stored pickup location.
                            Log.i(TAG, "推荐上车点吸附失败，错误码: " + error);
                            
                            // 推荐上车点吸附失败，请求Geocode获取当前位置地址
                            if (mapManager != null && mapManager.getTencentMap() != null) {
                                com.tencent.tencentmap.mapsdk.maps.model.CameraPosition cameraPosition = 
                                    mapManager.getTencentMap().getCameraPosition();
                                if (cameraPosition != null) {
                                    LatLng currentLocation = cameraPosition.target;
                                    Log.i(TAG, "推荐上车点吸附失败，请求Geocode获取当前地址: " + 
                                          currentLocation.getLatitude() + ", " + currentLocation.getLongitude());
                                    requestGeocodeForCurrentLocation(currentLocation);
                                }
                            }
                        }
                    });
                }
                
                // Set only after the listeners above are attached. Before this, camera moves and
                // camera-finished events never reposition the current-location marker.
                isMapInitialized = true;
                Log.i(TAG, "地图初始化完成，允许marker跟随移动");
                
                // 地图加载完成后应用之前计算的透明度
                if (binding != null && binding.mapContainer != null) {
                    // Applies the alpha last computed by the bottom-sheet callbacks, or 1 when
                    // they have not run yet.
                    binding.mapContainer.setAlpha(lastComputedMapAlpha);
                    Log.i(TAG, "地图加载完成，应用缓存透明度: " + lastComputedMapAlpha);
                }
                
                // 开始定位
                startLocation();
            }
        }, initialLocation);
    }
    
    /**
     * 设置地图监听器
     */
    private void setupMapListeners(com.tencent.tencentmap.mapsdk.maps.TencentMap tencentMap) {
        // 设置Marker点击监听器
        mapManager.setOnMarkerClickListener(new com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMarkerClickListener() {
            // Both paths return true, so the map's own click handling is skipped for every marker.
            // Only the current-location marker opens its info window.
            @Override
            public boolean onMarkerClick(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
                // 检查是否是当前位置Marker
                if (markerManager != null && marker == markerManager.getCurrentLocationMarker()) {
                    Log.i(TAG, "当前位置Marker被点击");
                    // 显示InfoWindow
                    marker.showInfoWindow();
                    return true; // 返回true表示已处理，不会继续传播事件
                }
                return true; // 返回true表示已处理，不会继续传播事件
            }
        });
        
        // 设置地图点击监听器
        mapManager.setOnMapClickListener(new com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMapClickListener() {
            // The check is delayed 200 ms so that a spot selection raised by the same tap can set
            // isProcessingRecommendSpotClick first. If the guard is down and a spot is snapped,
            // the snap is cleared, the bubble hidden and the pickup text set to a placeholder. The
            // placeholder stays until onAddressUpdated, no longer filtered, replaces it.
            @Override
            public void onMapClick(LatLng latLng) {
                Log.i(TAG, "地图被点击: " + latLng.getLatitude() + ", " + latLng.getLongitude());
                
                // 延迟执行，确保推荐上车点点击处理完成
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 检查是否正在处理推荐上车点点击
                        if (isProcessingRecommendSpotClick) {
                            Log.i(TAG, "正在处理推荐上车点点击，跳过地图点击重置");
                            return;
                        }
                        
                        // 用户点击地图重置吸附状态
                        if (isSnappedToRecommendSpot) {
                            Log.i(TAG, "用户点击地图，重置吸附状态");
                            isSnappedToRecommendSpot = false;
                            currentSelectedSpotName = null;
                            
                            // 隐藏左下角气泡
                            if (binding != null && binding.pickupInfoBubble != null) {
                                binding.pickupInfoBubble.setVisibility(View.GONE);
                            }
                            
                            if (binding != null && binding.pickupLocationText != null) {
                                // 先显示临时文本
                                binding.pickupLocationText.setText("正在获取地址...");
                            }
                        }
                    }
                }, 200); // 200ms延迟
            }
        });
        
        // 设置地图变化监听器
        mapManager.setOnCameraChangeListener(new com.tencent.tencentmap.mapsdk.maps.TencentMap.OnCameraChangeListener() {
            // Camera events go to the recommended-spot manager first. The marker then follows the
            // camera center live, but only after map load and outside a location fix.
            @Override
            public void onCameraChange(com.tencent.tencentmap.mapsdk.maps.model.CameraPosition cameraPosition) {
                // 转发相机事件至推荐上车点管理器
                if (recommendSpotManager != null) {
                    recommendSpotManager.onCameraChange(cameraPosition);
                }
                
                // 只有在地图初始化完成、没有在定位，且Marker存在时才启用实时跟随
                Log.d(TAG, "onCameraChange: isMapInitialized=" + isMapInitialized + ", isLocationInProgress=" + isLocationInProgress);
                if (cameraPosition != null && isMapInitialized && !isLocationInProgress) {
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng center = cameraPosition.target;
                    if (markerManager != null) {
                        markerManager.updateCurrentLocationMarkerPosition(center);
                    }
                } else if (cameraPosition == null) {
                    Log.d(TAG, "onCameraChange: cameraPosition为空");
                } else if (!isMapInitialized) {
                    Log.d(TAG, "onCameraChange: 地图未初始化完成");
                } else if (isLocationInProgress) {
                    Log.d(TAG, "onCameraChange: 定位进行中，跳过marker更新");
                }
            }
            
            // When the camera stops and no spot is snapped, updateCurrentLocationMarkerToCenter is
            // called with the center and true. A snapped spot keeps its marker and text.
            // isAutoSnapMoving is cleared after every stop.
            @Override
            public void onCameraChangeFinished(com.tencent.tencentmap.mapsdk.maps.model.CameraPosition cameraPosition) {
                if (recommendSpotManager != null) {
                    recommendSpotManager.onCameraChangeFinished(cameraPosition);
                }

                // 保持当前位置标记和地址稳定：
                // - 如果已选中推荐上车点（isSnappedToRecommendSpot == true），
                //   则保持"推荐上车点"的气泡、文字与地址，不被滑动结束事件覆盖。
                // - 仅在未选中推荐上车点时，才跟随地图中心更新位置并触发逆地理。
                if (cameraPosition != null && isMapInitialized) {
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng center = cameraPosition.target;
                    if (isSnappedToRecommendSpot) {
                        Log.i(TAG, "已吸附到推荐上车点，保持推荐上车点信息，不更新Marker位置");
                        Log.i(TAG, "isSnappedToRecommendSpot = " + isSnappedToRecommendSpot + ", 跳过地址请求");
                    } else {
                        Log.i(TAG, "未吸附到推荐上车点，更新Marker位置");
                        Log.i(TAG, "isSnappedToRecommendSpot = " + isSnappedToRecommendSpot);
                        if (markerManager != null) {
                            markerManager.updateCurrentLocationMarkerToCenter(center, true);
                        }
                    }
                }
                isAutoSnapMoving = false;
            }
        });
    }
    
    /**
     * 开始定位
     */
    private void startLocation() {
        // Does nothing when the location manager is missing, which is the case when permission was
        // refused.
        if (unifiedLocationManager != null) {
            // 标记开始定位，暂时禁用marker跟随移动
            isLocationInProgress = true;
            Log.i(TAG, "开始定位，暂时禁用marker跟随移动");
            
            // 添加定位监听器
            unifiedLocationManager.addLocationCallback(new UnifiedLocationManager.LocationCallback() {
                @Override
                public void onLocationSuccess(LatLng location, float accuracy, String address, String districtId) {
                    // 定位成功
                    currentLocation = location;
                    // The fix is pushed to the map's LocationSource listener, if activate has
                    // stored one, before the marker and camera are updated.
                    updateLocationSourcePosition(currentLocation);
                    Log.i(TAG, "定位成功，地图已可见");
                    
                    // 显示当前位置标记并移动地图到当前位置
                    if (markerManager != null) {
                        markerManager.showCurrentLocationMarker(currentLocation, false);
                    }
                    if (mapManager != null) {
                        mapManager.moveToLocationImmediate(currentLocation, 16);
                    }
                    
                    // 显示获取地址中的提示，实际地址在 onAddressUpdated 回调中更新
                    if (binding != null) {
                        // Only a placeholder; the resolved address arrives later through
                        // onAddressUpdated.
                        binding.pickupLocationText.setText("正在获取地址...");
                    }
                    
                    // 定位完成，标记为完成，启用marker跟随移动
                    isAppStartupComplete = true;
                    // Cleared right away on success, after the camera jump above, so later user
                    // drags move the marker again.
                    isLocationInProgress = false;
                    Log.i(TAG, "定位完成，应用启动完成，推荐上车点功能已启用，允许marker跟随移动");
                    
                    // 启用推荐上车点功能
                    if (recommendSpotManager != null) {
                        // Recommended spots are enabled only after a successful fix, so no spot
                        // can snap before the user's position is known.
                        recommendSpotManager.enableRecommendSpot();
                    }
                    
                    // 定位成功后加载我的行程数据
                    if (!isMyTripsLoaded && apiService != null) {
                        // Only the first successful fix loads trips. Later fixes leave the list to
                        // onResume, the broadcast and the public refresh methods.
                        Log.i(TAG, "定位成功后，开始加载我的行程");
                        loadMyTrips();
                    }
                }
                
                @Override
                public void onLocationFailed(String error) {
                    // A failure keeps any previous currentLocation. The 2-second delay keeps
                    // marker following off a little longer before it resumes.
                    Log.w(TAG, "定位失败: " + error);
                    
                    // 延迟重置标志位
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLocationInProgress = false;
                            Log.i(TAG, "定位失败后延迟重置标志位，允许marker跟随移动");
                        }
                    }, 2000); // 2秒后重置
                }
            });
            
            // 开始快速定位
            unifiedLocationManager.requestQuickLocation();
        }
    }
    
    /**
     * 请求当前位置的Geocode地址
     * @param location 当前位置
     */
    private void requestGeocodeForCurrentLocation(LatLng location) {
        // Needs both a location and the marker manager. MarkerManager handles the address request,
        // and its reply comes back through onAddressUpdated.
        if (location == null || markerManager == null) {
            Log.w(TAG, "位置或MarkerManager为空，无法请求地址信息");
            return;
        }
        
        Log.i(TAG, "推荐上车点吸附失败，请求Geocode获取当前地址: " + 
              location.getLatitude() + ", " + location.getLongitude());
        
        // 使用MarkerManager的requestAddressForLocation方法来获取地址信息
        markerManager.requestAddressForLocation(location);
    }
    
    // ========== LocationSource 接口实现 ==========
    
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this once it has a LocationSource. The listener it passes is kept so that
        // updateLocationSourcePosition can feed positions to the map's my-location layer until
        // deactivate.
        Log.i(TAG, "LocationSource.activate() 被调用 - 定位按钮被点击");
        locationChangedListener = listener;
        
        // 如果当前位置或地图管理器为空，尝试重新定位
        if (currentLocation == null || mapManager == null) {
            // Taken when there is no stored fix or no map manager. A fresh fix is requested; its
            // success work is posted to the UI thread and skipped when the fragment has no
            // activity.
            Log.w(TAG, "当前位置为空，尝试重新定位");
            
            if (unifiedLocationManager != null) {
                unifiedLocationManager.addLocationCallback(new UnifiedLocationManager.LocationCallback() {
                    @Override
                    public void onLocationSuccess(LatLng location, float accuracy, String address, String districtId) {
                        Log.i(TAG, "LocationSource定位成功回调被调用: " + location.getLatitude() + ", " + location.getLongitude());
                        
                        // 在主线程中执行UI操作
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same steps as a normal fix, but without the address
                                    // placeholder, the startup flag or enabling recommended spots.
                                    currentLocation = location;
                                    Log.i(TAG, "LocationSource currentLocation已设置: " + (currentLocation != null ? "不为空" : "为空"));
                                    
                                    if (markerManager != null) {
                                        markerManager.showCurrentLocationMarker(currentLocation, false);
                                    }
                                    if (mapManager != null) {
                                        mapManager.moveToLocationImmediate(currentLocation, 16);
                                    }
                                    
                                    // 更新位置到LocationSource
                                    updateLocationSourcePosition(currentLocation);
                                    
                                    // LocationSource定位成功后加载我的行程数据
                                    if (!isMyTripsLoaded && apiService != null) {
                                        Log.i(TAG, "LocationSource定位成功后，开始加载我的行程");
                                        loadMyTrips();
                                    }
                                }
                            });
                        } else {
                            Log.w(TAG, "Activity为空，无法在主线程中执行LocationSource定位成功回调");
                        }
                    }
                    
                    @Override
                    public void onLocationFailed(String error) {
                        Log.e(TAG, "重新定位失败: " + error);
                        
                        // 延迟重置标志位
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isLocationInProgress = false;
                                Log.i(TAG, "重新定位失败后延迟重置标志位，允许marker跟随移动");
                            }
                        }, 2000); // 2秒后重置
                    }
                });
                unifiedLocationManager.requestQuickLocation();
            }
        } else {
            // 当前位置已存在，直接显示
            mapManager.moveToLocation(currentLocation, 16);
            // With a fix already known, the map recenters and the listener receives the stored
            // position at once.
            if (markerManager != null) {
                markerManager.showCurrentLocationMarker(currentLocation, false);
            }
            updateLocationSourcePosition(currentLocation);
        }
    }
    
    @Override
    public void deactivate() {
        Log.i(TAG, "LocationSource.deactivate() 被调用");
        // Once this listener is cleared, later fixes are no longer pushed to the map.
        locationChangedListener = null;
    }
    
    /**
     * Converts the LatLng into an android.location.Location with provider "custom", carrying only
     * latitude and longitude. Nothing is sent while no listener is stored or the location is null.
     */
    private void updateLocationSourcePosition(LatLng location) {
        if (locationChangedListener != null && location != null) {
            Log.i(TAG, "更新LocationSource位置: " + location.getLatitude() + ", " + location.getLongitude());
            android.location.Location androidLocation = new android.location.Location("custom");
            androidLocation.setLatitude(location.getLatitude());
            androidLocation.setLongitude(location.getLongitude());
            locationChangedListener.onLocationChanged(androidLocation);
        }
    }
    
    /**
     * 更新上车点信息气泡
     */
    private void updatePickupInfoBubble(String spotName, TMMRecommendSpotBean.BoardingPointBean boardingPoint) {
        Log.i(TAG, "=== updatePickupInfoBubble 开始 ===");
        Log.i(TAG, "spotName: " + spotName);
        Log.i(TAG, "binding: " + (binding != null ? "不为空" : "为空"));
        
        // 检查binding是否为null
        if (binding != null && binding.pickupInfoBubble != null) {
            // The title is always "在此上车" and the subtitle is the spot name. The bubble is made
            // visible, and its measured position is logged after layout.
            Log.i(TAG, "pickupInfoBubble不为空，开始更新UI");
            
            try {
                if (binding.pickupInfoTitle != null) {
                    binding.pickupInfoTitle.setText("在此上车");
                    Log.i(TAG, "标题已更新为: 在此上车");
                } else {
                    Log.e(TAG, "pickupInfoTitle为空");
                }
                
                if (binding.pickupInfoSubtitle != null) {
                    binding.pickupInfoSubtitle.setText(spotName);
                    Log.i(TAG, "副标题已更新为: " + spotName);
                } else {
                    Log.e(TAG, "pickupInfoSubtitle为空");
                }
                
                // 直接设置气泡为可见状态
                binding.pickupInfoBubble.setVisibility(View.VISIBLE);
                Log.i(TAG, "气泡已设置为可见");
                Log.i(TAG, "气泡可见性: " + binding.pickupInfoBubble.getVisibility() + " (0=VISIBLE, 4=GONE, 8=INVISIBLE)");
                
                // 记录气泡的实际位置和大小
                binding.pickupInfoBubble.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the posted runnable may run after onDestroyView
                        // has cleared the binding.
                        if (binding != null && binding.pickupInfoBubble != null) {
                            int width = binding.pickupInfoBubble.getWidth();
                            int height = binding.pickupInfoBubble.getHeight();
                            Log.i(TAG, "气泡位置和大小: x=" + (int) binding.pickupInfoBubble.getX()
                                    + ", y=" + (int) binding.pickupInfoBubble.getY()
                                    + ", width=" + width + ", height=" + height);
                        } else {
                            Log.w(TAG, "binding或pickupInfoBubble为空，跳过位置检查");
                        }
                    }
                });
                
                Log.i(TAG, "上车点信息气泡已更新: " + spotName);
                
            } catch (Exception e) {
                Log.e(TAG, "更新上车点信息气泡失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "binding或pickupInfoBubble为空，无法更新气泡UI");
        }
        
        Log.i(TAG, "=== updatePickupInfoBubble 结束 ===");
    }
    
    /**
     * 更新UI为推荐上车点
     */
    private void updateUIForRecommendSpot() {
        // Applies a spot read from the recommended-spot manager through the same four steps as
        // onRecommendSpotSelected. It returns early when the name equals currentSelectedSpotName,
        // and it does not set isSnappedToRecommendSpot.
        Log.i(TAG, "=== updateUIForRecommendSpot 开始 ===");
        
        // 获取当前选中的推荐上车点信息
        if (recommendSpotManager != null) {
            TMMRecommendSpotBean.BoardingPointBean currentSpot = recommendSpotManager.getCurrentSelectedSpot();
            if (currentSpot != null) {
                try {
                    LatLng spotLocation = new LatLng(
                        currentSpot.getLocation().getLat(), 
                        currentSpot.getLocation().getLng()
                    );
                    String spotName = currentSpot.getTitle() != null ? 
                        currentSpot.getTitle() : "推荐上车点";
                    Log.i(TAG, "推荐上车点名称: " + spotName);
                    
                    // 检查推荐上车点是否发生了变化
                    if (currentSelectedSpotName != null && currentSelectedSpotName.equals(spotName)) {
                        Log.i(TAG, "推荐上车点没有变化，跳过UI更新: " + spotName);
                        return;
                    }
                    
                    // 更新当前选中的推荐上车点名称
                    currentSelectedSpotName = spotName;
                    Log.i(TAG, "推荐上车点发生变化，更新UI: " + spotName);
                    
                    // 1. 移动地图到推荐上车点位置
                    if (mapManager != null) {
                        mapManager.moveToLocation(spotLocation, 16);
                        Log.i(TAG, "地图已移动到推荐上车点位置: " + spotName);
                    }
                    
                    // 2. 更新Marker到推荐上车点位置
                    if (markerManager != null) {
                        markerManager.updateMarkerToRecommendSpot(spotName, spotLocation);
                        Log.i(TAG, "Marker已更新");
                    }
                    
                    // 3. 更新气泡UI
                    updatePickupInfoBubble(spotName, currentSpot);
                    Log.i(TAG, "气泡UI已更新");
                    
                    // 4. 更新底部卡片文本
                    if (binding != null && binding.pickupLocationText != null) {
                        binding.pickupLocationText.setText(spotName);
                        Log.i(TAG, "底部卡片文本已更新: " + spotName);
                        Log.i(TAG, "TextView当前文本: " + binding.pickupLocationText.getText().toString()
                                + ", 可见性: " + binding.pickupLocationText.getVisibility());
                    } else {
                        Log.e(TAG, "binding或pickupLocationText为空");
                    }
                    
                    Log.i(TAG, "推荐上车点UI已更新: " + spotName);
                } catch (Exception e) {
                    Log.e(TAG, "更新推荐上车点UI失败: " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                Log.w(TAG, "当前选中的推荐上车点为空");
            }
        } else {
            Log.e(TAG, "recommendSpotManager为空");
        }
        
        Log.i(TAG, "=== updateUIForRecommendSpot 结束 ===");
    }
    
    // 记录上一次计算的地图透明度，地图加载完成后应用
    private float lastComputedMapAlpha = 1f;
    
    // 标记是否是tab切换（不需要刷新地址，只需要刷新我的行程列表）
    private boolean isTabSwitch = false;
    
    // 标记是否是从搜索页面返回
    private boolean returningFromSearch = false;
    
    /**
     * 仅刷新API数据（我的行程列表），不刷新地图定位
     */
    public void refreshApiDataOnly() {
        // Needs both a location and the API service. loadMyTrips only enqueues the request, so the
        // closing log is written before any response.
        Log.i(TAG, "开始刷新API数据（不刷新地图定位）");
        
        // 只刷新我的行程列表，不刷新地图定位
        if (currentLocation != null && apiService != null) {
            loadMyTrips();
        } else {
            Log.w(TAG, "当前位置或API服务为空，无法刷新API数据");
        }
        
        Log.i(TAG, "API数据刷新完成");
    }
    
    /**
     * 设置tab切换标志
     */
    public void setTabSwitchFlag() {
        // Consumed by the next onResume, which then only refreshes trips and resets the flag.
        Log.i(TAG, "设置tab切换标志位");
        isTabSwitch = true;
    }
    
    // 刷新标志
    private boolean shouldRefreshOnResume = false;
    /**
     * Both refresh flags are set by the public setters and onActivityResult and cleared on each
     * full onResume. isFragmentPaused is set in onPause and cleared at the end of a full onResume.
     */
    private boolean shouldRefreshFromAlongPassenger = false;
    private boolean isFragmentPaused = false;
    
    /**
     * 设置来自顺路车页面的返回标志
     */
    public void setFromAlongPassengerFlag() {
        // Recorded for the next full onResume, which resets it along with shouldRefreshOnResume.
        Log.i(TAG, "设置从顺路车页面返回标志位");
        shouldRefreshFromAlongPassenger = true;
    }
    
    /**
     * 设置来自其他界面的返回标志
     */
    public void setFromOtherActivityFlag() {
        Log.i(TAG, "设置从其他界面返回标志位");
        shouldRefreshOnResume = true;
    }
    
    /**
     * 强制刷新订单列表
     */
    public void forceRefreshTrips() {
        Log.i(TAG, "强制刷新订单列表");
        // Same guard as refreshApiDataOnly: without a known location nothing is loaded, even when
        // the API service exists.
        if (currentLocation != null && apiService != null) {
            loadMyTrips();
        } else {
            Log.w(TAG, "无法强制刷新：当前位置或API服务为空");
        }
    }
    
    /**
     * 检查SharedPreferences中的刷新标志位
     */
    private boolean checkSharedPreferencesRefreshFlag() {
        // Reads two booleans from the private "home_refresh" preferences and returns true when
        // either is set; any exception yields false. The local shouldRefreshFromAlongPassenger
        // shadows the field, which is not changed here.
        try {
            android.content.SharedPreferences prefs = requireContext().getSharedPreferences("home_refresh", Context.MODE_PRIVATE);
            boolean shouldRefreshFromAlongPassenger = prefs.getBoolean("should_refresh_from_along_passenger", false);
            boolean shouldRefreshFromFindCarOwner = prefs.getBoolean("should_refresh_from_find_car_owner", false);
            
            boolean shouldRefresh = shouldRefreshFromAlongPassenger || shouldRefreshFromFindCarOwner;
            
            Log.i(TAG, "检查SharedPreferences刷新标志位:");
            Log.i(TAG, "  should_refresh_from_along_passenger: " + shouldRefreshFromAlongPassenger);
            Log.i(TAG, "  should_refresh_from_find_car_owner: " + shouldRefreshFromFindCarOwner);
            Log.i(TAG, "  总结果: " + shouldRefresh);
            
            return shouldRefresh;
        } catch (Exception e) {
            Log.e(TAG, "检查SharedPreferences刷新标志位失败: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 清除SharedPreferences中的刷新标志位
     */
    private void clearSharedPreferencesRefreshFlag() {
        // Removes both keys; apply writes them out asynchronously. onResume calls this on every
        // full resume, whether or not the keys were set.
        try {
            android.content.SharedPreferences prefs = requireContext().getSharedPreferences("home_refresh", Context.MODE_PRIVATE);
            prefs.edit()
                .remove("should_refresh_from_along_passenger")
                .remove("should_refresh_from_find_car_owner")
                .apply();
            Log.i(TAG, "已清除SharedPreferences刷新标志位");
        } catch (Exception e) {
            Log.e(TAG, "清除SharedPreferences刷新标志位失败: " + e.getMessage());
        }
    }
    
    /**
     * 加载我的行程
     */
    private void loadMyTrips() {
        Log.i(TAG, "=== loadMyTrips 开始 ===");
        Log.i(TAG, "apiService: " + (apiService != null ? "不为空" : "为空"));
        
        // Without the API service nothing is shown or requested. Otherwise the loading spinner
        // appears before the request.
        if (apiService == null) {
            Log.w(TAG, "API服务为空，无法加载我的行程");
            return;
        }
        
        Log.i(TAG, "开始加载我的行程列表");
        showMyTripsLoading(true);
        
        apiService.getPassengerTripList().enqueue(new Callback<PassengerTripListResponse>() {
            @Override
            public void onResponse(Call<PassengerTripListResponse> call, Response<PassengerTripListResponse> response) {
                Log.i(TAG, "=== API响应回调开始 ===");
                Log.i(TAG, "response.isSuccessful(): " + response.isSuccessful());
                Log.i(TAG, "response.body(): " + (response.body() != null ? "不为空" : "为空"));
                
                if (response.isSuccessful() && response.body() != null) {
                    PassengerTripListResponse tripListResponse = response.body();
                    Log.i(TAG, "listResponse.getStatus(): " + tripListResponse.getStatus());
                    Log.i(TAG, "listResponse.getData(): " + (tripListResponse.getData() != null ? "不为空" : "为空"));
                    
                    // Success needs HTTP success, a body, status 0 and a data array. The list is
                    // replaced, not merged: an empty array leaves myTrips empty with
                    // isMyTripsLoaded true, so updateMyTripsUI shows the empty state.
                    if (tripListResponse.getStatus() == 0 && tripListResponse.getData() != null) {
                        myTrips.clear();
                        PassengerTripListResponse.PassengerTripListItem[] tripItems = tripListResponse.getData();
                        for (PassengerTripListResponse.PassengerTripListItem tripItem : tripItems) {
                            myTrips.add(tripItem);
                        }
                        isMyTripsLoaded = true;
                        Log.i(TAG, "我的行程加载成功，共 " + myTrips.size() + " 条");
                        
                        // 打印每个行程详情
                        for (int i = 0; i < myTrips.size(); i++) {
                            PassengerTripListResponse.PassengerTripListItem trip = myTrips.get(i);
                            Log.i(TAG, "行程 " + (i + 1) + ": " + trip.getEndAddress() + 
                                  ", 状态: " + trip.getDisplayStatusText());
                        }
                        
                        // UI work goes through runOnUiThread and is skipped when the fragment is
                        // detached. myTrips is still updated, so a later onResume redraws it.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateMyTripsUI();
                                }
                            });
                        }
                    } else {
                        Log.e(TAG, "我的行程加载失败: " + tripListResponse.getMessage());
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMyTripsError("加载失败: " + tripListResponse.getMessage());
                                }
                            });
                        }
                    }
                } else {
                    Log.e(TAG, "我的行程请求失败: " + response.code());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMyTripsError("请求失败: " + response.code());
                            }
                        });
                    }
                }
                // Posted after the success or error update, so hiding the spinner runs last and
                // leaves whichever list or empty view was just chosen.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMyTripsLoading(false);
                        }
                    });
                }
                Log.i(TAG, "=== API响应回调结束 ===");
            }
            
            @Override
            public void onFailure(Call<PassengerTripListResponse> call, Throwable t) {
                // On a network failure the previous myTrips and isMyTripsLoaded stay as they were;
                // only the error text is shown.
                Log.e(TAG, "我的行程请求异常: " + t.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMyTripsError("网络异常: " + t.getMessage());
                            showMyTripsLoading(false);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * 显示我的行程加载状态
     */
    private void showMyTripsLoading(boolean show) {
        // Showing hides both the list and the empty view. Hiding only removes the spinner and
        // relies on updateMyTripsUI or showMyTripsError to make one of the others visible.
        if (binding == null) return;
        
        if (show) {
            binding.tripsLoadingContainer.setVisibility(View.VISIBLE);
            binding.passengerTripsList.setVisibility(View.GONE);
            binding.tripsEmptyContainer.setVisibility(View.GONE);
        } else {
            binding.tripsLoadingContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示我的行程错误状态
     */
    private void showMyTripsError(String message) {
        // The empty-state container doubles as the error view. Its text changes only if it
        // contains a TextView with id android.R.id.text1; otherwise it keeps its default content.
        if (binding != null) {
            binding.tripsLoadingContainer.setVisibility(View.GONE);
            binding.passengerTripsList.setVisibility(View.GONE);
            binding.tripsEmptyContainer.setVisibility(View.VISIBLE);
            // 更新空状态文本
            TextView emptyText = binding.tripsEmptyContainer.findViewById(android.R.id.text1);
            if (emptyText != null) {
                emptyText.setText(message);
            }
        }
    }
    
    /**
     * 更新我的行程UI
     */
    private void updateMyTripsUI() {
        Log.i(TAG, "=== updateMyTripsUI 开始 ===");
        Log.i(TAG, "binding: " + (binding != null ? "不为空" : "为空"));
        Log.i(TAG, "myTrips.size(): " + (myTrips != null ? myTrips.size() : "null"));
        
        // Every call rebuilds the whole list: all rows are removed and one card is inflated per
        // trip, so no row is reused or updated in place.
        if (binding == null) {
            Log.e(TAG, "binding为空，无法更新UI");
            return;
        }

        if (myTrips.isEmpty()) {
            Log.i(TAG, "行程列表为空，显示空状态");
            binding.tripsLoadingContainer.setVisibility(View.GONE);
            binding.passengerTripsList.setVisibility(View.GONE);
            binding.tripsEmptyContainer.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "行程列表有 " + myTrips.size() + " 条数据，显示列表");
            binding.tripsLoadingContainer.setVisibility(View.GONE);
            binding.passengerTripsList.setVisibility(View.VISIBLE);
            binding.tripsEmptyContainer.setVisibility(View.GONE);

            // 清空现有列表
            binding.passengerTripsList.removeAllViews();
            Log.i(TAG, "已清空现有列表");
            
            // 添加行程项
            for (int i = 0; i < myTrips.size(); i++) {
                PassengerTripListResponse.PassengerTripListItem trip = myTrips.get(i);
                Log.i(TAG, "创建第 " + (i + 1) + " 个行程项: " + trip.getEndAddress());
                View tripView = createMyTripItemView(trip);
                if (tripView != null) {
                    binding.passengerTripsList.addView(tripView);
                    Log.i(TAG, "已添加第 " + (i + 1) + " 个行程项到列表");
                } else {
                    Log.e(TAG, "第 " + (i + 1) + " 个行程项视图创建失败");
                }
            }
        }
        
        Log.i(TAG, "=== updateMyTripsUI 结束 ===");
    }
    
    /**
     * 创建我的行程项视图
     */
    private View createMyTripItemView(PassengerTripListResponse.PassengerTripListItem trip) {
        Log.i(TAG, "=== createMyTripItemView 开始 ===");
        Log.i(TAG, "trip: " + (trip != null ? "不为空" : "为空"));
        Log.i(TAG, "getContext(): " + (getContext() != null ? "不为空" : "为空"));
        Log.i(TAG, "binding.passengerTripsList: " + (binding != null && binding.passengerTripsList != null ? "不为空" : "为空"));
        
        if (trip == null) {
            Log.e(TAG, "trip为空，无法创建视图");
            return null;
        }
        
        if (getContext() == null) {
            Log.e(TAG, "getContext()为空，无法创建视图");
            return null;
        }
        
        // Inflated against the list so the layout params match, with attachToRoot false because
        // updateMyTripsUI adds the view itself. binding is non-null here because the only caller
        // checks it first.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_trip_card, binding.passengerTripsList, false);
        
        if (itemView == null) {
            Log.e(TAG, "itemView创建失败，布局文件可能不存在");
            return null;
        }
        
        Log.i(TAG, "itemView创建成功");

        // 设置状态文本
        TextView statusText = itemView.findViewById(R.id.trip_status_text);
        String statusStr = getStatusText(trip);
        statusText.setText(statusStr);

        // 设置时间信息
        TextView timeText = itemView.findViewById(R.id.trip_time_text);
        String timeStr = formatTimeInfo(trip.getExpectedStartTime());
        timeText.setText(timeStr);

        // 设置目的地信息
        TextView destinationText = itemView.findViewById(R.id.trip_destination_text);
        // A null end address becomes "目的地", giving "去 目的地".
        String destStr = "去 " + (trip.getEndAddress() != null ? trip.getEndAddress() : "目的地");
        destinationText.setText(destStr);

        // 设置支付按钮
        Button paymentButton = itemView.findViewById(R.id.trip_payment_button);
        
        // 设置状态标签
        LinearLayout statusTagContainer = itemView.findViewById(R.id.status_tag_container);
        TextView statusTagText = itemView.findViewById(R.id.tv_status_tag);
        
        // Payment button and status tag visibility depend only on the trip's status fields;
        // shouldShowPaymentButton and shouldShowStatusTag hold the exact codes.
        boolean shouldShowPayment = shouldShowPaymentButton(trip);
        boolean shouldShowStatusTag = shouldShowStatusTag(trip);
        
        if (shouldShowPayment) {
            // The amount is formatted by PriceFormatUtils. The click starts createPaymentOrder for
            // this trip, which the lambda captures.
            paymentButton.setText("预付 " + PriceFormatUtils.formatPrice(trip.getPaymentAmount()) + "元");
            paymentButton.setVisibility(View.VISIBLE);
            paymentButton.setOnClickListener(v -> {
                createPaymentOrder(trip);
            });
        } else {
            paymentButton.setVisibility(View.GONE);
        }
        
        // 设置状态标签显示
        if (statusTagContainer != null && statusTagText != null) {
            if (shouldShowStatusTag) {
                statusTagContainer.setVisibility(View.VISIBLE);
                statusTagText.setText("进行中");
            } else {
                statusTagContainer.setVisibility(View.GONE);
            }
        }

        // 设置点击事件
        itemView.setOnClickListener(v -> {
            // Trips with displayStatus 2 or above open the passenger order detail screen with
            // carOwnerTripId 0. Lower values open FindCarOwnerActivity with request code 1001. For
            // example, displayStatus 1 goes to FindCarOwnerActivity and displayStatus 4 to the
            // detail screen.
            long passengerTripId = trip.getPassengerTripId();
            int displayStatus = trip.getDisplayStatus();
            
            Log.i(TAG, "点击行程项，passengerTripId: " + passengerTripId + ", displayStatus: " + displayStatus);
            
            // displayStatus >= 2（已接单）时跳转到乘客视角订单详情页，其他状态（未接单）跳转到寻找车主页面
            if (displayStatus >= 2) {
                Log.i(TAG, "订单已接单，跳转到乘客视角订单详情页");
                android.content.Intent intent = new android.content.Intent(getContext(), 
                    com.velsabex.android.ui.carOwner.PassengerOrderDetailViewActivity.class);
                intent.putExtra("passengerTripId", passengerTripId);
                intent.putExtra("carOwnerTripId", 0); // 乘客视角不使用车主行程ID
                startActivity(intent);
            } else {
                // 未接单：跳转到寻找车主页面
                Log.i(TAG, "订单未接单，跳转到寻找车主页面");
                android.content.Intent intent = new android.content.Intent(getContext(), 
                    FindCarOwnerActivity.class);
                intent.putExtra("passengerTripId", passengerTripId);
                // Request code 1001 makes onActivityResult set shouldRefreshOnResume and return
                // before any other handling.
                startActivityForResult(intent, 1001);
            }
        });

        Log.i(TAG, "=== createMyTripItemView 结束，返回itemView ===");
        return itemView;
    }
    
    /**
     * 获取状态文本
     */
    private String getStatusText(PassengerTripListResponse.PassengerTripListItem trip) {
        return trip.getDisplayStatusText();
    }
    
    /**
     * 判断是否应该显示支付按钮
     */
    private boolean shouldShowPaymentButton(PassengerTripListResponse.PassengerTripListItem trip) {
        // True only for paymentStatus 0 with displayStatus 1 or 2. For example, paymentStatus 0
        // with displayStatus 3 shows no button, and any nonzero paymentStatus never does.
        return trip.getPaymentStatus() == 0 && 
               (trip.getDisplayStatus() == 1 || 
                trip.getDisplayStatus() == 2);
    }
    
    /**
     * 判断是否应该显示状态标签
     */
    private boolean shouldShowStatusTag(PassengerTripListResponse.PassengerTripListItem trip) {
        // Only displayStatus 4 or 5 shows the "进行中" tag. These codes never overlap the payment
        // rule's 1 or 2, so a card never shows both.
        return trip.getDisplayStatus() == 4 || 
               trip.getDisplayStatus() == 5;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1001 returns before the preference check, so a stored refresh flag is not consulted
        // for that return. When a location is known, the next full onResume reloads the list
        // anyway.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "=== onActivityResult 被调用 ===");
        Log.i(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode);
        
        if (requestCode == 1001) {
            // 从行程详情页面返回，需要刷新订单列表
            Log.i(TAG, "从行程详情页面返回，设置刷新标志位");
            shouldRefreshOnResume = true;
            Log.i(TAG, "shouldRefreshOnResume 已设置为: " + shouldRefreshOnResume);
            return;
        }
        
        // 检查SharedPreferences中的刷新标志位
        boolean shouldRefreshFromPrefs = checkSharedPreferencesRefreshFlag();
        // The preference flags read here are cleared by the onResume that follows.
        if (shouldRefreshFromPrefs) {
            Log.i(TAG, "onActivityResult - 检测到SharedPreferences刷新标志位，设置刷新标志");
            shouldRefreshOnResume = true;
            Log.i(TAG, "shouldRefreshOnResume 已设置为: " + shouldRefreshOnResume);
        }
        
        // Only a successful start-search result with data changes the pickup. Destination results
        // reach only the preference check above.
        if (resultCode == android.app.Activity.RESULT_OK && data != null && requestCode == REQ_SEARCH_START) {
            // 处理出发地搜索结果
            Double pickupLat = data.hasExtra("selected_lat") ? data.getDoubleExtra("selected_lat", 0) : null;
            // hasExtra chooses between a boxed value and null, so a missing coordinate stays null
            // instead of becoming 0.
            Double pickupLng = data.hasExtra("selected_lng") ? data.getDoubleExtra("selected_lng", 0) : null;
            String pickupTitle = data.getStringExtra("selected_title");
            String pickupAddress = data.getStringExtra("selected_address");

            // 仅当返回了有效坐标时才更改上车点，避免将上车点置为(0,0)
            if (pickupLat != null && pickupLng != null && pickupLat != 0.0 && pickupLng != 0.0) {
                // Either coordinate being exactly 0 also rejects the result: lat 31.2 with lng 0.0
                // leaves the pickup unchanged. The chosen point replaces currentLocation but does
                // not touch the snap flag or currentSelectedSpotName.
                currentLocation = new LatLng(pickupLat, pickupLng);
                if (mapManager != null) {
                    mapManager.moveToLocation(currentLocation, 16);
                }
                if (markerManager != null) {
                    markerManager.showCurrentLocationMarker(currentLocation, false);
                }

                // 更新左下角上车点文本
                String displayName = (pickupTitle != null && !pickupTitle.isEmpty())
                        ? pickupTitle
                        : (pickupAddress != null ? pickupAddress : "已选择起点");
                // The label is the title when it is non-empty, else the address (even an empty
                // one), else "已选择起点".
                if (binding != null && binding.pickupLocationText != null) {
                    binding.pickupLocationText.setText(displayName);
                }
            }
        }
    }
    
    /**
     * 格式化时间信息
     */
    private String formatTimeInfo(String expectedStartTime) {
        // Null or empty input, and any exception from formatting, give "时间待定 出发". Otherwise " 出发"
        // is appended to the formatted time.
        if (expectedStartTime == null || expectedStartTime.isEmpty()) {
            return "时间待定 出发";
        }
        try {
            String formattedTime = formatDateString(expectedStartTime);
            return formattedTime + " 出发";
        } catch (Exception e) {
            return "时间待定 出发";
        }
    }
    
    /**
     * 格式化时间
     */
    private String formatTime(String expectedStartTime) {
        // Same rules as formatTimeInfo, without the " 出发" suffix.
        if (expectedStartTime == null || expectedStartTime.isEmpty()) {
            return "时间待定";
        }
        
        try {
            String formattedTime = formatDateString(expectedStartTime);
            return formattedTime;
        } catch (Exception e) {
            return "时间待定";
        }
    }
    
    /**
     * 格式化日期字符串为更友好的显示
     */
    private String formatDateString(String dateString) {
        // Patterns are tried in order and the first successful parse wins. SimpleDateFormat is
        // lenient, and parse may stop before the end of the text. A string with seconds matches
        // the first pattern; one without seconds fails it and matches the second. Patterns without
        // a year leave the year at the epoch default, so such times never count as today.
        try {
            // 获取当前时间
            java.util.Calendar now = java.util.Calendar.getInstance();
            int currentYear = now.get(java.util.Calendar.YEAR);
            int currentMonth = now.get(java.util.Calendar.MONTH) + 1;
            int currentDay = now.get(java.util.Calendar.DAY_OF_MONTH);
            
            // 尝试多种日期格式
            String[] dateFormats = {
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm",
                "yyyy/MM/dd HH:mm:ss",
                "yyyy/MM/dd HH:mm",
                "MM-dd HH:mm:ss",
                "MM-dd HH:mm",
                "MM/dd HH:mm:ss",
                "MM/dd HH:mm"
            };
            
            java.util.Date date = null;
            for (String format : dateFormats) {
                try {
                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(format, java.util.Locale.getDefault());
                    date = sdf.parse(dateString);
                    break;
                } catch (java.text.ParseException e) {
                    continue;
                }
            }
            
            if (date == null) {
                // Text that matches no pattern, such as one with a 'T' between date and time, is
                // returned unchanged.
                return dateString; // 无法解析，返回原字符串
            }
            
            // 获取日期的年月日
            java.util.Calendar dateCal = java.util.Calendar.getInstance();
            dateCal.setTime(date);
            int year = dateCal.get(java.util.Calendar.YEAR);
            int month = dateCal.get(java.util.Calendar.MONTH) + 1;
            int day = dateCal.get(java.util.Calendar.DAY_OF_MONTH);
            
            // 判断是否是今天
            if (year == currentYear && month == currentMonth && day == currentDay) {
                // 是今天，只显示时间
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
                // Times on the current local date show as "今天 HH:mm". Any other date, including
                // one in another year, shows as "M月d日 HH:mm" without the year.
                return "今天 " + sdf.format(date);
            } else {
                // 不是今天，显示月日 时间
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("M月d日 HH:mm", java.util.Locale.getDefault());
                return sdf.format(date);
            }
        } catch (Exception e) {
            // 异常时返回原字符串
            return dateString;
        }
    }
    
    /**
     * 格式化备注标签
     */
    private String formatRemarks(java.util.List<Integer> remarkTags) {
        // Null or empty input gives an empty string. Codes 0 to 7 map to fixed labels and any
        // other value to "其他", joined by "、"; for example, [0, 5, 9] gives "赶飞机、有小孩、其他".
        if (remarkTags == null || remarkTags.isEmpty()) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < remarkTags.size(); i++) {
            if (i > 0) sb.append("、");
            int tag = remarkTags.get(i);
            switch (tag) {
                case 0:
                    sb.append("赶飞机");
                    break;
                case 1:
                    sb.append("赶火车/高铁");
                    break;
                case 2:
                    sb.append("携带宠物");
                    break;
                case 3:
                    sb.append("携带大件行李");
                    break;
                case 4:
                    sb.append("有老人");
                    break;
                case 5:
                    sb.append("有小孩");
                    break;
                case 6:
                    sb.append("有孕妇");
                    break;
                case 7:
                    sb.append("酒后乘车");
                    break;
                default:
                    sb.append("其他");
                    break;
            }
        }
        return sb.toString();
    }
    
    /**
     * 创建支付订单
     */
    private void createPaymentOrder(PassengerTripListResponse.PassengerTripListItem trip) {
        // The request carries fee type 0, the trip id and the trip's payment amount. A blocking
        // loading dialog stays up until the server answers.
        if (trip == null) {
            Toast.makeText(getContext(), "行程信息错误", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Log.i(TAG, "开始创建支付订单，行程ID: " + trip.getPassengerTripId() + ", 金额: " + trip.getPaymentAmount());
        
        // 构建创建支付订单请求
        PaymentCreateOrderRequest request = new PaymentCreateOrderRequest();
        request.setFeeType(0);
        request.setTripId(trip.getPassengerTripId());
        request.setPaymentAmount(trip.getPaymentAmount());
        
        // 显示加载状态
        showPaymentLoading(true);
        
        // 调用API创建支付订单
        RetrofitClient.getInstance().getApiService()
                .createPaymentOrder(request)
                .enqueue(new Callback<PaymentCreateOrderResponse>() {
                    @Override
                    public void onResponse(Call<PaymentCreateOrderResponse> call, 
                                         Response<PaymentCreateOrderResponse> response) {
                        // The dialog is dismissed first on every outcome. Only status 0 goes on to
                        // read the order data.
                        showPaymentLoading(false);
                        
                        if (response.isSuccessful() && response.body() != null) {
                            PaymentCreateOrderResponse orderResponse = response.body();
                            
                            if (orderResponse.getStatus() == 0) {
                                // 支付订单创建成功
                                handlePaymentOrderCreated(orderResponse.getData(), trip);
                            } else {
                                // 支付订单创建失败
                                Log.e(TAG, "创建支付订单失败: " + orderResponse.getMessage());
                                Toast.makeText(getContext(), "创建支付订单失败: " + orderResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 网络请求失败
                            Log.e(TAG, "创建支付订单失败，响应码: " + response.code());
                            Toast.makeText(getContext(), "创建支付订单失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<PaymentCreateOrderResponse> call, Throwable t) {
                        showPaymentLoading(false);
                        Log.e(TAG, "创建支付订单网络错误: " + t.getMessage(), t);
                        Toast.makeText(getContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    
    /**
     * 处理支付订单创建成功
     */
    private void handlePaymentOrderCreated(Object paymentData, PassengerTripListResponse.PassengerTripListItem trip) {
        // The order id can come back as a number or as numeric text, and either goes on to
        // callPaymentCallback. For example, "123" becomes 123. "abc", null or any other type shows
        // a toast and reloads the trip list instead.
        Log.i(TAG, "支付订单创建成功，返回数据: " + paymentData);
        
        // 解析支付数据，提取订单ID
        if (paymentData instanceof Number) {
            // 如果返回的是数字，认为是订单ID
            long orderId = ((Number) paymentData).longValue();
            Log.i(TAG, "支付订单ID: " + orderId);
            
            // 调用支付回调API
            callPaymentCallback(orderId, trip);
        } else if (paymentData instanceof String) {
            // 如果返回的是字符串，尝试解析为数字
            try {
                long orderId = Long.parseLong((String) paymentData);
                Log.i(TAG, "支付订单ID: " + orderId);
                callPaymentCallback(orderId, trip);
            } catch (NumberFormatException e) {
                // 解析失败
                Log.w(TAG, "无法解析订单ID: " + paymentData);
                Toast.makeText(getContext(), "支付订单创建成功: " + paymentData, Toast.LENGTH_LONG).show();
                // 刷新订单列表
                loadMyTrips();
            }
        } else {
            // 其他类型，记录日志
            Log.i(TAG, "支付订单创建成功，数据类型: " + (paymentData != null ? paymentData.getClass().getSimpleName() : "null"));
            Toast.makeText(getContext(), "支付订单创建成功", Toast.LENGTH_LONG).show();
            // 刷新订单列表
            loadMyTrips();
        }
    }
    
    /**
     * 调用支付回调API更新订单支付状态
     */
    private void callPaymentCallback(long paymentOrderId, PassengerTripListResponse.PassengerTripListItem trip) {
        // Reports the order as paid: status 1, the order id repeated as the transaction id, and
        // method "app_payment". The loading dialog is shown again for this call. Only a status 0
        // reply shows "支付完成！" and reloads the trips.
        Log.i(TAG, "开始调用支付回调，订单ID: " + paymentOrderId);
        
        // 构建支付回调请求
        PaymentCallbackRequest callbackRequest = new PaymentCallbackRequest();
        callbackRequest.setPaymentStatus(1);
        callbackRequest.setTransactionId(String.valueOf(paymentOrderId)); // 使用订单ID作为交易ID
        callbackRequest.setPaymentMethod("app_payment");
        
        // 显示加载状态
        showPaymentLoading(true);
        
        // 调用支付回调API
        RetrofitClient.getInstance().getApiService()
                .paymentCallback(paymentOrderId, callbackRequest)
                .enqueue(new Callback<PaymentCallbackResponse>() {
                    @Override
                    public void onResponse(Call<PaymentCallbackResponse> call, 
                                         Response<PaymentCallbackResponse> response) {
                        showPaymentLoading(false);
                        
                        if (response.isSuccessful() && response.body() != null) {
                            PaymentCallbackResponse callbackResponse = response.body();
                            
                            if (callbackResponse.getStatus() == 0) {
                                // 支付回调成功
                                Log.i(TAG, "支付回调成功");
                                Toast.makeText(getContext(), "支付完成！", Toast.LENGTH_LONG).show();
                                // 刷新订单列表
                                loadMyTrips();
                            } else {
                                // 支付回调失败
                                Log.e(TAG, "支付回调失败: " + callbackResponse.getMessage());
                                Toast.makeText(getContext(), "支付回调失败: " + callbackResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 网络请求失败
                            Log.e(TAG, "支付回调失败，响应码: " + response.code());
                            Toast.makeText(getContext(), "支付回调失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<PaymentCallbackResponse> call, Throwable t) {
                        showPaymentLoading(false);
                        Log.e(TAG, "支付回调网络错误: " + t.getMessage(), t);
                        Toast.makeText(getContext(), "支付回调网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    
    /**
     * 打开支付页面
     */
    private void openPaymentPage(String paymentUrl, String paymentId) {
        Log.i(TAG, "打开支付页面: " + paymentUrl);
        
        // 暂时显示提示信息
        Toast.makeText(getContext(), "正在打开支付页面...", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 显示二维码支付
     */
    private void showQRCodePayment(String qrCodeUrl, String paymentId) {
        Log.i(TAG, "显示二维码支付: " + qrCodeUrl);
        
        // 暂时显示提示信息
        Toast.makeText(getContext(), "二维码支付功能待实现", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 显示/隐藏支付加载状态
     */
    private void showPaymentLoading(boolean show) {
        // The dialog is built on first use with getContext() and reused afterwards. The user
        // cannot cancel it, so each show must be matched by a hide on every response and failure
        // path, as both payment calls do.
        if (show) {
            // 显示加载对话框
            Log.i(TAG, "显示支付加载状态");
            if (paymentLoadingDialog == null) {
                paymentLoadingDialog = new android.app.AlertDialog.Builder(getContext())
                        .setView(R.layout.dialog_payment_loading)
                        .setCancelable(false)
                        .create();
            }
            if (!paymentLoadingDialog.isShowing()) {
                paymentLoadingDialog.show();
            }
        } else {
            // 隐藏加载对话框
            Log.i(TAG, "隐藏支付加载状态");
            if (paymentLoadingDialog != null && paymentLoadingDialog.isShowing()) {
                paymentLoadingDialog.dismiss();
            }
        }
    }
    
    // 支付加载对话框
    private Dialog paymentLoadingDialog;
}
