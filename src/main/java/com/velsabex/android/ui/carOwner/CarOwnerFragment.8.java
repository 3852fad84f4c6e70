package com.velsabex.android.ui.carOwner;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.velsabex.android.R;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.model.AcceptOrderRequest;
import com.velsabex.android.network.model.AcceptOrderResponse;
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;
import com.velsabex.android.network.model.CarOwnerTripListResponse;
import com.velsabex.android.network.model.DistrictTreeResponse;
import com.velsabex.android.network.model.PagePassengerTripResponse;
import com.velsabex.android.utils.CityDataManager;
import com.velsabex.android.utils.UnifiedLocationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the car-owner tab: city and district filtering, opening a trip's detail page, and
 * accepting a passenger trip or invitation.
 */
public class CarOwnerFragment extends Fragment {


    private boolean filterCityAll = false;
    private String selectedCityId = null;
    private String selectedCityName = null;

    private PopupWindow cityPopupWindow;
        private UnifiedLocationManager unifiedLocationManager;
    private ApiService apiService;
    // 选择城市后更新UI
    private void selectCity(String cityId, String cityName, boolean isAll) {
        // Assigned before any of the update or reload calls below, so each of them sees the new
        // city rather than the old one.
        filterCityAll = isAll;
        selectedCityId = cityId;
        selectedCityName = cityName;
        
        // 清除之前选择的区县
        selectedDistrictIds.clear();
        // The district ids belonged to the previous city, so they are cleared before the district
        // title is redrawn.
        updateDistrictFilterTitle();

        // 添加日志记录选择的城市信息
        Log.i("CarOwnerFragment", "选择城市: " + (isAll ? "全部城市" : cityName + "(" + cityId + ")"));

        // 更新选中样式
        updateTopFilterSelection();

        // 刷新列表
        loadPassengerOrders();
        // The popup may never have been created, so it is dismissed only if present, after the
        // list reload has been started.
        if (cityPopupWindow != null) cityPopupWindow.dismiss();
    }

