/*
 * Reply to accepting or declining an invitation. data is a boxed Long car-owner trip id and may be
 * null.
 */
package com.velsabex.android.network.model;

/**
 * 邀约接单/拒单响应
 * data 为车主行程ID
 */
public class InviteResponse {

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
