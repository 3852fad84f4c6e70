package com.velsabex.android.ui.carOwner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCarOwnerBinding;
import com.velsabex.android.utils.UnifiedLocationManager;

/**
 * Car owner screen: takes departure and destination picks from search results, opens trip
 * confirmation once both are known, and shows a popup for choosing how orders are sorted.
 */
public class CarOwnerFragment extends Fragment {
    
    // 数据绑定
    private FragmentCarOwnerBinding binding;
    
    
    // 定位配置
    private UnifiedLocationManager unifiedLocationManager;
    
    // 位置数据
    private LatLng currentLocation;
    private LatLng selectedDestinationLocation;
    private String selectedDestinationTitle;
    private String selectedDestinationAddress;
    private String selectedDestinationDistrictId;
    private double currentLongitude;
    private double currentLatitude;
    private String currentAddress;
    private String currentDistrictId;
    
    // 排序相关
    private int currentSortRule = 0; // 0:智能排序 1:出发时间最早 2:价格最高 3:距我最近
    private String[] sortNames = {"智能排序", "出发时间最早", "价格最高", "距我最近"};
    private boolean isSortOverlayVisible = false;
    private PopupWindow sortPopupWindow;
    
    // 筛选相关
    private boolean isFilterOverlayVisible = false;
    private PopupWindow cityPopupWindow;
    private View cachedCityOverlayView;
    private boolean suppressNextResumeActions = false;
    private boolean hasUserSelectedDeparture = false; // 标记用户是否已手动选择出发地
    private boolean isCityOverlayPrepared = false; // 标记城市浮层是否已准备就绪
    
