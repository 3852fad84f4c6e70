package com.velsabex.android.ui.carOwner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCarOwnerBinding;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripListResponse;
import com.velsabex.android.network.model.GeocodeRequest;
import com.velsabex.android.network.model.GeocodeResponse;
import com.velsabex.android.ui.location.LocationSearchActivity;
import com.velsabex.android.utils.UnifiedLocationManager;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车主端 Fragment：定位、地址解析、地点搜索与车主行程列表展示。
 */
public class CarOwnerFragment extends Fragment {
    private FragmentCarOwnerBinding binding;

    private UnifiedLocationManager unifiedLocationManager; // 统一定位管理器
    private LatLng currentLocation; // 当前定位
    private String currentAddress; // 当前地址
    private boolean hasUserSelectedDeparture = false; // 用户是否已选择发车地

    private String currentDistrictId; // 当前区县ID
 
     private double currentLatitude; // 当前纬度

     private double currentLongitude; // 当前经度

    /**
     * 车主行程列表数据更新UI展示。
     */
    private void updateCarOwnerTripListUI(List<CarOwnerTripListResponse.CarOwnerTripItem> items) {
        try {
            // A null list is logged as 0 items and shown with the same empty state as an empty
            // list.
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
                timeText.setText(item.getPlanStartTime());
                startAddressText.setText(item.getStartAddress());
                endAddressText.setText(item.getEndAddress());
                // The seat count is shown with a "座位:" prefix, e.g. 3 becomes "座位:3".
                seatsText.setText("座位:" + item.getAvailableSeats());

                // 设置点击事件
                row.setClickable(true);
                row.setFocusable(true);
                // The rows are made clickable and focusable and given the platform list selector,
                // so they show pressed and focused feedback.
                row.setBackgroundResource(android.R.drawable.list_selector_background);
                
                // Each listener captures its own item, so a tap opens the trip of that row.
                row.setOnClickListener(v -> {
                    Log.i("CarOwnerFragment", "点击车主订单卡片，准备跳转顺路乘客: start=" + item.getStartAddress() + ", end=" + item.getEndAddress());
                    // 跳转到 FindPassengerActivity（顺路乘客列表）
                    Intent intent = new Intent(getContext(), FindPassengerActivity.class);
                    // These extra keys have to match what FindPassengerActivity reads.
                    intent.putExtra("carOwnerTripId", item.getCarOwnerTripId());
                    intent.putExtra("startAddress", item.getStartAddress());
                    intent.putExtra("endAddress", item.getEndAddress());
                    intent.putExtra("planStartTime", item.getPlanStartTime());
                    startActivity(intent);
                });

                container.addView(row);
            }

        } catch (Exception e) {
            // An exception ends the loop early. Rows added before it stay in the container.
            Log.e("CarOwnerFragment", "更新车主行程列表UI失败: " + e.getMessage());
        }
    }


    /**
     * 初始化定位服务。
     */
    private void initLocationService() {
        // Without a context (before attach or after detach), location setup is skipped entirely.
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
        // Both fine and coarse permission are required. If either is missing, a new permission
        // request is made.
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
               ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求定位权限。
     */
    private void requestLocationPermission() {
        if (getActivity() == null) return;
        String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // 1001 is the request code matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(getActivity(), permissions, 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // Only the first result is checked. That is ACCESS_FINE_LOCATION, because of the order
            // of the array passed in requestLocationPermission.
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
                // Location results may arrive off the main thread, so state and views are touched
                // only inside runOnUiThread. If the fragment is no longer attached, getActivity()
                // is null and the result is dropped.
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
        
        // Both null and empty addresses fall back to the generic "当前位置".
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
                        
                        // As with location, parsing and UI updates run on the main thread, and a
                        // reply that arrives after detach is ignored.
                        getActivity().runOnUiThread(() -> {
                            if (response.isSuccessful() && response.body() != null) {
                                GeocodeResponse geocodeResponse = response.body();
                                // A status of 0 in the body is checked separately from HTTP
                                // success. A 200 reply with a nonzero status takes the error
                                // branch below.
                                if (geocodeResponse.getStatus() == 0) {
                                    GeocodeResponse.GeocodeData dataObj = geocodeResponse.getData();
                                    if (dataObj != null) {
                                        // 优先使用推荐地址
                                        String address = dataObj.getRecommend();
                                        if (address != null && !address.isEmpty()) {
                                            currentAddress = address;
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
                            
                            currentAddress = "当前位置";
                            updateDepartureDisplay();
                        });
                    }
                });
                
        } catch (Exception e) {
            // This only catches failures while building or enqueuing the request. Network and HTTP
            // errors arrive through onFailure and onResponse instead.
            Log.e("CarOwnerFragment", "获取地址信息异常: " + e.getMessage());
            currentAddress = "当前位置";
            updateDepartureDisplay();
        }
    }

    /**
     * 显示当前位置信息
     */
    private void showCurrentLocationInfo() {
        if (unifiedLocationManager != null) {
            // These locals shadow the fields of the same name. This method reads the manager's
            // cached values, not the fragment's own fields.
            LatLng currentLocation = unifiedLocationManager.getCurrentLocation();
            String currentAddress = unifiedLocationManager.getCurrentAddress();
            
            if (currentLocation != null) {
                String info = "当前位置: " + (currentAddress != null ? currentAddress : "未知地址") + 
                             "\n坐标: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude();
                Toast.makeText(getContext(), info, Toast.LENGTH_LONG).show();
            } else {
                // With no fix cached yet, a new location request is started and the user is told
                // to wait.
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
        if (getContext() == null) return;
        
        // 从定位管理器读取当前位置/名称/区县ID，通过 Intent 透传到搜索页
        Intent intent = new Intent(getContext(), LocationSearchActivity.class);
        if (unifiedLocationManager != null) {
            LatLng loc = unifiedLocationManager.getCurrentLocation();
            String addr = unifiedLocationManager.getCurrentAddress();
            String districtId = unifiedLocationManager.getCurrentDistrictId();
            // Start extras are added only when the manager has a fix. Otherwise the search page
            // gets no start location at all.
            if (loc != null) {
                intent.putExtra("start_lat", loc.getLatitude());
                intent.putExtra("start_lng", loc.getLongitude());
                intent.putExtra("start_title", addr != null ? addr : "当前位置");
                intent.putExtra("start_address", addr != null ? addr : "当前位置");
                // A missing district id is sent as an empty string rather than leaving the extra
                // out.
                intent.putExtra("start_district_id", districtId != null ? districtId : "");
            }
        }
        startActivity(intent);
    }
    
    /**
     * 打开发车地搜索界面
     */
    private void openLocationSearchForDeparture() {
        if (getContext() == null) return;
        
        Intent intent = new Intent(getContext(), LocationSearchActivity.class);
        // search_type tells the search page which field it is filling. The result comes back under
        // request code 1001 for departure.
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
        
        // 1001：发车地搜索请求码
        startActivityForResult(intent, 1001);
    }
    
    /**
     * 打开目的地搜索界面
     */
    private void openLocationSearchForDestination() {
        if (getContext() == null) return;
        
        Intent intent = new Intent(getContext(), LocationSearchActivity.class);
        // Destination results come back under request code 1002.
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
        
        // 1002：目的地搜索请求码
        startActivityForResult(intent, 1002);
    }
    
}
