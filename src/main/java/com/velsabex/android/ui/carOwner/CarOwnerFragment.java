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

public class CarOwnerFragment extends Fragment {

    private FragmentCarOwnerBinding binding;
    private CarOwnerModel carOwnerModel;
    private ApiService apiService;

    private static final String TAG = "CarOwnerFragment";
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;
    private static final int REQUEST_CODE_DEPARTURE = 1001;
    private static final int REQUEST_CODE_DESTINATION = 1002;

    private List<DistrictTreeResponse.District> districtTreeData;
    private String currentDistrictId;
    private List<DistrictTreeResponse.District> cachedCitiesFlat;
    private View cachedCityOverlayView;
    private boolean isCityOverlayPrepared = false;
    private Map<String, String> cityIdToInitial = new HashMap<>();
    private Set<String> selectedDistrictIds = new HashSet<>();

    private static final String PREF_DISTRICT = "district_cache";
    private static final String KEY_DISTRICT_JSON = "district_tree_json";

    private PopupWindow cityPopupWindow;
    private PopupWindow districtPopupWindow;
    private PopupWindow filterPopupWindow;
    private PopupWindow sortPopupWindow;

    private String currentAddress;
    private long currentCarOwnerTripId;
    private double currentLatitude;
    private LatLng currentLocation;
    private double currentLongitude;
    private double latitude;
    private double longitude;
    private String selectedCityId;
    private String selectedCityName;
    private String selectedDestinationAddress;
    private String selectedDestinationDistrictId;
    private LatLng selectedDestinationLocation;
    private String selectedDestinationTitle;
    private UnifiedLocationManager unifiedLocationManager;

    private int currentTab = 0;
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean hasMoreData = true;
    private int currentSortRule = 0;
    private int currentTripType = 0;
    private int currentPaymentStatus = 0;
    private String currentServiceTypeName = null;
    private boolean isFilterClosest = false;
    private boolean isFilterPaid = false;
    private boolean isFilterExclusive = false;
    private boolean isFilterHighway = false;
    private boolean isSortOverlayVisible = false;
    private String[] sortNames = {"智能排序", "出发时间最早", "价格最高", "距我最近"};
    private boolean isFilterOverlayVisible = false;
    private int selectedTimeFilter = -1;
    private int selectedDistanceFilter = -1;
    private int selectedTypeFilter = -1;
    private int selectedHighwayFilter = -1;
    private boolean filterCityAll = false;
    private boolean filterNoPets = false;
    private boolean suppressNextResumeActions = false;
    private boolean filterNoLuggage = false;
    private boolean filterPaid = false;
    private boolean filterThankFee = false;
    private boolean filterInvitation = false;
    private boolean hasUserSelectedDeparture = false;
    private final Gson gson = new Gson();

    private void loadDistrictTreeDataIfNeeded() {
        if (getContext() == null) return;
        if (districtTreeData != null && !districtTreeData.isEmpty()) return;
    }

