/*
 * Wraps a Tencent map SDK TextureMapView. initMap builds the view, sizes it to 55% of the screen
 * height, adds it to a caller's FrameLayout, configures the TencentMap and reports readiness
 * through OnMapReadyCallback. The TencentMap obtained there is kept in a field that the camera and
 * listener methods read, and each of them does nothing while that field is null. The host forwards
 * its lifecycle to onPause, onResume and onDestroy. After onDestroy clears the view, map and
 * callback, those methods become no-ops until initMap runs again.
 */
package com.velsabex.android.ui.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 地图管理器类
 * 负责腾讯地图的初始化、显示和基本操作
 */
public class MapManager {
    private static final String TAG = "MapManager";
    /**
     * Used only to create the map view and to read display metrics for the height and padding.
     */
    private Context context;
    private TextureMapView mapView;
    /**
     * Set in initMap, either at once or by the one delayed retry, and nulled by onDestroy.
     */
    private TencentMap tencentMap;
    private OnMapReadyCallback onMapReadyCallback;
    
    /**
     * onMapReady can fire synchronously inside initMap, before it returns. onMapLoaded fires later
     * from the SDK's load callback, which is registered only when the map was obtained on the
     * first attempt.
     */
    public interface OnMapReadyCallback {
        void onMapReady(TencentMap tencentMap);
        void onMapLoaded();
    }
    
    public MapManager(Context context) {
        this.context = context;
    }
    
    /**
     * 初始化腾讯地图和配置
     * @param mapContainer 地图容器
     * @param callback 地图准备完成回调
     */
    public void initMap(FrameLayout mapContainer, OnMapReadyCallback callback) {
        initMap(mapContainer, callback, null); // 传入null表示使用默认位置
    }
    
