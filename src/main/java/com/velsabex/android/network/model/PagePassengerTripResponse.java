/*
 * Models one page of passenger trips from the server: a reply with status and message, a Data
 * block with the record list and paging counters, and one PassengerTripItem per trip. Gson fills
 * the private fields by reflection through their @SerializedName keys, so the getters and setters
 * serve app code only. A field can be renamed as long as its annotation keeps the key. Nothing
 * here validates or derives values. Absent keys leave primitive fields at 0, while the boxed
 * car-owner coordinates stay null.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分页乘客行程响应数据模型
 */
public class PagePassengerTripResponse {

    /**
     * This is a primitive int, so a reply with no status key leaves it at 0, the value the sibling
     * responses treat as success. A missing status therefore cannot be told apart from a
     * successful one here.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no data key or when data is JSON null, so callers must check it
     * before reading the records or the paging fields.
     */
    @SerializedName("data")
    private Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 数据包装类
     */
    public static class Data {
        /**
         * Null, not an empty list, when the key is absent; an empty JSON array arrives as an empty
         * list.
         */
        @SerializedName("records")
        private List<PassengerTripItem> records;

        /**
         * total, size, current and pages are copied from the reply as sent. pages is not
         * recomputed from total and size, and no check ties the four together.
         */
        @SerializedName("total")
        private int total;

        @SerializedName("size")
        private int size;

        /**
         * Nothing here says whether pages are counted from 0 or from 1; that numbering comes only
         * from the server.
         */
        @SerializedName("current")
        private int current;

        @SerializedName("pages")
        private int pages;

        public List<PassengerTripItem> getRecords() {
            return records;
        }

        public void setRecords(List<PassengerTripItem> records) {
            this.records = records;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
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

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }
    }

    /**
     * 乘客行程项
     */
    public static class PassengerTripItem {

        /**
         * A primitive long, so an absent id reads as 0 rather than null; the same holds for
         * matchId and passengerUserId.
         */
        @SerializedName("tripId")
        private long tripId;

        @SerializedName("matchId")
        private long matchId;

        /**
         * Times are kept as the raw strings from the server. No parsing or time-zone handling
         * happens here, so a format change shows up only where the string is parsed.
         */
        @SerializedName("expectedEndTime")
        private String expectedEndTime;
        @SerializedName("startCity")
        private String startCity;

        @SerializedName("endCity")
        private String endCity;

        @SerializedName("serviceTypeName")
        private String serviceTypeName;

        /**
         * highwayFeeType, paymentStatus and inviteStatus are raw integer codes with no constants
         * or enums here. Their meaning comes from the server, and absent keys read as 0.
         */
        @SerializedName("highwayFeeType")
        private int highwayFeeType;

        @SerializedName("paymentStatus")
        private int paymentStatus;

        /**
         * Amounts are doubles taken straight from the JSON numbers; an absent key reads as 0.0 and
         * cannot be told apart from a real zero.
         */
        @SerializedName("thankFeeAmount")
        private double thankFeeAmount;

        /**
         * estimatedDistanceKm and distance are two independent keys. Nothing here converts one
         * into the other or falls back between them, so the unit of distance is set only by the
         * server.
         */
        @SerializedName("estimatedDistanceKm")
        private double estimatedDistanceKm;
        @SerializedName("distance")
        private double distance;
        @SerializedName("startAddress")
        private String startAddress;

        @SerializedName("endAddress")
        private String endAddress;

        @SerializedName("expectedStartTime")
        private String expectedStartTime;

        /**
         * An absent passengerCount reads as 0, not 1.
         */
        @SerializedName("passengerCount")
        private int passengerCount;

        @SerializedName("passengerNickname")
        private String passengerNickname;

        @SerializedName("passengerAvatar")
        private String passengerAvatar;

        @SerializedName("passengerUserId")
        private long passengerUserId;

        @SerializedName("inviteStatus")
        private int inviteStatus;

        @SerializedName("paymentAmount")
        private double paymentAmount;

         /**
          * A list of integer codes that is null when the key is absent; the codes are not mapped
          * to text here.
          */
         @SerializedName("requirementRemark")
        private List<Integer> requirementRemark;

         /**
          * The car-owner coordinates are boxed Double, so an absent key gives null instead of 0.0.
          * This lets callers tell a missing point from a real 0. Unboxing one into a double
          * without a null check throws NullPointerException.
          */
         @SerializedName("carOwnerStartLatitude")
        private Double carOwnerStartLatitude;

         @SerializedName("carOwnerStartLongitude")
        private Double carOwnerStartLongitude;

