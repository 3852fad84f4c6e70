/*
 * Reply to resolving a location into address text: a status, a message and a GeocodeData with
 * three address strings and a six-digit region code.
 */
package com.velsabex.android.network.model;

/**
 * 地址解析响应
 */
public class GeocodeResponse {

    private int status;

    private String message;

    /**
     * Null until set; check it before reading any address field.
     */
    private GeocodeData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public GeocodeData getData() {
        return data;
    }

    /**
     * 地址解析数据
     */
    public static class GeocodeData {

        /**
         * Three address strings are kept side by side, and nothing here picks one over the others.
         */
        private String address;

        private String recommend;

        private String standardAddress;

        /** 行政区划代码（6位） */
        private String adcode;

        public String getAddress() {
            return address;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getStandardAddress() {
            return standardAddress;
        }

        public String getAdcode() {
            return adcode;
        }
    }
}