    /**
     * 初始化腾讯地图和配置（支持传入位置参数）
     * @param mapContainer 地图容器
     * @param callback 地图准备完成回调
     * @param initialLocation 初始位置（如果为null则使用默认位置）
     */
    public void initMap(FrameLayout mapContainer, OnMapReadyCallback callback, LatLng initialLocation) {
        // Stored before anything else because the load callback and the delayed retry read this
        // field, not the parameter, so clearing it in onDestroy silences those later calls.
        this.onMapReadyCallback = callback;
        Log.i(TAG, "=== 开始初始化地图 ===");
        
        // 创建地图视图
        mapView = new TextureMapView(context);
        mapView.setAlpha(1.0f);  // 确保完全不透明
        
        // 设置地图视图布局
        FrameLayout.LayoutParams mapParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置地图高度为屏幕高度的55%
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The cast truncates, for example 2000 px tall gives 1100 px. This replaces the
        // WRAP_CONTENT height given above.
        mapParams.height = (int)(screenHeight * 0.55);
        mapView.setLayoutParams(mapParams);
        
        // 添加到地图容器
        mapContainer.addView(mapView);
        mapView.setVisibility(View.VISIBLE); // 确保地图可见
        Log.i(TAG, "地图视图已创建并显示");
        
        // 获取地图对象
        tencentMap = mapView.getMap();
        // When getMap returns null, all configuration below is skipped and the retry branch
        // further down runs instead.
        if (tencentMap != null) {
            // 设置地图类型
            tencentMap.setMapType(1000);
            
            // 设置地图基本配置
            tencentMap.setTrafficEnabled(false); // 禁用实时交通
            tencentMap.setIndoorEnabled(false);  // 禁用室内地图
            
            // 直接设置地图中心点为初始化时传入的位置（如果有的话）
            LatLng centerPoint;
            // A null location falls back to the fixed default coordinates.
            if (initialLocation != null) {
                centerPoint = initialLocation;
                Log.i(TAG, "使用传入的位置作为地图中心点: " + centerPoint.getLatitude() + ", " + centerPoint.getLongitude());
            } else {
                // 默认深圳位置
                centerPoint = new LatLng(22.543099, 114.057868);
                Log.i(TAG, "使用默认深圳位置作为地图中心点: 22.543099, 114.057868");
            }
            // Zoom 17 is temporary, because onMapLoaded later zooms to 16 while keeping the
            // center.
            tencentMap.moveCamera(com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newLatLngZoom(centerPoint, 17));
            
            // 启用我的位置功能
            tencentMap.setMyLocationEnabled(true);
            // 启用定位按钮
            tencentMap.getUiSettings().setMyLocationButtonEnabled(true);
            
            // 设置地图的padding，调整中心点在可视区域中的位置
            float density = context.getResources().getDisplayMetrics().density;
            // Converts dp to px with truncation, so at density 3.0 the padding is 300 px top and
            // 960 px bottom.
            int topPadding = (int)(100 * density); // 顶部padding 100dp
            int bottomPadding = (int)(320 * density); // 底部padding 320dp
            tencentMap.setPadding(0, topPadding, 0, bottomPadding);
            
            Log.i(TAG, "地图基本配置已设置，定位功能和定位按钮已启用，顶部内边距: " + topPadding + "px，底部内边距: " + bottomPadding + "px");
            
            // 配置完成后立即通知回调
            if (onMapReadyCallback != null) {
                // Runs before the load callback is registered, so the receiver can already attach
                // listeners through this class's setters.
                onMapReadyCallback.onMapReady(tencentMap);
            }
        }
        
        // Repeats the null check above. The else branch is reached only when the first getMap
        // returned null.
        if (tencentMap != null) {
            Log.i(TAG, "地图对象获取成功");
            // 设置地图加载完成监听器
            tencentMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // 地图加载完成，通知回调
                    Log.i(TAG, "地图加载完成回调触发");
                    // 地图加载完成后，强制设置地图层级
                    if (tencentMap != null) {
                        // Exceptions are caught so the caller's onMapLoaded below is still
                        // reached.
                        try {
                            // 先设置地图层级限制
                            tencentMap.setMinZoomLevel(1);
                            // zoomTo keeps the current center but replaces level 17 and any zoom
                            // the caller applied in onMapReady.
                            tencentMap.setMaxZoomLevel(20);
                            // 然后强制移动相机到16级
                            tencentMap.moveCamera(com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.zoomTo(16));
                            Log.i(TAG, "地图层级已强制设置为16级");
                            // 重新启用定位按钮
                            tencentMap.setMyLocationEnabled(true);
                            tencentMap.getUiSettings().setMyLocationButtonEnabled(true);
                            Log.i(TAG, "地图加载完成后，定位按钮已重新启用");
                        } catch (Exception e) {
                            Log.e(TAG, "设置地图层级失败: " + e.getMessage());
                        }
                    }
                    // 地图在初始化后一直显示，不再隐藏
                    Log.i(TAG, "地图加载完成，保持显示");
                    // 调用回调通知地图已加载完成
                    if (onMapReadyCallback != null) {
                        // Called whether or not the zoom setup above succeeded.
                        onMapReadyCallback.onMapLoaded();
                    }
                }
            });
        } else {
            // 延迟重试获取地图对象
            mapView.postDelayed(() -> {
                // onDestroy may have run within the one-second delay, and it nulls mapView.
                if (mapView == null) {
                    return;
                }
                // A single retry. On success only onMapReady fires, and the type, traffic, camera,
                // location and padding settings and the load callback are not applied on this
                // path, so onMapLoaded is not delivered.
                tencentMap = mapView.getMap();
                if (tencentMap != null) {
                    Log.i(TAG, "地图对象获取成功，重新配置地图");
                    if (onMapReadyCallback != null) {
                        onMapReadyCallback.onMapReady(tencentMap);
                    }
                } else {
                    // No further attempt is scheduled, and tencentMap stays null, so the other
                    // methods remain no-ops.
                    Log.e(TAG, "地图对象仍然为空，停止重试");
                }
            }, 1000);
        }
        
        // 延迟3秒检查一次，确保地图显示
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against the view having been destroyed within the three-second delay.
                if (mapView != null) {
                    // 地图应该始终可见，如果被隐藏了就重新显示
                    if (mapView.getVisibility() != View.VISIBLE) {
                        mapView.setVisibility(View.VISIBLE);
                        Log.w(TAG, "兜底显示：强制显示地图（地图永远不隐藏）");
                    }
                }
            }
        }, 3000);
    }
    
    /**
     * 显示腾讯地图
     */
    public void showMap() {
        // Before initMap or after onDestroy there is no view, and the call only skips.
        if (mapView != null) {
            mapView.setVisibility(View.VISIBLE);
            Log.i(TAG, "地图已显示");
        }
    }
    
    /**
     * 隐藏腾讯地图（只记录日志，地图不会被隐藏）
     */
    public void hideMap() {
        // Visibility is left unchanged, so isMapVisible reports the same as before the call.
        Log.i(TAG, "hideMap() 被调用，但地图永远不隐藏");
    }
    
    /**
     * 移动地图视角到指定位置
     * @param location 目标位置
     * @param zoom 缩放级别
     */
    public void moveToLocation(LatLng location, int zoom) {
        // A null map or location makes this a no-op. Otherwise it animates over 500 ms, and the
        // zoom goes to the SDK unchanged.
        if (tencentMap != null && location != null) {
            tencentMap.animateCamera(
                com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newLatLngZoom(location, zoom),
                500, // 动画时长500ms
                null
            );
            Log.i(TAG, "地图已移动到位置: " + location.getLatitude() + ", " + location.getLongitude());
        }
    }
    
    /**
     * 移动地图视角到指定位置（使用默认缩放级别）
     * @param location 目标位置
     */
    public void moveToLocation(LatLng location) {
        // newLatLng changes only the center and keeps the current zoom level.
        if (tencentMap != null && location != null) {
            tencentMap.animateCamera(
                com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newLatLng(location),
                500, // 动画时长500ms
                null
            );
            Log.i(TAG, "地图已移动到位置: " + location.getLatitude() + ", " + location.getLongitude());
        }
    }
    
    /**
     * 立即移动地图视角到指定位置（无动画）
     * @param location 目标位置
     * @param zoom 缩放级别
     */
    public void moveToLocationImmediate(LatLng location, int zoom) {
        // moveCamera jumps without animation, which suits setting a position before the user sees
        // motion.
        if (tencentMap != null && location != null) {
            tencentMap.moveCamera(
                com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newLatLngZoom(location, zoom)
            );
            Log.i(TAG, "地图已立即移动到位置: " + location.getLatitude() + ", " + location.getLongitude());
        }
    }
    
    /**
     * 立即移动地图视角到指定位置（无动画，使用默认缩放级别）
     * @param location 目标位置
     */
    public void moveToLocationImmediate(LatLng location) {
        // Same jump as above, but it keeps the current zoom level.
        if (tencentMap != null && location != null) {
            tencentMap.moveCamera(
                com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newLatLng(location)
            );
            Log.i(TAG, "地图已立即移动到位置: " + location.getLatitude() + ", " + location.getLongitude());
        }
    }
    
    /**
     * 设置地图相机变化监听器
     */
    public void setOnCameraChangeListener(TencentMap.OnCameraChangeListener listener) {
        // A listener passed while tencentMap is null is dropped, not queued, so call this from
        // onMapReady or later.
        if (tencentMap != null) {
            tencentMap.setOnCameraChangeListener(listener);
        }
    }
    
    /**
     * 设置地图标记点击监听器
     */
    public void setOnMarkerClickListener(TencentMap.OnMarkerClickListener listener) {
        if (tencentMap != null) {
            tencentMap.setOnMarkerClickListener(listener);
        }
    }
    
    /**
     * 设置地图点击监听器
     */
    public void setOnMapClickListener(TencentMap.OnMapClickListener listener) {
        if (tencentMap != null) {
            tencentMap.setOnMapClickListener(listener);
        }
    }
    
    /**
     * 获取地图对象
     */
    public TencentMap getTencentMap() {
        // Returns null before a successful initMap and after onDestroy.
        return tencentMap;
    }
    
    /**
     * 获取地图视图
     */
    public TextureMapView getMapView() {
        return mapView;
    }
    
    /**
     * 检查地图是否已显示
     */
    public boolean isMapVisible() {
        // Returns false once onDestroy has nulled the view.
        return mapView != null && mapView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * 暂停地图（用于生命周期管理）
     */
    public void onPause() {
        if (mapView != null) {
            // Forwards the host's pause to the SDK view, if one exists.
            mapView.onPause();
        }
    }
    
    /**
     * 恢复地图（用于生命周期管理）
     */
    public void onResume() {
        if (mapView != null) {
            // Forwards the host's resume to the SDK view, if one exists.
            mapView.onResume();
        }
    }
    
    /**
     * 销毁地图（用于生命周期管理）
     */
    public void onDestroy() {
        // 清理地图监听器
        if (tencentMap != null) {
            // Detaches the load callback, the three listener types and the location source. A
            // failure is logged and teardown continues.
            try {
                // 清理所有地图监听器
                tencentMap.setOnMapLoadedCallback(null);
                tencentMap.setOnCameraChangeListener(null);
                tencentMap.setOnMarkerClickListener(null);
                tencentMap.setOnMapClickListener(null);
                tencentMap.setLocationSource(null);
                Log.i(TAG, "地图监听器已清理");
            } catch (Exception e) {
                Log.e(TAG, "清理地图监听器失败: " + e.getMessage());
            }
            // Nulled even when clearing threw, so later calls through this class skip the map.
            tencentMap = null;
        }
        
        // 销毁地图视图
        if (mapView != null) {
            // The view is destroyed and then nulled, which makes the pending delayed runnables
            // return early.
            mapView.onDestroy();
            mapView = null;
        }
        
        // 清理回调
        onMapReadyCallback = null;
        
        Log.i(TAG, "地图已完全销毁");
    }
}
