/*
 * Reply holding one page of car-owner trips for a passenger: a status, a message and Data.records.
 * Each CarOwnerTripRecord carries ids, vehicle details, addresses, the planned start, a
 * route-match percentage, an invite state, distances to the passenger's start and end, and the car
 * owner's coordinates. Setters exist from tripId through inviteStatus, so those fields can be
 * changed after the reply is read, while the distances and coordinates are read-only.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 分页获取乘客端查询车主行程响应
 */
public class PageCarOwnerTripResponse {

    private int status;

    private String message;

    /**
     * Null until set, and so is records inside it; check both before iterating.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * 分页数据
     */
    public static class Data {

        private List<CarOwnerTripRecord> records;

        public List<CarOwnerTripRecord> getRecords() {
            return records;
        }
    }

    /**
     * 车主行程记录
     */
    public static class CarOwnerTripRecord {

        /** 车主行程ID */
        private long tripId;

        /**
         * A primitive long, so an absent user id reads 0 rather than null.
         */
        private long carOwnerUserId;

        private String vehicleModel;

        private String vehicleColor;

        private String carOwnerAvatar;

        private String startAddress;

        private String endAddress;

        /**
         * Raw string; nothing here parses it.
         */
        private String planStartTime;

        /** 顺路程度（百分比） */
        private int routeMatching;

        /** 邀请状态：0 未邀请，10 已邀请，11 考虑中，12 已同意，13 已拒绝 */
        private int inviteStatus;

        /** 到乘客起点的距离（米） */
        private double startDistance;

        /** 到乘客终点的距离（米） */
        private double endDistance;

        /**
         * Boxed Doubles, unlike the primitive distances, so each can be null. Unboxing a null into
         * a double throws NullPointerException, so check these before building a LatLng from them.
         */
        private Double carOwnerStartLatitude;

        private Double carOwnerStartLongitude;

        private Double carOwnerEndLatitude;

        private Double carOwnerEndLongitude;

        public long getTripId() {
            return tripId;
        }

        public void setTripId(long tripId) {
            this.tripId = tripId;
        }

        public long getCarOwnerUserId() {
            return carOwnerUserId;
        }

        public void setCarOwnerUserId(long carOwnerUserId) {
            this.carOwnerUserId = carOwnerUserId;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }

        public String getVehicleColor() {
            return vehicleColor;
        }

        public void setVehicleColor(String vehicleColor) {
            this.vehicleColor = vehicleColor;
        }

        public String getCarOwnerAvatar() {
            return carOwnerAvatar;
        }

        public void setCarOwnerAvatar(String carOwnerAvatar) {
            this.carOwnerAvatar = carOwnerAvatar;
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

        public String getPlanStartTime() {
            return planStartTime;
        }

        public void setPlanStartTime(String planStartTime) {
            this.planStartTime = planStartTime;
        }

        /**
         * A whole-number percentage, for example 85 for 85%; no range check keeps it within 0 to
         * 100.
         */
        public int getRouteMatching() {
            return routeMatching;
        }

        public void setRouteMatching(int routeMatching) {
            this.routeMatching = routeMatching;
        }

        public int getInviteStatus() {
            return inviteStatus;
        }

        /**
         * Changes only this object. The codes listed on the field (0 and 10 to 13) are not
         * checked, so any int is accepted.
         */
        public void setInviteStatus(int inviteStatus) {
            this.inviteStatus = inviteStatus;
        }

        /**
         * A primitive double, so a missing distance reads 0.0 and cannot be told apart from a real
         * zero.
         */
        public double getStartDistance() {
            return startDistance;
        }

        public double getEndDistance() {
            return endDistance;
        }

        public Double getCarOwnerStartLatitude() {
            return carOwnerStartLatitude;
        }

        public Double getCarOwnerStartLongitude() {
            return carOwnerStartLongitude;
        }

        public Double getCarOwnerEndLatitude() {
            return carOwnerEndLatitude;
        }

        public Double getCarOwnerEndLongitude() {
            return carOwnerEndLongitude;
        }
    }
}
