/*
 * Request body whose phone number and auth code are fixed at construction; the class has no
 * getters or setters.
 */
package com.velsabex.android.network.model;

/**
 * 绑定手机号请求参数
 */
public class BindPhoneRequest {

    private String phone;

    private String authCode;

    public BindPhoneRequest(String phone, String authCode) {
        this.phone = phone;
        this.authCode = authCode;
    }
}
