/*
 * Carries one passenger trip's details: the passenger, pickup and destination with coordinates,
 * departure time, and status codes. Gson fills the private fields through their @SerializedName
 * keys. Because the class is Serializable, the whole object can be written with Java
 * serialization, so any field added later must also be serializable. The current fields are only
 * Strings and primitives.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PassengerData implements Serializable {
    @SerializedName("passengerTripId")
    private long passengerTripId;

    @SerializedName("passengerCount")
    private int passengerCount;

    @SerializedName("passengerNickname")
    private String passengerNickname;

    @SerializedName("passengerAvatar")
    private String passengerAvatar;

    @SerializedName("pickupAddress")
    private String pickupAddress;

    /**
     * Coordinates are primitive doubles, so a missing key gives 0.0, which is a real point, and
     * absence cannot be detected. This differs from the boxed car-owner coordinates in
     * PagePassengerTripResponse. Longitude is declared before latitude, so check the argument
     * order when passing a pair on.
     */
    @SerializedName("pickupLongitude")
    private double pickupLongitude;

    @SerializedName("pickupLatitude")
    private double pickupLatitude;

    @SerializedName("endAddress")
    private String endAddress;

    @SerializedName("endLongitude")
    private double endLongitude;

    @SerializedName("endLatitude")
    private double endLatitude;

    /**
     * The departure time stays a raw, unparsed string.
     */
    @SerializedName("expectedDepartureTime")
    private String expectedDepartureTime;

    /**
     * serviceType, orderStatus and nextOperation are integer codes defined outside this class. No
     * constants exist here, and absent keys read as 0.
     */
    @SerializedName("serviceType")
    private int serviceType;

    /**
     * The JSON key is fixed as isPaid by the annotation. The accessors are isPaid() and setPaid(),
     * so bean-style tools see a property named paid.
     */
    @SerializedName("isPaid")
    private boolean isPaid;

    @SerializedName("orderStatus")
    private int orderStatus;

    @SerializedName("nextOperation")
    private int nextOperation;

    /**
     * An absent key leaves this at 0, the same as passengerTripId.
     */
    @SerializedName("passengerUserId")
    private long passengerUserId;

    // Getters and Setters
    public long getPassengerTripId() {
        return passengerTripId;
    }

    public void setPassengerTripId(long passengerTripId) {
        this.passengerTripId = passengerTripId;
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

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(double pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public double getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(double pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public String getExpectedDepartureTime() {
        return expectedDepartureTime;
    }

    public void setExpectedDepartureTime(String expectedDepartureTime) {
        this.expectedDepartureTime = expectedDepartureTime;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getNextOperation() {
        return nextOperation;
    }

    public void setNextOperation(int nextOperation) {
        this.nextOperation = nextOperation;
    }

    public long getPassengerUserId() {
        return passengerUserId;
    }

    public void setPassengerUserId(long passengerUserId) {
        this.passengerUserId = passengerUserId;
    }
}
