/*
 * Wraps the recommended boarding-spot SDK around a map and turns its results into map markers.
 * initRecommendSpotSDK must run before requestPickupSpots, which sends one location query and sets
 * isRequestingPickupSpots; the answer arrives later through the registered listener. A success is
 * converted into PickupSpot objects, drawn as markers and handed to the callback, while a failure
 * only clears the flag and reports an error. The pickupSpots and pickupMarkers lists are shared
 * state that the zoom-visibility and snapping methods read, and release empties them.
 */
package com.velsabex.android.ui.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.tencent.recommendspot.TMMRBDataManager;
import com.tencent.recommendspot.TMMRecommendedBoardManager;
import com.tencent.recommendspot.recospot.bean.TMMLatlng;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.recommendspot.ui.PointMarkerView;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.velsabex.android.config.LBSConfig;

import java.util.ArrayList;
import java.util.List;

public class PickupSpotManager {
    private static final String TAG = "PickupSpotManager";
    
    private Context context;
    private TencentMap tencentMap;
    private TMMRecommendedBoardManager spotManager;
    private PointMarkerView pointMarkerView;
    
    // 上车点相关
    private List<PickupSpot> pickupSpots = new ArrayList<>();
    /**
     * Filled only by addPickupMarkers and emptied only by clearPickupMarkers; a marker that fails
     * to add is skipped, so entries do not always line up by index with pickupSpots.
     */
    private List<Marker> pickupMarkers = new ArrayList<>();
    /**
     * Set when a query is sent and cleared on a listener success or failure, or when sending
     * throws; while it is true, any further request is dropped without a callback.
     */
    private boolean isRequestingPickupSpots = false;
    
    // 上车点回调接口
    private PickupSpotCallback pickupSpotCallback;
    
    /**
     * 上车点数据类
     */
    public static class PickupSpot {
        /**
         * Value holder built in convertAndDisplayRecommendSpots; distance is the SDK value, or 100
         * when the SDK gives zero or less, and type is always the same fixed label there.
         */
        private String name;
        private String description;
        private LatLng location;
        private double distance;
        private String type;
        
        public PickupSpot(String name, String description, LatLng location, double distance, String type) {
            this.name = name;
            this.description = description;
            this.location = location;
            this.distance = distance;
            this.type = type;
        }
        
        // Getters
        public String getName() { return name; }
        public String getDescription() { return description; }
        public LatLng getLocation() { return location; }
        public double getDistance() { return distance; }
        public String getType() { return type; }
        /**
         * Returns the same object as getLocation.
         */
        public LatLng getLatLng() { return location; }
    }
    
    /**
     * 上车点回调接口
     */
    public interface PickupSpotCallback {
        /**
         * Receives the manager's own pickupSpots list, not a copy, and it may be empty when the
         * SDK returned nothing.
         */
        void onPickupSpotsSuccess(List<PickupSpot> spots);
        void onPickupSpotsFailed(String error);
    }
    
    /**
     * Only stores references; no SDK object exists until initRecommendSpotSDK runs.
     */
    public PickupSpotManager(Context context, TencentMap tencentMap) {
        this.context = context;
        this.tencentMap = tencentMap;
    }
    
