/*
 * Reply to accepting a passenger trip. data is a boxed Long, so it stays null when the reply
 * carries no car-owner trip id.
 */
package com.velsabex.android.network.model;

/**
 * 乘客行程抢单接单响应
 * data 为接单后的车主行程ID
 */
public class AcceptOrderResponse {

    private int status;

    private String message;

    private Long data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Long getData() {
        return data;
    }
}
