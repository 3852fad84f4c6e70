/*
 * Request body for one page of orders. The constructor builds the nested query from orderType, and
 * all three values are fixed once the object is built.
 */
package com.velsabex.android.network.model;

/**
 * 订单查询请求参数
 * 序列化为 {"query":{"orderType":0},"size":10,"current":1}
 */
public class OrderListRequest {

    private Query query;

    private int size;

    private int current;

    /**
     * @param orderType 0 乘客订单，1 车主行程
     */
    public OrderListRequest(int orderType, int size, int current) {
        // Wrapping orderType in Query is what produces the nested "query" object in the serialized
        // form.
        this.query = new Query(orderType);
        this.size = size;
        this.current = current;
    }

    /**
     * 查询条件
     */
    public static class Query {

        private int orderType;

        public Query(int orderType) {
            this.orderType = orderType;
        }
    }
}