    /**
     * 根据城市名称查找城市ID
     * 使用CityDataManager中的城市数据匹配
     */
    private String findCityIdByName(String cityName) {
        // A null name returns null at once. Every non-null name goes through both matching passes
        // below.
        if (cityName == null) {
            return null;
        }
        
        // 处理展示用的组合名，如"深圳 100公里"或"广州市 50公里"
        // 1) 取空格之前的主城市名
        String normalized = cityName.trim();
        int spaceIdx = normalized.indexOf(' ');
        // Only the text before the first space is kept, e.g. "深圳 100公里" becomes "深圳". The string
        // is trimmed first, so a space can never be at index 0.
        if (spaceIdx > 0) {
            normalized = normalized.substring(0, spaceIdx);
        }

        // 首先使用本地城市数据管理器进行精确匹配
        CityDataManager cityDataManager = CityDataManager.getInstance();
        List<DistrictTreeResponse.District> cities = cityDataManager.getFlatCities();
        
        if (cities != null) {
            // The exact pass runs over the whole list before any partial match is tried. This way
            // "广州" finds its own entry rather than the first longer name that contains it.
            for (DistrictTreeResponse.District city : cities) {
                if (normalized.equals(city.getName())) {
                    return city.getId();
                }
            }
            
            // 2) 本地数据管理器里的包含匹配
            for (DistrictTreeResponse.District city : cities) {
                // Partial match works in both directions, so "广州市" matches a city named "广州" and
                // the reverse. The first hit in list order wins.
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
        android.widget.LinearLayout listContainer = popupView.findViewById(R.id.list_cities_by_alpha);
        // Without the container nothing is drawn.
        if (listContainer == null) return;
        // Cleared first so that each new keyword replaces the list rather than appending to it.
        listContainer.removeAllViews();
        
        // 使用城市数据管理器按首字母分组
        CityDataManager cityDataManager = CityDataManager.getInstance();
        Map<String, List<DistrictTreeResponse.District>> grouped = cityDataManager.getGroupedByInitial(keyword);
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Headers follow the iteration order of the map returned for the keyword, and each one is
        // followed by its cities.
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
                // Each listener keeps its own city from this loop. Picking a city here always sets
                // isAll to false.
                item.setOnClickListener(v -> selectCity(city.getId(), city.getName(), false));
                listContainer.addView(item);
            }
        }
    }
    
    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative input. For
        // example, 6dp at density 2.625 is 15.75 + 0.5 = 16.25, which becomes 16.
        return (int) (value * density + 0.5f);
    }
    
    /**
     * 获取中文/字符串的首字母（大写字母，兜底为#）
     * 通过 Android ICU Transliterator (Han-Latin/Names; Latin-ASCII; Any-Upper) 获取拼音首字母。
     */
    private String getInitialLetter(String name) {
        if (name == null || name.isEmpty()) return "#";
        try {
            // Only the first character is transliterated, since only its initial is needed.
            String first = name.substring(0, 1);
            String pinyin = transliterateToLatinUpper(first);
            if (pinyin != null && !pinyin.isEmpty()) {
                // The result is scanned for its first A–Z letter. The output may start with
                // characters that are not letters.
                for (int i = 0; i < pinyin.length(); i++) {
                    char c = pinyin.charAt(i);
                    if (c >= 'A' && c <= 'Z') {
                        return String.valueOf(c);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // 兜底：取首字母（若为英文则大写），否则#
        char c = name.charAt(0);
        if (Character.isLetter(c)) return String.valueOf(Character.toUpperCase(c));
        return "#";
    }

    /**
     * 反射调用 android.icu.text.Transliterator 进行汉字转拉丁并去除变音符号，返回大写。
     */
    private String transliterateToLatinUpper(String word) {
        try {
            // The class is resolved at run time. Any failure, including a missing class or an
            // unavailable transform, is caught as Throwable and returns null, which sends the
            // caller to its fallback.
            Class<?> transliteratorClass = Class.forName("android.icu.text.Transliterator");
            java.lang.reflect.Method getInstance = transliteratorClass.getMethod("getInstance", String.class);
            // Han-Latin/Names gives pinyin using name readings, Latin-ASCII removes the tone
            // marks, and Any-Upper makes the result uppercase.
            Object transliterator = getInstance.invoke(null, "Han-Latin/Names; Latin-ASCII; Any-Upper");
            java.lang.reflect.Method transliterate = transliteratorClass.getMethod("transliterate", String.class);
            Object result = transliterate.invoke(transliterator, word);
            return result != null ? result.toString() : null;
        } catch (Throwable ignore) {
            return null;
        }
    }


    private List<DistrictTreeResponse.District> getFlatCities() {
        // The first call fixes the cache. Every later call returns that same list, even if it was
        // built while the tree data was still null.
        if (cachedCitiesFlat != null) return cachedCitiesFlat;
        cachedCitiesFlat = new ArrayList<>();
        if (districtTreeData == null) return cachedCitiesFlat;
        for (DistrictTreeResponse.District top : districtTreeData) {
            if (top.getChildren() == null) continue;
            for (DistrictTreeResponse.District child : top.getChildren()) {
                // Only direct children of top-level nodes are visited, and only those at level 2
                // are kept.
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
    }

    private String currentAddress;
    private String currentDistrictId;
    private Set<String> selectedDistrictIds = new HashSet<>(); // 选中的区县ID集合
    private List<DistrictTreeResponse.District> districtTreeData; // 区县树形数据
    // 平铺城市缓存
    private List<DistrictTreeResponse.District> cachedCitiesFlat;

    private double currentLatitude;
    private double currentLongitude;
    private long currentCarOwnerTripId = 0; // 当前车主订单ID
    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the resource is not found, and in that case the height
        // stays 0.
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
                Log.i("CarOwnerFragment", "车主订单详情API响应: " + response.code());
                // Success needs an HTTP 2xx response, a body, and a business status of 0. Anything
                // else is only logged and no page is opened.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                    CarOwnerTripDetailResponse.CarOwnerTripDetailData data = response.body().getData();
                    if (data != null) {
                        Log.i("CarOwnerFragment", "车主订单详情获取成功，坐标: start=(" + data.getStartLatitude() + "," + data.getStartLongitude() + "), end=(" + data.getEndLatitude() + "," + data.getEndLongitude() + ")");
                        
                        // 检查是否有乘客：有乘客进入订单详情页，无乘客进入寻找乘客页
                        List<?> passengers = data.getPassengers();
                        // A non-empty passenger list opens the order detail page. A null or empty
                        // list opens the find-passenger page.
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
                    // The body's message is preferred. When there is no body, the HTTP code is
                    // logged instead.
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
            Log.i("CarOwnerFragment", "根据详情数据跳转到订单详情页，订单ID: " + detailData.getCarOwnerTripId());
            
            Intent intent = new Intent(getContext(), PassengerOrderDetailActivity.class);
            intent.putExtra("carOwnerTripId", detailData.getCarOwnerTripId());
            // The status sent is always 1 on this path, whereas navigateToOrderDetail passes the
            // item's own status.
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
            // Any failure while building or starting the intent only shows a retry toast.
            android.widget.Toast.makeText(getContext(), "跳转失败，请重试", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 导航到订单详情页
     */
    private void navigateToOrderDetail(CarOwnerTripListResponse.CarOwnerTripItem carOwnerOrder) {
        try {
            Log.i("CarOwnerFragment", "跳转到车主订单详情页，订单ID: " + carOwnerOrder.getCarOwnerTripId() + 
                  ", 状态: " + carOwnerOrder.getTripStatus() + 
                  ", 乘客数量: " + (carOwnerOrder.getPassengers() != null ? carOwnerOrder.getPassengers().size() : 0));
            
            // 检查是否有乘客，如果有乘客则跳转到车主视角订单详情页
            if (carOwnerOrder.getPassengers() != null && !carOwnerOrder.getPassengers().isEmpty()) {
                // 有乘客，使用车主视角订单详情页面
                Intent intent = new Intent(getContext(), CarOwnerOrderDetailViewActivity.class);
                // Only the trip id is passed, so the detail page has to load everything else
                // itself.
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
        // Only the ids, addresses and start time are passed. Coordinates and seat counts are not.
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
        // An inviteStatus above 0 means accepting an invitation, and 0 or below means taking the
        // order. The request is the same in both cases; only the log and toast texts differ.
        final String actionType = inviteStatus > 0 ? "接受邀请" : "接单";
        
        try {
            Log.i("CarOwnerFragment", "开始" + actionType + "，乘客订单ID: " + passengerTrip.getTripId());
            
            // 构建接受邀请请求
            AcceptOrderRequest acceptRequest = new AcceptOrderRequest();
            acceptRequest.setPassengerTripId(passengerTrip.getTripId());
            
            // 设置车主行程ID
            if (currentCarOwnerTripId != 0) {
                acceptRequest.setCarOwnerTripId(currentCarOwnerTripId);
                acceptRequest.setMatchId(currentCarOwnerTripId);
            }
            
            acceptRequest.setExpectedDepartureTime(passengerTrip.getExpectedStartTime());
            
            // 设置接单位置信息（使用车主当前位置）
            acceptRequest.setCurrentLongitude(currentLongitude);
            acceptRequest.setCurrentLatitude(currentLatitude);
            
            // 设置currentDistrictId，为空时依次回退
            String districtId = currentDistrictId;
            if (districtId == null || districtId.isEmpty()) {
                // 尝试从location manager获取
                if (unifiedLocationManager != null) {
                    districtId = unifiedLocationManager.getCurrentDistrictId();
                }
                // 如果仍为空，使用默认值
                if (districtId == null || districtId.isEmpty()) {
                    // This last step ensures the request is never sent without a district id.
                    districtId = "440300";
                    Log.w("CarOwnerFragment", "currentDistrictId为空，使用默认值: " + districtId);
                }
            }
            acceptRequest.setCurrentDistrictId(districtId);
            
            // The address is sent as it is, even when null.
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
                            
                            // Status 0 is the only business success. Any other status shows the
                            // server's message.
                            if (acceptResponse.getStatus() == 0) {
                                Log.i("CarOwnerFragment", actionType + "成功: " + acceptResponse.getMessage());
                                
                                // 显示Toast提示
                                String toastMessage = inviteStatus > 0 ? "已接受邀请！" : "接单成功！";
                                Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
                                
                                // 刷新订单列表
                                loadOrderData();
                            } else {
                                // 业务错误
                                String businessErrorMessage = acceptResponse.getMessage();
                                // If the server sends no message, a fixed text matching the action
                                // type is shown instead.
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
                    Toast.makeText(getContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("CarOwnerFragment", actionType + "失败: " + e.getMessage());
            e.printStackTrace();
            String exceptionMessage = inviteStatus > 0 ? "接受邀请失败，请重试" : "接单失败，请重试";
            Toast.makeText(getContext(), exceptionMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
