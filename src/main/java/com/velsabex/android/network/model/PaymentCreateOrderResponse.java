/*
 * Reply to creating a payment order. The status and message come with an untyped data payload, and
 * PaymentOrderData describes an order with its ID, payment URL and QR code.
 */
package com.velsabex.android.network.model;

/**
 * 创建支付订单响应
 * data 一般为支付订单ID（数字），由调用方按类型处理
 */
public class PaymentCreateOrderResponse {

    private int status;

    private String message;

    /**
     * Declared as Object, so the getter returns whatever shape the parsed body gave. Callers must
     * check its runtime type before casting or unboxing it.
     */
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    /**
     * 支付订单数据
     */
    public static class PaymentOrderData {

        private String orderId;

        private String paymentUrl;

        private String qrCode;

        public String getOrderId() {
            return orderId;
        }

        public String getPaymentUrl() {
            return paymentUrl;
        }

        public String getQrCode() {
            return qrCode;
        }
    }
}
