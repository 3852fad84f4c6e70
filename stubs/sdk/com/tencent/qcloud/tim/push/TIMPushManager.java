/*
 * Stand-in for the push SDK's TIMPushManager: the real one registers the device with a push
 * service; this one keeps whether it is registered and under which registration ID, and answers on
 * the main looper.
 */
package com.tencent.qcloud.tim.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TIMPushManager {

    private static final TIMPushManager INSTANCE = new TIMPushManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String registrationId;
    private boolean registered;

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    /** Answers with the registration ID: the one set before, else a new one for this device. */
    public void registerPush(Context context, int sdkAppId, String appKey, TIMPushCallback callback) {
        main.post(() -> {
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString();
            }
            registered = true;
            callback.onSuccess(registrationId);
        });
    }

    public void setRegistrationID(String registrationId, TIMPushCallback callback) {
        main.post(() -> {
            this.registrationId = registrationId;
            callback.onSuccess(null);
        });
    }

    public void unRegisterPush(TIMPushCallback callback) {
        main.post(() -> {
            registered = false;
            callback.onSuccess(null);
        });
    }
}
