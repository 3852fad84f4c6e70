package com.velsabex.android.config;

/**
 * 微信开放平台配置（AppID、登录设备标识等）。
 */
public class WxConfig {

    /**
     * 微信开放平台AppID。
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 微信登录设备标识。
     */
    public static final String LOGIN_DEVICE_ANDROID_APP = "ANDROID_APP";
}
