/*
 * Reply to a payment callback, holding only a status code and a message.
 */
package com.velsabex.android.network.model;

/**
 * 支付回调响应
 */
public class PaymentCallbackResponse {

    private int status;

    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
