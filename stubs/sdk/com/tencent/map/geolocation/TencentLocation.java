/*
 * Stand-in for the Tencent Location SDK's TencentLocation: a fix. This stand-in never has one.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getProvider();
}
