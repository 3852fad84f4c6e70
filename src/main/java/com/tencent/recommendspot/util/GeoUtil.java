/*
 * Returns the distance in meters between two map points by using Android's
 * Location.distanceBetween and widening its float result to double.
 */
package com.tencent.recommendspot.util;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 两点间的球面距离
 */
public class GeoUtil {

    /**
     * @return 距离（米）
     */
    public static double distance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
        return results[0];
    }
}
