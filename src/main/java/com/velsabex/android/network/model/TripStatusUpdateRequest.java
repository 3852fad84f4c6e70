/*
 * Carries a trip status change: the operation, the driver and passenger trip IDs it applies to,
 * who performs it, and the operator's current position, address, code and a remark. Values come
 * either from the full constructor or from setters after the empty one, and nothing is validated.
 * Because it implements Serializable, instances can also be written with Java serialization, and
 * toString gives a one-line dump for logging.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 行程状态更新请求
 */
public class TripStatusUpdateRequest implements Serializable {

    /**
     * A bare int code; the JSON key matches the field name, and this class defines no allowed
     * values for it.
     */
    @SerializedName("operationType")
    private int operationType;
    
    /**
     * Both trip IDs are primitive longs, so one that was never set is sent as 0 rather than left
     * out.
     */
    @SerializedName("carOwnerTripId")
    private long carOwnerTripId;
    
    @SerializedName("passengerTripId")
    private long passengerTripId;
    
    /**
     * Int code for the acting party, stored unchecked.
     */
    @SerializedName("operatorType")
    private int operatorType;
    
    /**
     * 当前经度
     */
    @SerializedName("currentLongitude")
    private double currentLongitude;
    
    /**
     * 当前纬度
     */
    @SerializedName("currentLatitude")
    private double currentLatitude;
    
    /**
     * 当前地址
     */
    @SerializedName("currentAddress")
    private String currentAddress;
    
    /**
     * 当前行政代码
     */
    @SerializedName("currentCode")
    private String currentCode;
    
    /**
     * 备注
     */
    @SerializedName("remark")
    private String remark;

    /**
     * Leaves the numbers at zero and the strings null, so every value must then come from setters.
     */
    public TripStatusUpdateRequest() {
    }

    /**
     * Takes all nine fields in declaration order; the two IDs and the two coordinates share types,
     * so swapping carOwnerTripId with passengerTripId, or longitude with latitude, still compiles.
     */
    public TripStatusUpdateRequest(int operationType, long carOwnerTripId, long passengerTripId, 
                                 int operatorType, double currentLongitude, double currentLatitude, 
                                 String currentAddress, String currentCode, String remark) {
        this.operationType = operationType;
        this.carOwnerTripId = carOwnerTripId;
        this.passengerTripId = passengerTripId;
        this.operatorType = operatorType;
        this.currentLongitude = currentLongitude;
        this.currentLatitude = currentLatitude;
        this.currentAddress = currentAddress;
        this.currentCode = currentCode;
        this.remark = remark;
    }

    /**
     * 操作类型
     */
    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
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

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * 获取当前经度
     */
    public double getCurrentLongitude() {
        return currentLongitude;
    }

    /**
     * 设置当前经度
     */
    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    /**
     * 获取当前纬度
     */
    public double getCurrentLatitude() {
        return currentLatitude;
    }

    /**
     * 设置当前纬度
     */
    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    /**
     * 获取当前地址
     */
    public String getCurrentAddress() {
        return currentAddress;
    }

    /**
     * 设置当前地址
     */
    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    /**
     * 获取当前行政代码
     */
    public String getCurrentCode() {
        return currentCode;
    }

    /**
     * 设置当前行政代码
     */
    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
    }

    /**
     * 获取备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Strings are quoted and null ones print as the text null, so an empty remark shows as
     * remark='' and an unset one as remark='null'.
     */
    @Override
    public String toString() {
        return "TripStatusUpdateRequest{" +
                "operationType=" + operationType +
                ", carOwnerTripId=" + carOwnerTripId +
                ", passengerTripId=" + passengerTripId +
                ", operatorType=" + operatorType +
                ", currentLongitude=" + currentLongitude +
                ", currentLatitude=" + currentLatitude +
                ", currentAddress='" + currentAddress + '\'' +
                ", currentCode='" + currentCode + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
