/*
 * Reply to a verification code request. status is a boxed Integer and is null when the body omits
 * it.
 */
package com.velsabex.android.network.model;

/**
 * 发送验证码响应
 */
public class SendVerificationCodeResponse {

    private Integer status;

    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
