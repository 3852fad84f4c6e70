/*
 * Reply to cancelling a car-owner trip, holding only a status code and a message.
 */
package com.velsabex.android.network.model;

/**
 * 取消车主行程响应
 */
public class CarOwnerTripCancelResponse {

    private int status;

    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
