/*
 * Request body carrying one location string, fixed at construction.
 */
package com.velsabex.android.network.model;

/**
 * 地址解析请求参数
 */
public class GeocodeRequest {

    /** 位置，格式 "纬度,经度" */
    private String location;

    public GeocodeRequest(String location) {
        this.location = location;
    }
}
