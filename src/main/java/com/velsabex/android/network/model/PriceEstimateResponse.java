/*
 * Reply to a fare estimate. The status and message wrap a Data block with the estimate ID, the
 * route distance in kilometres, the duration in whole minutes and one Fare entry per service type.
 * Every field is read only through getters.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 价格估算响应
 * 发布乘客行程时带上 estimatedFareId
 */
public class PriceEstimateResponse {

    private int status;

    private String message;

    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * 估算数据
     */
    public static class Data {

        /**
         * A boxed Long, so it can be null when the server omits it. Check it before unboxing.
         */
        private Long estimatedFareId;

        private double estimatedDistanceKm;

        private int estimatedDurationMinutes;

        /** 各服务类型的价格 */
        private List<Fare> fares;

        public Long getEstimatedFareId() {
            return estimatedFareId;
        }

        public double getEstimatedDistanceKm() {
            return estimatedDistanceKm;
        }

        public int getEstimatedDurationMinutes() {
            return estimatedDurationMinutes;
        }

        public List<Fare> getFares() {
            return fares;
        }
    }

    /**
     * 服务类型价格
     */
    public static class Fare {

        /**
         * This is the same numeric code and display name that ServiceTypeResponse.ServiceType
         * returns, with an amount added.
         */
        private int serviceType;

        private String serviceTypeName;

        /** 金额（元） */
        private double amount;

        public int getServiceType() {
            return serviceType;
        }

        public String getServiceTypeName() {
            return serviceTypeName;
        }

        public double getAmount() {
            return amount;
        }
    }
}
