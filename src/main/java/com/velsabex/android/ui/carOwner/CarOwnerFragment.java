/*
 * Runs the car-owner tab. On each resume it checks login and owner status, locates the device
 * through UnifiedLocationManager, and loads two lists from the server: the owner's own trips and a
 * paged list of passenger trips. The filter state lives in fields: tab, sort rule, trip type,
 * payment status, city id and the set of district ids. loadPassengerOrders reads those fields each
 * time it builds a request, so filter controls set them first and then restart the list at page
 * one. Paging state is shared by the scroll listener, loadMorePassengerOrders and the response
 * callback, and a newer request cancels and replaces an older one. Departure and destination picks
 * come back from LocationSearchActivity through onActivityResult and lead to
 * CarOwnerTripConfirmationActivity once both ends are known, while city and district choices come
 * from popups built over the province, city and district tree held by CityDataManager.
 */
package com.velsabex.android.ui.carOwner;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCarOwnerBinding;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.DistrictTreeResponse;
import com.velsabex.android.utils.CityDataManager;
import com.velsabex.android.utils.UnifiedLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.content.Intent;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.velsabex.android.network.model.CarOwnerTripListResponse;
import com.velsabex.android.ui.user.LoginActivity;
import com.velsabex.android.utils.SharedPreferencesUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import com.velsabex.android.network.model.PagePassengerTripRequest;
import com.velsabex.android.network.model.PagePassengerTripResponse;
import com.velsabex.android.utils.TimeFormatUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.view.Gravity;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.velsabex.android.utils.PriceFormatUtils;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.velsabex.android.network.model.GeocodeRequest;
import com.velsabex.android.network.model.GeocodeResponse;
import com.velsabex.android.ui.location.LocationSearchActivity;
import android.app.Activity;
import android.graphics.Typeface;
import com.velsabex.android.network.model.AcceptOrderRequest;
import com.velsabex.android.network.model.AcceptOrderResponse;
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;

/**
 * Car owner screen: a paged list of passenger trips filtered by tab, sort, trip type, payment,
 * city and district, plus the owner's own trip cards.
 * Fragment for car owners that lists passenger trips. Rows are inflated by hand into
 * passenger_order_list_container. updatePassengerOrderListUI replaces the whole list, and
 * appendPassengerOrderListUI adds a further page.
 * 车主端 Fragment：定位、地址解析、地点搜索与车主行程列表展示。
 * Car owner screen: takes departure and destination picks from search results, opens trip
 * confirmation once both are known, and shows a popup for choosing how orders are sorted.
 * Fragment for the car-owner tab: city and district filtering, opening a trip's detail page, and
 * accepting a passenger trip or invitation.
 */
