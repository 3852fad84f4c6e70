/*
 * Reply to cancelling a passenger trip, holding only a status code and a message.
 */
package com.velsabex.android.network.model;

/**
 * 取消乘客行程响应
 */
public class PassengerTripCancelResponse {

    private int status;

    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
