/*
 * Request body for SMS code login, built once from the phone number, the code and the device
 * fields.
 */
package com.velsabex.android.network.model;

/**
 * 短信验证码登录请求参数
 */
public class SmsLoginRequest {

    private String phone;

    private String smsCode;

    private String loginDevice;

    private String imei;

    public SmsLoginRequest(String phone, String smsCode, String loginDevice, String imei) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.loginDevice = loginDevice;
        this.imei = imei;
    }
}
