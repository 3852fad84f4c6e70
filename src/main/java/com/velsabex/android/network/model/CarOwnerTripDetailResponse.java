/*
 * Maps the car-owner trip detail reply: a status, a message and a CarOwnerTripDetailData. The data
 * object is Serializable so it can travel in an Intent, and it has getters only, so its values
 * come solely from whatever fills its fields. It keeps three coordinate sets: the trip's start and
 * end, the passenger's start and end, and the car owner's start and end. All of them are primitive
 * doubles that read 0 when not set.
 */
package com.velsabex.android.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * 车主行程详情响应
 */
public class CarOwnerTripDetailResponse {

    private int status;

    private String message;

    /**
     * Null until set; check it before calling any getter on the trip.
     */
    private CarOwnerTripDetailData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CarOwnerTripDetailData getData() {
        return data;
    }

    /**
     * 车主行程详情数据（随 Intent 传给车主订单详情页面）
     */
    public static class CarOwnerTripDetailData implements Serializable {

        /**
         * A primitive long, so a missing id reads as 0 rather than null.
         */
        private long carOwnerTripId;

        /**
         * Kept as the raw string from the reply; nothing here parses it.
         */
        private String planStartTime;

        private String startAddress;

        private String endAddress;

        private int availableSeats;

        private double startLatitude;

        private double startLongitude;

        private double endLatitude;

        private double endLongitude;

        /**
         * For an Intent to carry this object, the list implementation and every PassengerData in
         * it must be serializable too, or serialization throws NotSerializableException.
         */
        private List<PassengerData> passengers;

        /** 乘客起终点（乘客查看车主行程时），0 表示无效 */
        private double passengerStartLatitude;

        /**
         * The passenger coordinates follow the rule stated on the latitude above: 0 marks them as
         * not valid.
         */
        private double passengerStartLongitude;

        private double passengerEndLatitude;

        private double passengerEndLongitude;

        /**
         * The car-owner coordinates are held apart from startLatitude and its siblings, and
         * nothing here keeps the two sets equal.
         */
        private double carOwnerStartLatitude;

        private double carOwnerStartLongitude;

        private double carOwnerEndLatitude;

        private double carOwnerEndLongitude;

        private String vehicleModel;

        private String vehicleColor;

        private String carOwnerAvatar;

        public long getCarOwnerTripId() {
            return carOwnerTripId;
        }

        public String getPlanStartTime() {
            return planStartTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public int getAvailableSeats() {
            return availableSeats;
        }

        public double getStartLatitude() {
            return startLatitude;
        }

        public double getStartLongitude() {
            return startLongitude;
        }

        public double getEndLatitude() {
            return endLatitude;
        }

        public double getEndLongitude() {
            return endLongitude;
        }

        public List<PassengerData> getPassengers() {
            return passengers;
        }

        public double getPassengerStartLatitude() {
            return passengerStartLatitude;
        }

        public double getPassengerStartLongitude() {
            return passengerStartLongitude;
        }

        public double getPassengerEndLatitude() {
            return passengerEndLatitude;
        }

        public double getPassengerEndLongitude() {
            return passengerEndLongitude;
        }

        public double getCarOwnerStartLatitude() {
            return carOwnerStartLatitude;
        }

        public double getCarOwnerStartLongitude() {
            return carOwnerStartLongitude;
        }

        public double getCarOwnerEndLatitude() {
            return carOwnerEndLatitude;
        }

        public double getCarOwnerEndLongitude() {
            return carOwnerEndLongitude;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehicleColor() {
            return vehicleColor;
        }

        public String getCarOwnerAvatar() {
            return carOwnerAvatar;
        }
    }
}
