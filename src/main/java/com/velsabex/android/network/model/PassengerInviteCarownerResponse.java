/*
 * Reply to a passenger's invitation of a driver, holding only a status code and a message.
 */
package com.velsabex.android.network.model;

/**
 * 乘客邀约响应
 */
public class PassengerInviteCarownerResponse {

    private int status;

    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
