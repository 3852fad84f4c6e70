/*
 * Reply to publishing a car-owner trip. data is a boxed Long that holds the new trip id and is
 * null when the reply leaves it out.
 */
package com.velsabex.android.network.model;

/**
 * 车主发布车主行程响应
 * data 为新车主行程ID
 */
public class CarOwnerTripPublishResponse {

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
