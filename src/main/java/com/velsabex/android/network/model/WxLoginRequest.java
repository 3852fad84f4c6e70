/*
 * Request body for app login with a WeChat authorization code, built once from the code, the app
 * ID and the device fields.
 */
package com.velsabex.android.network.model;

/**
 * 微信App登录请求参数
 */
public class WxLoginRequest {

    private String code;

    private String appId;

    private String loginDevice;

    private String imei;

    public WxLoginRequest(String code, String appId, String loginDevice, String imei) {
        this.code = code;
        this.appId = appId;
        this.loginDevice = loginDevice;
        this.imei = imei;
    }
}
