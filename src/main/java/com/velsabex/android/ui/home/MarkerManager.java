/*
 * Keeps one movable pickup marker on the map and fills its label with an address looked up from
 * the marker's coordinates. Callers create it with showCurrentLocationMarker, then move it with
 * updateCurrentLocationMarkerToCenter, updateCurrentLocationMarkerPosition or
 * updateMarkerToRecommendSpot; each new show removes the earlier marker first. When the
 * three-argument constructor has built a CustomMarkerManager, that helper draws and relabels the
 * marker; otherwise plain title and snippet markers are used. Address lookups run asynchronously
 * through the Retrofit geocode service, and a shared sequence counter lets only the newest request
 * change the marker. The chosen label and region code are then passed to an optional listener.
 */
package com.velsabex.android.ui.home;

import android.content.Context;
import android.util.Log;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.GeocodeRequest;
import com.velsabex.android.network.model.GeocodeResponse;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地图Marker管理器
 * 负责管理地图上的当前位置Marker及推荐上车点显示
 */
public class MarkerManager {
    /**
     * Tag used for every log line written by this class.
     */
    private static final String TAG = "MarkerManager";
    
    /**
     * Map that receives the plain fallback marker; once release sets it to null,
     * showCurrentLocationMarker logs and returns without drawing.
     */
    private TencentMap tencentMap;
    /**
     * Passed to RetrofitClient.getInstance for every lookup; it stays null when the one-argument
     * constructor is used.
     */
    private Context context;
    
    // 自定义Marker管理器
    private CustomMarkerManager customMarkerManager;
    /**
     * Set only by the three-argument constructor, which hands the same view to
     * CustomMarkerManager.
     */
    private MapView mapView;
    
    // 当前位置Marker - 保持Marker在地图中心
    private Marker currentLocationMarker;
    
    // 最近一次地址请求的序号，用于忽略较早请求的结果
    private int geocodeRequestSeq;
    
    // 地址信息更新回调接口
    public interface OnAddressUpdateListener {
        /**
         * Receives the label chosen for the marker and the adcode from the geocode data; it is not
         * called when the reply has no data, reports an error, fails, or has been superseded by a
         * newer request.
         */
        void onAddressUpdated(String address, String adcode);
    }
    
    /**
     * Optional; while null, lookups still relabel the marker but nobody is notified.
     */
    private OnAddressUpdateListener addressUpdateListener;
    
    /**
     * With this constructor there is no context and no custom helper, so markers take the plain
     * path and lookups pass a null context to RetrofitClient.
     */
    public MarkerManager(TencentMap tencentMap) {
        this.tencentMap = tencentMap;
    }
    
    /**
     * No MapView is given here, so CustomMarkerManager is not created and the plain marker path is
     * used.
     */
    public MarkerManager(TencentMap tencentMap, Context context) {
        this.tencentMap = tencentMap;
        this.context = context;
    }
    
    /**
     * Only this constructor builds CustomMarkerManager, which makes custom markers the preferred
     * path in showCurrentLocationMarker and updateMarkerContent.
     */
    public MarkerManager(TencentMap tencentMap, Context context, MapView mapView) {
        this.tencentMap = tencentMap;
        this.context = context;
        this.mapView = mapView;
        this.customMarkerManager = new CustomMarkerManager(context, tencentMap, mapView);
    }
    
    /**
     * 设置地址更新监听器
     */
    public void setOnAddressUpdateListener(OnAddressUpdateListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.addressUpdateListener = listener;
    }
    
    /**
     * 清理资源，防止内存泄漏
     */
    public void release() {
        // Only these three references are cleared; after this, showCurrentLocationMarker stops at
        // its null check.
        this.addressUpdateListener = null;
        this.tencentMap = null;
        this.context = null;
    }
    
    /**
     * 显示当前位置Marker
     * @param currentLocation 当前位置坐标
     */
    public void showCurrentLocationMarker(LatLng currentLocation) {
        // Same as the two-argument form, with an address lookup queued as soon as the marker
        // exists.
        showCurrentLocationMarker(currentLocation, true); // 默认请求地址信息
    }
    
