/*
 * Carries the request body for fetching one passenger trip's details. It pairs the trip id with
 * the caller's current latitude and longitude, written to JSON under the keys named in the
 * SerializedName annotations.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 乘客行程详情请求
 */
public class PassengerTripDetailRequest {

    /**
     * 乘客行程ID
     */
    @SerializedName("passengerTripId")
    private long passengerTripId;

    /**
     * 当前纬度
     */
    @SerializedName("currentLatitude")
    private double currentLatitude;

    /**
     * 当前经度
     */
    @SerializedName("currentLongitude")
    private double currentLongitude;

    /**
     * Leaves the id at 0 and both coordinates at 0.0 until the setters run.
     */
    public PassengerTripDetailRequest() {
    }

    /**
     * Latitude comes before longitude, and both are double, so swapped arguments still compile.
     */
    public PassengerTripDetailRequest(long passengerTripId, double currentLatitude, double currentLongitude) {
        this.passengerTripId = passengerTripId;
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
    }

    public long getPassengerTripId() {
        return passengerTripId;
    }

    public void setPassengerTripId(long passengerTripId) {
        this.passengerTripId = passengerTripId;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    @Override
    public String toString() {
        // Prints all three values unquoted; for example, id 7 at 30.5, 114.3 gives
        // PassengerTripDetailRequest{passengerTripId=7, currentLatitude=30.5,
        // currentLongitude=114.3}.
        return "PassengerTripDetailRequest{" +
                "passengerTripId=" + passengerTripId +
                ", currentLatitude=" + currentLatitude +
                ", currentLongitude=" + currentLongitude +
                '}';
    }
}
