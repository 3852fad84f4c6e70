/*
 * Holds a latitude and a longitude, and toString joins them with a comma, so new TMMLatlng(39.9,
 * 116.4) prints "39.9,116.4". The empty constructor leaves both at 0.0.
 */
package com.tencent.recommendspot.recospot.bean;

/**
 * 查询推荐点的位置。toString 给出请求参数 location 的格式 "lat,lng"。
 */
public class TMMLatlng {

    private double latitude;
    private double longitude;

    public TMMLatlng() {
    }

    public TMMLatlng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
