/*
 * Request body for a page of car-owner trips seen by a passenger. It is filled through setters,
 * and tripId sits in a nested Query that stays null until setQuery is called.
 */
package com.velsabex.android.network.model;

/**
 * 分页获取乘客端查询车主行程请求参数
 * 序列化为 {"query":{"tripId":12},"size":10,"current":1}
 */
public class PageCarOwnerTripRequest {

    private Query query;

    private int size;

    private int current;

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * 查询条件
     */
    public static class Query {

        /** 乘客行程ID，0 表示没有乘客行程 */
        private long tripId;

        public void setTripId(long tripId) {
            this.tripId = tripId;
        }
    }
}
