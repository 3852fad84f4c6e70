/*
 * Builds the body of a recommended-passenger-trip page query: a nested Query with the car owner's
 * trip id and a sort rule, plus page size and page number. The annotations give
 * {"query":{"carOwnerTripId":…,"sortRule":…},"size":…,"current":…}. Nothing checks ranges, so a
 * size of 0 or a negative page is sent unchanged.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐乘客行程查询请求数据模型
 */
public class PageRecommendedPassengerTripRequest {

    @SerializedName("query")
    private Query query;

    @SerializedName("size")
    private int size;

    @SerializedName("current")
    private int current;

    public PageRecommendedPassengerTripRequest(Query query, int size, int current) {
        this.query = query;
        this.size = size;
        this.current = current;
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * 查询条件
     */
    public static class Query {
        @SerializedName("carOwnerTripId")
        private long carOwnerTripId;

        /**
         * sortRule is a raw integer code with no constants here; its meaning comes from the
         * server.
         */
        @SerializedName("sortRule")
        private int sortRule;

        public Query(long carOwnerTripId, int sortRule) {
            this.carOwnerTripId = carOwnerTripId;
            this.sortRule = sortRule;
        }

        public long getCarOwnerTripId() {
            return carOwnerTripId;
        }

        public void setCarOwnerTripId(long carOwnerTripId) {
            this.carOwnerTripId = carOwnerTripId;
        }

        public int getSortRule() {
            return sortRule;
        }

        public void setSortRule(int sortRule) {
            this.sortRule = sortRule;
        }
    }
}