    /**
     * 初始化推荐上车点SDK
     */
    public void initRecommendSpotSDK() {
        Log.i(TAG, "=== 初始化推荐上车点SDK ===");
        
        // Returning here leaves spotManager null, so a later requestPickupSpots reports the SDK as
        // not initialized.
        if (tencentMap == null) {
            Log.e(TAG, "地图对象为空，无法初始化推荐上车点SDK");
            return;
        }
        
        try {
            // 1. 创建推荐上车点管理类
            spotManager = new TMMRecommendedBoardManager(tencentMap);
            // Captured so each listener can compare itself with the current spotManager; after
            // release or a second init, callbacks from the older manager are ignored.
            final TMMRecommendedBoardManager manager = spotManager;
            // Static field shared by every instance; release clears it only if it still holds this
            // instance's context.
            TMMRecommendedBoardManager.mContext = context;
            
            // 2. 设置服务网关key
            String RECOMMEND_SPOT_WEB_SERVICE_KEY = LBSConfig.getRecommendSpotWebServiceKey();
            spotManager.setWebServiceKey(RECOMMEND_SPOT_WEB_SERVICE_KEY);
            
            // 3. 设置动画回调
            spotManager.setPointAnimaListener(new TMMRecommendedBoardManager.TMMPointAnimaListener() {
                @Override
                public void startLoadingAnima() {
                    Log.i(TAG, "开始加载推荐上车点动画");
                }
                
                @Override
                public void stopLoadingAnima() {
                    Log.i(TAG, "停止加载推荐上车点动画");
                }
                
                @Override
                public void startRippleAnima() {
                    Log.i(TAG, "开始涟漪动画");
                }
                
                @Override
                public void stopRippleAnima() {
                    Log.i(TAG, "停止涟漪动画");
                }
                
                @Override
                public ObjectAnimator transactionAnimWithMarker() {
                    // 不提供上车点Marker相关的动画，返回null
                    Log.i(TAG, "标记转换动画");
                    // A null animator means no marker transition animation is supplied to the SDK.
                    return null;
                }
            });
            
            // 4. 注册推荐上车点监听器
            spotManager.registerRecommendSpotListener(new TMMRBDataManager.TMMRecommendedBoardListener() {
                @Override
                public void onRecommendspotSuc(List<TMMRecommendSpotBean.BoardingPointBean> list) {
                    if (manager != spotManager) return;
                    Log.i(TAG, "推荐上车点获取成功，数量: " + list.size());
                    // 将推荐上车点展示在地图上
                    convertAndDisplayRecommendSpots(list);
                }

                @Override
                public void onRecommendspotFail(int errorCode, String msg) {
                    if (manager != spotManager) return;
                    Log.e(TAG, "推荐上车点获取失败: " + errorCode + ", " + msg);
                    // Clearing the flag here lets the next requestPickupSpots go through after a
                    // failed query.
                    isRequestingPickupSpots = false;
                    if (pickupSpotCallback != null) {
                        pickupSpotCallback.onPickupSpotsFailed("推荐上车点获取失败: " + msg);
                    }
                }
            });
            
            Log.i(TAG, "推荐上车点SDK初始化成功");
            
        } catch (Exception e) {
            Log.e(TAG, "推荐上车点SDK初始化失败: " + e.getMessage());
        }
    }
    
