package com.velsabex.android.ui.carOwner;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCarOwnerBinding;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripListResponse;
import com.velsabex.android.network.model.PagePassengerTripRequest;
import com.velsabex.android.network.model.PagePassengerTripResponse;
import com.velsabex.android.utils.TimeFormatUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Car owner screen: a paged list of passenger trips filtered by tab, sort, trip type, payment,
 * city and district, plus the owner's own trip cards.
 */
public class CarOwnerFragment extends Fragment {
    
    private FragmentCarOwnerBinding binding;
    private String selectedCityId;
    private int currentTab = 0;
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean hasMoreData = true;
    //顺路乘客相关变量
    private LatLng currentLocation;              // 当前位置（用于API调用）
    private int currentSortRule = 0;             // 当前排序规则
    private int currentTripType = 0;             // 当前行程类型
    private int currentPaymentStatus = 0;        // 当前支付状态
    private String currentServiceTypeName = null;     // 当前服务类型
    private boolean isFilterExclusive = false; // 筛选面板中是否勾选了"独享"
    private boolean filterCityAll = false;     // 筛选面板中是否选择了"全部"区县
    private Set<String> selectedDistrictIds = new HashSet<>(); // 筛选面板中选中的区县ID列表

    /**
     * 格式化出发时间显示
     */
    private String formatDepartureTime(String planStartTime) {
        // Null or empty input, or any exception from the formatter, yields "时间待定"; otherwise the
        // formatter's prefix plus "出发".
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
        SpannableString spannableString = new SpannableString(fullText);
        
        try {
            // 使用正则表达式匹配时间格式（如 18:30）
            Pattern timePattern = Pattern.compile("\\d{1,2}:\\d{2}");
            Matcher matcher = timePattern.matcher(fullText);
            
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
        Log.i("CarOwnerFragment", "开始加载乘客订单列表，当前筛选条件 - Tab:" + currentTab +
              ", 行程类型:" + currentTripType +
              ", 排序规则:" + currentSortRule +
              ", 支付状态:" + currentPaymentStatus +
              ", 服务类型:" + currentServiceTypeName);
              
        // 显示loading状态
        showPassengerOrderLoading();
        
        // 构建查询参数
        double latitude = 0.0;
        // Without a location, 0.0/0.0 is sent as the coordinates.
        double longitude = 0.0;
        
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }

        // 若筛选面板勾选了独享，则传"独享"参数
        String serviceTypeName = isFilterExclusive ? "独享" : null;
        
        String cityIdArray = null;
        // The city filter applies only on tab 1 and only when "全部" was not chosen; otherwise null
        // means no city filter.
        if (currentTab == 1 && !filterCityAll && selectedCityId != null) {
            cityIdArray = selectedCityId;
        }
        
        String districtIdArray = null;
        // An empty set sends null, meaning no district filter. HashSet order is unspecified, so
        // {"a","b"} may join as "a,b" or "b,a".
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
        
        // Page size 10 here must stay equal to the threshold used for hasMoreData.
        PagePassengerTripRequest request = new PagePassengerTripRequest(query, 10, currentPage);
        
        Log.i("CarOwnerFragment", "乘客订单请求参数: " + request.toString() + ", 当前页: " + currentPage);
        
        // 避免重复请求
        if (isLoading) return;
        // The guard sits after the loading view is shown, so a dropped duplicate call still shows
        // it; the in-flight callback hides it again. Setting the flag before enqueue drops any
        // call made before this request's callback runs.
        isLoading = true;
        
        RetrofitClient.getInstance(getContext()).getApiService().pagePassengerTrip(request).enqueue(new retrofit2.Callback<PagePassengerTripResponse>() {
            @Override
            public void onResponse(retrofit2.Call<PagePassengerTripResponse> call, retrofit2.Response<PagePassengerTripResponse> response) {
                // Returns before touching the view once the fragment is detached.
                if (!isAdded()) return;
                isLoading = false;
                Log.i("CarOwnerFragment", "乘客订单列表API响应: " + response.code());
                
                // 隐藏loading状态
                hidePassengerOrderLoading();
                
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                    List<PagePassengerTripResponse.PassengerTripItem> tripItems = response.body().getData().getRecords();
                    
                    Log.i("CarOwnerFragment", "乘客订单列表数据: " + (tripItems != null ? tripItems.size() : 0) + "条，当前页: " + currentPage);
                    
                    if (tripItems != null && !tripItems.isEmpty()) {
                        // 如果返回的数据少于页面大小，认为没有更多数据
                        hasMoreData = tripItems.size() >= 10;
                        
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
                        // An empty later page leaves the rows already shown untouched; only an
                        // empty first page switches to the empty state.
                        if (currentPage == 1) {
                            // 第一页没有数据，显示空状态
                            updatePassengerOrderListUI(null);
                        }
                    }
                } else {
                    Log.w("CarOwnerFragment", "获取乘客订单列表失败: " + (response.body() != null ? response.body().getMessage() : "HTTP" + response.code()));
                    // The failed page is captured before the decrement because the empty-state
                    // check must use the page that failed. The decrement assumes the caller raised
                    // currentPage before loading, so after page 3 fails the next load asks for 3
                    // again; a failed first page leaves currentPage at 0.
                    int failedPage = currentPage;
                    currentPage--; // 回退页码
                    if (failedPage == 1) {
                        updatePassengerOrderListUI(null);
                    }
                }
            }
            
            @Override
            public void onFailure(retrofit2.Call<PagePassengerTripResponse> call, Throwable t) {
                if (!isAdded()) return;
                isLoading = false;
                // Same rollback as the error-status branch: capture the page, then step back one
                // so a retry requests it again.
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
        Log.i("CarOwnerFragment", "开始加载车主行程列表");
        
        // No paging and no in-flight guard here; any error status or network failure shows the
        // empty state.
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
        // Any exception while building cards is logged and swallowed, leaving whatever was already
        // added.
        try {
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
                    // Inflated with the container as parent but not attached, so the card gets the
                    // container's layout params before addView below.
                    View carOwnerOrderView = inflater.inflate(R.layout.item_car_owner_trip_card, carOwnerOrderListContainer, false);
                    
                    if (carOwnerOrderView == null) {
                        Log.e("CarOwnerFragment", "布局加载失败，item_car_owner_trip_card.xml可能有问题");
                        // A card that fails to inflate is skipped; the rest are still added.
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
            Log.e("CarOwnerFragment", "更新车主订单列表UI失败: " + e.getMessage(), e);
        }
    }
    
    /**
     * 设置车主订单数据到UI组件
     */
    private void setCarOwnerOrderData(View carOwnerOrderView, CarOwnerTripListResponse.CarOwnerTripItem tripItem) {
        try {
            Log.i("CarOwnerFragment", "开始设置车主订单数据，订单ID: " + tripItem.getCarOwnerTripId());
            
            // 状态文字
            TextView tvStatus = carOwnerOrderView.findViewById(R.id.tv_status);
            if (tvStatus != null) {
                // Status 0 is handled separately using the passenger list, so the mapper's case 0
                // is never reached from here; negative statuses fall through to the mapper and
                // show "未知状态".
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
            // With no planned start time the view keeps its layout text.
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
                // Seat count is shown with a unit suffix, e.g. 3 becomes "3座".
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
        // Codes 0 to 6 have text; any other value, including negatives, maps to "未知状态".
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
        // Inverse of hidePassengerOrderLoading: the list is hidden while the loading view shows;
        // missing views or a null binding are skipped silently.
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
        // Called from every callback path, success or failure, so the list becomes visible again
        // once a request ends.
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
    }
}