         /**
          * The car-owner addresses are separate from startAddress and endAddress, and neither set
          * is filled from the other.
          */
         @SerializedName("carOwnerStartAddress")
        private String carOwnerStartAddress;

         @SerializedName("carOwnerEndLatitude")
        private Double carOwnerEndLatitude;

         @SerializedName("carOwnerEndLongitude")
        private Double carOwnerEndLongitude;

         @SerializedName("carOwnerEndAddress")
        private String carOwnerEndAddress;

        public long getTripId() {
            return tripId;
        }

        public void setTripId(long tripId) {
            this.tripId = tripId;
        }

        public long getMatchId() {
            return matchId;
        }

        public void setMatchId(long matchId) {
            this.matchId = matchId;
        }

        public String getExpectedEndTime() {
            return expectedEndTime;
        }

        public void setExpectedEndTime(String expectedEndTime) {
            this.expectedEndTime = expectedEndTime;
        }

        public String getStartCity() {
            return startCity;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public String getServiceTypeName() {
            return serviceTypeName;
        }

        public void setServiceTypeName(String serviceTypeName) {
            this.serviceTypeName = serviceTypeName;
        }

        public int getHighwayFeeType() {
            return highwayFeeType;
        }

        public void setHighwayFeeType(int highwayFeeType) {
            this.highwayFeeType = highwayFeeType;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public double getThankFeeAmount() {
            return thankFeeAmount;
        }

        public void setThankFeeAmount(double thankFeeAmount) {
            this.thankFeeAmount = thankFeeAmount;
        }


        public double getEstimatedDistanceKm() {
            return estimatedDistanceKm;
        }

        public void setEstimatedDistanceKm(double estimatedDistanceKm) {
            this.estimatedDistanceKm = estimatedDistanceKm;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public String getExpectedStartTime() {
            return expectedStartTime;
        }

        public void setExpectedStartTime(String expectedStartTime) {
            this.expectedStartTime = expectedStartTime;
        }

        public double getPaymentAmount() {
            return paymentAmount;
        }

        public void setPaymentAmount(double paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public int getInviteStatus() {
            return inviteStatus;
        }

        public void setInviteStatus(int inviteStatus) {
            this.inviteStatus = inviteStatus;
        }

        public int getPassengerCount() {
            return passengerCount;
        }

        public void setPassengerCount(int passengerCount) {
            this.passengerCount = passengerCount;
        }

        public String getPassengerNickname() {
            return passengerNickname;
        }

        public void setPassengerNickname(String passengerNickname) {
            this.passengerNickname = passengerNickname;
        }

        public String getPassengerAvatar() {
            return passengerAvatar;
        }

        public void setPassengerAvatar(String passengerAvatar) {
            this.passengerAvatar = passengerAvatar;
        }

        public long getPassengerUserId() {
            return passengerUserId;
        }

        public void setPassengerUserId(long passengerUserId) {
            this.passengerUserId = passengerUserId;
        }

        public List<Integer> getRequirementRemark() {
            return requirementRemark;
        }

        public void setRequirementRemark(List<Integer> requirementRemark) {
            this.requirementRemark = requirementRemark;
        }

        public Double getCarOwnerStartLatitude() {
            return carOwnerStartLatitude;
        }

        public void setCarOwnerStartLatitude(Double carOwnerStartLatitude) {
            this.carOwnerStartLatitude = carOwnerStartLatitude;
        }

        public Double getCarOwnerStartLongitude() {
            return carOwnerStartLongitude;
        }

        public void setCarOwnerStartLongitude(Double carOwnerStartLongitude) {
            this.carOwnerStartLongitude = carOwnerStartLongitude;
        }

        public String getCarOwnerStartAddress() {
            return carOwnerStartAddress;
        }

        public void setCarOwnerStartAddress(String carOwnerStartAddress) {
            this.carOwnerStartAddress = carOwnerStartAddress;
        }

        public Double getCarOwnerEndLatitude() {
            return carOwnerEndLatitude;
        }

        public void setCarOwnerEndLatitude(Double carOwnerEndLatitude) {
            this.carOwnerEndLatitude = carOwnerEndLatitude;
        }

        public Double getCarOwnerEndLongitude() {
            return carOwnerEndLongitude;
        }

        public void setCarOwnerEndLongitude(Double carOwnerEndLongitude) {
            this.carOwnerEndLongitude = carOwnerEndLongitude;
        }

        public String getCarOwnerEndAddress() {
            return carOwnerEndAddress;
        }

        public void setCarOwnerEndAddress(String carOwnerEndAddress) {
            this.carOwnerEndAddress = carOwnerEndAddress;
        }
    }
}