    /**
     * districtTreeData must be non-null here. The map is cleared first so ids from an older tree
     * do not linger. A duplicate city id keeps the last initial.
     */
    private void precomputeCityInitials() {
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
     * Inflates at most once and reuses the cached view after that. The flag is set even when the
     * view already existed.
     */
    private void ensureCityOverlayPrepared() {
        if (getContext() == null) return;
        if (cachedCityOverlayView == null) {
            // No parent is given, so the root's layout params are not resolved against a
            // container.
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

        // Not attached here; the fragment manager adds the returned root itself.
        binding = FragmentCarOwnerBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        setupUI();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "CarOwnerFragment onResume");
        
        // 设置底部导航选中状态
        try {
            // requireActivity throws when the fragment is detached, hence the catch.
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
        
        // Local copy, so the null check and the calls below see the same instance.
        UnifiedLocationManager unifiedLocationManager = this.unifiedLocationManager;
        if (unifiedLocationManager != null) {
            // 检查是否有缓存的位置信息
            com.tencent.tencentmap.mapsdk.maps.model.LatLng cachedLocation = unifiedLocationManager.getCurrentLocation();
            String cachedAddress = unifiedLocationManager.getCurrentAddress();
            
            // A new location request starts only when a cached location already exists.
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
                        // A null address shows the generic "当前位置" label rather than an empty
                        // field.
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

    private void scheduleDeferredCityOverlayInflate() {
        if (binding == null) return;
        if (!isCityOverlayPrepared || cachedCityOverlayView == null) {
            // Runs 250 ms later. By then the fragment may be detached, or
            // ensureCityOverlayPrepared may have inflated the view, so both are checked again.
            // This path never sets isCityOverlayPrepared, so later resumes keep posting, and the
            // inner null check stops a second inflate.
            binding.getRoot().postDelayed(() -> {
                if (getContext() == null) return;
                if (cachedCityOverlayView == null) {
                    cachedCityOverlayView = LayoutInflater.from(getContext())
                            .inflate(R.layout.city_selector_overlay, null);
                    // Unlike ensureCityOverlayPrepared, this path also fills the recommended list
                    // and renders the full list with an empty filter.
                    setupCityOverlay(cachedCityOverlayView);
                    populateRecommendedCities(cachedCityOverlayView);
                    filterAndRenderCities(cachedCityOverlayView, "");
                }
            }, 250);
        }
    }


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
            // Bails out only when both the tree and the flat list are empty. Either one alone is
            // enough to resolve a city below.
            if (CityDataManager.getInstance().getFlatCities() == null || CityDataManager.getInstance().getFlatCities().isEmpty()) {
                Toast.makeText(getContext(), "城市数据加载中，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 选择要展示的二级/三级
        DistrictTreeResponse.District targetCity = null;
        List<DistrictTreeResponse.District> flatForSearch = CityDataManager.getInstance().getFlatCities();
        // On tab 1 with a chosen city, only that city is looked for: flat list first, then the
        // tree. There is no fallback to the located city.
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
                // Falls back to the first 4 characters of the id. For "110105" this takes the
                // first flat entry whose id starts with "1101". Ids shorter than 4 characters give
                // no prefix and match nothing.
                String prefix = targetCityId.length() >= 4 ? targetCityId.substring(0, 4) : null;
                for (DistrictTreeResponse.District c : flatForSearch) {
                    String id = c.getId();
                    if (id != null && prefix != null && id.startsWith(prefix)) { targetCity = c; break; }
                }
            }
            // Picks the first city, in list order, whose name appears anywhere in the address.
            if (targetCity == null && currentAddress != null && flatForSearch != null) {
                for (DistrictTreeResponse.District c : flatForSearch) {
                    if (c.getName() != null && currentAddress.contains(c.getName())) { targetCity = c; break; }
                }
            }
            if (targetCity == null) {
                DistrictTreeResponse.District province = resolveCurrentProvince();
                if (province != null && province.getChildren() != null && !province.getChildren().isEmpty()) {
                    targetCity = province.getChildren().get(0);
                }
            }
        }

        // 从定位到的城市递归收集所有区县
        List<DistrictTreeResponse.District> districtsForCity = new ArrayList<>();
        // With no city resolved the list stays empty, and the popup opens with no district
        // buttons.
        if (targetCity != null) collectLevel3Districts(targetCity, districtsForCity);

        // 填充按钮（固定3列）
        int col = 0;
        LinearLayout row = null;
        for (DistrictTreeResponse.District d : districtsForCity) {
            // A new row starts every 3 buttons, so 7 districts give rows of 3, 3 and 1. No
            // weightSum is set, so a short last row stretches its buttons over the full width.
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
            // The tag carries the district id, which the click listener reads back to toggle
            // membership in selectedDistrictIds.
            btn.setTag(d.getId());

            // 同步选中状态
            boolean isSelected = selectedDistrictIds.contains(d.getId());
            updateDistrictButtonState(btn, isSelected);

            // Toggles apply to the shared set at once. Closing by an outside touch keeps them, but
            // orders are reloaded only by the done button.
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
        // Clears the set and resets every button in place without reloading orders. Rows are the
        // LinearLayout children of the container.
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
        doneBtn.setOnClickListener(v -> {
            updateDistrictFilterTitle();
            // 应用区县筛选后重新拉取数据
            loadPassengerOrders();
            if (districtPopupWindow != null) districtPopupWindow.dismiss();
        });

        // 显示在区县筛选项下方
        districtPopupWindow = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        districtPopupWindow.setOutsideTouchable(true);
        districtPopupWindow.setFocusable(true);
        // With a background drawable set, touches outside dismiss the popup.
        districtPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_overlay_background));
        districtPopupWindow.setElevation(16);

        android.view.View filterContainer = binding.districtText; // 使用区县筛选项位置偏移
        int[] location = new int[2];
        filterContainer.getLocationOnScreen(location);
        // 获取筛选项在swipeRefreshLayout坐标系中的y偏移
        int[] refreshLocation = new int[2];
        binding.swipeRefreshLayout.getLocationOnScreen(refreshLocation);
        // Offsets are raw pixels, not dp: 16 from the left and 8 below the label. Example: label
        // top at 400 on screen, refresh layout top at 300, label height 40, gives y = 400 - 300 +
        // 40 + 8 = 148.
        int yInRefresh = location[1] - refreshLocation[1] + filterContainer.getHeight() + 8; // 8px下方
        districtPopupWindow.showAtLocation(binding.swipeRefreshLayout, android.view.Gravity.NO_GRAVITY, 16, yInRefresh);
    }

    /**
     * Depth-first walk that collects only level-3 nodes, in tree order. It does not descend below
     * a level-3 node, and a null root adds nothing.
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
     * No selection shows the grey placeholder, one shows that district's name, and several show
     * the count in bold.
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
            // The id can be missing from the districts resolved here, since that lookup may pick a
            // different city than the popup did. In that case the count form is shown instead of a
            // name.
            label.setText(districtName != null ? districtName : "区/县城(1)");
        } else {
            // 多个只显示数量（加醒目样式）
            label.setText("区/县城(" + count + ")");
        }
    }

    private String getSingleSelectedDistrictName() {
        // Only answers when exactly one district is selected; otherwise null.
        if (selectedDistrictIds == null || selectedDistrictIds.size() != 1) return null;
        String onlyId = selectedDistrictIds.iterator().hasNext() ? selectedDistrictIds.iterator().next() : null;
        if (onlyId == null) return null;
        List<DistrictTreeResponse.District> districts = getCurrentLevel3Districts();
        if (districts == null) return null;
        for (DistrictTreeResponse.District d : districts) {
            if (onlyId.equals(d.getId())) return d.getName();
        }
        return null;
    }

    private List<DistrictTreeResponse.District> getCurrentLevel3Districts() {
        DistrictTreeResponse.District city = resolveTargetCityForDistricts();
        List<DistrictTreeResponse.District> out = new ArrayList<>();
        collectLevel3Districts(city, out);
        return out;
    }

    /**
     * Same fallback chain as showDistrictSelector, but it searches only the tree. On tab 1 it
     * falls through to the located city when the selected city is not found. It also accepts an
     * empty id from the location manager, which then fails the length check. The city it picks can
     * therefore differ from the one the popup listed.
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
     * Shared by the initial render and by toggles, so the selected flag, text color and background
     * always change together.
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

}
