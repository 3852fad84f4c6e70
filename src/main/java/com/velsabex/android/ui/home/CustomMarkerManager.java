/*
 * Builds Tencent map markers for a pickup point whose icon is drawn from an inflated layout that
 * carries the location name. createCustomPickupMarker inflates that view, turns it into a bitmap
 * descriptor, anchors it at the bottom centre and adds it to the map. updateMarker moves an
 * existing marker and replaces its icon with a freshly drawn one. Both use createPickupMarkerView,
 * so new and updated markers share the same layout and the same fallback label.
 */
package com.velsabex.android.ui.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.velsabex.android.R;

/**
 * 自定义标记点管理器
 * 处理上车点的自定义 Marker 创建和更新
 */
public class CustomMarkerManager {
    private static final String TAG = "CustomMarkerManager";
    
    private Context context;
    private TencentMap tencentMap;
    private MapView mapView;
    
    public CustomMarkerManager(Context context, TencentMap tencentMap, MapView mapView) {
        this.context = context;
        this.tencentMap = tencentMap;
        this.mapView = mapView;
    }
    
    /**
     * 创建自定义上车点 Marker
     *
     * @param position 位置坐标
     * @param locationName 位置名称
     * @return 创建的 Marker 对象
     */
    public Marker createCustomPickupMarker(LatLng position, String locationName) {
        // Returns null instead of throwing when either map object is missing, so callers must
        // check the result.
        if (tencentMap == null || mapView == null) {
            Log.e(TAG, "地图对象为空，无法创建自定义Marker");
            return null;
        }
        
        // Any exception from inflating, drawing or adding the marker is logged, and null is
        // returned.
        try {
            // 创建自定义标记视图
            View customMarkerView = createPickupMarkerView(locationName);
            
            // 转换为 BitmapDescriptor
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(customMarkerView);
            
            // 创建 Marker 选项
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(position)
                    .icon(bitmapDescriptor);
            
            // 设置标记点锚点（底部中心对准地理位置）
            markerOptions.anchor(0.5f, 1.0f);
            
            // 添加到地图
            Marker marker = tencentMap.addMarker(markerOptions);
            
            Log.i(TAG, "自定义上车点Marker已创建: " + locationName);
            return marker;
            
        } catch (Exception e) {
            Log.e(TAG, "创建自定义上车点Marker失败: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 创建上车点标记的自定义视图
     *
     * @param locationName 位置名称
     * @return 自定义视图
     */
    private View createPickupMarkerView(String locationName) {
        // 加载自定义布局
        View markerView = LayoutInflater.from(context).inflate(R.layout.custom_pickup_marker, null);
        
        // 设置位置名称
        TextView tvLocationName = markerView.findViewById(R.id.tv_location_name);
        if (tvLocationName != null) {
            // A null name is replaced by a fixed default label, so the marker never shows empty
            // text for a missing name.
            tvLocationName.setText(locationName != null ? locationName : "上车点");
        }
        
        return markerView;
    }
    
    /**
     * 更新现有 Marker
     *
     * @param marker 要更新的 Marker
     * @param newPosition 新位置
     * @param newLocationName 新位置名称
     */
    public void updateMarker(Marker marker, LatLng newPosition, String newLocationName) {
        // A null marker is ignored silently, so callers can pass the possibly null result of
        // createCustomPickupMarker.
        if (marker == null) return;
        
        // The position is set before the new icon is drawn, so if drawing fails the marker stays
        // at the new position with its old icon.
        try {
            // 更新位置
            marker.setPosition(newPosition);
            
            // 创建新的自定义视图
            View newMarkerView = createPickupMarkerView(newLocationName);
            // Each update draws a new bitmap from a freshly inflated view, because the earlier
            // icon cannot show the new name.
            BitmapDescriptor newIcon = BitmapDescriptorFactory.fromView(newMarkerView);
            
            // 更新图标
            marker.setIcon(newIcon);
            
            Log.i(TAG, "Marker已更新: " + newLocationName);
        } catch (Exception e) {
            Log.e(TAG, "更新Marker失败: " + e.getMessage());
        }
    }
}
