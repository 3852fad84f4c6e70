/*
 * Mutable request holding a car owner trip id, an optional order id, a numeric cancel reason and a
 * remark, plus a toString covering all four.
 */
package com.velsabex.android.network.model;

/**
 * 车主取消行程请求数据模型
 */
public class CarOwnerTripCancelRequest {
    private long carOwnerTripId;
    /**
     * Boxed, so it may be null, unlike the primitive trip id, which defaults to 0.
     */
    private Long orderId;
    private int cancelReason;
    private String remark;

    public CarOwnerTripCancelRequest() {
    }

    public CarOwnerTripCancelRequest(long carOwnerTripId, Long orderId, int cancelReason, String remark) {
        this.carOwnerTripId = carOwnerTripId;
        this.orderId = orderId;
        this.cancelReason = cancelReason;
        this.remark = remark;
    }

    public long getCarOwnerTripId() {
        return carOwnerTripId;
    }

    public void setCarOwnerTripId(long carOwnerTripId) {
        this.carOwnerTripId = carOwnerTripId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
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
        // Prints null fields as the word null; for example (5, null, 2, "late") gives
        // CarOwnerTripCancelRequest{carOwnerTripId=5, orderId=null, cancelReason=2,
        // remark='late'}.
        return "CarOwnerTripCancelRequest{" +
                "carOwnerTripId=" + carOwnerTripId +
                ", orderId=" + orderId +
                ", cancelReason=" + cancelReason +
                ", remark='" + remark + '\'' +
                '}';
    }
}
