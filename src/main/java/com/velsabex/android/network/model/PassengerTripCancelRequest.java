/*
 * Holds the passenger trip to cancel, a cancel reason code and a free-text remark. With no
 * @SerializedName, a Gson serializer keys the JSON by the field names, so renaming a field changes
 * the request. The no-argument constructor leaves the id and reason at 0 and the remark null until
 * the setters run.
 */
package com.velsabex.android.network.model;

/**
 * 乘客行程取消请求数据模型
 */
public class PassengerTripCancelRequest {

    private long passengerTripId;
    /**
     * An integer code whose values are not defined in this class.
     */
    private int cancelReason;
    private String remark;

    public PassengerTripCancelRequest() {
    }

    public PassengerTripCancelRequest(long passengerTripId, int cancelReason, String remark) {
        this.passengerTripId = passengerTripId;
        this.cancelReason = cancelReason;
        this.remark = remark;
    }

    public long getPassengerTripId() {
        return passengerTripId;
    }

    public void setPassengerTripId(long passengerTripId) {
        this.passengerTripId = passengerTripId;
    }

    public int getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(int cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "PassengerTripCancelRequest{" +
                "passengerTripId=" + passengerTripId +
                ", cancelReason=" + cancelReason +
                ", remark='" + remark + '\'' +
                '}';
    }
}
