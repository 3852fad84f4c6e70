/*
 * Holds the phone number and the code-type string sent to request an SMS verification code,
 * written under the JSON keys phone and smsCodeType.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 发送验证码请求参数
 */
public class SendVerificationCodeRequest {

    @SerializedName("phone")
    private String phone;

    @SerializedName("smsCodeType")
    private String smsCodeType;

    /**
     * This is the only constructor; it takes both values and stores them unchecked, so either may
     * be null.
     */
    public SendVerificationCodeRequest(String phone, String smsCodeType) {
        this.phone = phone;
        this.smsCodeType = smsCodeType;
    }

    // Getters and Setters
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCodeType() {
        return smsCodeType;
    }

    public void setSmsCodeType(String smsCodeType) {
        this.smsCodeType = smsCodeType;
    }
}
