/*
 * Reply describing the current car owner: a status, a message and a Data whose only content is a
 * list of vehicle licences, each with a plate number and a default flag.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 获取当前车主信息响应
 */
public class GetCurrentCarOwnerResponse {

    private int status;

    private String message;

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
     * 车主信息
     */
    public static class Data {

        private List<VehicleLicense> vehicleLicenses;

        public List<VehicleLicense> getVehicleLicenses() {
            return vehicleLicenses;
        }
    }

    /**
     * 车辆行驶证
     */
    public static class VehicleLicense {

        /** 是否默认车辆 */
        private Boolean isDefault;

        private String plateNo;

        /**
         * Boxed Boolean, so null has to be told apart from false.
         * Boolean.TRUE.equals(getIsDefault()) treats null as not default without throwing.
         */
        public Boolean getIsDefault() {
            return isDefault;
        }

        public String getPlateNo() {
            return plateNo;
        }
    }
}