    /**
     * 显示当前位置Marker
     * @param currentLocation 当前位置坐标
     * @param requestAddress 是否请求地址信息
     */
    public void showCurrentLocationMarker(LatLng currentLocation, boolean requestAddress) {
        // Checked before removing the old marker, so a call after release leaves any existing
        // marker untouched.
        if (tencentMap == null) {
            Log.w(TAG, "地图对象为空，无法显示当前位置Marker");
            return;
        }
        
        // Exceptions from the map SDK are logged rather than thrown; if one occurs after the
        // removal, currentLocationMarker is left null.
        try {
            // 移除之前的当前位置Marker
            removeCurrentLocationMarker();
            
            // 优先使用自定义Marker，如果不可用则降级到传统Marker
            if (customMarkerManager != null) {
                // 使用自定义Marker，显示"正在获取地址..."
                currentLocationMarker = customMarkerManager.createCustomPickupMarker(
                    currentLocation, "正在获取地址...");
            } else {
                // 降级到传统Marker
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(currentLocation)
                        .title("正在获取地址...")  // 初始显示加载状态
                        .snippet("")  // 清空snippet
                        .anchor(0.5f, 1.0f);  // 底部锚点，确保在地图中心
                
                // The fallback marker shows placeholder text until the lookup relabels it; anchor
                // (0.5, 1.0) puts the bottom centre of the icon on the coordinate.
                currentLocationMarker = (Marker) tencentMap.addMarker(markerOptions);
            }
            
            // If no marker came back, no lookup is started, because getAddressFromLocation needs a
            // marker to relabel.
            if (currentLocationMarker != null) {
                Log.i(TAG, "当前位置Marker已创建: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude() + ", 请求地址: " + requestAddress);
                
                // 只有在需要时才获取地址信息
                if (requestAddress) {
                    // Runs asynchronously; the placeholder label stays until the callback arrives.
                    getAddressFromLocation(currentLocation);
                } else {
                    Log.i(TAG, "跳过地址请求，直接使用当前位置");
                }
            } else {
                Log.e(TAG, "创建当前位置Marker失败");
            }
            
        } catch (Exception e) {
            Log.e(TAG, "显示当前位置Marker失败: " + e.getMessage());
        }
    }
    
    /**
     * 从经纬度获取地址信息
     * @param location 经纬度坐标
     */
    private void getAddressFromLocation(LatLng location) {
        // 检查currentLocationMarker是否为空
        if (currentLocationMarker == null) {
            Log.w(TAG, "currentLocationMarker为空，跳过地址请求");
            return;
        }
        
        try {
            // Sent as "lat,lng" with six decimals, e.g. 31.2304 and 121.4737 become
            // "31.230400,121.473700"; Locale.US keeps the decimal separator a dot even where the
            // device locale uses a comma.
            String coordinates = String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
            Log.i(TAG, "准备请求地址信息: " + coordinates);
            
            GeocodeRequest request = new GeocodeRequest(coordinates);
            // Each call raises the shared counter and keeps its own copy, so if lookups 1 and 2
            // start back to back, reply 1 sees 2 != 1 and is dropped, and a slow older reply
            // cannot overwrite a newer address.
            final int requestSeq = ++geocodeRequestSeq;
            RetrofitClient.getInstance(context).getApiService()
                .geocode(request)
                .enqueue(new Callback<GeocodeResponse>() {
                    @Override
                    public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
                        // A result from a request that a newer one has replaced is ignored.
                        if (requestSeq != geocodeRequestSeq) {
                            return;
                        }
                        // Only a 2xx reply while a marker still exists reaches the parsing below;
                        // every other case goes to the else branch, which sets the generic label
                        // when a marker is present.
                        if (response.isSuccessful() && currentLocationMarker != null) {
                            GeocodeResponse geocodeResponse = response.body();
                            // Status 0 is taken as success; any other status, or a missing body,
                            // shows the generic label and logs the server message.
                            if (geocodeResponse != null && geocodeResponse.getStatus() == 0) {
                                GeocodeResponse.GeocodeData data = geocodeResponse.getData();
                                // 优先使用 recommend 字段作为Marker标题，如果没有则使用 standardAddress
                                String address = "当前位置";
                                if (data != null) {
                                    // Label preference is recommend, then standardAddress, then
                                    // the generic label, with empty strings counted as missing;
                                    // e.g. an empty recommend and a standardAddress of "5 X Road"
                                    // give the label "5 X Road".
                                    String advice = data.getRecommend();
                                    if (advice != null && !advice.isEmpty()) {
                                        // 使用 recommend 字段作为Marker标题
                                        address = advice;
                                        // 使用优化后的方法更新Marker内容
                                        updateMarkerContent(address);
                                        Log.i(TAG, "地址信息已更新: " + address);
                                    } else {
                                        // 如果没有 recommend，则使用 standardAddress
                                        String standardAddress = data.getStandardAddress();
                                        if (standardAddress != null && !standardAddress.isEmpty()) {
                                            address = standardAddress;
                                            updateMarkerContent(address);
                                            Log.i(TAG, "地址信息已更新: " + address);
                                        } else {
                                            address = "当前位置";
                                            updateMarkerContent(address);
                                            Log.w(TAG, "未获取到地址信息");
                                        }
                                    }
                                    
                                    // 通知监听器地址信息已更新
                                    if (addressUpdateListener != null) {
                                        // The listener gets whichever label was chosen, including
                                        // the generic fallback, together with the adcode exactly
                                        // as returned.
                                        String adcode = data.getAdcode();
                                        addressUpdateListener.onAddressUpdated(address, adcode);
                                    }
                                } else {
                                    address = "当前位置";
                                    // When data is absent, the listener is not called and the
                                    // label is written straight to the title and snippet fields.
                                    currentLocationMarker.setTitle(address);
                                    currentLocationMarker.setSnippet("");
                                    Log.w(TAG, "地址数据为空");
                                }
                            } else {
                                String errorMsg = geocodeResponse != null ? geocodeResponse.getMessage() : "未知错误";
                                currentLocationMarker.setTitle("当前位置");
                                currentLocationMarker.setSnippet("");
                                Log.w(TAG, "API返回错误: " + errorMsg);
                            }
                            
                            // Reopens the info window after any relabel on the success path so the
                            // new text is shown.
                            currentLocationMarker.showInfoWindow();
                        } else {
                            Log.w(TAG, "HTTP请求失败: " + response.code());
                            if (currentLocationMarker != null) {
                                currentLocationMarker.setTitle("当前位置");
                                currentLocationMarker.setSnippet("");
                                currentLocationMarker.showInfoWindow();
                            }
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<GeocodeResponse> call, Throwable t) {
                        // Stale failures are ignored as well, so an old network error cannot reset
                        // the label of a newer lookup.
                        if (requestSeq != geocodeRequestSeq) {
                            return;
                        }
                        Log.e(TAG, "获取地址信息失败: " + t.getMessage());
                        if (currentLocationMarker != null) {
                            currentLocationMarker.setTitle("当前位置");
                            currentLocationMarker.setSnippet("");
                            currentLocationMarker.showInfoWindow();
                        }
                    }
                });
                
        } catch (Exception e) {
            // Covers errors while building or enqueuing the request; the marker then shows the
            // generic label at once.
            Log.e(TAG, "获取地址信息异常: " + e.getMessage());
            if (currentLocationMarker != null) {
                currentLocationMarker.setTitle("当前位置");
                currentLocationMarker.setSnippet("");
                currentLocationMarker.showInfoWindow();
            }
        }
    }
    
    /**
     * 显示默认地址标记（已禁用）
     * 不再显示默认地址Marker
     */
    public void showDefaultLocationMarker() {
        // 不显示默认地址Marker
        Log.i(TAG, "默认地址已禁用，不显示默认位置标记");
    }
    
    /**
     * 移除当前位置Marker
     */
    public void removeCurrentLocationMarker() {
        // Nulling the field makes later moves, lookups and pending callbacks skip their marker
        // work until a new marker is shown; nothing happens when no marker exists.
        try {
            if (currentLocationMarker != null) {
                currentLocationMarker.remove();
                currentLocationMarker = null;
                Log.i(TAG, "当前位置Marker已移除");
            }
        } catch (Exception e) {
            // If remove throws, the field keeps its old reference.
            Log.e(TAG, "移除当前位置Marker失败: " + e.getMessage());
        }
    }
    
    /**
     * 更新当前位置Marker到地图中心（默认请求地址信息）
     * @param centerLocation 地图中心位置
     */
    public void updateCurrentLocationMarkerToCenter(LatLng centerLocation) {
        // Delegates with requestAddress set to true.
        updateCurrentLocationMarkerToCenter(centerLocation, true); // 默认请求地址信息
    }
    
    /**
     * 更新当前位置Marker到地图中心
     * @param centerLocation 地图中心位置
     * @param requestAddress 是否请求地址信息
     */
    public void updateCurrentLocationMarkerToCenter(LatLng centerLocation, boolean requestAddress) {
        // centerLocation is read here before any check, so callers must not pass null.
        Log.i(TAG, "更新当前位置Marker到地图中心: " + centerLocation.getLatitude() + ", " + centerLocation.getLongitude() + ", 请求地址: " + requestAddress);
        
        // Only moves an existing marker and never creates one, so showCurrentLocationMarker must
        // have run first.
        if (currentLocationMarker != null) {
            try {
                // 更新Marker位置到地图中心
                currentLocationMarker.setPosition(centerLocation);
                // 确保Marker始终显示在地图中心
                currentLocationMarker.showInfoWindow();
                Log.i(TAG, "当前位置Marker位置已更新到地图中心");
                
                // 只有在需要时才获取地址信息
                if (requestAddress) {
                    Log.i(TAG, "开始请求地址信息: " + centerLocation.getLatitude() + ", " + centerLocation.getLongitude());
                    // The marker keeps its previous label until this lookup answers.
                    getAddressFromLocation(centerLocation);
                } else {
                    Log.i(TAG, "跳过地址请求，直接使用当前位置: " + centerLocation.getLatitude() + ", " + centerLocation.getLongitude());
                }
                
            } catch (Exception e) {
                Log.e(TAG, "更新当前位置Marker位置失败: " + e.getMessage());
            }
        } else {
            Log.w(TAG, "当前位置Marker为空，无法更新位置");
        }
    }
    
    /**
     * 更新当前位置Marker位置
     * @param newLocation 新的位置坐标
     */
    public void updateCurrentLocationMarkerPosition(LatLng newLocation) {
        // Moves the marker without a lookup, so the label still shows the address of the old
        // position.
        if (currentLocationMarker != null) {
            try {
                currentLocationMarker.setPosition(newLocation);
                Log.i(TAG, "当前位置Marker位置已更新: " + newLocation.getLatitude() + ", " + newLocation.getLongitude());
            } catch (Exception e) {
                Log.e(TAG, "更新当前位置Marker位置失败: " + e.getMessage());
            }
        }
    }
    
    /**
     * 获取当前位置Marker
     * @return 当前位置Marker对象
     */
    public Marker getCurrentLocationMarker() {
        // Null before the first show, after removal, or when creation failed.
        return currentLocationMarker;
    }
    
    /**
     * 手动请求地址信息（在需要时调用）
     * @param location 要请求地址的位置坐标
     */
    public void requestAddressForLocation(LatLng location) {
        // Both values are checked here because getAddressFromLocation rechecks the marker but
        // dereferences location without a check.
        if (currentLocationMarker != null && location != null) {
            getAddressFromLocation(location);
        } else {
            Log.w(TAG, "Marker或位置为空，无法请求地址信息");
        }
    }
    
    /**
     * 更新Marker显示为推荐上车点
     * @param poiName 推荐上车点名称
     * @param poiLocation 推荐上车点位置
     */
    public void updateMarkerToRecommendSpot(String poiName, LatLng poiLocation) {
        // Sets position and label directly without a geocode request; a lookup already in flight
        // still carries the current sequence number and can relabel the marker when it returns.
        if (currentLocationMarker != null) {
            try {
                // 更新Marker位置
                currentLocationMarker.setPosition(poiLocation);
                // 更新Marker内容
                updateMarkerContent(poiName);
                Log.i(TAG, "Marker已更新为推荐上车点: " + poiName);
            } catch (Exception e) {
                Log.e(TAG, "更新Marker为推荐上车点失败: " + e.getMessage());
            }
        }
    }
    
    /**
     * 更新Marker内容
     * @param content 新的内容（地址信息）
     */
    private void updateMarkerContent(String content) {
        // With the helper, the marker is redrawn at its current position with the new text; if the
        // helper throws, the plain title and snippet are set instead.
        if (currentLocationMarker != null && customMarkerManager != null) {
            try {
                // 使用CustomMarkerManager的方法更新Marker内容
                customMarkerManager.updateMarker(currentLocationMarker, currentLocationMarker.getPosition(), content);
            } catch (Exception e) {
                Log.e(TAG, "更新Marker内容失败: " + e.getMessage());
                // 降级到传统Marker更新方式
                currentLocationMarker.setTitle(content);
                currentLocationMarker.setSnippet("");
            }
        } else if (currentLocationMarker != null) {
            // 传统Marker更新方式
            currentLocationMarker.setTitle(content);
            currentLocationMarker.setSnippet("");
        }
    }
}
