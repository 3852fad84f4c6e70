/*
 * Converts WGS-84 coordinates to GCJ-02. Two polynomial-plus-sine series compute raw offsets from
 * the point's distance to a fixed reference point. The Krasovsky ellipsoid constants then scale
 * those offsets into degrees at the point's latitude. Points outside a rectangular bounding box
 * are returned unchanged.
 */
package com.velsabex.android.utils;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 坐标转换工具
 * 系统定位返回 WGS-84 坐标，腾讯地图使用 GCJ-02（国测局）坐标
 */
public class CoordinateConverter {

    // 克拉索夫斯基椭球长半轴（米）
    private static final double A = 6378245.0;
    // 克拉索夫斯基椭球第一偏心率平方
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 转 GCJ-02；中国境外的坐标不加偏移，原样返回
     */
    public static LatLng wgs84ToGcj02(double latitude, double longitude) {
        if (isOutOfChina(latitude, longitude)) {
            return new LatLng(latitude, longitude);
        }
        // Both series take their inputs as offsets from longitude 105 and latitude 35, always in x
        // = longitude, y = latitude order.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLng = transformLng(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Converts the raw value to degrees of latitude using the meridian radius of curvature at
        // this latitude. The next line uses the prime-vertical radius times cos(latitude), so the
        // same raw offset shifts longitude more the farther the point is from the equator.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(latitude + dLat, longitude + dLng);
    }

    private static boolean isOutOfChina(double latitude, double longitude) {
        // A plain rectangle check. Example: longitude 150 is above 137.8347, so that point is
        // returned as-is.
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    /**
     * Raw latitude offset in the series' own units, before it is scaled to degrees.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