public class CarOwnerFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView. Many UI methods return early when it is
     * null, because network callbacks and posted runnables can arrive after the view has been
     * destroyed.
     */
    private FragmentCarOwnerBinding binding;
    private CarOwnerModel carOwnerModel;
    /**
     * Fetched once in onCreateView and used by loadCarOwnerTripDetailAndNavigate and acceptOrder.
     * The list loads fetch the service from RetrofitClient again on each call instead of reading
     * this field.
     */
    private ApiService apiService;

    private static final String TAG = "CarOwnerFragment";
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult to recognise the
     * location permission answer.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;
    /**
     * onActivityResult only processes results whose request code is one of these two. The
     * search_type extra in the returned data, not the code, then decides whether the pick is a
     * departure or a destination.
     */
    private static final int REQUEST_CODE_DEPARTURE = 1001;
    private static final int REQUEST_CODE_DESTINATION = 1002;

    /**
     * Province nodes whose children are cities and, further down, districts.
     * loadDistrictTreeDataIfNeeded copies it from CityDataManager, and the city, province and
     * district resolvers all search it.
     */
    private List<DistrictTreeResponse.District> districtTreeData;
    /**
     * Administrative code written only by the reverse-geocode response. The district and province
     * resolvers use its first four or first two characters as prefixes, trip confirmation passes
     * it on, and acceptOrder sends it with the request.
     */
    private String currentDistrictId;
    /**
     * Memo for getFlatCities. It is built on the first call and returned as is on every later
     * call.
     */
    private List<DistrictTreeResponse.District> cachedCitiesFlat;
    /**
     * Inflated city popup content, kept between openings so the list and listeners need not be
     * rebuilt each time. onDestroyView drops it together with the prepared flag, because it was
     * inflated for the view being destroyed.
     */
    private View cachedCityOverlayView;
    private boolean isCityOverlayPrepared = false;
    /**
     * Map from city id to the uppercase initial produced by getInitialLetter, filled by
     * precomputeCityInitials.
     */
    private Map<String, String> cityIdToInitial = new HashMap<>();
    /**
     * District ids toggled in the district popup. Because it is a set, tapping a chosen district
     * removes it instead of adding a duplicate. loadPassengerOrders joins it with commas, and tab
     * switches and city picks clear it.
     */
    private Set<String> selectedDistrictIds = new HashSet<>();

    private static final String PREF_DISTRICT = "district_cache";
    private static final String KEY_DISTRICT_JSON = "district_tree_json";

    /**
     * A new popup is created for each opening, and these fields keep the latest instance so it can
     * be dismissed or checked with isShowing.
     */
    private PopupWindow cityPopupWindow;
    private PopupWindow districtPopupWindow;
    private PopupWindow filterPopupWindow;
    private PopupWindow sortPopupWindow;

    /**
     * Departure address shown in the departure label. It is written by location callbacks, the
     * cached location on resume, reverse geocoding and a manual departure pick.
     */
    private String currentAddress;
    /**
     * Set only when an owner trip card opens its detail. acceptOrder attaches it to the request
     * only while it is non-zero.
     */
    private long currentCarOwnerTripId;
    /**
     * Plain copies of currentLocation's coordinates, sent to the detail page and with acceptOrder.
     * They stay 0.0 until a location or departure pick arrives.
     */
    private double currentLatitude;
    /**
     * Departure point used for the passenger query and for trip confirmation. While it is null the
     * query sends 0.0 for both coordinates, and a destination pick cannot open confirmation.
     */
    private LatLng currentLocation;
    private double currentLongitude;
    private double latitude;
    private double longitude;
    /**
     * City chosen in the city popup. Only the cross-city tab sends the id, and only while the
     * all-cities flag is off; tab switches reset both fields to null.
     */
    private String selectedCityId;
    private String selectedCityName;
    /**
     * Destination remembered from the last destination pick, so that a later departure pick can go
     * straight to trip confirmation without asking again.
     */
    private String selectedDestinationAddress;
    private String selectedDestinationDistrictId;
    private LatLng selectedDestinationLocation;
    private String selectedDestinationTitle;
    /**
     * Shared location singleton, assigned only after location permission is confirmed. Until then
     * it stays null, and every reader checks for null before calling it.
     */
    private UnifiedLocationManager unifiedLocationManager;

    /**
     * Active tab: 0 for same-city, 1 for cross-city and 2 for frequent routes. Only switchTab
     * changes it.
     */
    private int currentTab = 0;
    /**
     * currentPage is one-based and is advanced before a next-page request, then rolled back if
     * that page fails. hasMoreData turns false after a short or empty page. isLoading blocks
     * overlapping scroll-triggered loads, and passengerOrderCall is the single call whose callback
     * may still change the list.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    private retrofit2.Call<PagePassengerTripResponse> passengerOrderCall;
    private boolean hasMoreData = true;
    /**
     * Sort rule 0 to 3, sent with the query and used to index sortNames. The closest quick filter
     * also writes 3 or 0 into it.
     */
    private int currentSortRule = 0;
    /**
     * Trip type sent with the query: 1 for the cross-city tab and 0 for the other two tabs.
     */
    private int currentTripType = 0;
    /**
     * 1 while the paid quick filter is on, otherwise 0, sent as the query's payment status.
     */
    private int currentPaymentStatus = 0;
    /**
     * Set by the exclusive quick filter. loadPassengerOrders builds the service type it sends from
     * isFilterExclusive, not from this field.
     */
    private String currentServiceTypeName = null;
    /**
     * Quick-filter flags kept in step with the four quick-filter buttons by toggleFilter and reset
     * on tab change.
     */
    private boolean isFilterClosest = false;
    private boolean isFilterPaid = false;
    private boolean isFilterExclusive = false;
    private boolean isFilterHighway = false;
    /**
     * Also cleared by the popup's dismiss listener, so closing the popup with an outside tap or
     * the back key keeps the toggle in step.
     */
    private boolean isSortOverlayVisible = false;
    /**
     * Labels indexed by currentSortRule. The order must match rules 0 to 3 as set by the sort
     * options.
     */
    private String[] sortNames = {"智能排序", "出发时间最早", "价格最高", "距我最近"};
    /**
     * Like isSortOverlayVisible, it is also cleared by the filter popup's dismiss listener.
     */
    private boolean isFilterOverlayVisible = false;
    /**
     * -1 means nothing chosen in that group; otherwise the value is the index of the chosen button
     * within its group.
     */
    private int selectedTimeFilter = -1;
    private int selectedDistanceFilter = -1;
    private int selectedTypeFilter = -1;
    private int selectedHighwayFilter = -1;
    /**
     * True after the all-cities choice. It keeps the city id out of the query and blocks the
     * district popup on the cross-city tab.
     */
    private boolean filterCityAll = false;
    private boolean filterNoPets = false;
    /**
     * Set just before trip confirmation starts. The next onResume then skips the login check,
     * reloading and relocation once, and clears the flag again.
     */
    private boolean suppressNextResumeActions = false;
    private boolean filterNoLuggage = false;
    private boolean filterPaid = false;
    private boolean filterThankFee = false;
    private boolean filterInvitation = false;
    /**
     * Guards only the departure label. Location callbacks still overwrite currentLocation and
     * currentAddress, but they stop changing the label once this is true.
     */
    private boolean hasUserSelectedDeparture = false;
    private final Gson gson = new Gson();

    /**
     * Copies the province list from CityDataManager only while the local list is null or empty. If
     * the manager has nothing yet, a later call tries again.
     */
    private void loadDistrictTreeDataIfNeeded() {
        if (getContext() == null) return;
        if (districtTreeData != null && !districtTreeData.isEmpty()) return;
        // CityInitializer 拉取（或从缓存恢复）后交给 CityDataManager 的省市区树
        districtTreeData = CityDataManager.getInstance().getProvinces();
    }

    /**
     * Walks two levels, province then city, and records each city's initial. It needs
     * districtTreeData to be non-null, because the loop dereferences it directly.
     */
    private void precomputeCityInitials() {
        // Cleared first, so cities that no longer appear in the tree do not keep old entries.
        cityIdToInitial.clear();
        for (DistrictTreeResponse.District province : districtTreeData) {
            if (province.getChildren() == null) continue;
            for (DistrictTreeResponse.District city : province.getChildren()) {
                String initial = getInitialLetter(city.getName());
                cityIdToInitial.put(city.getId(), initial);
            }
        }
    }

    /**
     * Inflates and wires the city popup content only once and then marks it prepared.
     * showCitySelector reuses the same view afterwards.
     */
    private void ensureCityOverlayPrepared() {
        if (getContext() == null) return;
        if (cachedCityOverlayView == null) {
            cachedCityOverlayView = LayoutInflater.from(getContext())
                    .inflate(R.layout.city_selector_overlay, null);
            setupCityOverlay(cachedCityOverlayView);
        }
        isCityOverlayPrepared = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "CarOwnerFragment onCreateView");
        carOwnerModel = new ViewModelProvider(this).get(CarOwnerModel.class);
        // 初始化网络服务
        apiService = RetrofitClient.getInstance(getContext()).getApiService();

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentCarOwnerBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Runs before the view is returned, so the listeners and the first location request exist
        // before the first onResume.
        setupUI();

        return root;
    }

    /**
     * Each resume selects this tab in the bottom navigation and checks login and owner status.
     * That path reloads both lists, reuses a cached location unless the user picked a departure,
     * and schedules the city popup pre-inflation. A resume right after trip confirmation skips all
     * of this except the navigation update.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "CarOwnerFragment onResume");
        
        // 设置底部导航选中状态
        try {
            // requireActivity throws when the fragment is detached. The surrounding catch keeps
            // that from aborting the rest of onResume.
            BottomNavigationView nav = requireActivity().findViewById(R.id.nav_view);
            if (nav != null) {
                nav.setSelectedItemId(R.id.navigation_car_owner);
            }
        } catch (Exception e) {
            Log.w(TAG, "设置底部导航选中状态失败: " + e.getMessage());
        }
        
        // 外部页面触发回到车主页面时，避免执行重定位
        if (suppressNextResumeActions) {
            Log.i(TAG, "onResume - 本次返回由外部页面触发，跳过刷新/定位等操作");
            suppressNextResumeActions = false; // 下次恢复
            return;
        }
        
        // 检查登录状态
        if (!checkLoginStatus()) {
            return; // 如果没有登录，直接返回，不执行后续操作
        }
        
        // 每次进入车主页面时，检查车主状态
        checkCarOwnerStatus();
        
        // A relocation starts here only when the manager exists, which needs granted permission,
        // and already holds a cached location. With no cached location, no new request starts from
        // this method.
        UnifiedLocationManager unifiedLocationManager = this.unifiedLocationManager;
        if (unifiedLocationManager != null) {
            // 检查是否有缓存的位置信息
            com.tencent.tencentmap.mapsdk.maps.model.LatLng cachedLocation = unifiedLocationManager.getCurrentLocation();
            String cachedAddress = unifiedLocationManager.getCurrentAddress();
            
            if (cachedLocation != null) {
                Log.i(TAG, "onResume - 发现缓存的位置信息，用户是否已选择出发地: " + hasUserSelectedDeparture);
                // 如果用户已经选择了出发地，不要覆盖用户的选择
                if (!hasUserSelectedDeparture) {
                    Log.i(TAG, "onResume - 用户未选择出发地，使用缓存位置信息");
                    currentLocation = cachedLocation;
                    currentAddress = cachedAddress;
                    currentLongitude = cachedLocation != null ? cachedLocation.getLongitude() : 0.0;
                    currentLatitude = currentLocation != null ? currentLocation.getLatitude() : 0.0;
                    
                    // 更新UI
                    if (binding != null && binding.departureText != null) {
                        // A null cached address shows the current-location placeholder instead of
                        // leaving the label empty.
                        binding.departureText.setText(
                            (cachedAddress == null) ? "当前位置" : cachedAddress);
                    }
                } else {
                    Log.i(TAG, "onResume - 用户已选择出发地，保持用户选择的位置");
                }
                // 继续定位以获取最新位置（但不覆盖用户已选择的出发地）
                Log.i(TAG, "onResume - 开始新的定位");
                startLocation();
            }
        }

        // 在后台预渲染城市选择覆盖层，提升再次打开速度
        scheduleDeferredCityOverlayInflate();

    }

    /**
     * Posts the inflation 250 ms later on the root view, so it runs after the work of this resume.
     * The runnable checks the context and the cached view again, because the fragment may have
     * detached or showCitySelector may have built the view in the meantime.
     */
    private void scheduleDeferredCityOverlayInflate() {
        if (binding == null) return;
        if (!isCityOverlayPrepared || cachedCityOverlayView == null) {
            // Skipped entirely when the view is already prepared, so repeated resumes inflate at
            // most once per view lifetime.
            binding.getRoot().postDelayed(() -> {
                if (getContext() == null) return;
                if (cachedCityOverlayView == null) {
                    cachedCityOverlayView = LayoutInflater.from(getContext())
                            .inflate(R.layout.city_selector_overlay, null);
                    setupCityOverlay(cachedCityOverlayView);
                    populateRecommendedCities(cachedCityOverlayView);
                    filterAndRenderCities(cachedCityOverlayView, "");
                }
            }, 250);
        }
    }


    /**
     * Builds a fresh district popup on each call. It picks a target city, gathers every level-3
     * descendant of that city, lays the districts out as toggle buttons three to a row, and shows
     * the popup under the district label. Toggling changes only selectedDistrictIds and the label;
     * the list reloads when the done button is pressed.
     */
    private void showDistrictSelector() {
        // 关闭已存在的弹窗
        if (districtPopupWindow != null && districtPopupWindow.isShowing()) {
            districtPopupWindow.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popupView = inflater.inflate(R.layout.district_selector_overlay, null);

        // 二级容器
        LinearLayout container = popupView.findViewById(R.id.district_container);

        // 确保城市数据可用
        if (districtTreeData == null || districtTreeData.isEmpty()) {
            // Returns with a toast only when both the local tree and CityDataManager's flat city
            // list are empty. If either holds data, the method continues.
            if (CityDataManager.getInstance().getFlatCities() == null || CityDataManager.getInstance().getFlatCities().isEmpty()) {
                Toast.makeText(getContext(), "城市数据加载中，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 选择要展示的二级/三级
        DistrictTreeResponse.District targetCity = null;
        List<DistrictTreeResponse.District> flatForSearch = CityDataManager.getInstance().getFlatCities();
        // On the cross-city tab the chosen city wins. It is looked up by exact id, first in the
        // flat list and then in the tree.
        if (currentTab == 1 && selectedCityId != null) {
            // 优先使用用户选择的城市
            if (flatForSearch != null) {
                for (DistrictTreeResponse.District c : flatForSearch) {
                    if (selectedCityId.equals(c.getId())) { targetCity = c; break; }
                }
            }
            if (targetCity == null && districtTreeData != null) {
                // 回退树结构搜索
                for (DistrictTreeResponse.District province : districtTreeData) {
                    if (province.getChildren() == null) continue;
                    for (DistrictTreeResponse.District city : province.getChildren()) {
                        if (selectedCityId.equals(city.getId())) { targetCity = city; break; }
                    }
                    if (targetCity != null) break;
                }
            }
        } else {
            // 使用当前区县ID，缺失时取统一定位管理器的区县ID
            String targetCityId = currentDistrictId;
            // On other tabs the target city comes from the geocoded district code. When geocoding
            // has not set one, the location manager's code is used, and any exception from the
            // manager is ignored.
            if (targetCityId == null || targetCityId.isEmpty()) {
                UnifiedLocationManager unifiedLocationManager = this.unifiedLocationManager;
                if (unifiedLocationManager != null) {
                    try {
                        String unifiedCityId = unifiedLocationManager.getCurrentDistrictId();
                        if (unifiedCityId != null && !unifiedCityId.isEmpty()) {
                            targetCityId = unifiedCityId;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // 备用方案：使用前4位代码；再不行用地址包含；再不行取当前省的第一个城市
            if (flatForSearch != null && targetCityId != null) {
                // Picks the first city whose id starts with the first four characters of the code.
                // For example, the code 123456 looks for ids starting with 1234. Codes shorter
                // than four characters skip this step.
                String prefix = targetCityId.length() >= 4 ? targetCityId.substring(0, 4) : null;
                for (DistrictTreeResponse.District c : flatForSearch) {
                    String id = c.getId();
                    if (id != null && prefix != null && id.startsWith(prefix)) { targetCity = c; break; }
                }
            }
            // Next, the first city whose name appears anywhere in the current address.
            if (targetCity == null && currentAddress != null && flatForSearch != null) {
                for (DistrictTreeResponse.District c : flatForSearch) {
                    if (c.getName() != null && currentAddress.contains(c.getName())) { targetCity = c; break; }
                }
            }
            // Last, the first city of the resolved province. Because that resolver itself falls
            // back to the first province, a non-empty tree still yields some districts without any
            // location.
            if (targetCity == null) {
                DistrictTreeResponse.District province = resolveCurrentProvince();
                if (province != null && province.getChildren() != null && !province.getChildren().isEmpty()) {
                    targetCity = province.getChildren().get(0);
                }
            }
        }

        // 从定位到的城市递归收集所有区县
        List<DistrictTreeResponse.District> districtsForCity = new ArrayList<>();
        // With no target city the list stays empty, and the popup opens with only its clear and
        // done buttons.
        if (targetCity != null) collectLevel3Districts(targetCity, districtsForCity);

        // 填充按钮（固定3列）
        int col = 0;
        LinearLayout row = null;
        for (DistrictTreeResponse.District d : districtsForCity) {
            if (col % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(0, dp(6), 0, 0);
                container.addView(row);
            }
            Button btn = new Button(getContext());
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    0, // 宽度为 0，由 weight 决定，均分3列
                    dp(36),
                    1.0f); // weight=1
            if (col % 3 != 0) btnParams.leftMargin = dp(8); // 非首列增加间距
            btn.setLayoutParams(btnParams);
            btn.setText(d.getName());
            btn.setTextSize(14);
            btn.setBackgroundResource(R.drawable.filter_button_background);
            btn.setAllCaps(false);
            // The district id travels on the button tag, so the shared click handler reads it back
            // without capturing the loop variable.
            btn.setTag(d.getId());

            // 同步选中状态
            boolean isSelected = selectedDistrictIds.contains(d.getId());
            // Buttons reflect earlier picks because selectedDistrictIds outlives the popup, which
            // is rebuilt on each opening.
            updateDistrictButtonState(btn, isSelected);

            btn.setOnClickListener(v -> {
                String id = (String) v.getTag();
                if (selectedDistrictIds.contains(id)) {
                    selectedDistrictIds.remove(id);
                    updateDistrictButtonState((Button) v, false);
                } else {
                    selectedDistrictIds.add(id);
                    updateDistrictButtonState((Button) v, true);
                }
                updateDistrictFilterTitle();
            });
            row.addView(btn);
            col++;
        }

        // 清空按钮
        View clearBtn = popupView.findViewById(R.id.btn_clear_districts);
        // Clears the id set, then walks every row layout and resets each button's look. The list
        // is not reloaded until done is pressed.
        clearBtn.setOnClickListener(v -> {
            selectedDistrictIds.clear();
            // 清空所有按钮的选中状态
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof LinearLayout) {
                    LinearLayout linearChild = (LinearLayout) child;
                    for (int j = 0; j < linearChild.getChildCount(); j++) {
                        View button = linearChild.getChildAt(j);
                        if (button instanceof Button) {
                            updateDistrictButtonState((Button) button, false);
                        }
                    }
                }
            }
            updateDistrictFilterTitle();
        });

        // 完成按钮
        View doneBtn = popupView.findViewById(R.id.btn_apply_districts);
        // Only this button reloads the list from page one, using whatever ids are in the set at
        // that moment.
        doneBtn.setOnClickListener(v -> {
            updateDistrictFilterTitle();
            // 应用区县筛选后重新拉取数据
            reloadPassengerOrders();
            if (districtPopupWindow != null) districtPopupWindow.dismiss();
        });

        // 显示在区县筛选项下方
        districtPopupWindow = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with an outside-touchable background, so taps outside the popup dismiss it and
        // the back key goes to the popup first.
        districtPopupWindow.setOutsideTouchable(true);
        districtPopupWindow.setFocusable(true);
        districtPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_overlay_background));
        districtPopupWindow.setElevation(16);

        android.view.View filterContainer = binding.districtText; // 使用区县筛选项位置偏移
        int[] location = new int[2];
        filterContainer.getLocationOnScreen(location);
        // 获取筛选项在swipeRefreshLayout坐标系中的y偏移
        int[] refreshLocation = new int[2];
        binding.swipeRefreshLayout.getLocationOnScreen(refreshLocation);
        // The offset is measured in the refresh layout's frame: the label's screen y, minus the
        // refresh layout's screen y, plus the label height and 8 px. For example, a label at 300,
        // a layout at 200 and a height of 40 give 148.
        int yInRefresh = location[1] - refreshLocation[1] + filterContainer.getHeight() + 8; // 8px下方
        districtPopupWindow.showAtLocation(binding.swipeRefreshLayout, android.view.Gravity.NO_GRAVITY, 16, yInRefresh);
    }

    /**
     * Depth-first walk that adds only level-3 nodes and does not descend below them. Passing a
     * level-3 node yields a one-element list, and a non-level-3 node with no children adds
     * nothing.
     */
    private void collectLevel3Districts(DistrictTreeResponse.District root, List<DistrictTreeResponse.District> out) {
        if (root == null) return;
        if (root.getLevel() == 3) {
            out.add(root);
        } else if (root.getChildren() != null) {
            for (DistrictTreeResponse.District c : root.getChildren()) {
                collectLevel3Districts(c, out);
            }
        }
    }

    /**
     * The label shows the placeholder in secondary style for zero picks, the district's name for
     * one pick, and a count such as (3) for several picks.
     */
    private void updateDistrictFilterTitle() {
        if (binding == null || binding.districtText == null) return;
        android.widget.TextView label = binding.districtText;
        int count = selectedDistrictIds != null ? selectedDistrictIds.size() : 0;
        if (count <= 0) {
            label.setText("区/县城");
            label.setTextColor(getResources().getColor(R.color.text_secondary));
            label.setTypeface(android.graphics.Typeface.DEFAULT);
            return;
        }

        // 有选中区县
        label.setTextColor(getResources().getColor(R.color.text_primary));
        label.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        if (count == 1) {
            // 展示该区县名称
            String districtName = getSingleSelectedDistrictName();
            // Falls back to the count form when the single id is not among the districts of the
            // city that resolveTargetCityForDistricts picks now.
            label.setText(districtName != null ? districtName : "区/县城(1)");
        } else {
            // 多个只显示数量（加醒目样式）
            label.setText("区/县城(" + count + ")");
        }
    }

    /**
     * The set stores ids only, so the name is found by deriving the current city's districts again
     * and matching the id.
     */
    private String getSingleSelectedDistrictName() {
        if (selectedDistrictIds == null || selectedDistrictIds.size() != 1) return null;
        // Both iterator calls start at the set's only element, so both see the same id.
        String onlyId = selectedDistrictIds.iterator().hasNext() ? selectedDistrictIds.iterator().next() : null;
        if (onlyId == null) return null;
        List<DistrictTreeResponse.District> districts = getCurrentLevel3Districts();
        if (districts == null) return null;
        for (DistrictTreeResponse.District d : districts) {
            if (onlyId.equals(d.getId())) return d.getName();
        }
        return null;
    }

    /**
     * Never returns null: a null city gives an empty list, because collectLevel3Districts ignores
     * null.
     */
    private List<DistrictTreeResponse.District> getCurrentLevel3Districts() {
        DistrictTreeResponse.District city = resolveTargetCityForDistricts();
        List<DistrictTreeResponse.District> out = new ArrayList<>();
        collectLevel3Districts(city, out);
        return out;
    }

    /**
     * Follows the same order as showDistrictSelector: chosen city on the cross-city tab, then the
     * four-character prefix of the district code, then the first city of the province. It searches
     * only the tree and has no address-name step.
     */
    private DistrictTreeResponse.District resolveTargetCityForDistricts() {
        if (currentTab == 1 && selectedCityId != null && districtTreeData != null) {
            // 优先用户选择的城市
            for (DistrictTreeResponse.District p : districtTreeData) {
                if (p.getChildren() == null) continue;
                for (DistrictTreeResponse.District c : p.getChildren()) {
                    if (selectedCityId.equals(c.getId())) return c;
                }
            }
        }
        // 未找到选择的城市时，使用当前定位
        String targetCityId = currentDistrictId;
        if (targetCityId == null || targetCityId.isEmpty()) {
            UnifiedLocationManager utm = this.unifiedLocationManager;
            if (utm != null) {
                try { String cid = utm.getCurrentDistrictId(); if (cid != null) targetCityId = cid; } catch (Exception ignored) {}
            }
        }
        if (districtTreeData != null && targetCityId != null && targetCityId.length() >= 4) {
            String prefix = targetCityId.substring(0, 4);
            for (DistrictTreeResponse.District p : districtTreeData) {
                if (p.getChildren() == null) continue;
                for (DistrictTreeResponse.District c : p.getChildren()) {
                    if (c.getId() != null && c.getId().startsWith(prefix)) return c;
                }
            }
        }
        // 兜底：返回当前省的第一个城市
        DistrictTreeResponse.District province = resolveCurrentProvince();
        if (province != null && province.getChildren() != null && !province.getChildren().isEmpty()) {
            return province.getChildren().get(0);
        }
        return null;
    }

    /**
     * Sets the view's selected state and pairs white text with the selected drawable, or secondary
     * text with the plain drawable. The popup builder and the clear button both use it.
     */
    private void updateDistrictButtonState(Button button, boolean selected) {
        button.setSelected(selected);
        if (selected) {
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackgroundResource(R.drawable.filter_selected_background);
        } else {
            button.setTextColor(getResources().getColor(R.color.text_secondary));
            button.setBackgroundResource(R.drawable.filter_button_background);
        }
    }


    /**
     * 初始化UI组件
     */
    private void setupUI() {
        // Wires every view listener and starts location before anything is shown.
        // initLocationService either requests one quick fix or asks for permission, and the
        // permission answer calls it again.
        if (binding == null) return;

        // 初始化位置服务
        initLocationService();

        // 初始化下拉刷新
        setupSwipeRefresh();

        // 设置出发地点击事件
        binding.departureText.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "出发地选择被点击");
            openLocationSearchForDeparture();
        });

        // 设置目的地点击事件
        binding.destinationText.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "目的地选择被点击");
            openLocationSearchForDestination();
        });

        // 设置Tab点击事件
        setupTabListeners();

        // 设置筛选点击事件
        setupFilterListeners();

        // 设置操作栏点击事件
        setupActionListeners();

        // 预加载区县树数据
        loadDistrictTreeDataIfNeeded();
    }

    /**
     * 设置下拉刷新功能
     */
    private void setupSwipeRefresh() {
        // Sets up both pull-to-refresh, which restarts from page one, and the near-bottom scroll
        // check, which loads the next passenger page.
        if (binding == null) return;

        // 配置下拉刷新组件
        binding.swipeRefreshLayout.setColorSchemeResources(
            R.color.primary_color,
            R.color.color_primary_light,
            R.color.blue
        );

        // 设置下拉刷新监听器
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("CarOwnerFragment", "下拉刷新触发");
                // 重置分页状态
                currentPage = 1;
                hasMoreData = true;
                // 刷新订单数据
                refreshData();
            }
        });

        // 添加滑动到底部的加载更多功能
        NestedScrollView scrollView = binding.getRoot().findViewById(R.id.nestedScrollView);
        // The scroll view is looked up by id and may be missing, in which case there is no
        // load-more and only page one is shown.
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 检查是否滑动到底部
                    int scrollViewHeight = v.getChildAt(0).getHeight();
                    // Compares the visible bottom edge with the content height. For example, with
                    // content of 5000 px and a viewport of 1800 px, loading starts once scrollY
                    // reaches 2400, because 2400 + 1800 = 5000 - 800.
                    int containerHeight = v.getHeight();

                    // isLoading and hasMoreData keep a burst of scroll events from starting
                    // several page requests.
                    if (!isLoading && hasMoreData && scrollY + containerHeight >= scrollViewHeight - 800) {
                        // 滑动到底部，加载更多乘客订单数据
                        Log.d("CarOwnerFragment", "滑动到底部，触发加载更多");
                        loadMorePassengerOrders();
                    }
                }
            });
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Reloads both lists through loadOrderData, then hides the spinner after a fixed second,
        // whether or not the requests have finished by then.
        Log.i("CarOwnerFragment", "开始刷新数据");

        // 重新加载订单数据
        loadOrderData();

        // 延迟通知刷新完成
        binding.getRoot().postDelayed(() -> {
            if (binding != null) {
                binding.swipeRefreshLayout.setRefreshing(false);
                Log.i("CarOwnerFragment", "刷新完成");
            }
        }, 1000);
    }

    /**
     * 刷新API数据（不刷新地图定位）
     */
    public void refreshApiDataOnly() {
        // Restarts both lists at page one, as refreshData does, but leaves the refresh spinner and
        // location alone.
        Log.i("CarOwnerFragment", "开始刷新API数据（不刷新地图定位）");

        // 仅重新加载订单数据，不处理地图定位
        loadOrderData();

        Log.i("CarOwnerFragment", "API数据刷新完成");
    }

    /**
     * 设置Tab点击事件
     */
    private void setupTabListeners() {
        // The three tab views map to indices 0, 1 and 2, the values held in currentTab throughout.
        binding.tabCityOrders.setOnClickListener(v -> switchTab(0));
        binding.tabCrossCityOrders.setOnClickListener(v -> switchTab(1));
        binding.tabFrequentRoutes.setOnClickListener(v -> switchTab(2));
    }

    /**
     * 切换Tab
     */
    private void switchTab(int tabIndex) {
        // 检查是否点击了当前Tab
        if (currentTab == tabIndex) {
            // Tapping the tab that is already active only reloads the lists and keeps every
            // filter.
            Log.i("CarOwnerFragment", "点击当前Tab，执行API刷新");
            // 当前Tab被点击时，执行API刷新
            refreshApiDataOnly();
            return;
        }

        // For a new tab, the filters are reset first, then the tabs are restyled, then the lists
        // reload, so the first request for the tab carries default filters.
        currentTab = tabIndex;

        // 更新行程类型：同城=0，跨城=1，频发行程=0（频发行程使用同城逻辑）
        switch (tabIndex) {
            case 0: // 同城订单
                currentTripType = 0;
                break;
            case 1: // 跨城订单
                currentTripType = 1;
                break;
            case 2: // 频发行程
                currentTripType = 0; // 频发行程使用同城逻辑
                break;
        }

        // 重置筛选条件为默认值
        resetFiltersForTabChange();

        // 更新Tab的UI状态
        updateTabUI();

        // 记录Tab切换日志
        Log.i("CarOwnerFragment", "切换到Tab: " + tabIndex + ", 行程类型: " + currentTripType);

        // 如果筛选浮层正在显示，更新其选中状态
        if (isFilterOverlayVisible && filterPopupWindow != null && filterPopupWindow.isShowing()) {
            // Refreshes an open filter panel from the fields, so its buttons match the state after
            // the switch.
            View contentView = filterPopupWindow.getContentView();
            if (contentView != null) {
                updateFilterSelection(contentView);
            }
        }

        // 切换Tab后刷新订单列表（根据当前Tab加载对应数据）
        loadOrderData();
    }

    /**
     * Tab切换时重置筛选条件
     */
    private void resetFiltersForTabChange() {
        // 重置城市筛选
        filterCityAll = false;
        // Resets the city, the districts, the sort rule, the payment status, the service type and
        // the four quick filters together with their buttons. The advanced panel's time, distance,
        // type, highway and remark choices are kept.
        selectedCityId = null;
        selectedCityName = null;
        selectedDistrictIds.clear();
        // Called after the city fields are cleared, so the top label returns to its default text
        // and style.
        updateTopFilterSelection(); // 重置顶部筛选框
        updateDistrictFilterTitle(); // 更新区/县城筛选按钮显示

        // 重置排序规则
        currentSortRule = 0; // 智能排序

        // 重置支付状态
        currentPaymentStatus = 0; // 默认

        // 重置服务类型
        currentServiceTypeName = null; // 不传参

        // 重置筛选状态
        isFilterClosest = false;
        isFilterPaid = false;
        isFilterExclusive = false;
        isFilterHighway = false;

        // 重置智能排序UI
        if (binding != null && binding.smartSortText != null) {
            binding.smartSortText.setText("智能排序");
            binding.smartSortText.setTextColor(getResources().getColor(R.color.text_secondary));
            binding.smartSortText.setTypeface(android.graphics.Typeface.DEFAULT);
        }

        // 重置筛选按钮UI
        if (binding != null) {
            resetFilterButtonUI(binding.filterClosest);
            resetFilterButtonUI(binding.filterPaid);
            resetFilterButtonUI(binding.filterExclusive);
            resetFilterButtonUI(binding.filterHighway);
        }
    }

    /**
     * 重置筛选按钮UI到默认状态
     */
    private void resetFilterButtonUI(TextView button) {
        // Restores the unselected colours. toggleFilter compares the text colour with white, so
        // the gray set here reads back as unselected.
        if (button == null) return;

        button.setTextColor(getResources().getColor(R.color.text_secondary_gray));
        button.setBackgroundResource(R.drawable.figma_tag_background);
    }

    /**
     * 更新Tab的UI状态
     */
    private void updateTabUI() {
        // 获取各个Tab的文本和指示器（使用逐级查找）
        TextView cityOrdersText = binding.tabCityOrders.findViewById(R.id.tab_city_orders_text);
        TextView crossCityOrdersText = binding.tabCrossCityOrders.findViewById(R.id.tab_cross_city_orders_text);
        TextView frequentRoutesText = binding.tabFrequentRoutes.findViewById(R.id.tab_frequent_routes_text);

        View cityOrdersIndicator = binding.tabCityOrders.findViewById(R.id.tab_city_orders_indicator);
        View crossCityOrdersIndicator = binding.tabCrossCityOrders.findViewById(R.id.tab_cross_city_orders_indicator);
        View frequentRoutesIndicator = binding.tabFrequentRoutes.findViewById(R.id.tab_frequent_routes_indicator);

        // 重置所有Tab为未选中状态
        binding.tabCityOrders.setBackgroundResource(R.drawable.tab_item_background);
        // All three tabs are reset first and then only currentTab is highlighted. An index outside
        // 0 to 2 therefore leaves every tab unselected.
        binding.tabCrossCityOrders.setBackgroundResource(R.drawable.tab_item_background);
        binding.tabFrequentRoutes.setBackgroundResource(R.drawable.tab_item_background);

        // 重置文本颜色和字体
        if (cityOrdersText != null) {
            cityOrdersText.setTextColor(getResources().getColor(R.color.text_secondary_gray));
            cityOrdersText.setTextSize(14);
        }
        if (crossCityOrdersText != null) {
            crossCityOrdersText.setTextColor(getResources().getColor(R.color.text_secondary_gray));
            crossCityOrdersText.setTextSize(14);
        }
        if (frequentRoutesText != null) {
            frequentRoutesText.setTextColor(getResources().getColor(R.color.text_secondary_gray));
            frequentRoutesText.setTextSize(14);
        }

        // 隐藏所有指示器
        if (cityOrdersIndicator != null) cityOrdersIndicator.setVisibility(View.GONE);
        if (crossCityOrdersIndicator != null) crossCityOrdersIndicator.setVisibility(View.GONE);
        if (frequentRoutesIndicator != null) frequentRoutesIndicator.setVisibility(View.GONE);

        // 根据当前选中的Tab更新对应的标签
        switch (currentTab) {
            case 0: // 同城订单
                binding.tabCityOrders.setBackgroundResource(R.drawable.tab_item_selected_background);
                if (cityOrdersText != null) {
                    cityOrdersText.setTextColor(getResources().getColor(R.color.primary_color));
                    cityOrdersText.setTextSize(15);
                    cityOrdersText.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                }
                if (cityOrdersIndicator != null) cityOrdersIndicator.setVisibility(View.VISIBLE);
                // 隐藏"全部城市"标签
                if (binding.cityAllText != null) binding.cityAllText.setVisibility(View.GONE);
                // 筛选状态在切换Tab时已重置，这里保留当前选择
                updateTopFilterSelection(); // 更新顶部筛选框显示
                break;
            case 1: // 跨城订单
                binding.tabCrossCityOrders.setBackgroundResource(R.drawable.tab_item_selected_background);
                if (crossCityOrdersText != null) {
                    crossCityOrdersText.setTextColor(getResources().getColor(R.color.primary_color));
                    crossCityOrdersText.setTextSize(15);
                    crossCityOrdersText.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                }
                if (crossCityOrdersIndicator != null) crossCityOrdersIndicator.setVisibility(View.VISIBLE);
                // 显示跨城Tab的"全部城市"标签
                if (binding.cityAllText != null) binding.cityAllText.setVisibility(View.VISIBLE);

                // 跨城Tab的城市与区县筛选在切换Tab时已重置，这里保留当前选择
                updateTopFilterSelection(); // 更新顶部筛选框显示
                break;
            case 2: // 频发行程
                binding.tabFrequentRoutes.setBackgroundResource(R.drawable.tab_item_selected_background);
                if (frequentRoutesText != null) {
                    frequentRoutesText.setTextColor(getResources().getColor(R.color.primary_color));
                    frequentRoutesText.setTextSize(15);
                    frequentRoutesText.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                }
                if (frequentRoutesIndicator != null) frequentRoutesIndicator.setVisibility(View.VISIBLE);
                // 隐藏"全部城市"标签
                if (binding.cityAllText != null) binding.cityAllText.setVisibility(View.GONE);

                // 频发行程Tab的筛选状态在切换Tab时已重置，这里保留当前选择
                updateTopFilterSelection(); // 更新顶部筛选框显示
                break;
        }
    }

    /**
     * 设置筛选点击事件
     */
    private void setupFilterListeners() {
        // 智能排序点击事件
        binding.smartSortText.setOnClickListener(v -> {
            // Each tap toggles the sort popup, and the label turns to the primary colour whether
            // the popup opens or closes.
            Log.i("CarOwnerFragment", "智能排序被点击 - 开始处理");

            Log.i("CarOwnerFragment", "当前排序浮层状态: " + isSortOverlayVisible);

            // 显示/隐藏排序浮层
            toggleSortOverlay();

            Log.i("CarOwnerFragment", "智能排序被点击 - 处理完成");

            // 更新UI选中状态
            binding.smartSortText.setTextColor(getResources().getColor(R.color.text_primary));
        });

        // 高级筛选点击事件
        binding.advancedFilterText.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "高级筛选被点击 - 开始处理");

            Log.i("CarOwnerFragment", "当前筛选浮层状态: " + isFilterOverlayVisible);

            // 显示/隐藏筛选浮层
            toggleFilterOverlay();

            Log.i("CarOwnerFragment", "高级筛选被点击 - 处理完成");
        });

        // 区/县城筛选点击事件
        binding.districtText.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "区/县城筛选被点击");
            // 跨城Tab下点击“区/县城”之前，要求用户已选择城市
            if (currentTab == 1) {
                // On the cross-city tab the all-cities choice counts as no city, so districts
                // cannot be chosen until a specific city is picked.
                if (filterCityAll) {
                    Toast.makeText(getContext(), "请先选择城市", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedCityId == null || selectedCityId.isEmpty()) {
                    Toast.makeText(getContext(), "请先选择城市", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            showDistrictSelector();
        });

        // 顶部筛选框“全部城市”点击事件
        if (binding.cityAllText != null) {
            // The top city label opens the city popup on any tab, but only the cross-city tab
            // shows it.
            binding.cityAllText.setOnClickListener(v -> {
                Log.i("CarOwnerFragment", "顶部 全部城市 被点击");
                showCitySelector();
            });
        }

        // 快速筛选按钮点击事件
        binding.filterClosest.setOnClickListener(v -> toggleFilter(binding.filterClosest));
        // Each quick-filter button passes itself, and toggleFilter tells the four apart by
        // identity against the binding fields.
        binding.filterPaid.setOnClickListener(v -> toggleFilter(binding.filterPaid));
        binding.filterExclusive.setOnClickListener(v -> toggleFilter(binding.filterExclusive));
        binding.filterHighway.setOnClickListener(v -> toggleFilter(binding.filterHighway));

        // 设置排序浮层事件监听器
        setupSortOverlayListeners();
    }

    /**
     * 切换筛选状态（以按钮文字颜色是否为白色判断当前是否选中）
     */
    private void toggleFilter(TextView filterButton) {
        // The state is read back from the current text colour, where white means selected, and
        // then inverted. Any other colour counts as unselected, so the colour set here is the only
        // record of the button's state.
        if (filterButton == null) return;

        boolean isSelected = filterButton.getCurrentTextColor() == getResources().getColor(R.color.white);

        // 直接更新UI选中状态
        if (isSelected) {
            // 取消选中，恢复默认状态
            filterButton.setTextColor(getResources().getColor(R.color.text_secondary_gray));
            filterButton.setBackgroundResource(R.drawable.figma_tag_background);
        } else {
            // 选中状态
            filterButton.setTextColor(getResources().getColor(R.color.white));
            filterButton.setBackgroundResource(R.drawable.filter_selected_background);
        }

        // 更新筛选状态
        if (filterButton == binding.filterClosest) {
            // The closest filter writes currentSortRule directly: 3 when it is switched on and 0
            // when it is switched off. Turning it off therefore returns to rule 0 even if another
            // rule had been chosen in the sort popup.
            isFilterClosest = !isSelected;
            // 选中时设置为sortRule=3（距离我最近），取消时恢复默认
            currentSortRule = !isSelected ? 3 : 0;
        } else if (filterButton == binding.filterPaid) {
            // Paid maps to payment status 1 and unpaid to 0, the value loadPassengerOrders sends.
            isFilterPaid = !isSelected;
            // 已支付 -> paymentStatus=1，否则为0
            currentPaymentStatus = isFilterPaid ? 1 : 0;
        } else if (filterButton == binding.filterExclusive) {
            // loadPassengerOrders sends the exclusive service type whenever this flag is true.
            isFilterExclusive = !isSelected;
            // 选中时设置为“独享”，否则不传
            currentServiceTypeName = !isSelected ? "独享" : null;
        } else if (filterButton == binding.filterHighway) {
            // The highway flag has no effect on the request built in loadPassengerOrders.
            isFilterHighway = !isSelected;
        }

        Log.i("CarOwnerFragment", "筛选条件更新 - 距离最近:" + isFilterClosest + ", 已支付:" + isFilterPaid + ", 独享:" + isFilterExclusive + ", 高速费:" + isFilterHighway);

        // 重新加载订单数据以应用筛选
        reloadPassengerOrders();
    }

    /**
     * 检查登录状态
     * @return true: 已登录, false: 未登录
     */
    private boolean checkLoginStatus() {
        // Without valid saved login info, this starts the login screen with request code 100 and
        // returns false, and onResume stops before any owner check or network call.
        if (getContext() == null) return false;

        if (!SharedPreferencesUtils.hasValidLoginInfo(getContext())) {
            Log.w("CarOwnerFragment", "用户未登录，跳转到登录界面");
            // 跳转到登录界面
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 100);
            return false;
        }
        return true;
    }

    /**
     * 检查车主状态，不是车主时跳转到认证界面
     */
    private void checkCarOwnerStatus() {
        // Non-owners are moved to the certification destination instead of loading lists. Owners
        // get their tabs restyled and both lists loaded. requireView throws if the view is gone,
        // and onResume calls this while the view exists.
        if (getContext() == null) return;

        boolean isCarOwner = SharedPreferencesUtils.getCarOwnerStatus(getContext());
        if (!isCarOwner) {
            Log.w("CarOwnerFragment", "用户不是车主，跳转到认证界面");
            // 跳转到车主认证界面
            Navigation.findNavController(requireView())
                    .navigate(R.id.navigation_certification);
        } else {
            Log.i("CarOwnerFragment", "用户是认证车主，显示车主功能");
            // 更新UI以显示车主相关的功能
            updateCarOwnerUI();
        }
    }


    /**
     * 更新车主界面的UI
     */
    private void updateCarOwnerUI() {
        // 确保binding不为空
        if (binding == null) return;

        // 更新Tab的UI状态
        updateTabUI();

        // 加载订单数据
        loadOrderData();
    }

    /**
     * 加载订单数据
     */
    private void loadOrderData() {
        // Resets paging and loads the owner's trips, then the passenger page for the current tab.
        // All three tabs send the same request, and the cross-city tab first makes sure the
        // district tree has been copied.
        Log.i("CarOwnerFragment", "加载订单数据，当前Tab: " + currentTab);

        // 确保Fragment上下文和binding有效
        if (getContext() == null || binding == null) return;

        // 重置分页状态
        currentPage = 1;
        hasMoreData = true;

        // 加载车主自己的订单列表
        loadCarOwnerOrders();

        // Returns earlier when the context or binding is missing, so neither list is requested
        // after the view is gone.
        switch (currentTab) {
            case 0: // 同城订单
                loadPassengerOrders();
                break;
            case 1: // 跨城订单
                // 确保区县树数据已加载
                loadDistrictTreeDataIfNeeded();
                loadPassengerOrders();
                break;
            case 2: // 频发行程
                loadPassengerOrders();
                break;
        }
    }

    /**
     * 从第一页重新加载乘客订单（筛选、排序或城市变化后）
     */
    private void reloadPassengerOrders() {
        // Unlike loadOrderData, it leaves the owner's own trip list untouched and only restarts
        // the passenger list at page one.
        currentPage = 1;
        hasMoreData = true;
        loadPassengerOrders();
    }

    /**
     * 加载更多乘客订单
     */
    private void loadMorePassengerOrders() {
        // The page number goes up before the request. The callback rolls it back on failure, so a
        // failed page 3 leaves currentPage at 2 and the next scroll asks for page 3 again.
        if (isLoading || !hasMoreData) {
            return;
        }

        // 增加页码
        currentPage++;

        // 加载更多乘客订单数据
        loadPassengerOrders();
    }

    /**
     * 加载车主订单列表
     */
    private void loadCarOwnerOrders() {
        // Fetches the whole owner trip list in one request, with no paging. It passes the list on
        // success, or null on any failure, to updateCarOwnerOrderListUI, which shows the empty
        // message for null.
        Log.i("CarOwnerFragment", "开始加载车主订单列表");

        // 调用车主订单列表API
        RetrofitClient.getInstance(getContext()).getApiService().getCarOwnerTripList().enqueue(new Callback<CarOwnerTripListResponse>() {
            @Override
            public void onResponse(Call<CarOwnerTripListResponse> call, Response<CarOwnerTripListResponse> response) {
                // isAdded keeps the callback from touching views once the fragment has left its
                // activity.
                if (!isAdded()) return;
                Log.i("CarOwnerFragment", "车主订单列表API响应: " + response.code());

                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                    // 成功响应 - 更新车主订单列表UI
                    List<CarOwnerTripListResponse.CarOwnerTripItem> orders = response.body().getData();
                    Log.i("CarOwnerFragment", "车主订单列表数据: " + (orders != null ? orders.size() : 0) + "条");

                    // 更新UI显示车主订单列表
                    updateCarOwnerOrderListUI(orders);
                } else {
                    // 失败响应 - 以空数据更新列表
                    Log.w("CarOwnerFragment", "获取车主订单列表失败: " +
                        (response.body() != null ? response.body().getMessage() : "HTTP" + response.code()));
                    // Passing null shows the same empty message as an empty list, so a failed
                    // request and having no trips look alike on screen.
                    updateCarOwnerOrderListUI(null);
                }
            }

            @Override
            public void onFailure(Call<CarOwnerTripListResponse> call, Throwable t) {
                if (!isAdded()) return;
                Log.e("CarOwnerFragment", "获取车主订单列表异常: " + t.getMessage());
                // 异常情况也以空数据更新列表
                updateCarOwnerOrderListUI(null);
            }
        });
    } // 筛选面板中选中的区县ID列表

    /**
     * 格式化出发时间显示
     */
    private String formatDepartureTime(String planStartTime) {
        // Appends the departure suffix to the today or tomorrow text from TimeFormatUtils. A null
        // or empty time, or an exception from the formatter, gives the undecided-time text.
        try {
            if (planStartTime != null && !planStartTime.isEmpty()) {
                String prefix = TimeFormatUtils.formatToTodayTomorrow(planStartTime);
                return prefix + "出发";
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "格式化出发时间失败: " + e.getMessage());
        }
        return "时间待定";
    }

    /**
     * 创建包含不同大小时间文字的SpannableString
     */
    private SpannableString createTimeSpannableString(String fullText) {
        // Every h:mm or hh:mm match is drawn 1.5 times larger. For example, in text containing
        // 18:30 only those five characters grow, and text with no match comes back unstyled.
        SpannableString spannableString = new SpannableString(fullText);
        
        try {
            // 使用正则表达式匹配时间格式（如 18:30）
            Pattern timePattern = Pattern.compile("\\d{1,2}:\\d{2}");
            Matcher matcher = timePattern.matcher(fullText);
            
            // Spans are exclusive at both ends, so characters inserted next to a time would not
            // inherit the larger size.
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                
                // 为时间部分设置更大的字体
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 
                                      startIndex, endIndex, 
                                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "创建时间SpannableString失败: " + e.getMessage());
        }
        
        return spannableString;
    }

    /**
     * 加载乘客接单列表数据
     */
    private void loadPassengerOrders() {
        // Builds the query from the current fields, cancels any earlier call and sends page
        // currentPage. In the callback, page one replaces the list and later pages append. Callers
        // set currentPage before calling; the only change made here is the rollback on failure.
        Log.i("CarOwnerFragment", "开始加载乘客订单列表，当前筛选条件 - Tab:" + currentTab +
              ", 行程类型:" + currentTripType +
              ", 排序规则:" + currentSortRule +
              ", 支付状态:" + currentPaymentStatus +
              ", 服务类型:" + currentServiceTypeName);
              
        // 显示loading状态（仅首页，加载更多时保留已有列表）
        if (currentPage == 1) showPassengerOrderLoading();
        
        // 构建查询参数
        double latitude = 0.0;
        // Without currentLocation, both coordinates are sent as 0.0.
        double longitude = 0.0;
        
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }

        // 若筛选面板勾选了独享，则传"独享"参数
        String serviceTypeName = isFilterExclusive ? "独享" : null;
        
        // Only the cross-city tab filters by city, and only when a specific city was chosen and
        // the all-cities flag is off.
        String cityIdArray = null;
        if (currentTab == 1 && !filterCityAll && selectedCityId != null) {
            cityIdArray = selectedCityId;
        }
        
        String districtIdArray = null;
        // Districts apply on every tab. For example, ids a and b become "a,b". The set iterates in
        // hash order, so the order within the string is not fixed.
        if (!selectedDistrictIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String districtId : selectedDistrictIds) {
                if (sb.length() > 0) sb.append(",");
                sb.append(districtId);
            }
            districtIdArray = sb.toString();
        }
        
        PagePassengerTripRequest.Query query = new PagePassengerTripRequest.Query(
            latitude,                    // 当前纬度
            longitude,                   // 当前经度
            currentSortRule,      // 排序规则
            currentTripType,              // 行程类型
            null,                    // 出发地地址关键字
            cityIdArray,                   // 选中市
            districtIdArray,                   // 选中区（逗号分隔）
            currentPaymentStatus,                     // 支付状态
            serviceTypeName                   // 服务类型
        );
        
        // Page size 10. The callback uses the same 10 as the threshold for hasMoreData.
        PagePassengerTripRequest request = new PagePassengerTripRequest(query, 10, currentPage);
        
        Log.i("CarOwnerFragment", "乘客订单请求参数: " + request.toString() + ", 当前页: " + currentPage);
        
        // 新请求取代仍在进行中的旧请求，旧请求的回调会被忽略
        if (passengerOrderCall != null) passengerOrderCall.cancel();
        // Set before the call is built and cleared only by the callback of this same call.
        isLoading = true;
        passengerOrderCall = RetrofitClient.getInstance(getContext()).getApiService().pagePassengerTrip(request);
        
        passengerOrderCall.enqueue(new retrofit2.Callback<PagePassengerTripResponse>() {
            @Override
            public void onResponse(retrofit2.Call<PagePassengerTripResponse> call, retrofit2.Response<PagePassengerTripResponse> response) {
                // Returns before touching the view once the fragment is detached or a newer
                // request has replaced this one.
                if (!isAdded() || call != passengerOrderCall) return;
                // Cleared only for the current call. A superseded call returns earlier, because
                // the newer call that replaced it is still running.
                isLoading = false;
                Log.i("CarOwnerFragment", "乘客订单列表API响应: " + response.code());
                
                // 隐藏loading状态
                hidePassengerOrderLoading();
                
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                    List<PagePassengerTripResponse.PassengerTripItem> tripItems = response.body().getData().getRecords();
                    
                    Log.i("CarOwnerFragment", "乘客订单列表数据: " + (tripItems != null ? tripItems.size() : 0) + "条，当前页: " + currentPage);
                    
                    // A full page means more rows may follow. For example, 10 rows keep paging on
                    // and 7 rows turn it off; an empty page turns it off as well.
                    if (tripItems != null && !tripItems.isEmpty()) {
                        // 如果返回的数据少于页面大小，认为没有更多数据
                        hasMoreData = tripItems.size() >= 10;
                        
                        // Page one replaces the list and later pages are appended beneath the rows
                        // already shown.
                        if (currentPage == 1) {
                            // 第一页，替换数据
                            updatePassengerOrderListUI(tripItems);
                        } else {
                            // 后续页，追加数据
                            appendPassengerOrderListUI(tripItems);
                        }
                    } else {
                        // 没有数据
                        hasMoreData = false;
                        // An empty later page appends nothing and only stops further paging.
                        if (currentPage == 1) {
                            // 第一页没有数据，显示空状态
                            updatePassengerOrderListUI(null);
                        }
                    }
                } else {
                    Log.w("CarOwnerFragment", "获取乘客订单列表失败: " + (response.body() != null ? response.body().getMessage() : "HTTP" + response.code()));
                    // The failed page number is kept before the rollback, so the empty state
                    // appears only when page one itself failed.
                    int failedPage = currentPage;
                    currentPage--; // 回退页码
                    if (failedPage == 1) {
                        updatePassengerOrderListUI(null);
                    }
                }
            }
            
            @Override
            public void onFailure(retrofit2.Call<PagePassengerTripResponse> call, Throwable t) {
                // The same guard as onResponse: a detached fragment or a replaced call leaves the
                // list and the paging fields as they are.
                if (!isAdded() || call != passengerOrderCall) return;
                isLoading = false;
                int failedPage = currentPage;
                currentPage--; // 回退页码
                Log.e("CarOwnerFragment", "获取乘客订单列表异常: " + t.getMessage());
                
                hidePassengerOrderLoading();
                
                // 出现异常时，如果是第一页则显示空状态
                if (failedPage == 1) {
                    updatePassengerOrderListUI(null);
                }
            }
        });
    }
    
    /**
     * 加载车主行程列表
     */
    private void loadCarOwnerTrips() {
        // Sends the same owner-trip request as loadCarOwnerOrders but renders the results as
        // simple rows through updateCarOwnerTripListUI, with null for any failure.
        Log.i("CarOwnerFragment", "开始加载车主行程列表");
        
        RetrofitClient.getInstance(getContext()).getApiService().getCarOwnerTripList().enqueue(new Callback<CarOwnerTripListResponse>() {
            @Override
            public void onResponse(Call<CarOwnerTripListResponse> call, Response<CarOwnerTripListResponse> response) {
                if (!isAdded()) return;
                
                Log.i("CarOwnerFragment", "车主行程列表API响应: " + response.code());
                
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                    List<CarOwnerTripListResponse.CarOwnerTripItem> tripList = response.body().getData();
                    
                    Log.i("CarOwnerFragment", "车主行程列表数据: " + (tripList != null ? tripList.size() : 0) + "条");
                    
                    updateCarOwnerTripListUI(tripList);
                } else {
                    Log.w("CarOwnerFragment", "获取车主行程列表失败: " + (response.body() != null ? response.body().getMessage() : "HTTP" + response.code()));
                    // 失败时显示空状态
                    updateCarOwnerTripListUI(null);
                }
            }
            
            @Override
            public void onFailure(Call<CarOwnerTripListResponse> call, Throwable t) {
                if (!isAdded()) return;
                Log.e("CarOwnerFragment", "获取车主行程列表异常: " + t.getMessage());
                // 异常时显示空状态
                updateCarOwnerTripListUI(null);
            }
        });
    }
    
    /**
     * 更新车主订单列表UI
     */
    private void updateCarOwnerOrderListUI(List<CarOwnerTripListResponse.CarOwnerTripItem> tripList) {
        try {
            // Rebuilds the owner-trip container from scratch on each call. A card's click checks
            // passengers first, then the cancelled status 6, and otherwise fetches the trip detail
            // before navigating.
            Log.i("CarOwnerFragment", "更新车主订单列表UI，数据条数: " + (tripList != null ? tripList.size() : 0));
            
            if (binding == null) {
                Log.e("CarOwnerFragment", "binding为null，无法更新车主订单UI");
                return;
            }
            
            // 找到包含车主订单列表的容器
            ViewGroup carOwnerOrderListContainer = binding.getRoot().findViewById(R.id.car_owner_order_list_container);
            if (carOwnerOrderListContainer == null) {
                Log.e("CarOwnerFragment", "找不到car_owner_order_list_container容器");
                return; // 如果找不到容器，则直接返回
            }
            
            Log.i("CarOwnerFragment", "找到车主订单容器，开始更新UI");
            // 清空现有的View，避免重复添加
            carOwnerOrderListContainer.removeAllViews();
            
            LayoutInflater inflater = LayoutInflater.from(getContext());
            
            if (tripList != null && !tripList.isEmpty()) {
                Log.i("CarOwnerFragment", "开始添加车主订单列表项，共" + tripList.size() + "条");
                // 动态添加车主订单列表项
                for (CarOwnerTripListResponse.CarOwnerTripItem tripItem : tripList) {
                    // Inflated against the container for its layout params but not attached.
                    // addView attaches it after its data and click handler are set.
                    View carOwnerOrderView = inflater.inflate(R.layout.item_car_owner_trip_card, carOwnerOrderListContainer, false);
                    
                    if (carOwnerOrderView == null) {
                        Log.e("CarOwnerFragment", "布局加载失败，item_car_owner_trip_card.xml可能有问题");
                        continue;
                    }
                    
                    Log.i("CarOwnerFragment", "车主订单布局加载成功，View: " + carOwnerOrderView.getClass().getSimpleName());
                    
                    // 设置车主订单数据
                    setCarOwnerOrderData(carOwnerOrderView, tripItem);
                    
                    // 设置点击事件
                    carOwnerOrderView.setClickable(true);
                    carOwnerOrderView.setFocusable(true);
                    carOwnerOrderView.setOnClickListener(v -> {
                        Log.i("CarOwnerFragment", "点击车主订单卡片，订单ID: " + tripItem.getCarOwnerTripId() + ", 状态: " + tripItem.getTripStatus() + ", 乘客数量: " + (tripItem.getPassengers() != null ? tripItem.getPassengers().size() : 0));
                        
                        // 有乘客即视为已接单
                        boolean isOrderAccepted = tripItem.getPassengers() != null && !tripItem.getPassengers().isEmpty();
                        
                        // Any passenger makes the trip count as accepted, whatever its status
                        // value, so a cancelled trip with passengers still opens the detail page.
                        if (isOrderAccepted) {
                            // 已接单：跳转到车主视角订单详情页
                            Log.i("CarOwnerFragment", "订单已接单（有" + tripItem.getPassengers().size() + "个乘客），跳转到车主视角订单详情页");
                            navigateToOrderDetail(tripItem);
                        } else if (tripItem.getTripStatus() == 6) {
                            // 已取消：显示提示信息
                            Log.i("CarOwnerFragment", "订单已取消，显示提示信息");
                            Toast.makeText(getContext(), "该订单已取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 未接单：跳转到顺路乘客页
                            Log.i("CarOwnerFragment", "订单未接单（无乘客），跳转到顺路乘客页");
                            loadCarOwnerTripDetailAndNavigate(tripItem.getCarOwnerTripId());
                        }
                    });
                    
                    carOwnerOrderListContainer.addView(carOwnerOrderView);
                    Log.i("CarOwnerFragment", "车主订单View已添加到容器，容器子View数量: " + carOwnerOrderListContainer.getChildCount());
                }
            } else {
                // 显示空状态
                View emptyView = inflater.inflate(android.R.layout.simple_list_item_1, carOwnerOrderListContainer, false);
                TextView emptyText = emptyView.findViewById(android.R.id.text1);
                emptyText.setText("暂无车主订单");
                emptyText.setTextColor(getResources().getColor(R.color.text_secondary));
                emptyText.setGravity(android.view.Gravity.CENTER);
                carOwnerOrderListContainer.addView(emptyView);
            }
            
            Log.i("CarOwnerFragment", "车主订单列表UI更新完成，最终容器子View数量: " + carOwnerOrderListContainer.getChildCount());
            
        } catch (Exception e) {
            // Any exception is logged, and the cards added before it remain in the container.
            Log.e("CarOwnerFragment", "更新车主订单列表UI失败: " + e.getMessage(), e);
        }
    }
    
    /**
     * 设置车主订单数据到UI组件
     */
    private void setCarOwnerOrderData(View carOwnerOrderView, CarOwnerTripListResponse.CarOwnerTripItem tripItem) {
        try {
            // Fills one owner card. Status 0 depends on passengers: booked trips read as in
            // progress and others as searching. Any non-zero status goes through
            // mapCarOwnerTripStatus, where negative values map to the unknown label.
            Log.i("CarOwnerFragment", "开始设置车主订单数据，订单ID: " + tripItem.getCarOwnerTripId());
            
            // 状态文字
            TextView tvStatus = carOwnerOrderView.findViewById(R.id.tv_status);
            if (tvStatus != null) {
                if (tripItem.getTripStatus() > 0) {
                    // 如果tripStatus > 0，显示详细状态
                    tvStatus.setText(mapCarOwnerTripStatus(tripItem.getTripStatus()));
                } else if (tripItem.getTripStatus() == 0) {
                    // 如果tripStatus = 0
                    if (tripItem.getPassengers() != null && !tripItem.getPassengers().isEmpty()) {
                        // 如果有人预约，显示"行程正在进行中"
                        tvStatus.setText("行程正在进行中");
                    } else {
                        // 如果无人预约，显示"正在寻找顺路乘客..."
                        tvStatus.setText("正在寻找顺路乘客...");
                    }
                } else {
                    // 如果tripStatus < 0，显示映射后的状态
                    tvStatus.setText(mapCarOwnerTripStatus(tripItem.getTripStatus()));
                }
            }
            
            // 状态标签显示逻辑
            TextView tvStatusTag = carOwnerOrderView.findViewById(R.id.tv_status_tag);
            if (tvStatusTag != null) {
                // The tag shows for statuses 2 to 5 and for status 0 with passengers. It stays
                // hidden for 1, 6, anything above 6 and negative values.
                boolean shouldShowTag = false;
                if (tripItem.getTripStatus() > 0) {
                    // 如果tripStatus > 0，在特定状态下显示标签
                    shouldShowTag = tripItem.getTripStatus() >= 2 && tripItem.getTripStatus() <= 5;
                } else if (tripItem.getTripStatus() == 0) {
                    // 如果tripStatus = 0，根据是否有预约乘客决定是否显示标签
                    shouldShowTag = (tripItem.getPassengers() != null && !tripItem.getPassengers().isEmpty());
                }
                // 如果tripStatus < 0，不显示标签
                tvStatusTag.setVisibility(shouldShowTag ? View.VISIBLE : View.GONE);
            }
            
            // 行程出发时间
            TextView tvDepartureTime = carOwnerOrderView.findViewById(R.id.tv_departure_time);
            // Without a plan time the departure field keeps whatever text the layout gives it.
            if (tvDepartureTime != null && tripItem.getPlanStartTime() != null) {
                String formattedTime = formatDepartureTime(tripItem.getPlanStartTime());
                SpannableString spannableTime = createTimeSpannableString(formattedTime);
                tvDepartureTime.setText(spannableTime);
            }
            
            // 出发地址
            TextView tvStartAddress = carOwnerOrderView.findViewById(R.id.tv_start_address);
            if (tvStartAddress != null) {
                tvStartAddress.setText(tripItem.getStartAddress());
            }
            
            // 目的地址
            TextView tvEndAddress = carOwnerOrderView.findViewById(R.id.tv_end_address);
            if (tvEndAddress != null) {
                tvEndAddress.setText(tripItem.getEndAddress());
            }
            
            // 剩余座位数
            TextView tvSeats = carOwnerOrderView.findViewById(R.id.tv_seats);
            if (tvSeats != null) {
                // Seat count followed by the seat suffix; for example, 3 seats read as 3 and the
                // suffix.
                tvSeats.setText(tripItem.getAvailableSeats() + "座");
            }
            
            Log.i("CarOwnerFragment", "车主订单数据设置完成，订单ID: " + tripItem.getCarOwnerTripId());
            
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "设置车主订单数据失败: " + e.getMessage(), e);
        }
    }
    
    /**
     * 映射车主订单状态到中文描述
     * 车主视角
     */
    private String mapCarOwnerTripStatus(int status) {
        // Owner-side labels for statuses 0 to 6, with status 6 as cancelled. Any other value gives
        // the unknown label.
        switch (status) {
            case 0: return "正在寻找顺路乘客...";
            case 1: return "等待开始行程";
            case 2: return "正在接乘客";
            case 3: return "等待乘客上车";
            case 4: return "正在送乘客";
            case 5: return "行程结束";
            case 6: return "行程取消";
            default: return "未知状态";
        }
    }
    
    /**
     * 显示乘客订单loading状态
     */
    private void showPassengerOrderLoading() {
        // Hides the passenger list and shows the spinner. hidePassengerOrderLoading is the inverse
        // and is called from both callbacks and from updatePassengerOrderListUI.
        try {
            if (binding != null) {
                // 隐藏列表容器
                ViewGroup listContainer = binding.getRoot().findViewById(R.id.passenger_order_list_container);
                if (listContainer != null) {
                    listContainer.setVisibility(View.GONE);
                }
                
                // 显示loading状态
                View loadingView = binding.getRoot().findViewById(R.id.passenger_order_loading);
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    Log.i("CarOwnerFragment", "显示乘客订单loading状态");
                }
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "显示乘客订单loading失败: " + e.getMessage());
        }
    }
    
    /**
     * 隐藏乘客订单loading状态
     */
    private void hidePassengerOrderLoading() {
        try {
            if (binding != null) {
                // 隐藏loading状态
                View loadingView = binding.getRoot().findViewById(R.id.passenger_order_loading);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    Log.i("CarOwnerFragment", "隐藏乘客订单loading状态");
                }
                
                // 显示列表容器
                ViewGroup listContainer = binding.getRoot().findViewById(R.id.passenger_order_list_container);
                if (listContainer != null) {
                    listContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "隐藏乘客订单loading失败: " + e.getMessage());
        }
    }
    
    /**
     * 清空乘客订单列表
     */
    private void clearPassengerOrderList() {
        // Removes every child of the view with id car_owner_order_list_container, if that view
        // exists.
        try {
            if (binding != null) {
                ViewGroup listContainer = binding.getRoot().findViewById(R.id.car_owner_order_list_container);
                if (listContainer != null) {
                    listContainer.removeAllViews();
                }
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "清空乘客订单列表失败: " + e.getMessage());
        }
    } // 缓存的当前位置

    /**
     * 更新乘客订单列表UI
     */
    private void updatePassengerOrderListUI(List<PagePassengerTripResponse.PassengerTripItem> passengerTrips) {

        try {
            // Replaces everything in the passenger container. Null or empty input gives one
            // empty-message row. Otherwise each trip gets one card whose click opens
            // PassengerOrderDetailActivity with the trip id and the current coordinates.
            Log.i("CarOwnerFragment", "更新乘客订单列表UI，数据条数: " + (passengerTrips != null ? passengerTrips.size() : 0));

            if (binding == null) {
                Log.e("CarOwnerFragment", "binding为null，无法更新乘客订单UI");
                return;
            }

            // 隐藏加载提示
            hidePassengerOrderLoading();

            // The spinner is hidden first, so the list shows even when this method is reached
            // without going through the callback.
            ViewGroup orderContainer = binding.getRoot().findViewById(R.id.passenger_order_list_container);
            if (orderContainer == null) {
                Log.e("CarOwnerFragment", "找不到car_owner_order_list_container容器");
                return;
            }

            Log.i("CarOwnerFragment", "找到乘客订单容器，开始更新UI");

            // 清除现有内容
            orderContainer.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            if (passengerTrips == null || passengerTrips.isEmpty()) {
                // 显示暂无订单消息
                View emptyItem = inflater.inflate(android.R.layout.simple_list_item_1, orderContainer, false);
                TextView emptyText = emptyItem.findViewById(android.R.id.text1);
                emptyText.setText("暂无乘客订单");
                emptyText.setTextColor(getResources().getColor(R.color.text_secondary));
                emptyText.setGravity(Gravity.CENTER);
                orderContainer.addView(emptyItem);
            } else {
                // 添加乘客订单列表项
                Log.i("CarOwnerFragment", "开始添加乘客订单列表项，共" + passengerTrips.size() + "条");
                for (PagePassengerTripResponse.PassengerTripItem trip : passengerTrips) {
                    View itemView = inflater.inflate(R.layout.item_passenger_order, orderContainer, false);

                    if (itemView != null) {
                        Log.i("CarOwnerFragment", "乘客订单布局加载成功，View: " + itemView.getClass().getSimpleName());
                        setPassengerOrderData(itemView, trip);

                        // 设置点击事件
                        itemView.setOnClickListener(v -> {
                            Log.i("CarOwnerFragment", "点击乘客订单卡片，订单ID: " + trip.getTripId());
                            // The click reads currentLatitude and currentLongitude when tapped,
                            // not when the card was built, so the detail page receives the latest
                            // coordinates.
                            Intent intent = new Intent(getContext(), PassengerOrderDetailActivity.class);
                            intent.putExtra("passengerTripId", trip.getTripId());

                            // 传递当前位置给详情页
                            intent.putExtra("currentLatitude", currentLatitude);
                            intent.putExtra("currentLongitude", currentLongitude);

                            startActivity(intent);
                        });

                        orderContainer.addView(itemView);
                        Log.i("CarOwnerFragment", "乘客订单View已添加到容器，容器子View数量: " + orderContainer.getChildCount());
                    } else {
                        Log.e("CarOwnerFragment", "布局加载失败，item_passenger_order.xml可能有问题");
                    }
                }
            }

            Log.i("CarOwnerFragment", "乘客订单列表UI更新完成，最终容器子View数量: " + orderContainer.getChildCount());

        } catch (Exception e) {
            Log.e("CarOwnerFragment", "更新乘客订单列表UI失败: " + e.getMessage(), e);
        }
    }

    /**
     * 追加乘客订单列表UI
     */
    private void appendPassengerOrderListUI(List<PagePassengerTripResponse.PassengerTripItem> passengerTrips) {

        try {
            // Adds cards after the existing ones without clearing the container. The card set-up
            // and click are the same as in updatePassengerOrderListUI.
            Log.i("CarOwnerFragment", "追加乘客订单列表UI，数据条数: " + (passengerTrips != null ? passengerTrips.size() : 0));

            if (binding == null) {
                Log.e("CarOwnerFragment", "binding为null，无法追加乘客订单UI");
                return;
            }

            ViewGroup orderContainer = binding.getRoot().findViewById(R.id.passenger_order_list_container);
            if (orderContainer == null) {
                Log.e("CarOwnerFragment", "找不到passenger_order_list_container容器");
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // An empty page adds nothing; stopping further paging is left to the response
            // callback.
            if (passengerTrips == null || passengerTrips.isEmpty()) {
                // 没有更多数据，不需要处理
                return;
            } else {
                // 追加乘客订单列表项
                Log.i("CarOwnerFragment", "开始追加乘客订单列表项，共" + passengerTrips.size() + "条");

                for (PagePassengerTripResponse.PassengerTripItem trip : passengerTrips) {
                    View itemView = inflater.inflate(R.layout.item_passenger_order, orderContainer, false);

                    if (itemView != null) {
                        setPassengerOrderData(itemView, trip);

                        // 设置点击事件
                        itemView.setOnClickListener(v -> {
                            Log.i("CarOwnerFragment", "点击乘客订单卡片，订单ID: " + trip.getTripId());
                            Intent intent = new Intent(getContext(), PassengerOrderDetailActivity.class);
                            intent.putExtra("passengerTripId", trip.getTripId());

                            // 传递当前位置给详情页
                            intent.putExtra("currentLatitude", currentLatitude);
                            intent.putExtra("currentLongitude", currentLongitude);

                            startActivity(intent);
                        });

                        orderContainer.addView(itemView);
                        Log.i("CarOwnerFragment", "乘客订单View已追加到容器，容器子View数量: " + orderContainer.getChildCount());
                    } else {
                        Log.e("CarOwnerFragment", "布局加载失败，item_passenger_order.xml可能有问题");
                    }
                }
                
                Log.i("CarOwnerFragment", "乘客订单列表UI追加完成，最终容器子View数量: " + orderContainer.getChildCount());
            }

        } catch (Exception e) {
            Log.e("CarOwnerFragment", "追加乘客订单列表UI失败: " + e.getMessage(), e);
        }
    }

    /**
     * 设置乘客订单数据
     */
    private void setPassengerOrderData(View itemView, PagePassengerTripResponse.PassengerTripItem trip) {
        try {
            // Fills one card field by field. Each view is looked up and skipped when the layout
            // lacks it, and any exception stops filling the rest of the card.
            Log.i("CarOwnerFragment", "开始设置乘客订单数据，订单ID: " + trip.getTripId());

            // 1. 设置时间段（tv_time）
            TextView timeText = itemView.findViewById(R.id.tv_time);
            if (timeText != null) {
                String timeRange = formatTimeRange(trip.getExpectedStartTime(), trip.getExpectedEndTime());
                timeText.setText(timeRange);
            }

            // 2. 设置距离（tv_distance）
            TextView distanceTextView = itemView.findViewById(R.id.tv_distance);
            if (distanceTextView != null) {
                String distanceText = calculateDistanceToStart(trip);
                distanceTextView.setText(distanceText);
            }

            // 3. 设置总距离（tv_total_distance）
            TextView totalDistanceText = itemView.findViewById(R.id.tv_total_distance);
            if (totalDistanceText != null) {
                // One decimal place; for example, 12.34 km reads as 12.3 km.
                String totalDistanceTextValue = "全程" + String.format("%.1f", trip.getEstimatedDistanceKm()) + "km";
                totalDistanceText.setText(totalDistanceTextValue);
            }

            // 4. 设置地址显示（tv_start_address, tv_end_address）
            TextView startAddressText = itemView.findViewById(R.id.tv_start_address);
            if (startAddressText != null) {
                startAddressText.setText(trip.getStartAddress());
            }

            TextView endAddressText = itemView.findViewById(R.id.tv_end_address);
            if (endAddressText != null) {
                endAddressText.setText(trip.getEndAddress());
            }

            // 5. 设置价格信息（tv_price_label, tv_price, tv_price_unit）
            TextView priceLabelText = itemView.findViewById(R.id.tv_price_label);
            if (priceLabelText != null) {
                priceLabelText.setText("拼一单");
            }

            TextView priceText = itemView.findViewById(R.id.tv_price);
            if (priceText != null) {
                priceText.setText(PriceFormatUtils.formatPrice(trip.getPaymentAmount()));
            }

            TextView priceUnitText = itemView.findViewById(R.id.tv_price_unit);
            if (priceUnitText != null) {
                priceUnitText.setText("元");
            }

            // 6. 设置乘客人数（tv_passenger_count）
            TextView passengerCountText = itemView.findViewById(R.id.tv_passenger_count);
            if (passengerCountText != null) {
                passengerCountText.setText(trip.getPassengerCount() + "人");
            }

            // 7. 设置服务类型（tv_service_type）
            TextView serviceTypeText = itemView.findViewById(R.id.tv_service_type);
            if (serviceTypeText != null) {
                serviceTypeText.setText(trip.getServiceTypeName());
            }

            // 8. 设置高速费标签（tv_highway_fee）
            TextView tvHighwayFee = itemView.findViewById(R.id.tv_highway_fee);
            if (tvHighwayFee != null) {
                // The highway tag shows only for fee type 1 and is hidden for every other value.
                if (trip.getHighwayFeeType() == 1) {
                    tvHighwayFee.setText("承担高速费");
                    tvHighwayFee.setVisibility(View.VISIBLE);
                } else {
                    tvHighwayFee.setVisibility(View.GONE);
                }
            }

            // 9. 设置预付标签（tv_payment_status）
            TextView tvPaymentStatus = itemView.findViewById(R.id.tv_payment_status);
            if (tvPaymentStatus != null) {
                // The prepaid tag shows only for payment status 1.
                if (trip.getPaymentStatus() == 1) {
                    tvPaymentStatus.setText("已预付");
                    tvPaymentStatus.setVisibility(View.VISIBLE);
                } else {
                    tvPaymentStatus.setVisibility(View.GONE);
                }
            }

            // 10. 设置乘客头像（iv_passenger_avatar）
            ImageView passengerAvatar = itemView.findViewById(R.id.iv_passenger_avatar);
            if (passengerAvatar != null) {
                // Loaded with Glide and cropped to a circle. The add icon appears while loading,
                // on error and when the URL is missing.
                if (trip.getPassengerAvatar() != null && !trip.getPassengerAvatar().isEmpty()) {
                    Glide.with(getContext())
                            .load(trip.getPassengerAvatar())
                            .placeholder(R.mipmap.ic_add)
                            .error(R.mipmap.ic_add)
                            .circleCrop()
                            .into(passengerAvatar);
                } else {
                    passengerAvatar.setImageResource(R.mipmap.ic_add);
                }
            }

            // 11. 设置乘客昵称，没有时显示手机号尾号占位（tv_passenger_phone）
            TextView passengerPhoneTail = itemView.findViewById(R.id.tv_passenger_phone);
            if (passengerPhoneTail != null) {
                if (trip.getPassengerNickname() != null && !trip.getPassengerNickname().isEmpty()) {
                    passengerPhoneTail.setText(trip.getPassengerNickname());
                } else {
                    // Without a nickname, a fixed masked tail text appears instead of any real
                    // number.
                    passengerPhoneTail.setText("尾号****");
                }
            }

            // 12. 设置乘客状态（tv_passenger_status）
            TextView passengerStatus = itemView.findViewById(R.id.tv_passenger_status);
            if (passengerStatus != null) {
                passengerStatus.setText("在线");
            }

            // 13. 根据邀请状态显示不同按钮
            int inviteStatus = trip.getInviteStatus();
            // The invite status picks the button only. acceptOrder sends the same request for both
            // buttons and reads the status again just to choose its wording.
            Log.i("CarOwnerFragment", "订单邀请状态: " + inviteStatus);

            Button btnGoNow = itemView.findViewById(R.id.btn_go_now);
            Button acceptInviteBtn = itemView.findViewById(R.id.btn_accept_invite);

            // Any positive invite status shows the accept-invitation button; zero or a negative
            // value shows the go-now button.
            if (inviteStatus > 0) {
                // 有邀请，显示接受邀请按钮
                if (btnGoNow != null) {
                    btnGoNow.setVisibility(View.GONE);
                }
                if (acceptInviteBtn != null) {
                    acceptInviteBtn.setVisibility(View.VISIBLE);
                    acceptInviteBtn.setOnClickListener(v -> {
                        Log.i("CarOwnerFragment", "点击接受邀请，订单ID: " + trip.getTripId());
                        acceptOrder(trip);
                    });
                }
            } else {
                // 没有邀请，显示立即同行按钮
                if (btnGoNow != null) {
                    btnGoNow.setVisibility(View.VISIBLE);
                    btnGoNow.setOnClickListener(v -> {
                        Log.i("CarOwnerFragment", "点击立即同行，订单ID: " + trip.getTripId());
                        acceptOrder(trip);
                    });
                }
                if (acceptInviteBtn != null) {
                    acceptInviteBtn.setVisibility(View.GONE);
                }
            }

            // 14. 记录特殊需求（RequirementRemark）
            if (trip.getRequirementRemark() != null && !trip.getRequirementRemark().isEmpty()) {
                Log.i("CarOwnerFragment", "订单特殊需求: " + trip.getRequirementRemark().toString());
            }

            Log.i("CarOwnerFragment", "乘客订单数据设置完成，订单ID: " + trip.getTripId());

        } catch (Exception e) {
            Log.e("CarOwnerFragment", "设置乘客订单数据失败: " + e.getMessage(), e);
        }
    }

    /**
     * 格式化时间范围
     */
    private String formatTimeRange(String startTime, String endTime) {
        // Only the start time is formatted, so the end time argument has no effect on the text.
        try {
            if (startTime != null && !startTime.isEmpty()) {
                // 按今天/明天格式化开始时间
                return TimeFormatUtils.formatToTodayTomorrow(startTime);
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "格式化时间失败: " + e.getMessage());
        }
        return "时间待定";
    }

    /**
     * 计算距离
     */
    private String calculateDistance(PagePassengerTripResponse.PassengerTripItem trip) {
        return "0";
    }

    /**
     * 计算到出发地的距离
     */
    private String calculateDistanceToStart(PagePassengerTripResponse.PassengerTripItem trip) {
        // Prefers the server distance in metres; for example, 850 reads as 850m and 2340 as 2.3km.
        // A value of 0 or less falls back to a straight-line distance from the device to the
        // trip's owner start point. Without both, the unknown text is returned.
        try {
            // 首先尝试从API返回的距离数据中读取
            double apiDistance = trip.getDistance();
            Log.i("CarOwnerFragment", "订单ID: " + trip.getTripId() + ", 距离数据: " + apiDistance + "米");
            
            if (apiDistance > 0) {
                // API返回了距离数据，将米转换为公里
                double distanceInKm = apiDistance / 1000.0;
                // The cast truncates, so 999.9 m reads as 999m.
                if (distanceInKm < 1.0) {
                    // 小于1公里，显示米
                    String result = "距你" + (int) apiDistance + "m";
                    Log.i("CarOwnerFragment", "计算距离结果: " + result);
                    return result;
                } else {
                    // 大于等于1公里，显示公里，保留一位小数
                    String result = "距你" + String.format("%.1f", distanceInKm) + "km";
                    Log.i("CarOwnerFragment", "计算距离结果: " + result);
                    return result;
                }
            } else {
                // API没有返回距离数据，尝试用当前位置计算
                Log.w("CarOwnerFragment", "API距离数据无效，尝试其他方式计算距离");
                
                // 尝试从API数据中读取车主起点坐标
                if (trip.getCarOwnerStartLatitude() != null && trip.getCarOwnerStartLongitude() != null) {
                    Log.i("CarOwnerFragment", "车主起点坐标: " + trip.getCarOwnerStartLatitude() + ", " + trip.getCarOwnerStartLongitude());
                    
                    // The fallback uses the location manager's cached position, not
                    // currentLocation, so a manually picked departure is not the origin here.
                    if (unifiedLocationManager != null) {
                        LatLng currentLocation = unifiedLocationManager.getCurrentLocation();
                        if (currentLocation != null) {
                            Log.i("CarOwnerFragment", "当前位置: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude());
                            
                            // 计算两点间距离
                            double distance = calculateDistanceBetweenPoints(currentLocation, 
                                new LatLng(trip.getCarOwnerStartLatitude(), trip.getCarOwnerStartLongitude()));
                            
                            if (distance > 0) {
                                // This distance is already in kilometres, so 0.42 becomes 420m. A
                                // result of 0, including the error value, falls through to the
                                // unknown text.
                                if (distance < 1.0) {
                                    String result = "距你" + (int) (distance * 1000) + "m";
                                    Log.i("CarOwnerFragment", "计算距离结果: " + result);
                                    return result;
                                } else {
                                    String result = "距你" + String.format("%.1f", distance) + "km";
                                    Log.i("CarOwnerFragment", "计算距离结果: " + result);
                                    return result;
                                }
                            }
                        }
                    }
                }
                
                // 都不行，使用默认值
                Log.w("CarOwnerFragment", "无法计算距离，使用默认值");
                return "距你距离未知";
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "计算到出发地距离失败: " + e.getMessage(), e);
            return "距你距离未知";
        }
    }

    /**
     * 计算两点间距离（Haversine公式）
     * @param from 起点
     * @param to 终点
     * @return 距离（公里）
     */
    private double calculateDistanceBetweenPoints(LatLng from, LatLng to) {
        try {
            // Haversine formula on a sphere of radius 6371 km. Two points one degree of latitude
            // apart on the same meridian come out at about 111.2 km.
            double lat1 = from.getLatitude();
            double lon1 = from.getLongitude();
            double lat2 = to.getLatitude();
            double lon2 = to.getLongitude();
            
            // 地球半径（公里）
            final double R = 6371.0;
            
            // 转换为弧度
            double lat1Rad = Math.toRadians(lat1);
            double lat2Rad = Math.toRadians(lat2);
            
            // 计算差值
            double deltaLat = Math.toRadians(lat2 - lat1);
            double deltaLon = Math.toRadians(lon2 - lon1);
            
            // Haversine公式
            double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) +
                      Math.cos(lat1Rad) * Math.cos(lat2Rad) *
                      Math.sin(deltaLon / 2) * Math.sin(deltaLon / 2);
            // atan2 of the square roots gives the central angle in radians, and multiplying by R
            // turns it into kilometres.
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            
            // 返回距离（公里）
            double distance = c * R;
            Log.i("CarOwnerFragment", "计算距离: " + distance + "公里");
            return distance;
            
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "计算距离失败: " + e.getMessage());
            // Any exception yields 0, which calculateDistanceToStart treats as no distance.
            return 0;
        }
    }

    /**
     * 生成随机的四位乘客手机号尾号
     */
    private String generatePhoneTail() {
        // A random integer from 0 to 9999, zero-padded to four digits; for example, 42 becomes
        // 0042.
        return String.format("%04d", (int) (Math.random() * 10000));
    } // 当前经度

    /**
     * 车主行程列表数据更新UI展示。
     */
    private void updateCarOwnerTripListUI(List<CarOwnerTripListResponse.CarOwnerTripItem> items) {
        try {
            // Renders the owner's trips as simple rows into passenger_order_list_container,
            // replacing its contents. Each row opens FindPassengerActivity with the trip id, both
            // addresses and the plan time.
            Log.i("CarOwnerFragment", "更新车主行程列表UI，数据条数: " + (items != null ? items.size() : 0));
            
            if (binding == null) {
                Log.e("CarOwnerFragment", "binding为null，无法更新UI");
                return;
            }
            // 在当前布局中查找列表容器
            ViewGroup container = binding.getRoot().findViewById(R.id.passenger_order_list_container);
            if (container == null) {
                Log.e("CarOwnerFragment", "找不到passenger_order_list_container容器");
                return;
            }

            Log.i("CarOwnerFragment", "找到容器，开始更新UI");
            // 清空容器内容，准备填充新的卡片。
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            if (items == null || items.isEmpty()) {
                // 暂无更多订单（空态）：使用一个简单文本视图提示。
                View emptyView = inflater.inflate(android.R.layout.simple_list_item_1, container, false);
                TextView text = emptyView.findViewById(android.R.id.text1);
                text.setText("暂无更多订单");
                text.setTextColor(getResources().getColor(R.color.text_secondary));
                text.setGravity(android.view.Gravity.CENTER);
                container.addView(emptyView);
                return;
            }

            Log.i("CarOwnerFragment", "开始添加车主行程列表项，共" + items.size() + "条");

            for (CarOwnerTripListResponse.CarOwnerTripItem item : items) {
                // 使用布局膨胀填充车主行程列表项
                View row = inflater.inflate(R.layout.item_car_owner_trip_simple, container, false);
                
                // 查找UI组件
                TextView statusText = row.findViewById(R.id.tv_status);
                TextView timeText = row.findViewById(R.id.tv_time);
                TextView startAddressText = row.findViewById(R.id.tv_start_address);
                TextView endAddressText = row.findViewById(R.id.tv_end_address);
                TextView seatsText = row.findViewById(R.id.tv_seats);

                // 设置UI数据
                statusText.setText(mapCarOwnerTripStatus(item.getTripStatus()));
                // The plan time is shown as received, without formatDepartureTime or the enlarged
                // time span.
                timeText.setText(item.getPlanStartTime());
                startAddressText.setText(item.getStartAddress());
                endAddressText.setText(item.getEndAddress());
                seatsText.setText("座位:" + item.getAvailableSeats());

                // 设置点击事件
                row.setClickable(true);
                row.setFocusable(true);
                row.setBackgroundResource(android.R.drawable.list_selector_background);
                
                // The row's extras match those of navigateToAlongPassengerWithDetail, so
                // FindPassengerActivity receives the same keys from both paths.
                row.setOnClickListener(v -> {
                    Log.i("CarOwnerFragment", "点击车主订单卡片，准备跳转顺路乘客: start=" + item.getStartAddress() + ", end=" + item.getEndAddress());
                    // 跳转到 FindPassengerActivity（顺路乘客列表）
                    Intent intent = new Intent(getContext(), FindPassengerActivity.class);
                    intent.putExtra("carOwnerTripId", item.getCarOwnerTripId());
                    intent.putExtra("startAddress", item.getStartAddress());
                    intent.putExtra("endAddress", item.getEndAddress());
                    intent.putExtra("planStartTime", item.getPlanStartTime());
                    startActivity(intent);
                });

                container.addView(row);
            }

        } catch (Exception e) {
            Log.e("CarOwnerFragment", "更新车主行程列表UI失败: " + e.getMessage());
        }
    }


    /**
     * 初始化定位服务。
     */
    private void initLocationService() {
        // With permission granted, this binds the singleton and requests one quick fix. Without
        // permission, it asks for it, and unifiedLocationManager stays null until the grant calls
        // this method again.
        if (getContext() == null) return;
        if (checkLocationPermission()) {
            try {
                // 使用统一定位管理器
                unifiedLocationManager = UnifiedLocationManager.getInstance(getContext());
                startLocation();
            } catch (Exception e) {
                Log.e("CarOwnerFragment", "初始化位置服务失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            requestLocationPermission();
        }
    }

    /**
     * 检查定位权限。
     */
    private boolean checkLocationPermission() {
        if (getContext() == null) return false;
        // Both fine and coarse location must be granted; if either is missing, the fragment takes
        // the request path.
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
               ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求定位权限。
     */
    private void requestLocationPermission() {
        // Requests both permissions together. The answer arrives in onRequestPermissionsResult
        // with the same request code.
        if (getActivity() == null) return;
        String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        };
        requestPermissions(permissions, LOCATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, and that is fine location because of the order in
            // the request array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("CarOwnerFragment", "定位权限已授予");
                initLocationService();
            } else {
                Log.w("CarOwnerFragment", "定位权限被拒绝");
                // 权限被拒绝时显示提示
                binding.departureText.setText("需要定位权限才能获取当前位置");
                Toast.makeText(getContext(), "需要定位权限才能获取当前位置，请在设置中开启", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 开始定位。
     */
    private void startLocation() {
        // Adds a new callback on each call and then asks for a quick fix. On success the
        // coordinates and address are always stored, and only the label depends on
        // hasUserSelectedDeparture.
        if (unifiedLocationManager == null) return;
        
        Log.i("CarOwnerFragment", "开始定位，用户是否已选择出发地: " + hasUserSelectedDeparture);
        
        // 设置定位中状态（仅在用户未选择出发地时）
        if (!hasUserSelectedDeparture) {
            binding.departureText.setText("定位中...");
        }
        
        // 使用统一定位管理器获取当前位置
        unifiedLocationManager.addLocationCallback(new UnifiedLocationManager.LocationCallback() {
            @Override
            public void onLocationSuccess(LatLng location, float accuracy, String locationType, String address) {
                if (getActivity() == null) return;
                // The work is moved to the UI thread because the callback touches fields that UI
                // code reads and changes the departure label.
                getActivity().runOnUiThread(() -> {
                    // 保存当前位置信息
                    currentLocation = location;
                    currentAddress = address;
                    currentLongitude = location.getLongitude();
                    currentLatitude = location.getLatitude();
                    
                    Log.i("CarOwnerFragment", "定位成功: " + location.getLatitude() + ", " + location.getLongitude() + 
                         ", 精度: " + accuracy + "米, 提供者: " + locationType + ", 地址: " + address);
                    
                    // 仅在用户未选择过发车地时才更新界面展示
                    if (!hasUserSelectedDeparture) {
                        Log.i("CarOwnerFragment", "用户未选择出发地，更新出发地显示");
                        updateDepartureDisplay();
                    } else {
                        Log.i("CarOwnerFragment", "用户已选择出发地，保持用户选择的位置，不更新出发地显示");
                    }
                    
                    Log.i("CarOwnerFragment", "定位成功，地址: " + (address != null ? address : "未知"));
                });
            }

            @Override
            public void onLocationFailed(String error) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if (binding == null) return;
                    Log.e("CarOwnerFragment", "定位失败: " + error);
                    // 定位失败不影响用户选择，只显示错误信息（仅在用户未选择出发地时显示点击重试提示）
                    if (!hasUserSelectedDeparture) {
                        binding.departureText.setText("定位失败，点击重试");
                        Toast.makeText(getContext(), "定位失败: " + error, Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("CarOwnerFragment", "用户已选择出发地，定位失败不影响用户选择的位置");
                    }
                });
            }
        });
        
        // 开始快速定位（获取一次位置）
        unifiedLocationManager.requestQuickLocation();
    }

    /**
     * 更新出发地显示（不显示坐标信息）。
     */
    private void updateDepartureDisplay() {
        if (binding == null) return;
        
        // An empty or null address shows the current-location placeholder, never raw coordinates.
        if (currentAddress != null && !currentAddress.isEmpty()) {
            // 仅显示地址
            binding.departureText.setText(currentAddress);
        } else {
            binding.departureText.setText("当前位置");
        }
    }

    /**
     * 获取地址信息逆向解析
     */
    private void getAddressFromLocation(LatLng location) {
        // Sends the position as "lat,lng" with six decimals; for example, 12.5 and 34.25 become
        // "12.500000,34.250000". Any failure sets the placeholder address, keeps the old district
        // code and refreshes the label.
        if (getContext() == null) return;
        
        try {
            // 使用逆向地理编码API
            String location_str = String.format("%.6f,%.6f", location.getLatitude(), location.getLongitude());
            Log.i("CarOwnerFragment", "准备请求地址信息: " + location_str);
            
            // 创建逆向地址解析请求
            GeocodeRequest geocodeRequest = new GeocodeRequest(location_str);
            
            // 通过Retrofit调用API
            RetrofitClient.getInstance(getContext())
                .getApiService()
                .geocode(geocodeRequest)
                .enqueue(new Callback<GeocodeResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GeocodeResponse> call, 
                                         @NonNull Response<GeocodeResponse> response) {
                        if (getActivity() == null) return;
                        
                        getActivity().runOnUiThread(() -> {
                            if (response.isSuccessful() && response.body() != null) {
                                GeocodeResponse geocodeResponse = response.body();
                                // Status 0 is success. Any other status keeps the old district
                                // code and shows the placeholder.
                                if (geocodeResponse.getStatus() == 0) {
                                    GeocodeResponse.GeocodeData dataObj = geocodeResponse.getData();
                                    if (dataObj != null) {
                                        // 优先使用推荐地址
                                        String address = dataObj.getRecommend();
                                        if (address != null && !address.isEmpty()) {
                                            currentAddress = address;
                                            // Every branch that has response data stores its
                                            // adcode, even when neither address field is filled.
                                            // The resolvers and acceptOrder read this code.
                                            currentDistrictId = dataObj.getAdcode();
                                            Log.i("CarOwnerFragment", "地址信息已更新: " + address);
                                            
                                        } else {
                                            // 使用address字段
                                            String fullAddress = dataObj.getAddress();
                                            if (fullAddress != null && !fullAddress.isEmpty()) {
                                                currentAddress = fullAddress;
                                                currentDistrictId = dataObj.getAdcode();
                                                Log.i("CarOwnerFragment", "使用标准地址: " + fullAddress);
                                                
                                            } else {
                                                currentAddress = "当前位置";
                                                currentDistrictId = dataObj.getAdcode();
                                                Log.w("CarOwnerFragment", "未获取到地址信息");
                                                
                                            }
                                        }
                                        Log.i("CarOwnerFragment", "获取地址成功: " + currentAddress + ", 区县代码: " + currentDistrictId);
                                        // 更新出发地显示
                                        updateDepartureDisplay();
                                    } else {
                                        Log.w("CarOwnerFragment", "地址数据为空");
                                        
                                        currentAddress = "当前位置";
                                        updateDepartureDisplay();
                                    }
                                } else {
                                    Log.w("CarOwnerFragment", "API返回错误: " + geocodeResponse.getMessage());
                                    
                                    currentAddress = "当前位置";
                                    updateDepartureDisplay();
                                }
                            } else {
                                Log.w("CarOwnerFragment", "HTTP请求失败: " + response.code());
                                
                                currentAddress = "当前位置";
                                updateDepartureDisplay();
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<GeocodeResponse> call, @NonNull Throwable t) {
                        if (getActivity() == null) return;
                        
                        getActivity().runOnUiThread(() -> {
                            Log.e("CarOwnerFragment", "获取地址信息失败: " + t.getMessage());
                            
                            // A network failure also ends with the placeholder address, so the
                            // label never stays on the loading text from this path.
                            currentAddress = "当前位置";
                            updateDepartureDisplay();
                        });
                    }
                });
                
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "获取地址信息异常: " + e.getMessage());
            currentAddress = "当前位置";
            updateDepartureDisplay();
        }
    }

    /**
     * 显示当前位置信息
     */
    private void showCurrentLocationInfo() {
        // Shows the manager's cached position and address in a long toast, or starts a location
        // request when nothing is cached yet.
        if (unifiedLocationManager != null) {
            LatLng currentLocation = unifiedLocationManager.getCurrentLocation();
            String currentAddress = unifiedLocationManager.getCurrentAddress();
            
            if (currentLocation != null) {
                String info = "当前位置: " + (currentAddress != null ? currentAddress : "未知地址") + 
                             "\n坐标: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude();
                Toast.makeText(getContext(), info, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "正在定位中，请稍候...", Toast.LENGTH_SHORT).show();
                startLocation();
            }
        } else {
            Toast.makeText(getContext(), "定位服务不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开地址搜索界面。
     */
    private void openLocationSearch() {
        // Launches search without a request code, so its result never reaches onActivityResult.
        // The start extras are added only when a cached location exists, with an empty district id
        // when the manager has none.
        if (getContext() == null) return;
        
        // 从定位管理器读取当前位置/名称/区县ID，通过 Intent 透传到搜索页
        Intent intent = new Intent(getContext(), LocationSearchActivity.class);
        if (unifiedLocationManager != null) {
            LatLng loc = unifiedLocationManager.getCurrentLocation();
            String addr = unifiedLocationManager.getCurrentAddress();
            String districtId = unifiedLocationManager.getCurrentDistrictId();
            if (loc != null) {
                intent.putExtra("start_lat", loc.getLatitude());
                intent.putExtra("start_lng", loc.getLongitude());
                intent.putExtra("start_title", addr != null ? addr : "当前位置");
                intent.putExtra("start_address", addr != null ? addr : "当前位置");
                intent.putExtra("start_district_id", districtId != null ? districtId : "");
            }
        }
        // A plain start, so nothing from this search changes the fragment's fields.
        startActivity(intent);
    }
    
    /**
     * 打开发车地搜索界面
     */
    private void openLocationSearchForDeparture() {
        // Same extras as openLocationSearch plus search_type. The result returns under
        // REQUEST_CODE_DEPARTURE, and the returned search_type decides how it is applied.
        if (getContext() == null) return;
        
        Intent intent = new Intent(getContext(), LocationSearchActivity.class);
        intent.putExtra("search_type", "departure");
        
        // 同 openLocationSearch，透传定位信息
        if (unifiedLocationManager != null) {
            LatLng loc = unifiedLocationManager.getCurrentLocation();
            String addr = unifiedLocationManager.getCurrentAddress();
            String districtId = unifiedLocationManager.getCurrentDistrictId();
            if (loc != null) {
                intent.putExtra("start_lat", loc.getLatitude());
                intent.putExtra("start_lng", loc.getLongitude());
                intent.putExtra("start_title", addr != null ? addr : "当前位置");
                intent.putExtra("start_address", addr != null ? addr : "当前位置");
                intent.putExtra("start_district_id", districtId != null ? districtId : "");
            }
        }
        
        startActivityForResult(intent, REQUEST_CODE_DEPARTURE);
    }
    
    /**
     * 打开目的地搜索界面
     */
    private void openLocationSearchForDestination() {
        // Like the departure search, but it marks the search as a destination and uses
        // REQUEST_CODE_DESTINATION.
        if (getContext() == null) return;
        
        Intent intent = new Intent(getContext(), LocationSearchActivity.class);
        intent.putExtra("search_type", "destination");
        
        // 同 openLocationSearch，透传定位信息
        if (unifiedLocationManager != null) {
            LatLng loc = unifiedLocationManager.getCurrentLocation();
            String addr = unifiedLocationManager.getCurrentAddress();
            String districtId = unifiedLocationManager.getCurrentDistrictId();
            if (loc != null) {
                intent.putExtra("start_lat", loc.getLatitude());
                intent.putExtra("start_lng", loc.getLongitude());
                intent.putExtra("start_title", addr != null ? addr : "当前位置");
                intent.putExtra("start_address", addr != null ? addr : "当前位置");
                intent.putExtra("start_district_id", districtId != null ? districtId : "");
            }
        }
        
        startActivityForResult(intent, REQUEST_CODE_DESTINATION);
    } // 标记城市浮层是否已准备就绪
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies a pick from either search. A departure pick replaces the departure and opens
        // confirmation when a destination is already remembered. A destination pick is remembered
        // and opens confirmation at once when any departure location exists.
        Log.i("CarOwnerFragment", "onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + (data != null ? "not null" : "null"));
        Log.i("CarOwnerFragment", "onActivityResult - 期望的请求码: DEPARTURE=1001, DESTINATION=1002");
        Log.i("CarOwnerFragment", "onActivityResult - 当前线程: " + Thread.currentThread().getName());
        
        // Other request codes, such as the login screen's 100, are only logged.
        if (requestCode == REQUEST_CODE_DEPARTURE || requestCode == REQUEST_CODE_DESTINATION) {
            Log.i("CarOwnerFragment", "onActivityResult - 请求码匹配，继续处理");
            // 添加Toast测试
            if (getContext() != null) {
                Toast.makeText(getContext(), "onActivityResult 被调用", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                Log.i("CarOwnerFragment", "onActivityResult - 结果成功，开始处理数据");
                String searchType = data.getStringExtra("search_type");
                String selectedTitle = data.getStringExtra("selected_title");
                String selectedAddress = data.getStringExtra("selected_address");
                double selectedLat = data.getDoubleExtra("selected_lat", 0.0);
                double selectedLng = data.getDoubleExtra("selected_lng", 0.0);
                String selectedDistrictId = data.getStringExtra("selected_district_id");
                
                Log.i("CarOwnerFragment", "onActivityResult - searchType: " + searchType + ", selectedTitle: " + selectedTitle + ", selectedLat: " + selectedLat + ", selectedLng: " + selectedLng);
                
                // A latitude or longitude of exactly 0.0 counts as missing, so such a pick is
                // ignored, as is one without a search type.
                if (searchType != null && selectedLat != 0.0 && selectedLng != 0.0) {
                    LatLng selectedLocation = new LatLng(selectedLat, selectedLng);
                    
                    if ("departure".equals(searchType)) {
                        Log.i("CarOwnerFragment", "开始更新出发地 - selectedTitle: " + selectedTitle + ", selectedAddress: " + selectedAddress);
                        LatLng newDepartureLocation = selectedLocation;
                        // The departure pick replaces the coordinates and address that the query
                        // and confirmation use. currentDistrictId stays as geocoding left it.
                        currentLocation = newDepartureLocation;
                        currentAddress = selectedAddress;
                        currentLongitude = newDepartureLocation.getLongitude();
                        currentLatitude = newDepartureLocation.getLatitude();
                        // 标记用户已手动选择出发地
                        hasUserSelectedDeparture = true;
                        // From now on, location callbacks leave the departure label alone.
                        Log.i("CarOwnerFragment", "用户已手动选择出发地，设置标志为 true");
                        // 更新UI
                        if (binding != null) {
                            Log.i("CarOwnerFragment", "binding 不为空");
                            if (binding.departureText != null) {
                                Log.i("CarOwnerFragment", "departureText 不为空，准备设置文本");
                                // 优先显示地点名称，其次显示地址
                                String displayText = (selectedTitle != null) ? selectedTitle : selectedAddress;
                                // The label prefers the place title, while currentAddress keeps
                                // the address for confirmation.
                                binding.departureText.setText(displayText);
                                Log.i("CarOwnerFragment", "出发地文本已设置为: " + displayText);
                            } else {
                                Log.e("CarOwnerFragment", "departureText 为空！");
                            }
                        } else {
                            Log.e("CarOwnerFragment", "binding 为空！尝试重新获取");
                            // 尝试重新获取binding
                            if (getView() != null) {
                                // Binds the existing view again when binding has been cleared.
                                // bind looks up views in the given root and does not inflate
                                // anything.
                                binding = FragmentCarOwnerBinding.bind(getView());
                                if (binding != null && binding.departureText != null) {
                                    String displayText = (selectedTitle != null) ? selectedTitle : selectedAddress;
                                    binding.departureText.setText(displayText);
                                    Log.i("CarOwnerFragment", "重新获取 binding 后，出发地文本已设置为: " + displayText);
                                } else {
                                    Log.e("CarOwnerFragment", "重新获取 binding 后仍然为空！");
                                }
                            } else {
                                Log.e("CarOwnerFragment", "getView() 也为空，无法重新获取 binding");
                            }
                        }
                        Log.i("CarOwnerFragment", "出发地已更新: " + selectedTitle + ", currentLocation: " + (currentLocation != null ? "已设置" : "未设置"));

                        // A remembered destination means both ends are known, so confirmation
                        // opens and the rest of this method is skipped.
                        if (selectedDestinationLocation != null) {
                            Log.i("CarOwnerFragment", "检测到已选择的目的地，选择出发地后立即跳转到行程确认页");
                            String confirmTitle = selectedDestinationTitle != null ? selectedDestinationTitle : selectedDestinationAddress;
                            openTripConfirmation(selectedDestinationLocation, confirmTitle, selectedDestinationAddress, selectedDestinationDistrictId);
                            return;
                        }

                    } else if ("destination".equals(searchType)) {
                        if (binding != null && binding.destinationText != null) {
                            // 优先显示地点名称，其次显示地址
                            String displayText = (selectedTitle != null) ? selectedTitle : selectedAddress;
                            binding.destinationText.setText(displayText);
                        }
                        Log.i("CarOwnerFragment", "目的地已更新: " + selectedTitle);

                        Log.i("CarOwnerFragment", "检查出发地状态 - currentLocation: " + (currentLocation != null ? "已设置" : "未设置") + ", currentAddress: " + (currentAddress != null ? currentAddress : "null"));
                        
                        // Stored before the departure check, so a later departure pick can reuse
                        // it if confirmation cannot open now.
                        selectedDestinationLocation = selectedLocation;
                        selectedDestinationTitle = (selectedTitle != null) ? selectedTitle : selectedAddress;
                        selectedDestinationAddress = selectedAddress;
                        selectedDestinationDistrictId = selectedDistrictId;
                        
                        // Any non-null currentLocation counts as a departure, including one from
                        // automatic location, not only a manual pick.
                        if (currentLocation != null) {
                            // 选中目的地后跳转到行程确认页
                            Log.i("CarOwnerFragment", "准备跳转到行程确认页面");
                            openTripConfirmation(selectedDestinationLocation, selectedDestinationTitle, selectedDestinationAddress, selectedDestinationDistrictId);
                        } else {
                            // 出发地未选择，等待车主选择出发地
                            Log.w("CarOwnerFragment", "出发地未选择，无法跳转到行程确认页面");
                            Toast.makeText(getContext(), "请先选择出发地", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Log.w("CarOwnerFragment", "onActivityResult - 数据不完整，searchType: " + searchType + ", selectedLat: " + selectedLat + ", selectedLng: " + selectedLng);
                }
            } else {
                Log.w("CarOwnerFragment", "onActivityResult - 结果不成功，resultCode: " + resultCode + ", data: " + (data == null ? "null" : "not null"));
            }
        } else {
            Log.w("CarOwnerFragment", "onActivityResult - 请求码不匹配: " + requestCode);
        }
    }
    
    /**
     * Packs the start from the current departure fields and the end from the arguments. A missing
     * start or end only leaves those extras out, and the page still opens.
     */
    private void openTripConfirmation(LatLng endLocation, String endTitle, String endAddress, String endDistrictId) {
        // 安全检查：确保Fragment仍然附加到Activity
        if (getContext() == null) {
            Log.e("CarOwnerFragment", "openTripConfirmation - Context为空");
            return;
        }
        
        Log.i("CarOwnerFragment", "openTripConfirmation - 开始创建Intent");
        Intent intent = new Intent(getContext(), CarOwnerTripConfirmationActivity.class);
        
        // 传递起点信息
        if (currentLocation != null) {
            // Null address values are replaced by the current-location placeholder, and a null
            // district code by an empty string.
            intent.putExtra("start_lat", currentLocation.getLatitude());
            intent.putExtra("start_lng", currentLocation.getLongitude());
            intent.putExtra("start_title", currentAddress != null ? currentAddress : "当前位置");
            intent.putExtra("start_address", currentAddress != null ? currentAddress : "当前位置");
            intent.putExtra("start_district_id", currentDistrictId != null ? currentDistrictId : "");
            Log.i("CarOwnerFragment", "openTripConfirmation - 起点信息: " + currentAddress + " (" + currentLocation.getLatitude() + ", " + currentLocation.getLongitude() + ")");
        } else {
            Log.w("CarOwnerFragment", "openTripConfirmation - 起点位置为空");
        }
        
        // 传递终点信息
        if (endLocation != null) {
            intent.putExtra("end_lat", endLocation.getLatitude());
            intent.putExtra("end_lng", endLocation.getLongitude());
            intent.putExtra("end_title", endTitle);
            intent.putExtra("end_address", endAddress);
            intent.putExtra("end_district_id", endDistrictId);
            Log.i("CarOwnerFragment", "openTripConfirmation - 终点信息: " + endTitle + " (" + endLocation.getLatitude() + ", " + endLocation.getLongitude() + ")");
        } else {
            Log.w("CarOwnerFragment", "openTripConfirmation - 终点位置为空");
        }
        
        try {
            Log.i("CarOwnerFragment", "openTripConfirmation - 准备启动CarOwnerTripConfirmationActivity");
            // Set before starting, so the resume that follows the return from confirmation skips
            // relocation and reloading once.
            suppressNextResumeActions = true;
            startActivity(intent);
            Log.i("CarOwnerFragment", "openTripConfirmation - CarOwnerTripConfirmationActivity启动成功");
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "openTripConfirmation - 启动失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    
    
    @Override
    public void onDestroyView() {
        // The location callbacks added in startLocation stay registered after this.
        super.onDestroyView();
        // 仅记录日志，监听器本身未在此移除
        if (unifiedLocationManager != null) {
            Log.i("CarOwnerFragment", "移除定位监听器");
        }
        try {
            if (cityPopupWindow != null && cityPopupWindow.isShowing()) {
                cityPopupWindow.dismiss();
            }
        } catch (Exception ignored) {
        }
        // Cleared together with the binding, because this view was inflated for the layout being
        // destroyed. The next showCitySelector or deferred inflation builds a new one.
        cachedCityOverlayView = null;
        isCityOverlayPrepared = false;
        binding = null;
    }
    
    // 排序浮层相关方法
    private void toggleSortOverlay() {
        // Driven by the flag, which both hideSortOverlay and the dismiss listener clear, so the
        // next tap after an outside dismissal opens the popup again.
        if (isSortOverlayVisible) {
            hideSortOverlay();
        } else {
            showSortOverlay();
        }
    }
    
    private void showSortOverlay() {
        // Creates a new popup on each opening. It sits 16 px from the left and 8 px below the sort
        // label, measured in the refresh layout's frame as for the district popup.
        if (isSortOverlayVisible) return;
        
        Log.i("CarOwnerFragment", "显示排序浮层");
        isSortOverlayVisible = true;
        
        // 创建浮层内容视图
        View overlayView = LayoutInflater.from(getContext()).inflate(R.layout.sort_overlay_content, null);
        
        // 设置浮层内容
        setupSortOverlayContent(overlayView);
        
        // 创建PopupWindow，设置为全屏宽度
        sortPopupWindow = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopupWindow.setOutsideTouchable(true);
        sortPopupWindow.setFocusable(true);
        sortPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_overlay_background));
        sortPopupWindow.setElevation(16f);
        
        // 设置关闭监听器
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal, including outside taps and the back key, and keeps the
                // flag in step with the window.
                isSortOverlayVisible = false;
                Log.i("CarOwnerFragment", "排序浮层被关闭");
            }
        });
        
        // 获取排序按钮在屏幕上的位置
        int[] sortButtonLocation = new int[2];
        binding.smartSortText.getLocationOnScreen(sortButtonLocation);
        int sortButtonScreenX = sortButtonLocation[0];
        int sortButtonScreenY = sortButtonLocation[1];
        
        // 获取SwipeRefreshLayout在屏幕上的位置，用于计算相对于父容器的坐标
        int[] swipeRefreshLocation = new int[2];
        binding.swipeRefreshLayout.getLocationOnScreen(swipeRefreshLocation);
        int swipeRefreshScreenX = swipeRefreshLocation[0];
        int swipeRefreshScreenY = swipeRefreshLocation[1];
        
        // 计算浮层显示位置（在按钮下方，相对于父容器）
        int overlayX = 16;
        // For example, a label at screen y 300, a refresh layout at 200 and a label height of 40
        // give 300 - 200 + 40 + 8 = 148.
        int overlayY = sortButtonScreenY - swipeRefreshScreenY + binding.smartSortText.getHeight() + 8;
        
        Log.i("CarOwnerFragment", "排序按钮屏幕位置: x=" + sortButtonScreenX + ", y=" + sortButtonScreenY);
        Log.i("CarOwnerFragment", "父容器屏幕位置: x=" + swipeRefreshScreenX + ", y=" + swipeRefreshScreenY);
        Log.i("CarOwnerFragment", "浮层位置: x=" + overlayX + ", y=" + overlayY);
        
        // 显示PopupWindow，相对于父容器定位
        sortPopupWindow.showAtLocation(binding.swipeRefreshLayout, Gravity.NO_GRAVITY, overlayX, overlayY);
        
        Log.i("CarOwnerFragment", "排序浮层已显示");
    }
    
    private void hideSortOverlay() {
        // The flag is cleared before dismiss, so the dismiss listener sets it to false a second
        // time, which changes nothing.
        if (!isSortOverlayVisible) return;
        
        Log.i("CarOwnerFragment", "隐藏排序浮层");
        isSortOverlayVisible = false;
        
        // 关闭PopupWindow
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortPopupWindow.dismiss();
        }
        
        Log.i("CarOwnerFragment", "排序浮层已隐藏");
    }
    
    private void setupSortOverlayContent(View overlayView) {
        // 设置智能排序选项
        View sortDefault = overlayView.findViewById(R.id.sort_default);
        // Each option writes its rule from 0 to 3, restyles the label, closes the popup and
        // reloads from page one. The check marks show the rule that was current when the popup
        // opened.
        sortDefault.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "选择排序: 智能排序");
            currentSortRule = 0;
            updateSortButtonText();
            hideSortOverlay();
            reloadPassengerOrders(); // 重新加载乘客订单
        });
        
        // 设置出发时间最早选项
        View sortTimeEarliest = overlayView.findViewById(R.id.sort_time_earliest);
        sortTimeEarliest.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "选择排序: 出发时间最早");
            currentSortRule = 1;
            updateSortButtonText();
            hideSortOverlay();
            reloadPassengerOrders(); // 重新加载乘客订单
        });
        
        // 设置价格最高选项
        View sortPriceHighest = overlayView.findViewById(R.id.sort_price_highest);
        sortPriceHighest.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "选择排序: 价格最高");
            currentSortRule = 2;
            updateSortButtonText();
            hideSortOverlay();
            reloadPassengerOrders(); // 重新加载乘客订单
        });
        
        // 设置距我最近选项
        View sortDistanceNearest = overlayView.findViewById(R.id.sort_distance_nearest);
        sortDistanceNearest.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "选择排序: 距我最近");
            currentSortRule = 3;
            updateSortButtonText();
            hideSortOverlay();
            reloadPassengerOrders(); // 重新加载乘客订单
        });
        
        // 更新当前选中状态
        updateSortOverlaySelection(overlayView);
    }
    
    private void updateSortOverlaySelection(View overlayView) {
        // 隐藏所有勾选图标
        overlayView.findViewById(R.id.sort_default_check).setVisibility(View.GONE);
        // Every mark is hidden first, so a rule outside 0 to 3 leaves none shown.
        overlayView.findViewById(R.id.sort_time_earliest_check).setVisibility(View.GONE);
        overlayView.findViewById(R.id.sort_price_highest_check).setVisibility(View.GONE);
        overlayView.findViewById(R.id.sort_distance_nearest_check).setVisibility(View.GONE);
        
        // 根据当前排序规则显示对应的勾选图标
        switch (currentSortRule) {
            case 0:
                overlayView.findViewById(R.id.sort_default_check).setVisibility(View.VISIBLE);
                break;
            case 1:
                overlayView.findViewById(R.id.sort_time_earliest_check).setVisibility(View.VISIBLE);
                break;
            case 2:
                overlayView.findViewById(R.id.sort_price_highest_check).setVisibility(View.VISIBLE);
                break;
            case 3:
                overlayView.findViewById(R.id.sort_distance_nearest_check).setVisibility(View.VISIBLE);
                break;
        }
    }
    
    private void selectSortOption(int sortRule) {
        // Indexes sortNames with the rule, so the rule must be 0 to 3.
        Log.i("CarOwnerFragment", "选择排序选项: " + sortNames[sortRule] + " (规则: " + sortRule + ")");
        currentSortRule = sortRule;
        updateSortButtonText();
        // Calls loadPassengerOrders directly and keeps currentPage at its current value.
        hideSortOverlay();
        
        // 重新加载订单并应用排序
        loadPassengerOrders();
    }
    
    private void updateSortButtonText() {
        // 根据当前排序规则更新按钮文本
        binding.smartSortText.setText(sortNames[currentSortRule]);
        // 设置选中状态的文字颜色和粗体
        binding.smartSortText.setTextColor(getResources().getColor(R.color.text_primary));
        // The label turns bold and primary for every rule, including the default rule 0.
        binding.smartSortText.setTypeface(Typeface.DEFAULT_BOLD);
    }
    
    // 筛选浮层相关方法
    private void toggleFilterOverlay() {
        // Opens or closes the advanced filter panel. Its dismiss listener keeps the flag in step
        // with outside taps.
        if (isFilterOverlayVisible) {
            hideFilterOverlay();
        } else {
            showFilterOverlay();
        }
    }

    private void showFilterOverlay() {
        // The panel is rebuilt from the fields on each opening, so choices persist between
        // openings but have an effect only when apply is pressed.
        if (isFilterOverlayVisible)
            return;

        Log.i("CarOwnerFragment", "\u663e\u793a\u7b5b\u9009\u6d6e\u5c42\uff0c\u5f53\u524dTab: " + currentTab);

        isFilterOverlayVisible = true;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because a PopupWindow hosts it rather than the fragment's
        // layout.
        View filterOverlay = inflater.inflate(R.layout.filter_overlay_content, null);

        setupFilterOverlayContent(filterOverlay);

        filterPopupWindow = new PopupWindow(
                filterOverlay,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_overlay_background));
        filterPopupWindow.setElevation(16);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the flag on any dismissal, whether from apply, an outside tap or the back
                // key.
                isFilterOverlayVisible = false;
                Log.i("CarOwnerFragment", "\u7b5b\u9009\u6d6e\u5c42\u88ab\u5173\u95ed");
            }
        });

        // Position the overlay below the advanced filter button
        int[] location = new int[2];
        binding.advancedFilterText.getLocationOnScreen(location);
        int[] parentLocation = new int[2];
        binding.swipeRefreshLayout.getLocationOnScreen(parentLocation);

        int x = 16; // left margin
        int y = location[1] - parentLocation[1] + binding.advancedFilterText.getHeight() + 8; // 8px gap below the button

        Log.i("CarOwnerFragment", "\u9ad8\u7ea7\u7b5b\u9009\u6309\u94ae\u5c4f\u5e55\u4f4d\u7f6e: x=" + location[0] + ", y=" + location[1]);
        Log.i("CarOwnerFragment", "\u7236\u5bb9\u5668\u5c4f\u5e55\u4f4d\u7f6e: x=" + parentLocation[0] + ", y=" + parentLocation[1]);
        Log.i("CarOwnerFragment", "\u7b5b\u9009\u6d6e\u5c42\u4f4d\u7f6e: x=" + x + ", y=" + y);

        filterPopupWindow.showAtLocation(binding.swipeRefreshLayout, Gravity.NO_GRAVITY, x, y);

        Log.i("CarOwnerFragment", "\u7b5b\u9009\u6d6e\u5c42\u5df2\u663e\u793a\uff0c\u57ce\u5e02\u7b5b\u9009\u72b6\u6001: " + (currentTab == 1 ? "\u663e\u793a" : "\u9690\u85cf"));
    }

    private void hideFilterOverlay() {
        if (!isFilterOverlayVisible)
            return;

        Log.i("CarOwnerFragment", "\u9690\u85cf\u7b5b\u9009\u6d6e\u5c42");
        isFilterOverlayVisible = false;

        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        }

        Log.i("CarOwnerFragment", "\u7b5b\u9009\u6d6e\u5c42\u5df2\u9690\u85cf");
    }

    /**
     * The listeners wired here only change fields and restyle buttons. Nothing is requested until
     * the apply button calls applyFilters.
     */
    private void setupFilterOverlayContent(View filterOverlay) {
        // Time filter buttons
        setupTimeFilterButtons(filterOverlay);

        // Distance filter buttons
        setupDistanceFilterButtons(filterOverlay);

        // Type filter buttons
        setupTypeFilterButtons(filterOverlay);

        // Highway fee filter buttons
        setupHighwayFilterButtons(filterOverlay);

        // Remark filter buttons
        setupRemarkFilterButtons(filterOverlay);

        // Clear / apply buttons
        setupFilterActionButtons(filterOverlay);

        // Initial selection state
        updateFilterSelection(filterOverlay);
    }

    /**
     * The two timed buttons toggle between their index and -1, so tapping a chosen one clears it.
     * The all button always sets -1, which also highlights it.
     */
    private void setupTimeFilterButtons(View filterOverlay) {
        Button time30min = filterOverlay.findViewById(R.id.filter_time_30min);
        Button time1hour = filterOverlay.findViewById(R.id.filter_time_1hour);
        Button timeAll = filterOverlay.findViewById(R.id.filter_time_all);

        time30min.setOnClickListener(v -> {
            // For example, with 0 already chosen, a tap sets -1; with 1 chosen, a tap sets 0.
            selectedTimeFilter = (selectedTimeFilter == 0) ? -1 : 0;
            updateFilterSelection(filterOverlay);
        });

        time1hour.setOnClickListener(v -> {
            selectedTimeFilter = (selectedTimeFilter == 1) ? -1 : 1;
            updateFilterSelection(filterOverlay);
        });

        timeAll.setOnClickListener(v -> {
            // Sets -1 unconditionally, so this button can only select, never deselect.
            selectedTimeFilter = -1;
            updateFilterSelection(filterOverlay);
        });
    }

    /**
     * Same toggle rule with indices 0, 1 and 2. There is no all button in this group, so -1 shows
     * none of them selected.
     */
    private void setupDistanceFilterButtons(View filterOverlay) {
        Button distance3km = filterOverlay.findViewById(R.id.filter_distance_3km);
        Button distance5km = filterOverlay.findViewById(R.id.filter_distance_5km);
        Button distance10km = filterOverlay.findViewById(R.id.filter_distance_10km);

        distance3km.setOnClickListener(v -> {
            selectedDistanceFilter = (selectedDistanceFilter == 0) ? -1 : 0;
            updateFilterSelection(filterOverlay);
        });

        distance5km.setOnClickListener(v -> {
            selectedDistanceFilter = (selectedDistanceFilter == 1) ? -1 : 1;
            updateFilterSelection(filterOverlay);
        });

        distance10km.setOnClickListener(v -> {
            selectedDistanceFilter = (selectedDistanceFilter == 2) ? -1 : 2;
            updateFilterSelection(filterOverlay);
        });
    }

    /**
     * Two-way choice with the same toggle rule: 0 for carpool, 1 for exclusive, -1 for neither.
     */
    private void setupTypeFilterButtons(View filterOverlay) {
        Button typeCarpool = filterOverlay.findViewById(R.id.filter_type_carpool);
        Button typeExclusive = filterOverlay.findViewById(R.id.filter_type_exclusive);

        typeCarpool.setOnClickListener(v -> {
            selectedTypeFilter = (selectedTypeFilter == 0) ? -1 : 0;
            updateFilterSelection(filterOverlay);
        });

        typeExclusive.setOnClickListener(v -> {
            selectedTypeFilter = (selectedTypeFilter == 1) ? -1 : 1;
            updateFilterSelection(filterOverlay);
        });
    }

    /**
     * Three-way choice with the same toggle rule, using indices 0, 1 and 2.
     */
    private void setupHighwayFilterButtons(View filterOverlay) {
        Button highwayNegotiate = filterOverlay.findViewById(R.id.filter_highway_negotiate);
        Button highwayBear = filterOverlay.findViewById(R.id.filter_highway_bear);
        Button highwayNo = filterOverlay.findViewById(R.id.filter_highway_no);

        highwayNegotiate.setOnClickListener(v -> {
            selectedHighwayFilter = (selectedHighwayFilter == 0) ? -1 : 0;
            updateFilterSelection(filterOverlay);
        });

        highwayBear.setOnClickListener(v -> {
            selectedHighwayFilter = (selectedHighwayFilter == 1) ? -1 : 1;
            updateFilterSelection(filterOverlay);
        });

        highwayNo.setOnClickListener(v -> {
            selectedHighwayFilter = (selectedHighwayFilter == 2) ? -1 : 2;
            updateFilterSelection(filterOverlay);
        });
    }

    /**
     * Independent on and off flags, so any number of remark buttons may be selected together.
     */
    private void setupRemarkFilterButtons(View filterOverlay) {
        Button noPets = filterOverlay.findViewById(R.id.filter_remark_no_pets);
        Button noLuggage = filterOverlay.findViewById(R.id.filter_remark_no_luggage);
        Button paid = filterOverlay.findViewById(R.id.filter_remark_paid);
        Button thankFee = filterOverlay.findViewById(R.id.filter_remark_thank_fee);
        Button invitation = filterOverlay.findViewById(R.id.filter_remark_invitation);

        noPets.setOnClickListener(v -> {
            filterNoPets = !filterNoPets;
            updateFilterSelection(filterOverlay);
        });

        noLuggage.setOnClickListener(v -> {
            filterNoLuggage = !filterNoLuggage;
            updateFilterSelection(filterOverlay);
        });

        paid.setOnClickListener(v -> {
            filterPaid = !filterPaid;
            updateFilterSelection(filterOverlay);
        });

        thankFee.setOnClickListener(v -> {
            filterThankFee = !filterThankFee;
            updateFilterSelection(filterOverlay);
        });

        invitation.setOnClickListener(v -> {
            filterInvitation = !filterInvitation;
            updateFilterSelection(filterOverlay);
        });
    }

    /**
     * Clear resets the fields and restyles the panel but keeps it open and does not reload. Apply
     * reloads and then closes the panel.
     */
    private void setupFilterActionButtons(View filterOverlay) {
        View clearButton = filterOverlay.findViewById(R.id.filter_clear);
        View applyButton = filterOverlay.findViewById(R.id.filter_apply);

        // Clearing does not change the list until apply is pressed.
        clearButton.setOnClickListener(v -> {
            clearAllFilters();
            updateFilterSelection(filterOverlay);
        });

        // applyFilters runs before the panel closes, so the reload starts from the values shown at
        // the moment of the tap.
        applyButton.setOnClickListener(v -> {
            applyFilters();
            hideFilterOverlay();
        });
    }

    /**
     * Also clears filterCityAll, but leaves the chosen city, the districts and the quick filters
     * alone. The top city label is not restyled here.
     */
    private void clearAllFilters() {
        selectedTimeFilter = -1;
        selectedDistanceFilter = -1;
        selectedTypeFilter = -1;
        selectedHighwayFilter = -1;
        filterCityAll = false;
        filterNoPets = false;
        filterNoLuggage = false;
        filterPaid = false;
        filterThankFee = false;
        filterInvitation = false;

        Log.i("CarOwnerFragment", "\u5df2\u6e05\u7a7a\u6240\u6709\u7b5b\u9009\u6761\u4ef6");
    }

    /**
     * Logs every panel value and then restarts the passenger list at page one.
     */
    private void applyFilters() {
        Log.i("CarOwnerFragment", "\u5e94\u7528\u7b5b\u9009\u6761\u4ef6:");
        Log.i("CarOwnerFragment", "  \u65f6\u95f4\u7b5b\u9009: " + selectedTimeFilter);
        Log.i("CarOwnerFragment", "  \u8ddd\u79bb\u7b5b\u9009: " + selectedDistanceFilter);
        Log.i("CarOwnerFragment", "  \u7c7b\u578b\u7b5b\u9009: " + selectedTypeFilter);
        Log.i("CarOwnerFragment", "  \u9ad8\u901f\u8d39\u7b5b\u9009: " + selectedHighwayFilter);
        Log.i("CarOwnerFragment", "  \u5168\u90e8\u57ce\u5e02: " + filterCityAll);
        Log.i("CarOwnerFragment", "  \u4e0d\u770b\u5e26\u5ba0\u7269: " + filterNoPets);
        Log.i("CarOwnerFragment", "  \u4e0d\u770b\u5e26\u5927\u4ef6\u884c\u674e: " + filterNoLuggage);
        Log.i("CarOwnerFragment", "  \u5df2\u652f\u4ed8: " + filterPaid);
        Log.i("CarOwnerFragment", "  \u6709\u611f\u8c22\u8d39: " + filterThankFee);
        Log.i("CarOwnerFragment", "  \u4e58\u5ba2\u9080\u8bf7: " + filterInvitation);

        // Reload orders with the new filters
        reloadPassengerOrders();
    }

    /**
     * Restyles every panel button from the fields. The overlay passed in must contain all these
     * ids, because updateButtonSelection dereferences each button without a null check.
     */
    private void updateFilterSelection(View filterOverlay) {
        // Time filter buttons
        Button time30min = filterOverlay.findViewById(R.id.filter_time_30min);
        Button time1hour = filterOverlay.findViewById(R.id.filter_time_1hour);
        Button timeAll = filterOverlay.findViewById(R.id.filter_time_all);

        updateButtonSelection(time30min, selectedTimeFilter == 0);
        updateButtonSelection(time1hour, selectedTimeFilter == 1);
        // The all button is highlighted exactly when no time choice is made.
        updateButtonSelection(timeAll, selectedTimeFilter == -1);

        // Distance filter buttons
        Button distance3km = filterOverlay.findViewById(R.id.filter_distance_3km);
        Button distance5km = filterOverlay.findViewById(R.id.filter_distance_5km);
        Button distance10km = filterOverlay.findViewById(R.id.filter_distance_10km);

        updateButtonSelection(distance3km, selectedDistanceFilter == 0);
        updateButtonSelection(distance5km, selectedDistanceFilter == 1);
        updateButtonSelection(distance10km, selectedDistanceFilter == 2);

        // Type filter buttons
        Button typeCarpool = filterOverlay.findViewById(R.id.filter_type_carpool);
        Button typeExclusive = filterOverlay.findViewById(R.id.filter_type_exclusive);

        updateButtonSelection(typeCarpool, selectedTypeFilter == 0);
        updateButtonSelection(typeExclusive, selectedTypeFilter == 1);

        // Highway fee filter buttons
        Button highwayNegotiate = filterOverlay.findViewById(R.id.filter_highway_negotiate);
        Button highwayBear = filterOverlay.findViewById(R.id.filter_highway_bear);
        Button highwayNo = filterOverlay.findViewById(R.id.filter_highway_no);

        updateButtonSelection(highwayNegotiate, selectedHighwayFilter == 0);
        updateButtonSelection(highwayBear, selectedHighwayFilter == 1);
        updateButtonSelection(highwayNo, selectedHighwayFilter == 2);

        // Remark filter buttons
        Button noPets = filterOverlay.findViewById(R.id.filter_remark_no_pets);
        Button noLuggage = filterOverlay.findViewById(R.id.filter_remark_no_luggage);
        Button paid = filterOverlay.findViewById(R.id.filter_remark_paid);
        Button thankFee = filterOverlay.findViewById(R.id.filter_remark_thank_fee);
        Button invitation = filterOverlay.findViewById(R.id.filter_remark_invitation);

        updateButtonSelection(noPets, filterNoPets);
        updateButtonSelection(noLuggage, filterNoLuggage);
        updateButtonSelection(paid, filterPaid);
        updateButtonSelection(thankFee, filterThankFee);
        updateButtonSelection(invitation, filterInvitation);
    }

    /**
     * Selected buttons get white bold text and unselected ones secondary regular text. The
     * selected flag is set as well, for drawables that depend on that state.
     */
    private void updateButtonSelection(Button button, boolean isSelected) {
        button.setSelected(isSelected);
        if (isSelected) {
            button.setTextColor(getResources().getColor(android.R.color.white));
            button.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        } else {
            button.setTextColor(getResources().getColor(R.color.text_secondary));
            button.setTypeface(android.graphics.Typeface.DEFAULT);
        }
    }

    /**
     * Shows the chosen city's name in bold, or the fixed label in regular style when nothing is
     * chosen. With the all-cities choice active, the text is the fixed label but the style is
     * bold.
     */
    private void updateTopFilterSelection() {
        if (binding == null || binding.cityAllText == null)
            return;
        TextView tv = binding.cityAllText;
        // Unselected style when no city is chosen
        if (selectedCityName == null && !filterCityAll) {
            tv.setTextColor(getResources().getColor(R.color.text_secondary));
            tv.setTypeface(android.graphics.Typeface.DEFAULT);
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_primary));
            tv.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
        // The background is the same in both states, so only colour, weight and text mark the
        // choice.
        tv.setBackgroundResource(R.drawable.filter_background);
        // A null name or an active all-cities choice shows the fixed label instead of a city name.
        tv.setText((selectedCityName == null || filterCityAll) ? "\u5168\u90e8\u57ce\u5e02" : selectedCityName);
    }

    // Show the city selector overlay
    private void showCitySelector() {
        // Close an already open selector before reopening
        if (cityPopupWindow != null && cityPopupWindow.isShowing()) {
            // The previous popup is dismissed first, because the same cached view is reused and a
            // view can be attached to only one window at a time.
            cityPopupWindow.dismiss();
        }

        // Create the cached view only once
        if (cachedCityOverlayView == null) {
            // First opening: inflate and wire the view once, including the recommended buttons and
            // the full list.
            cachedCityOverlayView = LayoutInflater.from(getContext()).inflate(R.layout.city_selector_overlay, null);
            setupCityOverlay(cachedCityOverlayView);
            isCityOverlayPrepared = true;
        } else {
            // Reuse the cached view and refresh its content
            populateRecommendedCities(cachedCityOverlayView);
            // Later openings rebuild the list with an empty keyword and attach the
            // recommended-button listeners again. Text left in the search box is not cleared here.
            filterAndRenderCities(cachedCityOverlayView, "");
            attachHotCityClickListeners(cachedCityOverlayView);
        }

        // A new PopupWindow wraps the same view each time and is placed 16 px from the left and 8
        // px below the top city label.
        cityPopupWindow = new PopupWindow(
                cachedCityOverlayView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPopupWindow.setOutsideTouchable(true);
        cityPopupWindow.setFocusable(true);
        cityPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_overlay_background));
        cityPopupWindow.setElevation(16);

        int[] location = new int[2];
        binding.cityAllText.getLocationOnScreen(location);
        int[] parentLocation = new int[2];
        binding.swipeRefreshLayout.getLocationOnScreen(parentLocation);
        int x = 16;
        int y = location[1] - parentLocation[1] + binding.cityAllText.getHeight() + 8;
        cityPopupWindow.showAtLocation(binding.swipeRefreshLayout, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Wires the search box so each edit filters the list again with the trimmed text, then fills
     * the recommended buttons, attaches their click handlers and renders the full list.
     */
    private void setupCityOverlay(View root) {
        // Search box
        android.widget.EditText et = root.findViewById(R.id.et_search_city);
        if (et != null) {
            et.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    // A null editable is treated as an empty keyword, which lists every city.
                    filterAndRenderCities(root, s == null ? "" : s.toString().trim());
                }
            });
        }

        // Fill the recommended cities
        populateRecommendedCities(root);

        // Recommended city click handler (built here but not attached)
        View.OnClickListener hotCityClick = v -> {
            if (v.getId() == R.id.btn_city_all) {
                selectCity(null, "\u5168\u90e8\u57ce\u5e02", true);
            } else {
                Object tag = v.getTag();
                if (tag instanceof String[]) {
                    String[] pair = (String[]) tag;
                    if (pair.length >= 2) {
                        Log.i("CarOwnerFragment", "\u70b9\u51fb\u63a8\u8350\u57ce\u5e02: " + pair[1] + " (" + pair[0] + ")");
                        selectCity(pair[0], pair[1], false);
                        return;
                    }
                }
                // Fallback: look the city up by its button text
                if (v instanceof Button) {
                    String text = ((Button) v).getText().toString();
                    // Strip the count after the space
                    int sp = text.indexOf(' ');
                    String name = sp > 0 ? text.substring(0, sp) : text;
                    String id = findCityIdByName(name);
                    if (id != null) {
                        Log.i("CarOwnerFragment", "\u70b9\u51fb\u63a8\u8350\u57ce\u5e02(\u89e3\u6790): " + name + " (" + id + ")");
                        selectCity(id, name, false);
                        return;
                    }
                    Log.w("CarOwnerFragment", "\u63a8\u8350\u57ce\u5e02\u672a\u627e\u5230ID, \u6587\u672c=" + text);
                }
            }
        };
        attachHotCityClickListeners(root);

        // Initial render of the city list
        filterAndRenderCities(root, "");
    }

    // Bind click handlers to the recommended city buttons
    private void attachHotCityClickListeners(View root) {
        // The fixed all button selects all cities. Other recommended buttons take their city from
        // the id and name pair tagged by populateRecommendedCities.
        View.OnClickListener hotCityClick = v -> {
            if (v.getId() == R.id.btn_city_all) {
                selectCity(null, "\u5168\u90e8\u57ce\u5e02", true);
            } else {
                Object tag = v.getTag();
                if (tag instanceof String[]) {
                    String[] pair = (String[]) tag;
                    if (pair.length >= 2) {
                        Log.i("CarOwnerFragment", "\u70b9\u51fb\u63a8\u8350\u57ce\u5e02: " + pair[1] + " (" + pair[0] + ")");
                        selectCity(pair[0], pair[1], false);
                        return;
                    }
                }
                // Without a usable tag, the text before the first space is looked up by name. For
                // example, a button reading "Name 12" searches for "Name", and an unknown name is
                // only logged.
                if (v instanceof Button) {
                    String text = ((Button) v).getText().toString();
                    int sp = text.indexOf(' ');
                    String name = sp > 0 ? text.substring(0, sp) : text;
                    String id = findCityIdByName(name);
                    if (id != null) {
                        Log.i("CarOwnerFragment", "\u70b9\u51fb\u63a8\u8350\u57ce\u5e02(\u89e3\u6790): " + name + " (" + id + ")");
                        selectCity(id, name, false);
                        return;
                    }
                    Log.w("CarOwnerFragment", "\u63a8\u8350\u57ce\u5e02\u672a\u627e\u5230ID, \u6587\u672c=" + text);
                }
            }
        };
        // The all button comes first, followed by the eight recommended slots that
        // populateRecommendedCities fills.
        int[] hotBtnIds = {
                R.id.btn_city_all,
                R.id.btn_city_guangzhou,
                R.id.btn_city_zhuhai,
                R.id.btn_city_dongguan,
                R.id.btn_city_huizhou,
                R.id.btn_city_zhongshan,
                R.id.btn_city_fo_shan,
                R.id.btn_city_jiangmen,
                R.id.btn_city_zhanjiang,
        };
        for (int id : hotBtnIds) {
            View b = root.findViewById(id);
            // Buttons missing from the layout are skipped without error.
            if (b != null) {
                b.setOnClickListener(hotCityClick);
            }
        }
    }

    // Fill the recommended city buttons with cities of the current province
    private void populateRecommendedCities(View root) {
        // Fills eight slots from CityDataManager's recommendation for the resolved province. Each
        // shows the city's name and its number of child districts. Unused slots are hidden,
        // disabled and untagged, so a stale id cannot be picked.
        if (districtTreeData == null || districtTreeData.isEmpty())
            return;
        // Resolve the current province
        DistrictTreeResponse.District provinceNode = resolveCurrentProvince();
        if (provinceNode == null || provinceNode.getChildren() == null)
            return;

        // Cities sorted by number of sub-districts, descending
        List<DistrictTreeResponse.District> cities = new ArrayList<>(provinceNode.getChildren());
        cities.sort((a, b) -> {
            int ca = a.getChildren() != null ? a.getChildren().size() : 0;
            int cb = b.getChildren() != null ? b.getChildren().size() : 0;
            return Integer.compare(cb, ca);
        });

        // Eight button slots
        int[] slotIds = new int[] {
                R.id.btn_city_guangzhou,
                R.id.btn_city_zhuhai,
                R.id.btn_city_dongguan,
                R.id.btn_city_huizhou,
                R.id.btn_city_zhongshan,
                R.id.btn_city_fo_shan,
                R.id.btn_city_jiangmen,
                R.id.btn_city_zhanjiang
        };
        // The slots are filled in the order returned by CityDataManager for up to eight cities.
        List<DistrictTreeResponse.District> top = CityDataManager.getInstance().getRecommendedForProvince(provinceNode,
                8);
        for (int i = 0; i < slotIds.length; i++) {
            Button btn = root.findViewById(slotIds[i]);
            if (btn == null)
                continue;
            // For example, with five recommended cities, slots 0 to 4 are shown and slots 5 to 7
            // are hidden.
            if (i < top.size()) {
                DistrictTreeResponse.District city = top.get(i);
                int orderCount = city.getChildren() != null ? city.getChildren().size() : 0;
                btn.setVisibility(View.VISIBLE);
                btn.setText(city.getName() + " " + orderCount);
                // Tag holds id and name for the click handler
                btn.setTag(new String[] { city.getId(), city.getName() });
                btn.setEnabled(true);
            } else {
                // Hide unused slots
                btn.setVisibility(View.GONE);
                // The tag is cleared as well, so a hidden slot cannot carry a city from an earlier
                // province.
                btn.setTag(null);
                btn.setEnabled(false);
            }
        }
    }

    // Find the province node by the district id prefix or by name in the current address
    private DistrictTreeResponse.District resolveCurrentProvince() {
        // Tries three steps: the province id built from the first two characters of
        // currentDistrictId followed by four zeros, for example 123456 giving 120000; then the
        // first province whose name occurs in currentAddress; then the first province. Null only
        // when the tree is null or empty.
        if (districtTreeData == null)
            return null;
        String provinceIdPrefix = null;
        if (currentDistrictId != null && currentDistrictId.length() >= 2) {
            // Codes shorter than two characters skip this step and go straight to the address
            // match.
            provinceIdPrefix = currentDistrictId.substring(0, 2) + "0000"; // e.g. 44 -> 440000
        }
        // 1) Exact match on the province id
        if (provinceIdPrefix != null) {
            for (DistrictTreeResponse.District node : districtTreeData) {
                if (provinceIdPrefix.equals(node.getId()))
                    return node;
            }
        }
        // 2) Province name contained in the address
        if (currentAddress != null) {
            // The first province in tree order whose name appears anywhere in the address wins.
            for (DistrictTreeResponse.District node : districtTreeData) {
                if (node.getName() != null && currentAddress.contains(node.getName()))
                    return node;
            }
        }
        // 3) Fall back to the first province
        if (!districtTreeData.isEmpty())
            return districtTreeData.get(0);
        return null;
    }
    // 选择城市后更新UI
    private void selectCity(String cityId, String cityName, boolean isAll) {
        // Districts are cleared because they belong to the previous city. The label is then
        // restyled, the list reloads from page one and the popup closes.
        filterCityAll = isAll;
        selectedCityId = cityId;
        selectedCityName = cityName;
        
        // 清除之前选择的区县
        selectedDistrictIds.clear();
        updateDistrictFilterTitle();

        // 添加日志记录选择的城市信息
        Log.i("CarOwnerFragment", "选择城市: " + (isAll ? "全部城市" : cityName + "(" + cityId + ")"));

        // 更新选中样式
        updateTopFilterSelection();

        // 刷新列表
        reloadPassengerOrders();
        // The popup closes after the reload has been started, so the request is already under way
        // when the popup disappears.
        if (cityPopupWindow != null) cityPopupWindow.dismiss();
    }

    /**
     * 根据城市名称查找城市ID
     * 使用CityDataManager中的城市数据匹配
     */
    private String findCityIdByName(String cityName) {
        // Matches against CityDataManager's flat list: first an exact name match, then the first
        // city whose name contains the input or is contained in it. Returns null for null input, a
        // missing list or no match.
        if (cityName == null) {
            return null;
        }
        
        // 处理展示用的组合名，如"深圳 100公里"或"广州市 50公里"
        // 1) 取空格之前的主城市名
        String normalized = cityName.trim();
        // Cuts the input at the first space. For example, "AB 5" becomes "AB", which the second
        // pass would match to a city named "ABC".
        int spaceIdx = normalized.indexOf(' ');
        if (spaceIdx > 0) {
            normalized = normalized.substring(0, spaceIdx);
        }

        // 首先使用本地城市数据管理器进行精确匹配
        CityDataManager cityDataManager = CityDataManager.getInstance();
        List<DistrictTreeResponse.District> cities = cityDataManager.getFlatCities();
        
        if (cities != null) {
            for (DistrictTreeResponse.District city : cities) {
                if (normalized.equals(city.getName())) {
                    return city.getId();
                }
            }
            
            // 2) 本地数据管理器里的包含匹配
            for (DistrictTreeResponse.District city : cities) {
                // Containment in either direction makes the result depend on list order when
                // several names overlap.
                if (city.getName() != null && (city.getName().contains(normalized) || normalized.contains(city.getName()))) {
                    return city.getId();
                }
            }
        }
        
        // 3) 未命中
        return null;
    }

    // 过滤并渲染城市列表
    private void filterAndRenderCities(View popupView, String keyword) {
        // Rebuilds the list: one small header per initial from getGroupedByInitial(keyword), then
        // one tappable row per city that calls selectCity. Headers follow the iteration order of
        // the returned map.
        android.widget.LinearLayout listContainer = popupView.findViewById(R.id.list_cities_by_alpha);
        if (listContainer == null) return;
        listContainer.removeAllViews();
        
        // 使用城市数据管理器按首字母分组
        CityDataManager cityDataManager = CityDataManager.getInstance();
        // The keyword filtering and the grouping are done by CityDataManager; an empty keyword is
        // passed when the full list is wanted.
        Map<String, List<DistrictTreeResponse.District>> grouped = cityDataManager.getGroupedByInitial(keyword);
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Map.Entry<String, List<DistrictTreeResponse.District>> entry : grouped.entrySet()) {
            TextView header = new TextView(getContext());
            header.setText(entry.getKey());
            header.setTextSize(12f);
            header.setTextColor(getResources().getColor(R.color.text_secondary));
            header.setPadding(0, dp(8), 0, 0);
            listContainer.addView(header);
            
            for (DistrictTreeResponse.District city : entry.getValue()) {
                TextView item = new TextView(getContext());
                item.setText(city.getName());
                item.setTextSize(14f);
                item.setTextColor(getResources().getColor(R.color.text_primary));
                item.setPadding(0, dp(6), 0, dp(6));
                item.setBackgroundResource(android.R.drawable.list_selector_background);
                // Each row captures its own city node, so a tap selects that city with isAll
                // false.
                item.setOnClickListener(v -> selectCity(city.getId(), city.getName(), false));
                listContainer.addView(item);
            }
        }
    }
    
    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest pixel. At density 2.75, 6 dp is 16.5 +
        // 0.5 = 17 px.
        return (int) (value * density + 0.5f);
    }
    
    /**
     * 获取中文/字符串的首字母（大写字母，兜底为#）
     * 通过 Android ICU Transliterator (Han-Latin/Names; Latin-ASCII; Any-Upper) 获取拼音首字母。
     */
    private String getInitialLetter(String name) {
        // Only the first character is transliterated, and the first A to Z letter in the result is
        // returned. Null or empty input gives #.
        if (name == null || name.isEmpty()) return "#";
        try {
            String first = name.substring(0, 1);
            String pinyin = transliterateToLatinUpper(first);
            if (pinyin != null && !pinyin.isEmpty()) {
                for (int i = 0; i < pinyin.length(); i++) {
                    char c = pinyin.charAt(i);
                    // Letters outside A to Z in the transliteration are skipped while searching
                    // for the first usable letter.
                    if (c >= 'A' && c <= 'Z') {
                        return String.valueOf(c);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // 兜底：取首字母（若为英文则大写），否则#
        char c = name.charAt(0);
        // Fallback when transliteration fails or yields no A to Z letter: a letter is upper-cased,
        // and anything else gives #.
        if (Character.isLetter(c)) return String.valueOf(Character.toUpperCase(c));
        return "#";
    }

    /**
     * 反射调用 android.icu.text.Transliterator 进行汉字转拉丁并去除变音符号，返回大写。
     */
    private String transliterateToLatinUpper(String word) {
        // Loads the ICU Transliterator by reflection, so an unavailable class or method returns
        // null instead of throwing. The rule chain converts Han script to Latin, reduces it to
        // ASCII and upper-cases it.
        try {
            Class<?> transliteratorClass = Class.forName("android.icu.text.Transliterator");
            java.lang.reflect.Method getInstance = transliteratorClass.getMethod("getInstance", String.class);
            // A new instance is obtained on each call, with no caching between characters.
            Object transliterator = getInstance.invoke(null, "Han-Latin/Names; Latin-ASCII; Any-Upper");
            java.lang.reflect.Method transliterate = transliteratorClass.getMethod("transliterate", String.class);
            Object result = transliterate.invoke(transliterator, word);
            return result != null ? result.toString() : null;
        } catch (Throwable ignore) {
            return null;
        }
    }


    /**
     * Collects the level-2 children of each top node once and keeps the result. If the tree is
     * null on the first call, the empty list stays cached.
     */
    private List<DistrictTreeResponse.District> getFlatCities() {
        if (cachedCitiesFlat != null) return cachedCitiesFlat;
        cachedCitiesFlat = new ArrayList<>();
        if (districtTreeData == null) return cachedCitiesFlat;
        for (DistrictTreeResponse.District top : districtTreeData) {
            if (top.getChildren() == null) continue;
            for (DistrictTreeResponse.District child : top.getChildren()) {
                if (child.getLevel() == 2) cachedCitiesFlat.add(child);
            }
        }
        return cachedCitiesFlat;
    }


    private void setupActionListeners() {
    }

    private void setupSortOverlayListeners() {
    }

    private void updateSortOverlaySelection() {
    } // 当前车主订单ID
    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status-bar dimension by name and returns 0 when the resource
        // does not exist.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 加载车主订单详情并跳转到详情页
     */
    private void loadCarOwnerTripDetailAndNavigate(long carOwnerTripId) {
        // Stores the trip id for acceptOrder before the request, then fetches the detail. It opens
        // order detail when the trip has passengers and FindPassengerActivity otherwise. Failures
        // and empty data are only logged.
        Log.i("CarOwnerFragment", "开始获取车主订单详情: " + carOwnerTripId);
        
        // 保存当前车主订单ID
        this.currentCarOwnerTripId = carOwnerTripId;
        
        // 检查API服务是否可用
        if (apiService == null) {
            Log.e("CarOwnerFragment", "API服务为空，无法获取车主订单详情");
            return;
        }
        
        apiService.getCarOwnerTripDetail(carOwnerTripId).enqueue(new Callback<CarOwnerTripDetailResponse>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<CarOwnerTripDetailResponse> call, 
                                 @androidx.annotation.NonNull Response<CarOwnerTripDetailResponse> response) {
                if (!isAdded()) return;
                Log.i("CarOwnerFragment", "车主订单详情API响应: " + response.code());
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                    CarOwnerTripDetailResponse.CarOwnerTripDetailData data = response.body().getData();
                    if (data != null) {
                        Log.i("CarOwnerFragment", "车主订单详情获取成功，坐标: start=(" + data.getStartLatitude() + "," + data.getStartLongitude() + "), end=(" + data.getEndLatitude() + "," + data.getEndLongitude() + ")");
                        
                        // 检查是否有乘客：有乘客进入订单详情页，无乘客进入寻找乘客页
                        List<?> passengers = data.getPassengers();
                        // A non-empty passenger list decides the route, the same rule the card
                        // click applies to the list item.
                        if (passengers != null && passengers.size() > 0) {
                            Log.i("CarOwnerFragment", "发现乘客列表，乘客数量: " + passengers.size() + "，跳转到订单详情页");
                            // 有乘客情况：导航到订单详情页
                            navigateToOrderDetailWithData(data);
                        } else {
                            Log.i("CarOwnerFragment", "没有乘客，跳转到顺路乘客页");
                            // 没有乘客情况：直接导航到顺路乘客页
                            navigateToAlongPassengerWithDetail(data);
                        }
                    } else {
                        Log.w("CarOwnerFragment", "车主订单详情数据为空");
                    }
                } else {
                    Log.w("CarOwnerFragment", "获取车主订单详情失败: " + 
                            (response.body() != null ? response.body().getMessage() : "HTTP" + response.code()));
                }
            }
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<CarOwnerTripDetailResponse> call, 
                                @androidx.annotation.NonNull Throwable t) {
                Log.e("CarOwnerFragment", "获取车主订单详情异常: " + t.getMessage());
            }
        });
    }

    /**
     * 根据详情数据直接导航到订单详情页
     */
    private void navigateToOrderDetailWithData(CarOwnerTripDetailResponse.CarOwnerTripDetailData detailData) {
        try {
            // Passes the trip's fields, coordinates and passenger count to
            // PassengerOrderDetailActivity.
            Log.i("CarOwnerFragment", "根据详情数据跳转到订单详情页，订单ID: " + detailData.getCarOwnerTripId());
            
            Intent intent = new Intent(getContext(), PassengerOrderDetailActivity.class);
            intent.putExtra("carOwnerTripId", detailData.getCarOwnerTripId());
            // The status extra is the constant 1, not a value read from the detail data.
            intent.putExtra("tripStatus", 1);
            intent.putExtra("planStartTime", detailData.getPlanStartTime());
            intent.putExtra("startAddress", detailData.getStartAddress());
            intent.putExtra("endAddress", detailData.getEndAddress());
            intent.putExtra("availableSeats", detailData.getAvailableSeats());
            
            // 传递坐标信息
            intent.putExtra("startLatitude", detailData.getStartLatitude());
            intent.putExtra("startLongitude", detailData.getStartLongitude());
            intent.putExtra("endLatitude", detailData.getEndLatitude());
            intent.putExtra("endLongitude", detailData.getEndLongitude());
            
            // 传递乘客信息标识
            if (detailData.getPassengers() != null && detailData.getPassengers().size() > 0) {
                intent.putExtra("hasPassengers", true);
                intent.putExtra("passengerCount", detailData.getPassengers().size());
            } else {
                intent.putExtra("hasPassengers", false);
                intent.putExtra("passengerCount", 0);
            }
            
            startActivity(intent);
            Log.i("CarOwnerFragment", "订单详情页启动成功");
            
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "跳转到订单详情页失败: " + e.getMessage(), e);
            android.widget.Toast.makeText(getContext(), "跳转失败，请重试", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 导航到订单详情页
     */
    private void navigateToOrderDetail(CarOwnerTripListResponse.CarOwnerTripItem carOwnerOrder) {
        // With passengers, the owner-view detail page gets only the trip id. Otherwise the
        // passenger detail page gets the trip fields, the owner's start and end coordinates where
        // both parts are present, and a flag marking the owner tab as the origin.
        try {
            Log.i("CarOwnerFragment", "跳转到车主订单详情页，订单ID: " + carOwnerOrder.getCarOwnerTripId() + 
                  ", 状态: " + carOwnerOrder.getTripStatus() + 
                  ", 乘客数量: " + (carOwnerOrder.getPassengers() != null ? carOwnerOrder.getPassengers().size() : 0));
            
            // 检查是否有乘客，如果有乘客则跳转到车主视角订单详情页
            if (carOwnerOrder.getPassengers() != null && !carOwnerOrder.getPassengers().isEmpty()) {
                // 有乘客，使用车主视角订单详情页面
                Intent intent = new Intent(getContext(), CarOwnerOrderDetailViewActivity.class);
                intent.putExtra("carOwnerTripId", carOwnerOrder.getCarOwnerTripId());
                startActivity(intent);
                Log.i("CarOwnerFragment", "已跳转到车主视角订单详情页（有" + carOwnerOrder.getPassengers().size() + "个乘客）");
            } else {
                // 没有乘客，使用PassengerOrderDetailActivity
                Intent intent = new Intent(getContext(), PassengerOrderDetailActivity.class);
                intent.putExtra("carOwnerTripId", carOwnerOrder.getCarOwnerTripId());
                intent.putExtra("tripStatus", carOwnerOrder.getTripStatus());
                intent.putExtra("planStartTime", carOwnerOrder.getPlanStartTime());
                intent.putExtra("startAddress", carOwnerOrder.getStartAddress());
                intent.putExtra("endAddress", carOwnerOrder.getEndAddress());
                
                // 传递车主订单的起点终点坐标
                if (carOwnerOrder.getStartLatitude() != null && carOwnerOrder.getStartLongitude() != null) {
                    // Each coordinate pair is added only when both latitude and longitude are
                    // non-null, so the detail page never receives half a pair.
                    intent.putExtra("carOwnerStartLatitude", carOwnerOrder.getStartLatitude());
                    intent.putExtra("carOwnerStartLongitude", carOwnerOrder.getStartLongitude());
                }
                if (carOwnerOrder.getEndLatitude() != null && carOwnerOrder.getEndLongitude() != null) {
                    intent.putExtra("carOwnerEndLatitude", carOwnerOrder.getEndLatitude());
                    intent.putExtra("carOwnerEndLongitude", carOwnerOrder.getEndLongitude());
                }
                
                intent.putExtra("isFromCarOwnerTab", true); // 标记从车主页跳转
                startActivity(intent);
                Log.i("CarOwnerFragment", "已跳转到乘客订单详情页（无乘客状态）");
            }
        } catch (Exception e) {
            Log.e("CarOwnerFragment", "跳转到订单详情页失败: " + e.getMessage(), e);
        }
    }

    /**
     * 根据订单详情跳转寻找乘客页
     */
    private void navigateToAlongPassengerWithDetail(CarOwnerTripDetailResponse.CarOwnerTripDetailData detailData) {
        // Same extras as the simple trip row click, so FindPassengerActivity reads the same keys
        // from both paths.
        Intent intent = new Intent(getContext(), FindPassengerActivity.class);
        intent.putExtra("carOwnerTripId", detailData.getCarOwnerTripId());
        intent.putExtra("startAddress", detailData.getStartAddress());
        intent.putExtra("endAddress", detailData.getEndAddress());
        intent.putExtra("planStartTime", detailData.getPlanStartTime());
        
        Log.i("CarOwnerFragment", "跳转到寻找乘客页");
        startActivity(intent);
    }

    /**
     * 接受乘客邀请或接单
     * @param passengerTrip 乘客订单信息
     */
    private void acceptOrder(PagePassengerTripResponse.PassengerTripItem passengerTrip) {
        // 判断是接单还是接受邀请（根据inviteStatus判断）
        int inviteStatus = passengerTrip.getInviteStatus();
        // One request serves both taking an order and accepting an invitation. The invite status
        // only changes the log and toast wording.
        final String actionType = inviteStatus > 0 ? "接受邀请" : "接单";
        
        try {
            Log.i("CarOwnerFragment", "开始" + actionType + "，乘客订单ID: " + passengerTrip.getTripId());
            
            // 构建接受邀请请求
            AcceptOrderRequest acceptRequest = new AcceptOrderRequest();
            acceptRequest.setPassengerTripId(passengerTrip.getTripId());
            
            // 设置车主行程ID
            if (currentCarOwnerTripId != 0) {
                // The owner trip id and the match id both come from currentCarOwnerTripId. Both
                // are set only when it is non-zero, which happens only after an owner trip card
                // has opened its detail.
                acceptRequest.setCarOwnerTripId(currentCarOwnerTripId);
                acceptRequest.setMatchId(currentCarOwnerTripId);
            }
            
            acceptRequest.setExpectedDepartureTime(passengerTrip.getExpectedStartTime());
            
            // 设置接单位置信息（使用车主当前位置）
            acceptRequest.setCurrentLongitude(currentLongitude);
            // The current coordinates go with the request; they stay 0.0 if no location or
            // departure pick has arrived yet.
            acceptRequest.setCurrentLatitude(currentLatitude);
            
            // 设置currentDistrictId，为空时依次回退
            String districtId = currentDistrictId;
            // The district code falls back first to the location manager's code and then to a
            // fixed code, so the request always carries a non-empty district.
            if (districtId == null || districtId.isEmpty()) {
                // 尝试从location manager获取
                if (unifiedLocationManager != null) {
                    districtId = unifiedLocationManager.getCurrentDistrictId();
                }
                // 如果仍为空，使用默认值
                if (districtId == null || districtId.isEmpty()) {
                    districtId = "440300";
                    Log.w("CarOwnerFragment", "currentDistrictId为空，使用默认值: " + districtId);
                }
            }
            acceptRequest.setCurrentDistrictId(districtId);
            
            acceptRequest.setCurrentAddress(currentAddress);
            
            Log.i("CarOwnerFragment", actionType + "请求参数: carOwnerTripId=" + acceptRequest.getCarOwnerTripId() + 
                  ", passengerTripId=" + acceptRequest.getPassengerTripId() + 
                  ", expectedDepartureTime=" + acceptRequest.getExpectedDepartureTime());
            
            // 调用接受邀请API
            apiService.acceptOrder(acceptRequest).enqueue(new Callback<AcceptOrderResponse>() {
                @Override
                public void onResponse(Call<AcceptOrderResponse> call, Response<AcceptOrderResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            AcceptOrderResponse acceptResponse = response.body();
                            Log.i("CarOwnerFragment", actionType + "API响应: status=" + acceptResponse.getStatus() + 
                                  ", message=" + acceptResponse.getMessage());
                            
                            // Status 0 means success: a toast, then both lists reload from page
                            // one.
                            if (acceptResponse.getStatus() == 0) {
                                Log.i("CarOwnerFragment", actionType + "成功: " + acceptResponse.getMessage());
                                
                                // 显示Toast提示
                                String toastMessage = inviteStatus > 0 ? "已接受邀请！" : "接单成功！";
                                // The toast wording depends on the invite status captured when the
                                // button was tapped.
                                Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
                                
                                // 刷新订单列表
                                loadOrderData();
                            } else {
                                // 业务错误
                                String businessErrorMessage = acceptResponse.getMessage();
                                if (businessErrorMessage == null || businessErrorMessage.isEmpty()) {
                                    businessErrorMessage = inviteStatus > 0 ? "接受邀请失败" : "接单失败";
                                }
                                Log.w("CarOwnerFragment", actionType + "失败: " + businessErrorMessage);
                                Toast.makeText(getContext(), businessErrorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // HTTP错误
                            Log.e("CarOwnerFragment", actionType + "失败: " + response.code() + " - " + response.message());
                            String errorMessage = inviteStatus > 0 ? "接受邀请失败，请重试" : "接单失败，请重试";
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("CarOwnerFragment", "处理" + actionType + "响应失败: " + e.getMessage());
                        e.printStackTrace();
                        String errorMessage = inviteStatus > 0 ? "接受邀请失败，请重试" : "接单失败，请重试";
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AcceptOrderResponse> call, Throwable t) {
                    Log.e("CarOwnerFragment", actionType + "请求失败: " + t.getMessage());
                    t.printStackTrace();
                    // A network failure shows one generic message for both actions.
                    Toast.makeText(getContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("CarOwnerFragment", actionType + "失败: " + e.getMessage());
            e.printStackTrace();
            // Exceptions while building or sending the request show the action-specific retry
            // message.
            String exceptionMessage = inviteStatus > 0 ? "接受邀请失败，请重试" : "接单失败，请重试";
            Toast.makeText(getContext(), exceptionMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
