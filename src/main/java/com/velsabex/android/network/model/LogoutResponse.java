/*
 * Reply to logging out, holding only a status code and a message.
 */
package com.velsabex.android.network.model;

/**
 * 用户退出响应
 */
public class LogoutResponse {

    private int status;

    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
