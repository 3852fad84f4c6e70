/*
 * Stand-in for the Tencent Location SDK's TencentLocationRequest: keeps the request's settings.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval;
    private int requestLevel;
    private boolean allowCache;
    private boolean allowGps;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }
}
