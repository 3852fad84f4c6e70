/*
 * Reply listing the driver's vehicles. CarOwnerTripConfirmationActivity accepts it only when
 * status is 0 and data is not null. It then uses each Vehicle's plateNo and isDefault to build the
 * plate list and choose the preselected plate.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 获取车主车辆列表响应
 */
public class VehicleListResponse {

    private int status;

    private String message;

    private List<Vehicle> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Vehicle> getData() {
        return data;
    }

    /**
     * 车辆
     */
    public static class Vehicle {

        /**
         * A primitive long, so it reads as 0 when the body omits it.
         */
        private long vehicleId;

        private String plateNo;

        private String brand;

        private String vehicleModel;

        private String color;

        /**
         * A boxed Boolean that can be null. Boolean.TRUE.equals in the confirmation page treats
         * null as not the default.
         */
        private Boolean isDefault;

        public long getVehicleId() {
            return vehicleId;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public String getBrand() {
            return brand;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getColor() {
            return color;
        }

        public Boolean getIsDefault() {
            return isDefault;
        }
    }
}
