/*
 * Reply to publishing a passenger trip. data is a boxed Long, so check it for null before unboxing
 * the new trip ID.
 */
package com.velsabex.android.network.model;

/**
 * 发布乘客行程响应
 * data 为新乘客行程ID
 */
public class PassengerTripPublishResponse {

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
