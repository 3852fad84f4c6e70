/*
 * Stand-in for the IM SDK's V2TIMManager: the real one is a chat service client with native code;
 * this one keeps whether the SDK is initialised and who is logged in, and answers login and logout
 * on the main looper (login needs an initialised SDK, logout a logged-in user).
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class V2TIMManager {

    private static final int V2TIM_STATUS_LOGINED = 1;
    private static final int V2TIM_STATUS_LOGOUT = 3;

    private static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private V2TIMSDKConfig config;
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppId, V2TIMSDKConfig config) {
        this.config = config;
        log("initSDK " + sdkAppId);
        return true;
    }

    public void unInitSDK() {
        log("unInitSDK");
        config = null;
        loginUser = null;
    }

    public void login(String userId, String userSig, V2TIMCallback callback) {
        main.post(() -> {
            if (config == null) {
                callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not init");
                return;
            }
            loginUser = userId;
            log("login " + userId);
            callback.onSuccess();
        });
    }

    public void logout(V2TIMCallback callback) {
        main.post(() -> {
            if (loginUser == null) {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            log("logout " + loginUser);
            loginUser = null;
            callback.onSuccess();
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    private void log(String line) {
        if (config != null && config.logListener != null) {
            config.logListener.onLog(config.logLevel, line);
        }
    }
}
