/*
 * Maps the reply listing a car owner's trips: a status code, a message and a list of trip items,
 * each with addresses, coordinates, seats and passengers. Fields are private and filled by Gson
 * through their SerializedName keys, and no setters exist, so callers only read values.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 车主行程列表查询响应实体
 */
public class CarOwnerTripListResponse {
    /**
     * A primitive int, so a reply without a status key reads as 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    /**
     * May be null when the key is absent or null in the reply, so callers must check before
     * iterating.
     */
    @SerializedName("data")
    private List<CarOwnerTripItem> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CarOwnerTripItem> getData() {
        return data;
    }

    public static class CarOwnerTripItem {
        @SerializedName("carOwnerTripId")
        private long carOwnerTripId;
        @SerializedName("tripStatus")
        private int tripStatus;
        @SerializedName("planStartTime")
        private String planStartTime;
        @SerializedName("startAddress")
        private String startAddress;
        @SerializedName("startCity")
        private String startCity;
        @SerializedName("endAddress")
        private String endAddress;
        @SerializedName("endCity")
        private String endCity;
        /**
         * Coordinates are boxed Double so a missing value stays null, whereas availableSeats and
         * tripStatus fall back to 0.
         */
        @SerializedName("startLatitude")
        private Double startLatitude;
        @SerializedName("startLongitude")
        private Double startLongitude;
        @SerializedName("endLatitude")
        private Double endLatitude;
        @SerializedName("endLongitude")
        private Double endLongitude;
        @SerializedName("availableSeats")
        private int availableSeats;
        /**
         * Declared with Object elements, so Gson turns each passenger JSON object into a map
         * rather than a typed class.
         */
        @SerializedName("passengers")
        private List<Object> passengers; // 乘客详情

        public long getCarOwnerTripId() { return carOwnerTripId; }
        public int getTripStatus() { return tripStatus; }
        public String getPlanStartTime() { return planStartTime; }
        public String getStartAddress() { return startAddress; }
        public String getStartCity() { return startCity; }
        public String getEndAddress() { return endAddress; }
        public String getEndCity() { return endCity; }
        public Double getStartLatitude() { return startLatitude; }
        public Double getStartLongitude() { return startLongitude; }
        public Double getEndLatitude() { return endLatitude; }
        public Double getEndLongitude() { return endLongitude; }
        public int getAvailableSeats() { return availableSeats; }
        public List<Object> getPassengers() { return passengers; }
    }
}
