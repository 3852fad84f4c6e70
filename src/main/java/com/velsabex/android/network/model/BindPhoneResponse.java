/*
 * Reply to binding a phone. status and data are boxed, so either can be null and must be checked
 * before unboxing.
 */
package com.velsabex.android.network.model;

/**
 * 绑定手机号响应
 */
public class BindPhoneResponse {

    private Integer status;

    private String message;

    private Boolean data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getData() {
        return data;
    }
}
