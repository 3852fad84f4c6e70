/*
 * Reply holding one page of orders as records inside Data. It has no status or message, so whether
 * data and records are present is the only sign of success.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 订单查询响应
 */
public class OrderListResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * 分页数据
     */
    public static class Data {

        /**
         * Null until set; check it before iterating.
         */
        private List<OrderItem> records;

        public List<OrderItem> getRecords() {
            return records;
        }
    }

    /**
     * 订单项
     */
    public static class OrderItem {

        /**
         * Raw string as sent; it is not parsed here.
         */
        private String expectedStartTime;

        private String serviceTypeName;

        /** 0 匹配中，1 进行中，2 已完成，3 已取消 */
        private int status;

        private String startAddress;

        private String endAddress;

        /**
         * Stored as a double, so an amount such as 0.1 + 0.2 may not print as 0.3 without
         * rounding.
         */
        private double amount;

        private boolean isPaid;

        private String passengerNickname;

        public String getExpectedStartTime() {
            return expectedStartTime;
        }

        public String getServiceTypeName() {
            return serviceTypeName;
        }

        public int getStatus() {
            return status;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public double getAmount() {
            return amount;
        }

        public boolean isPaid() {
            return isPaid;
        }

        public String getPassengerNickname() {
            return passengerNickname;
        }
    }
}
