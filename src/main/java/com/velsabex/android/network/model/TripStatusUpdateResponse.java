/*
 * Reply to a trip status update. CarOwnerOrderDetailViewActivity reads only status, where 0 means
 * success, and message. data is an untyped Object.
 */
package com.velsabex.android.network.model;

/**
 * 更新行程状态响应
 */
public class TripStatusUpdateResponse {

    private int status;

    private String message;

    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