    /**
     * Handles request codes 1001 and 1002 alike. Which field is updated depends on the
     * "search_type" extra, not on the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("CarOwnerFragment", "onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + (data != null ? "not null" : "null"));
        Log.i("CarOwnerFragment", "onActivityResult - 期望的请求码: DEPARTURE=1001, DESTINATION=1002");
        Log.i("CarOwnerFragment", "onActivityResult - 当前线程: " + Thread.currentThread().getName());
        
        if (requestCode == 1001 || requestCode == 1002) { // 1001: 出发地, 1002: 目的地
            Log.i("CarOwnerFragment", "onActivityResult - 请求码匹配，继续处理");
            // 添加Toast测试
            if (getContext() != null) {
                Toast.makeText(getContext(), "onActivityResult 被调用", Toast.LENGTH_SHORT).show();
            }
            // On a cancelled result or a missing Intent, only a warning is logged and no state
            // changes.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Log.i("CarOwnerFragment", "onActivityResult - 结果成功，开始处理数据");
                String searchType = data.getStringExtra("search_type");
                String selectedTitle = data.getStringExtra("selected_title");
                String selectedAddress = data.getStringExtra("selected_address");
                double selectedLat = data.getDoubleExtra("selected_lat", 0.0);
                double selectedLng = data.getDoubleExtra("selected_lng", 0.0);
                String selectedDistrictId = data.getStringExtra("selected_district_id");
                
                Log.i("CarOwnerFragment", "onActivityResult - searchType: " + searchType + ", selectedTitle: " + selectedTitle + ", selectedLat: " + selectedLat + ", selectedLng: " + selectedLng);
                
                // getDoubleExtra returns 0.0 when an extra is absent, so a zero latitude or
                // longitude is treated as incomplete data and the result is ignored.
                if (searchType != null && selectedLat != 0.0 && selectedLng != 0.0) {
                    LatLng selectedLocation = new LatLng(selectedLat, selectedLng);
                    
                    if ("departure".equals(searchType)) {
                        Log.i("CarOwnerFragment", "开始更新出发地 - selectedTitle: " + selectedTitle + ", selectedAddress: " + selectedAddress);
                        LatLng newDepartureLocation = selectedLocation;
                        currentLocation = newDepartureLocation;
                        currentAddress = selectedAddress;
                        currentLongitude = newDepartureLocation.getLongitude();
                        currentLatitude = newDepartureLocation.getLatitude();
                        // 标记用户已手动选择出发地
                        hasUserSelectedDeparture = true;
                        Log.i("CarOwnerFragment", "用户已手动选择出发地，设置标志为 true");
                        // 更新UI
                        if (binding != null) {
                            Log.i("CarOwnerFragment", "binding 不为空");
                            if (binding.departureText != null) {
                                Log.i("CarOwnerFragment", "departureText 不为空，准备设置文本");
                                // 优先显示地点名称，其次显示地址
                                String displayText = (selectedTitle != null) ? selectedTitle : selectedAddress;
                                binding.departureText.setText(displayText);
                                Log.i("CarOwnerFragment", "出发地文本已设置为: " + displayText);
                            } else {
                                Log.e("CarOwnerFragment", "departureText 为空！");
                            }
                        } else {
                            Log.e("CarOwnerFragment", "binding 为空！尝试重新获取");
                            // 尝试重新获取binding
                            if (getView() != null) {
                                // Rebuilds the binding from the view that still exists, so the
                                // departure label can be set even after the field was cleared.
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

                        // The destination was chosen first, so picking a departure completes the
                        // pair and goes straight to confirmation. The return ends handling here.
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
                        
                        selectedDestinationLocation = selectedLocation;
                        selectedDestinationTitle = (selectedTitle != null) ? selectedTitle : selectedAddress;
                        selectedDestinationAddress = selectedAddress;
                        selectedDestinationDistrictId = selectedDistrictId;
                        
                        // With no departure set, the destination is kept and the user is asked to
                        // pick a departure first.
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
     * The trip is sent as Intent extras. The start comes from the fragment's current fields, and
     * the end comes from the arguments.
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
            intent.putExtra("start_lat", currentLocation.getLatitude());
            intent.putExtra("start_lng", currentLocation.getLongitude());
            intent.putExtra("start_title", currentAddress != null ? currentAddress : "当前位置");
            intent.putExtra("start_address", currentAddress != null ? currentAddress : "当前位置");
            // An unknown start district is sent as an empty string, while the end district id is
            // passed through as given and may be null.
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
            // The flag is raised before startActivity, so it is already true when this fragment
            // resumes after returning. It stays true even if the launch throws.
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
        super.onDestroyView();
        // 仅记录日志，监听器本身未在此移除
        if (unifiedLocationManager != null) {
            Log.i("CarOwnerFragment", "移除定位监听器");
        }
        // An open city popup is dismissed here so it does not outlive the view. Errors during
        // dismiss are ignored.
        try {
            if (cityPopupWindow != null && cityPopupWindow.isShowing()) {
                cityPopupWindow.dismiss();
            }
        } catch (Exception ignored) {
        }
        // The cached overlay view belongs to the destroyed view hierarchy. Clearing it and the
        // prepared flag makes the next view build it again.
        cachedCityOverlayView = null;
        isCityOverlayPrepared = false;
        binding = null;
    }
    
    // 排序浮层相关方法
    private void toggleSortOverlay() {
        if (isSortOverlayVisible) {
            hideSortOverlay();
        } else {
            showSortOverlay();
        }
    }
    
    private void showSortOverlay() {
        // The flag makes repeated calls harmless, so only one popup exists at a time.
        if (isSortOverlayVisible) return;
        
        Log.i("CarOwnerFragment", "显示排序浮层");
        isSortOverlayVisible = true;
        
        // 创建浮层内容视图
        View overlayView = LayoutInflater.from(getContext()).inflate(R.layout.sort_overlay_content, null);
        
        // 设置浮层内容
        setupSortOverlayContent(overlayView);
        
        // 创建PopupWindow，设置为全屏宽度
        sortPopupWindow = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets a tap outside or the back key dismiss the popup,
        // and that also runs the dismiss listener.
        sortPopupWindow.setOutsideTouchable(true);
        sortPopupWindow.setFocusable(true);
        sortPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_overlay_background));
        sortPopupWindow.setElevation(16f);
        
        // 设置关闭监听器
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isSortOverlayVisible = false;
                Log.i("CarOwnerFragment", "排序浮层被关闭");
            }
        });
        
        // 获取排序按钮在屏幕上的位置
        int[] sortButtonLocation = new int[2];
        // Needs a live binding. Calling this after onDestroyView would fail on the null binding.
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
        // Pixel offset below the sort button, measured from the top of the swipe refresh layout.
        // For example, a button at y=400, the layout at y=200 and a height of 48 give
        // 400-200+48+8=256. X is a fixed 16 pixels.
        int overlayY = sortButtonScreenY - swipeRefreshScreenY + binding.smartSortText.getHeight() + 8;
        
        Log.i("CarOwnerFragment", "排序按钮屏幕位置: x=" + sortButtonScreenX + ", y=" + sortButtonScreenY);
        Log.i("CarOwnerFragment", "父容器屏幕位置: x=" + swipeRefreshScreenX + ", y=" + swipeRefreshScreenY);
        Log.i("CarOwnerFragment", "浮层位置: x=" + overlayX + ", y=" + overlayY);
        
        // 显示PopupWindow，相对于父容器定位
        sortPopupWindow.showAtLocation(binding.swipeRefreshLayout, Gravity.NO_GRAVITY, overlayX, overlayY);
        
        Log.i("CarOwnerFragment", "排序浮层已显示");
    }
    
    private void hideSortOverlay() {
        if (!isSortOverlayVisible) return;
        
        Log.i("CarOwnerFragment", "隐藏排序浮层");
        // The flag is cleared before dismiss. The dismiss listener then sets it to false again,
        // which has no further effect.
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
        // Every option follows the same order: store the rule, relabel the button, close the
        // popup, then reload orders with the new rule.
        sortDefault.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "选择排序: 智能排序");
            currentSortRule = 0;
            updateSortButtonText();
            hideSortOverlay();
            loadPassengerOrders(); // 重新加载乘客订单
        });
        
        // 设置出发时间最早选项
        View sortTimeEarliest = overlayView.findViewById(R.id.sort_time_earliest);
        sortTimeEarliest.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "选择排序: 出发时间最早");
            currentSortRule = 1;
            updateSortButtonText();
            hideSortOverlay();
            loadPassengerOrders(); // 重新加载乘客订单
        });
        
        // 设置价格最高选项
        View sortPriceHighest = overlayView.findViewById(R.id.sort_price_highest);
        sortPriceHighest.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "选择排序: 价格最高");
            currentSortRule = 2;
            updateSortButtonText();
            hideSortOverlay();
            loadPassengerOrders(); // 重新加载乘客订单
        });
        
        // 设置距我最近选项
        View sortDistanceNearest = overlayView.findViewById(R.id.sort_distance_nearest);
        sortDistanceNearest.setOnClickListener(v -> {
            Log.i("CarOwnerFragment", "选择排序: 距我最近");
            currentSortRule = 3;
            updateSortButtonText();
            hideSortOverlay();
            loadPassengerOrders(); // 重新加载乘客订单
        });
        
        // 更新当前选中状态
        updateSortOverlaySelection(overlayView);
    }
    
    /**
     * All checks are hidden first so exactly one is shown. A rule outside 0–3 leaves none checked.
     */
    private void updateSortOverlaySelection(View overlayView) {
        // 隐藏所有勾选图标
        overlayView.findViewById(R.id.sort_default_check).setVisibility(View.GONE);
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
        // sortRule must be 0–3 because it indexes sortNames. Any other value throws
        // ArrayIndexOutOfBoundsException.
        Log.i("CarOwnerFragment", "选择排序选项: " + sortNames[sortRule] + " (规则: " + sortRule + ")");
        currentSortRule = sortRule;
        updateSortButtonText();
        hideSortOverlay();
        
        // 重新加载订单并应用排序
        loadPassengerOrders();
    }
    
    private void updateSortButtonText() {
        // 根据当前排序规则更新按钮文本
        binding.smartSortText.setText(sortNames[currentSortRule]);
        // 设置选中状态的文字颜色和粗体
        binding.smartSortText.setTextColor(getResources().getColor(R.color.text_primary));
        binding.smartSortText.setTypeface(Typeface.DEFAULT_BOLD);
    }
    
    // 筛选浮层相关方法
    private void toggleFilterOverlay() {
        if (isFilterOverlayVisible) {
            hideFilterOverlay();
        } else {
            showFilterOverlay();
        }
    }
}
