/*
 * Request body for a fare estimate, built in one constructor call. It carries a start point, an
 * end point, the start district and the passenger count.
 */
package com.velsabex.android.network.model;

/**
 * 价格估算请求参数
 */
public class PriceEstimateRequest {

    private double startLongitude;

    private double startLatitude;

    private double endLongitude;

    private double endLatitude;

    /** 出发行政区县ID，决定所在城市的服务类型和价格配置 */
    private String startDistrictId;

    private int passengerCount;

    /**
     * Longitude comes before latitude in each pair of parameters. Swapped arguments still compile
     * but send the wrong coordinates.
     */
    public PriceEstimateRequest(double startLongitude, double startLatitude, double endLongitude, double endLatitude,
                                String startDistrictId, int passengerCount) {
        this.startLongitude = startLongitude;
        this.startLatitude = startLatitude;
        this.endLongitude = endLongitude;
        this.endLatitude = endLatitude;
        this.startDistrictId = startDistrictId;
        this.passengerCount = passengerCount;
    }
}
