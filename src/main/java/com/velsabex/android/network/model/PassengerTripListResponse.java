/*
 * Models the JSON reply that lists a passenger's trips as a status code, a message and an array of
 * summary items, each mapped by Gson through its SerializedName key. Each item holds ids, times,
 * payment and destination fields. Two helpers turn an item's displayStatus and paymentStatus codes
 * into Chinese labels, falling back to a fixed unknown-state label for any code outside their
 * cases.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 乘客中行程列表响应
 */
public class PassengerTripListResponse {

    /**
     * 状态码
     */
    @SerializedName("status")
    private int status;

    /**
     * 消息
     */
    @SerializedName("message")
    private String message;

    /**
     * 数据
     */
    @SerializedName("data")
    private PassengerTripListItem[] data;

    /**
     * Code as received, and 0 when the key is absent.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored array itself, not a copy. It is null when the reply lacks data and
     * zero-length when data is an empty JSON array, so check both before indexing.
     */
    public PassengerTripListItem[] getData() {
        return data;
    }

    public void setData(PassengerTripListItem[] data) {
        this.data = data;
    }

    /**
     * 乘客中行程列表项
     */
    public static class PassengerTripListItem {

        /**
         * 乘客行程ID
         */
        @SerializedName("passengerTripId")
        private long passengerTripId;

        /**
         * 展示状态：1-正在寻找顺路车主，2-收到车主邀请请尽快确认，3-等待车主出发，4-进行中车主正在接你，5-进行中正在前往目的地
         */
        @SerializedName("displayStatus")
        private int displayStatus;

        /**
         * 出发时间
         */
        @SerializedName("expectedStartTime")
        private String expectedStartTime;

        /**
         * 到达时间
         */
        @SerializedName("expectedEndTime")
        private String expectedEndTime;

        /**
         * 支付状态：0-未支付，1-支付成功，2-支付失败，3-取消支付，4-退款中，5-退款成功，6-退款失败，7-取消退款
         */
        @SerializedName("paymentStatus")
        private int paymentStatus;

        /**
         * 份车费（支付金额）
         */
        @SerializedName("paymentAmount")
        private double paymentAmount;

        /**
         * 目的地城市
         */
        @SerializedName("endCity")
        private String endCity;

        /**
         * 目的地详细地址
         */
        @SerializedName("endAddress")
        private String endAddress;

        // Getters and Setters
        public long getPassengerTripId() {
            return passengerTripId;
        }

        public void setPassengerTripId(long passengerTripId) {
            this.passengerTripId = passengerTripId;
        }

        /**
         * Raw code from 1 to 5 per the field comment; a missing key leaves 0, which
         * getDisplayStatusText reports as unknown.
         */
        public int getDisplayStatus() {
            return displayStatus;
        }

        public void setDisplayStatus(int displayStatus) {
            this.displayStatus = displayStatus;
        }

        public String getExpectedStartTime() {
            return expectedStartTime;
        }

        public void setExpectedStartTime(String expectedStartTime) {
            this.expectedStartTime = expectedStartTime;
        }

        public String getExpectedEndTime() {
            return expectedEndTime;
        }

        public void setExpectedEndTime(String expectedEndTime) {
            this.expectedEndTime = expectedEndTime;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        /**
         * Amount as a double, returned unchanged; no formatting for display happens here.
         */
        public double getPaymentAmount() {
            return paymentAmount;
        }

        public void setPaymentAmount(double paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        // 获取展示状态文本
        public String getDisplayStatusText() {
            // Maps each of the five codes to its label; for example, 3 returns 等待车主出发, while 0, 6
            // or a negative value falls to the default 未知状态.
            switch (displayStatus) {
                case 1:
                    return "正在寻找顺路车主";
                case 2:
                    return "收到车主邀请请尽快确认";
                case 3:
                    return "等待车主出发";
                case 4:
                    return "进行中车主正在接你";
                case 5:
                    return "进行中正在前往目的地";
                default:
                    return "未知状态";
            }
        }

        // 获取支付状态文本
        public String getPaymentStatusText() {
            // Covers codes 0 to 7. Since 0 maps to 未支付, an item whose reply omitted paymentStatus
            // also shows as unpaid rather than unknown, while code 8 returns 未知状态.
            switch (paymentStatus) {
                case 0:
                    return "未支付";
                case 1:
                    return "支付成功";
                case 2:
                    return "支付失败";
                case 3:
                    return "取消支付";
                case 4:
                    return "退款中";
                case 5:
                    return "退款成功";
                case 6:
                    return "退款失败";
                case 7:
                    return "取消退款";
                default:
                    return "未知状态";
            }
        }

        @Override
        public String toString() {
            // Wraps string fields in single quotes and leaves numbers bare; a null string prints
            // as 'null' inside the quotes.
            return "PassengerTripListItem{" +
                    "passengerTripId=" + passengerTripId +
                    ", displayStatus=" + displayStatus +
                    ", expectedStartTime='" + expectedStartTime + '\'' +
                    ", expectedEndTime='" + expectedEndTime + '\'' +
                    ", paymentStatus=" + paymentStatus +
                    ", paymentAmount=" + paymentAmount +
                    ", endCity='" + endCity + '\'' +
                    ", endAddress='" + endAddress + '\'' +
                    '}';
        }
    }
}
