/*
 * Reply for a user signature: a status code and a Data holding the user id and its signature.
 * Unlike its sibling replies, it has no message field.
 */
package com.velsabex.android.network.model;

/**
 * 获取用户签名（userSig）响应
 */
public class GenerateUserSigResponse {

    private int status;

    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * 签名数据
     */
    public static class Data {

        private String userId;

        private String userSig;

        public String getUserId() {
            return userId;
        }

        public String getUserSig() {
            return userSig;
        }
    }
}
