package com.velsabex.android.ui.carOwner;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCarOwnerBinding;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripListResponse;
import com.velsabex.android.ui.user.LoginActivity;
import com.velsabex.android.utils.SharedPreferencesUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarOwnerFragment extends Fragment {

    private FragmentCarOwnerBinding binding;

    // 当前选中的Tab (0=同城订单, 1=跨城订单, 2=频发行程)
    private int currentTab = 0;
    // 分页相关变量
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean hasMoreData = true;
    // 排序和筛选状态
    private int currentSortRule = 0; // 0=智能排序(默认), 3=距离我最近
    /**
     * Derived from the tab in switchTab: tab 1 gives 1, tabs 0 and 2 give 0.
     */
    private int currentTripType = 0; // 行程类型：0-同城，1-跨城
    private int currentPaymentStatus = 0; // 支付状态：0-默认，1-已支付
    private String currentServiceTypeName = null; // 服务类型：null=不传参
    // 筛选状态（多选模式）
    private boolean isFilterClosest = false; // "距离最近"筛选
    /**
     * Kept in step with currentPaymentStatus: true means 1, false means 0.
     */
    private boolean isFilterPaid = false; // "已支付"筛选（对应 paymentStatus=1）
    private boolean isFilterExclusive = false; // "独享"筛选
    private boolean isFilterHighway = false; // "高速费"筛选

    // 排序浮层状态
    private boolean isSortOverlayVisible = false;
    // 筛选浮层状态
    private boolean isFilterOverlayVisible = false;

    // 区县/县城筛选树相关状态
    // 筛选：全部城市
    private boolean filterCityAll = false;
    // 保存已选中的市/区/县城ID，用于回显
    private String selectedCityId = null;

    private String selectedCityName = null;
    /**
     * A set, so selecting the same district twice keeps one entry.
     */
    private Set<String> selectedDistrictIds = new HashSet<>();

    // PopupWindow引用（用于高级筛选浮层）
    private android.widget.PopupWindow filterPopupWindow;

    /**
     * 初始化UI组件
     */
    private void setupUI() {
        // binding is only set while the view exists. Outside that window, setup is skipped.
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
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 检查是否滑动到底部
                    int scrollViewHeight = v.getChildAt(0).getHeight();
                    int containerHeight = v.getHeight();

                    // Load more fires once the visible bottom is within 800 px of the content's
                    // bottom. For example, with content 3000 px tall and a 1000 px viewport, it
                    // fires from scrollY 1200 onward. The isLoading and hasMoreData checks keep
                    // repeated scroll events from queuing extra pages.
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
        Log.i("CarOwnerFragment", "开始刷新API数据（不刷新地图定位）");

        // 仅重新加载订单数据，不处理地图定位
        loadOrderData();

        Log.i("CarOwnerFragment", "API数据刷新完成");
    }

    /**
     * 设置Tab点击事件
     */
    private void setupTabListeners() {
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
            // Re-tapping the active tab only reloads data. Filters, city and district selections
            // are kept.
            Log.i("CarOwnerFragment", "点击当前Tab，执行API刷新");
            // 当前Tab被点击时，执行API刷新
            refreshApiDataOnly();
            return;
        }

        // currentTab must be assigned before updateTabUI, which styles the tabs by switching on
        // this field.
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
                // The frequent-routes tab sends tripType 0, so its requests use the same trip type
                // as the same-city tab.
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
            View contentView = filterPopupWindow.getContentView();
            if (contentView != null) {
                // This runs after resetFiltersForTabChange, so an open filter popup shows the
                // reset defaults for the new tab.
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
        selectedCityId = null;
        selectedCityName = null;
        selectedDistrictIds.clear();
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
        // Restores the same non-white colour that toggleFilter reads as unselected.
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
                // 重置筛选状态为"全部"
                filterCityAll = false;
                // The same-city and frequent-route tabs keep selectedCityId and selectedCityName.
                // Only the cross-city tab clears them again below.
                selectedDistrictIds.clear();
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

                // 重置跨城Tab的筛选状态
                filterCityAll = false;
                // Cross-city district choices depend on a chosen city, so the city is cleared
                // together with the districts.
                selectedCityId = null;
                selectedCityName = null;
                selectedDistrictIds.clear();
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

                // 重置频发行程Tab的筛选状态为"全部"
                filterCityAll = false;
                selectedDistrictIds.clear();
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
                // In the cross-city tab, districts can only be picked under one specific city.
                // "All cities" or no city id stops the selector from opening.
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
            binding.cityAllText.setOnClickListener(v -> {
                Log.i("CarOwnerFragment", "顶部 全部城市 被点击");
                showCitySelector();
            });
        }

        // 快速筛选按钮点击事件
        binding.filterClosest.setOnClickListener(v -> toggleFilter(binding.filterClosest));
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
        if (filterButton == null) return;

        // Selection state is read back from the text colour and not from the boolean fields. Only
        // the white colour counts as selected, so any other code that restyles these buttons must
        // keep white for selected and a non-white colour for unselected.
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
            // Turning "closest" on forces sortRule 3. Turning it off always sets 0, even if a
            // different sort rule was in effect before it was turned on.
            isFilterClosest = !isSelected;
            // 选中时设置为sortRule=3（距离我最近），取消时恢复默认
            currentSortRule = !isSelected ? 3 : 0;
        } else if (filterButton == binding.filterPaid) {
            isFilterPaid = !isSelected;
            // 已支付 -> paymentStatus=1，否则为0
            currentPaymentStatus = isFilterPaid ? 1 : 0;
        } else if (filterButton == binding.filterExclusive) {
            isFilterExclusive = !isSelected;
            // 选中时设置为“独享”，否则不传
            currentServiceTypeName = !isSelected ? "独享" : null;
        } else if (filterButton == binding.filterHighway) {
            isFilterHighway = !isSelected;
        }

        Log.i("CarOwnerFragment", "筛选条件更新 - 距离最近:" + isFilterClosest + ", 已支付:" + isFilterPaid + ", 独享:" + isFilterExclusive + ", 高速费:" + isFilterHighway);

        // 重新加载订单数据以应用筛选
        loadPassengerOrders();
    }

    /**
     * 检查登录状态
     * @return true: 已登录, false: 未登录
     */
    private boolean checkLoginStatus() {
        if (getContext() == null) return false;

        if (!SharedPreferencesUtils.hasValidLoginInfo(getContext())) {
            Log.w("CarOwnerFragment", "用户未登录，跳转到登录界面");
            // 跳转到登录界面
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // Request code 100 marks the result returned from this login screen.
            startActivityForResult(intent, 100);
            return false;
        }
        return true;
    }

    /**
     * 检查车主状态，不是车主时跳转到认证界面
     */
    private void checkCarOwnerStatus() {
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
        Log.i("CarOwnerFragment", "加载订单数据，当前Tab: " + currentTab);

        // 确保Fragment上下文和binding有效
        if (getContext() == null || binding == null) return;

        // 重置分页状态
        currentPage = 1;
        hasMoreData = true;

        // 加载车主自己的订单列表
        loadCarOwnerOrders();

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
     * 加载更多乘客订单
     */
    private void loadMorePassengerOrders() {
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
        Log.i("CarOwnerFragment", "开始加载车主订单列表");

        // 调用车主订单列表API
        RetrofitClient.getInstance(getContext()).getApiService().getCarOwnerTripList().enqueue(new Callback<CarOwnerTripListResponse>() {
            @Override
            public void onResponse(Call<CarOwnerTripListResponse> call, Response<CarOwnerTripListResponse> response) {
                // Retrofit callbacks can arrive after the fragment is detached. Touching resources
                // or the binding then would fail, so the result is dropped.
                if (!isAdded()) return;
                Log.i("CarOwnerFragment", "车主订单列表API响应: " + response.code());

                // A body status of 0 is treated as success. Any other status, a non-2xx code or an
                // empty body falls through to the empty-list path.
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
                    // Failures clear the list with null, so updateCarOwnerOrderListUI must accept
                    // null as "no orders".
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
    }
}