    /**
     * 请求推荐上车点
     */
    public void requestPickupSpots(LatLng currentLocation) {
        // A null location returns without notifying the callback.
        if (currentLocation == null) {
            Log.w(TAG, "位置为空，无法请求推荐上车点");
            return;
        }
        
        if (isRequestingPickupSpots) {
            Log.w(TAG, "正在请求推荐上车点，忽略重复请求");
            return;
        }
        
        if (spotManager != null) {
            Log.i(TAG, "请求推荐上车点: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude());
            // Set before the call so a second request made before the listener answers is dropped.
            isRequestingPickupSpots = true;
            
            try {
                // 使用腾讯SDK方式获取推荐上车点
                TMMLatlng tmmLatlng = new TMMLatlng(currentLocation.getLatitude(), currentLocation.getLongitude());
                // Asks for at most 8 spots around the given point; the result is not returned here
                // but delivered to onRecommendspotSuc or onRecommendspotFail.
                spotManager.getRecommendSpot(spotManager.getBoardOption().limit(8).latlng(tmmLatlng));
                
            } catch (Exception e) {
                Log.e(TAG, "请求推荐上车点异常: " + e.getMessage());
                // A synchronous failure never reaches the listener, so the flag is reset and the
                // failure reported here.
                isRequestingPickupSpots = false;
                if (pickupSpotCallback != null) {
                    pickupSpotCallback.onPickupSpotsFailed("请求推荐上车点异常: " + e.getMessage());
                }
            }
        } else {
            // Without a manager the flag is left untouched and only the failure is reported.
            Log.e(TAG, "推荐上车点SDK未初始化");
            if (pickupSpotCallback != null) {
                pickupSpotCallback.onPickupSpotsFailed("推荐上车点SDK未初始化");
            }
        }
    }
    
    /**
     * 将推荐上车点展示在地图上
     */
    private void convertAndDisplayRecommendSpots(List<TMMRecommendSpotBean.BoardingPointBean> boardingPoints) {
        // Replaces earlier results entirely: old markers and spots are cleared before any new
        // point is read, even when the new list is empty.
        Log.i(TAG, "=== 转换并显示推荐上车点 ===");
        
        // 清除旧的上车点标记
        clearPickupMarkers();
        
        // 转换推荐上车点数据
        pickupSpots.clear();
        
        if (boardingPoints != null && !boardingPoints.isEmpty()) {
            for (TMMRecommendSpotBean.BoardingPointBean point : boardingPoints) {
                try {
                    String name = point.getTitle() != null ? point.getTitle() : "推荐上车点";
                    // For example, score 4.25 and park time 3 give "评分: 4.3 | 停车时间: 3分钟", since
                    // %.1f rounds half up and follows the default locale.
                    String description = "评分: " + String.format("%.1f", point.getScore()) + 
                                       " | 停车时间: " + point.getPark_time() + "分钟";
                    
                    // 获取位置信息
                    double latitude = 0.0;
                    double longitude = 0.0;
                    if (point.getLocation() != null) {
                        latitude = point.getLocation().getLat();
                        longitude = point.getLocation().getLng();
                    }
                    
                    // 检查位置有效性
                    if (latitude == 0.0 && longitude == 0.0) {
                        Log.e(TAG, "跳过无效位置的上车点: " + name);
                        continue;
                    }
                    
                    // 获取距离信息
                    double distance = 100.0; // 默认距离
                    // For example, an SDK distance of 0 becomes 100, while 250 stays 250.
                    if (point.getDistance() > 0) {
                        distance = point.getDistance();
                    }
                    
                    LatLng location = new LatLng(latitude, longitude);
                    String type = "推荐上车点";
                    
                    PickupSpot pickupSpot = new PickupSpot(
                        name, description, location, distance, type
                    );
                    pickupSpots.add(pickupSpot);
                    
                    Log.i(TAG, "推荐上车点: " + name + ", 位置: " + latitude + ", " + longitude + 
                          ", 距离: " + distance + "米, 类型: " + type);
                    
                } catch (Exception e) {
                    // A conversion error drops only this point; the loop continues with the rest.
                    Log.e(TAG, "转换推荐上车点数据失败: " + e.getMessage());
                }
            }
            
            // 在地图上添加上车点标记
            addPickupMarkers();
            
            // 显示成功消息
            String message = String.format("推荐上车点获取成功！共 %d 个", pickupSpots.size());
            // The count is of converted spots, so 8 received points with 2 skipped show 6.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            
            isRequestingPickupSpots = false;
            
            if (pickupSpotCallback != null) {
                // The callback gets the live list; the next successful response clears and refills
                // that same list.
                pickupSpotCallback.onPickupSpotsSuccess(pickupSpots);
            }
            
        } else {
            // No toast on this path; the callback still gets success with the list already emptied
            // above.
            Log.w(TAG, "推荐上车点数据为空");
            isRequestingPickupSpots = false;
            if (pickupSpotCallback != null) {
                pickupSpotCallback.onPickupSpotsSuccess(pickupSpots);
            }
        }
    }
    
    /**
     * 在地图上添加上车点标记
     */
    private void addPickupMarkers() {
        // With no map the spots stay in pickupSpots but have no markers.
        if (tencentMap == null) {
            Log.w(TAG, "地图对象为空，无法添加推荐上车点标记");
            return;
        }
        
        Log.i(TAG, "添加推荐上车点标记到地图，数量: " + pickupSpots.size());
        
        for (PickupSpot spot : pickupSpots) {
            try {
                MarkerOptions options = new MarkerOptions()
                    .position(spot.getLocation())
                    .title(spot.getName())
                    .snippet(spot.getDescription());
                
                Marker marker = tencentMap.addMarker(options);
                // Only markers that were added are tracked, so a failed add leaves this list
                // shorter than pickupSpots.
                pickupMarkers.add(marker);
                
            } catch (Exception e) {
                Log.e(TAG, "添加推荐上车点标记失败: " + e.getMessage());
            }
        }
        
        Log.i(TAG, "推荐上车点标记添加完成，共 " + pickupMarkers.size() + " 个");
    }
    
    /**
     * 清除所有推荐上车点标记
     */
    public void clearPickupMarkers() {
        // Called before each new display and from release, and also public for callers.
        Log.i(TAG, "清除推荐上车点标记，数量: " + pickupMarkers.size());
        
        for (Marker marker : pickupMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        pickupMarkers.clear();
    }
    
    /**
     * 地图比例改变时，切换推荐上车点显示
     */
    public void updatePickupSpotsVisibility(float zoomLevel) {
        Log.i(TAG, "=== 更新推荐上车点显示状态 ===");
        Log.i(TAG, "当前缩放级别: " + String.format("%.1f", zoomLevel));
        Log.i(TAG, "推荐上车点数量: " + pickupMarkers.size());
        
        // Strictly greater: zoom 10.0 hides the markers and 10.1 shows them; only markers that
        // already exist are changed.
        if (zoomLevel > 10.0f) {
            Log.i(TAG, "缩放级别大于10，显示推荐上车点");
            for (Marker marker : pickupMarkers) {
                if (marker != null) {
                    marker.setVisible(true);
                }
            }
        } else {
            Log.i(TAG, "缩放级别小于等于10，隐藏推荐上车点");
            for (Marker marker : pickupMarkers) {
                if (marker != null) {
                    marker.setVisible(false);
                }
            }
        }
    }
    
    /**
     * 自动吸附到最近的推荐上车点
     */
    public void autoSnapToNearestPickupSpot(LatLng currentLocation) {
        // Works from pickupSpots, so it can still snap when markers failed to draw or are hidden.
        if (currentLocation == null || pickupSpots.isEmpty()) {
            Log.w(TAG, "当前位置为空或推荐上车点为空，无法自动吸附");
            return;
        }
        
        Log.i(TAG, "自动吸附到最近的推荐上车点");
        
        // 找到最近的推荐上车点
        PickupSpot nearestSpot = null;
        double minDistance = Double.MAX_VALUE;
        
        for (PickupSpot spot : pickupSpots) {
            double distance = calculateDistance(currentLocation, spot.getLocation());
            // Strict comparison keeps the first of two equally near spots; a spot with a null
            // location scores Double.MAX_VALUE and is never chosen, so if every location is null
            // no camera move happens.
            if (distance < minDistance) {
                minDistance = distance;
                nearestSpot = spot;
            }
        }
        
        if (nearestSpot != null) {
            Log.i(TAG, "找到最近的推荐上车点: " + nearestSpot.getName() + 
                  ", 距离: " + String.format("%.1f", minDistance) + "米");
            
            // 移动地图到推荐上车点（动画效果）
            if (tencentMap != null) {
                // Moves to the chosen spot at zoom 16 over 1000 milliseconds; both callbacks only
                // log.
                tencentMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(nearestSpot.getLocation(), 16),
                    1000,
                    new TencentMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            Log.i(TAG, "地图移动动画完成，已吸附到推荐上车点");
                        }
                        
                        @Override
                        public void onCancel() {
                            Log.i(TAG, "地图移动动画被取消");
                        }
                    }
                );
            }
        }
    }
    
    /**
     * 计算两点间距离
     */
    private double calculateDistance(LatLng from, LatLng to) {
        // Double.MAX_VALUE makes a missing point lose every nearest-spot comparison.
        if (from == null || to == null) return Double.MAX_VALUE;
        
        // A one-element array receives only the distance in meters; distanceBetween fills bearings
        // only when the array is longer.
        float[] results = new float[1];
        Location.distanceBetween(
            from.getLatitude(), from.getLongitude(),
            to.getLatitude(), to.getLongitude(),
            results
        );
        return results[0];
    }
    
    /**
     * 获取推荐上车点列表
     */
    public List<PickupSpot> getPickupSpots() {
        // Returns the internal list, so callers see later refills and any change they make affects
        // snapping.
        return pickupSpots;
    }
    
    /**
     * 获取推荐上车点标记列表
     */
    public List<Marker> getPickupMarkers() {
        return pickupMarkers;
    }
    
    /**
     * 设置推荐上车点回调
     */
    public void setPickupSpotCallback(PickupSpotCallback callback) {
        // Null is allowed; every use checks for null before calling.
        this.pickupSpotCallback = callback;
    }
    
    
    /**
     * 释放资源
     */
    public void release() {
        // Nulling spotManager makes any pending listener callback fail the identity check and
        // return, so nothing is drawn or reported after release.
        clearPickupMarkers();
        pickupSpots.clear();
        
        if (spotManager != null) {
            spotManager = null;
        }
        
        if (TMMRecommendedBoardManager.mContext == context) {
            TMMRecommendedBoardManager.mContext = null;
        }
        
        if (pointMarkerView != null) {
            pointMarkerView = null;
        }
        
        pickupSpotCallback = null;
    }
}
