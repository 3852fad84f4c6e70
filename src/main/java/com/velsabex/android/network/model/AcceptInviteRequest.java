/*
 * Carries the identifiers and the car owner's current position for agreeing to an invitation. It
 * is a mutable bean with no validation: the empty constructor followed by setters reaches the same
 * state as the all-arguments constructor. Its three ids are the same ones DeclineInviteRequest
 * carries. Its full field set matches AcceptOrderRequest, which differs by letting two of the ids
 * be null.
 */
package com.velsabex.android.network.model;

/**
 * 车主同意邀乘请求
 */
public class AcceptInviteRequest {
    private long carOwnerTripId;      // 车主行程ID
    private long passengerTripId;     // 乘客行程ID
    private long matchId;             // 匹配ID
    /**
     * Kept as a string, so the departure time's format is whatever the caller supplies; nothing
     * here parses or checks it.
     */
    private String expectedDepartureTime; // 预计出发时间
    /**
     * Longitude and latitude are primitive doubles, so an object built with the empty constructor
     * reports 0.0 for both until set, which cannot be told apart from a real coordinate of zero.
     */
    private double currentLongitude;      // 当前经度
    private double currentLatitude;       // 当前纬度
    private String currentDistrictId;     // 当前街道代码
    private String currentAddress;        // 当前地址

    /**
     * Leaves the three ids at 0, the coordinates at 0.0 and the strings null until the setters are
     * called.
     */
    public AcceptInviteRequest() {
    }

    public AcceptInviteRequest(long carOwnerTripId, long passengerTripId, long matchId,
                              String expectedDepartureTime, double currentLongitude,
                              double currentLatitude, String currentDistrictId, String currentAddress) {
        this.carOwnerTripId = carOwnerTripId;
        this.passengerTripId = passengerTripId;
        this.matchId = matchId;
        this.expectedDepartureTime = expectedDepartureTime;
        this.currentLongitude = currentLongitude;
        this.currentLatitude = currentLatitude;
        this.currentDistrictId = currentDistrictId;
        this.currentAddress = currentAddress;
    }

    public long getCarOwnerTripId() {
        return carOwnerTripId;
    }

    public void setCarOwnerTripId(long carOwnerTripId) {
        this.carOwnerTripId = carOwnerTripId;
    }

    public long getPassengerTripId() {
        return passengerTripId;
    }

    public void setPassengerTripId(long passengerTripId) {
        this.passengerTripId = passengerTripId;
    }

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public String getExpectedDepartureTime() {
        return expectedDepartureTime;
    }

    public void setExpectedDepartureTime(String expectedDepartureTime) {
        this.expectedDepartureTime = expectedDepartureTime;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public String getCurrentDistrictId() {
        return currentDistrictId;
    }

    public void setCurrentDistrictId(String currentDistrictId) {
        this.currentDistrictId = currentDistrictId;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }
}
