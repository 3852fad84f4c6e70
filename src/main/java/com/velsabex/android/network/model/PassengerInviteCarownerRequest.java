/*
 * Holds a passenger trip id, a car-owner trip id and an optional invite message for one
 * invitation. The fields have no @SerializedName, so a Gson serializer uses the Java names as
 * keys, for example carownerTripId with a lowercase o. Renaming a field therefore changes the wire
 * format. The empty constructor leaves both ids at 0.
 */
package com.velsabex.android.network.model;

/**
 * 乘客邀请车主请求数据模型
 */
public class PassengerInviteCarownerRequest {

    private long passengerTripId;
    private long carownerTripId;
    private String inviteMessage;

    public PassengerInviteCarownerRequest() {
    }

    public PassengerInviteCarownerRequest(long passengerTripId, long carownerTripId, String inviteMessage) {
        this.passengerTripId = passengerTripId;
        this.carownerTripId = carownerTripId;
        this.inviteMessage = inviteMessage;
    }

    public long getPassengerTripId() {
        return passengerTripId;
    }

    public void setPassengerTripId(long passengerTripId) {
        this.passengerTripId = passengerTripId;
    }

    public long getCarownerTripId() {
        return carownerTripId;
    }

    public void setCarownerTripId(long carownerTripId) {
        this.carownerTripId = carownerTripId;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    @Override
    public String toString() {
        // Prints all three fields, so logs show the full invite text.
        return "PassengerInviteCarownerRequest{" +
                "passengerTripId=" + passengerTripId +
                ", carownerTripId=" + carownerTripId +
                ", inviteMessage='" + inviteMessage + '\'' +
                '}';
    }
}
