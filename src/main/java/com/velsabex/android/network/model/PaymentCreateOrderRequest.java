/*
 * Carries the three values sent to create a payment order: a fee type code, the trip it belongs to
 * and the amount. The SerializedName keys match the field names, so Gson writes them as feeType,
 * tripId and paymentAmount.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 创建支付订单类
 */
public class PaymentCreateOrderRequest {
    
    // 支付费用类型
    @SerializedName("feeType")
    private int feeType;
    
    // 行程ID
    @SerializedName("tripId")
    private long tripId;
    
    // 支付金额
    @SerializedName("paymentAmount")
    private double paymentAmount;

    // 构造函数
    public PaymentCreateOrderRequest() {
    }

    /**
     * Stores the values unchecked; the no-argument form leaves all three at zero.
     */
    public PaymentCreateOrderRequest(int feeType, long tripId, double paymentAmount) {
        this.feeType = feeType;
        this.tripId = tripId;
        this.paymentAmount = paymentAmount;
    }

    // Getter and Setter
    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
