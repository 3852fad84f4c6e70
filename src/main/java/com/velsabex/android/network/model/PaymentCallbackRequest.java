/*
 * Body reporting a payment result. It is built with the no-argument constructor and then the
 * setters. Any setter left uncalled leaves its field at 0 or null when the object is sent.
 */
package com.velsabex.android.network.model;

/**
 * 支付回调请求参数
 */
public class PaymentCallbackRequest {

    /** 1 已支付 */
    private int paymentStatus;

    private String transactionId;

    private String paymentMethod;

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
