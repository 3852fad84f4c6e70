/*
 * Request body for one page of passenger trips as seen from the driver side. It holds the page
 * size, the current page number and a nested Query of filters and sort options. Both levels are
 * filled once through their constructors and have no getters, so the objects only carry data out
 * to the server.
 */
package com.velsabex.android.network.model;

/**
 * 分页获取车主端查询乘客行程请求参数
 */
public class PagePassengerTripRequest {

    private Query query;

    private int size;

    private int current;

    public PagePassengerTripRequest(Query query, int size, int current) {
        this.query = query;
        this.size = size;
        this.current = current;
    }

    /**
     * 查询条件
     */
    public static class Query {

        private double latitude;

        private double longitude;

        /** 排序规则：0 智能，1 出发最早，2 价格最高，3 距离最近 */
        private int sortRule;

        /** 行程类型：0 市内，1 跨城 */
        private int tripType;

        private String startAddress;

        /**
         * Held as one String rather than a list, like districtIdArray below.
         */
        private String cityIdArray;

        /** 区县ID，逗号分隔 */
        private String districtIdArray;

        /** 支付状态：0 全部，1 仅已支付 */
        private int paymentStatus;

        private String serviceTypeName;

        public Query(double latitude, double longitude, int sortRule, int tripType, String startAddress,
                     String cityIdArray, String districtIdArray, int paymentStatus, String serviceTypeName) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.sortRule = sortRule;
            this.tripType = tripType;
            this.startAddress = startAddress;
            this.cityIdArray = cityIdArray;
            this.districtIdArray = districtIdArray;
            this.paymentStatus = paymentStatus;
            this.serviceTypeName = serviceTypeName;
        }
    }
}
