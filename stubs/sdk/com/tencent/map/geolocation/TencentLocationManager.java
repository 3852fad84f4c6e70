/*
 * Stand-in for the Tencent Location SDK's TencentLocationManager. The real one reads the device's
 * satellites, cells and Wi-Fi through native code that can't run here; this one holds the request
 * and listener and reports, once, that no fix is available.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

    /** The error reported with no fix. */
    private static final int ERROR_NO_FIX = 404;

    private static TencentLocationManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String deviceId;
    private TencentLocationRequest request;
    private TencentLocationListener listener;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public void setDeviceID(Context context, String deviceId) {
        this.deviceId = deviceId;
    }

    /** Returns 0 (started); the listener then hears that there is no fix. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        this.request = request;
        this.listener = listener;
        main.post(() -> {
            if (this.listener == listener) {
                listener.onLocationChanged(null, ERROR_NO_FIX, "no location fix on this device");
            }
        });
        return 0;
    }

    public void stopLocationWithScene(int scene, TencentLocationListener listener) {
        request = null;
        this.listener = null;
    }

    public void removeUpdates(TencentLocationListener listener) {
        if (this.listener == listener) {
            request = null;
            this.listener = null;
        }
    }
}
