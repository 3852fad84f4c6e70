package com.velsabex.android.network.model;

/**
 * 分页推荐乘客行程响应
 * 与分页乘客行程响应同形：data.records 为 PassengerTripItem 列表
 */
public class PageRecommendedPassengerTripResponse extends PagePassengerTripResponse {
}
