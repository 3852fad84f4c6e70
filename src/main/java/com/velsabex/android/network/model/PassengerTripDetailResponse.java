/*
 * Models the JSON reply to a passenger trip-detail query as a status code, a message and one
 * nested data record, with Gson matching each field to the key in its SerializedName annotation.
 * The nested record gathers the passenger trip, the matched car owner and vehicle, both routes and
 * the payment figures into one flat object. Primitive fields read 0 or 0.0 when the reply omits
 * their key. matchId, inviteStatus and the four car-owner coordinates are boxed and stay null, so
 * only those can tell a missing value from zero. Every accessor just reads or writes its field,
 * with no checks.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 乘客行程详情响应
 */
public class PassengerTripDetailResponse {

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
    private PassengerTripDetailData data;

    /**
     * Returns the code exactly as received; this class gives no meaning to any value, and an
     * absent key reads as 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Null when the reply carries no message key.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null when the reply has no data key or sends null, so check the status and test for null
     * before reading nested fields.
     */
    public PassengerTripDetailData getData() {
        return data;
    }

    /**
     * Replaces the whole nested record, and null is accepted.
     */
    public void setData(PassengerTripDetailData data) {
        this.data = data;
    }

    /**
     * 乘客行程详情数据
     */
    public static class PassengerTripDetailData {

        /**
         * 乘客行程ID
         */
        @SerializedName("passengerTripId")
        private long passengerTripId;

        /**
         * 车主行程ID
         */
        @SerializedName("carOwnerTripId")
        private long carOwnerTripId;

        /**
         * 行程单ID
         */
        @SerializedName("tripId")
        private long tripId;

        /**
         * 匹配ID
         */
        @SerializedName("matchId")
        private Long matchId;

        /**
         * 乘客用户ID
         */
        @SerializedName("passengerUserId")
        private long passengerUserId;

        /**
         * 发出时间（乘客行程期望开始时间）
         */
        @SerializedName("expectedStartTime")
        private String expectedStartTime;

        /**
         * 到达时间（乘客行程预计结束时间）
         */
        @SerializedName("expectedEndTime")
        private String expectedEndTime;

        /**
         * 启程城市
         */
        @SerializedName("startCity")
        private String startCity;

        /**
         * 目的地城市
         */
        @SerializedName("endCity")
        private String endCity;

        /**
         * 出发地详细地址
         */
        @SerializedName("startAddress")
        private String startAddress;

        /**
         * 出发地经度
         */
        @SerializedName("startLongitude")
        private double startLongitude;

        /**
         * 出发地纬度
         */
        @SerializedName("startLatitude")
        private double startLatitude;

        /**
         * 目的地详细地址
         */
        @SerializedName("endAddress")
        private String endAddress;

        /**
         * 目的地经度
         */
        @SerializedName("endLongitude")
        private double endLongitude;

        /**
         * 目的地纬度
         */
        @SerializedName("endLatitude")
        private double endLatitude;

        /**
         * 乘车人数
         */
        @SerializedName("passengerCount")
        private int passengerCount;

        /**
         * 服务类型名称
         */
        @SerializedName("serviceTypeName")
        private String serviceTypeName;

        /**
         * 高速费类型
         */
        @SerializedName("highwayFeeType")
        private int highwayFeeType;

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
         * 感谢费
         */
        @SerializedName("thankFeeAmount")
        private double thankFeeAmount;

        /**
         * 需求备注
         */
        @SerializedName("requirementRemark")
        private List<Integer> requirementRemark;

        /**
         * 预估公里数
         */
        @SerializedName("estimatedDistanceKm")
        private double estimatedDistanceKm;

        /**
         * 距离
         */
        @SerializedName("distance")
        private double distance;

        /**
         * 邀约状态
         */
        @SerializedName("inviteStatus")
        private Integer inviteStatus;

        /**
         * 乘客头像
         */
        @SerializedName("passengerAvatar")
        private String passengerAvatar;

        /**
         * 乘客昵称
         */
        @SerializedName("passengerNickname")
        private String passengerNickname;

        /**
         * 碰车车主用户ID
         */
        @SerializedName("carOwnerUserId")
        private long carOwnerUserId;

        /**
         * 碰车车主昵称
         */
        @SerializedName("carOwnerNickname")
        private String carOwnerNickname;

        /**
         * 碰车车主头像
         */
        @SerializedName("carOwnerAvatar")
        private String carOwnerAvatar;

        /**
         * 车牌号
         */
        @SerializedName("licensePlate")
        private String licensePlate;

        /**
         * 车型
         */
        @SerializedName("vehicleModel")
        private String vehicleModel;

        /**
         * 车辆颜色
         */
        @SerializedName("vehicleColor")
        private String vehicleColor;

        /**
         * 车主出发经度
         */
        @SerializedName("carOwnerStartLongitude")
        private Double carOwnerStartLongitude;

        /**
         * 车主出发纬度
         */
        @SerializedName("carOwnerStartLatitude")
        private Double carOwnerStartLatitude;

        /**
         * 车主出发地址
         */
        @SerializedName("carOwnerStartAddress")
        private String carOwnerStartAddress;

        /**
         * 车主目的地经度
         */
        @SerializedName("carOwnerEndLongitude")
        private Double carOwnerEndLongitude;

        /**
         * 车主目的地纬度
         */
        @SerializedName("carOwnerEndLatitude")
        private Double carOwnerEndLatitude;

        /**
         * 车主目的地地址
         */
        @SerializedName("carOwnerEndAddress")
        private String carOwnerEndAddress;

        /**
         * 订单状态
         */
        @SerializedName("orderStatus")
        private int orderStatus;

        /**
         * 下一步操作提示
         */
        @SerializedName("nextOperation")
        private String nextOperation;

        // Getters and Setters
        public long getTripId() {
            // Id of the trip record, kept apart from the passenger and car-owner trip ids; it
            // reads 0 if the key is missing.
            return tripId;
        }

        public void setTripId(long tripId) {
            this.tripId = tripId;
        }

        /**
         * This is a boxed Long, so null means no match id was sent, and assigning it to a long
         * unboxes it and throws NullPointerException.
         */
        public Long getMatchId() {
            return matchId;
        }

        /**
         * Accepts null, which getMatchId then returns unchanged.
         */
        public void setMatchId(Long matchId) {
            this.matchId = matchId;
        }

        /**
         * Returned as the raw text from the reply; no date parsing or time zone handling happens
         * here.
         */
        public String getExpectedStartTime() {
            return expectedStartTime;
        }

        public void setExpectedStartTime(String expectedStartTime) {
            this.expectedStartTime = expectedStartTime;
        }

        /**
         * Raw text like the start time, and null if the key is absent.
         */
        public String getExpectedEndTime() {
            return expectedEndTime;
        }

        public void setExpectedEndTime(String expectedEndTime) {
            this.expectedEndTime = expectedEndTime;
        }

        /**
         * City name only; the street-level address is kept separately in startAddress.
         */
        public String getStartCity() {
            return startCity;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        /**
         * Longitude and latitude are separate doubles, and a missing key yields 0.0. Since 0.0 is
         * also a valid coordinate, absence cannot be detected from these two.
         */
        public double getStartLongitude() {
            return startLongitude;
        }

        public void setStartLongitude(double startLongitude) {
            this.startLongitude = startLongitude;
        }

        /**
         * The class never checks that the latitude lies between -90 and 90, or that the longitude
         * lies between -180 and 180.
         */
        public double getStartLatitude() {
            return startLatitude;
        }

        public void setStartLatitude(double startLatitude) {
            this.startLatitude = startLatitude;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        /**
         * Same layout as the start point, with longitude and latitude reading 0.0 when the reply
         * omits them.
         */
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

        /**
         * Number of riders as an int, and 0 when absent.
         */
        public int getPassengerCount() {
            return passengerCount;
        }

        public void setPassengerCount(int passengerCount) {
            this.passengerCount = passengerCount;
        }

        /**
         * The service type arrives as display text here, not as a code.
         */
        public String getServiceTypeName() {
            return serviceTypeName;
        }

        public void setServiceTypeName(String serviceTypeName) {
            this.serviceTypeName = serviceTypeName;
        }

        /**
         * Numeric code, and this class holds no table of its values.
         */
        public int getHighwayFeeType() {
            return highwayFeeType;
        }

        public void setHighwayFeeType(int highwayFeeType) {
            this.highwayFeeType = highwayFeeType;
        }

        /**
         * Uses the 0 to 7 codes listed on the field. Because 0 also means unpaid, a reply that
         * lacks the key looks the same as an unpaid trip.
         * PassengerTripListItem.getPaymentStatusText gives text for the same codes, but this class
         * has no such helper.
         */
        public int getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        /**
         * Fare share as a double, with no rounding or currency handling here; for example, 12.5 is
         * returned as 12.5.
         */
        public double getPaymentAmount() {
            return paymentAmount;
        }

        public void setPaymentAmount(double paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        /**
         * Thank-you fee kept separately from paymentAmount; this class never adds the two
         * together.
         */
        public double getThankFeeAmount() {
            return thankFeeAmount;
        }

        public void setThankFeeAmount(double thankFeeAmount) {
            this.thankFeeAmount = thankFeeAmount;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this object,
         * and it is null when the key is absent. The entries are integer codes whose meanings this
         * class does not define.
         */
        public List<Integer> getRequirementRemark() {
            return requirementRemark;
        }

        public void setRequirementRemark(List<Integer> requirementRemark) {
            this.requirementRemark = requirementRemark;
        }

        /**
         * Held separately from distance; neither value is computed from the coordinates here.
         */
        public double getEstimatedDistanceKm() {
            return estimatedDistanceKm;
        }

        public void setEstimatedDistanceKm(double estimatedDistanceKm) {
            this.estimatedDistanceKm = estimatedDistanceKm;
        }

        /**
         * Its unit is not fixed by this class, and the value is copied as received.
         */
        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        /**
         * This is a boxed Integer, so null can mean the reply sent no invite status, unlike the
         * int fields.
         */
        public Integer getInviteStatus() {
            return inviteStatus;
        }

        public void setInviteStatus(Integer inviteStatus) {
            this.inviteStatus = inviteStatus;
        }

        /**
         * Avatar value as received; this class does not load or check it.
         */
        public String getPassengerAvatar() {
            return passengerAvatar;
        }

        public void setPassengerAvatar(String passengerAvatar) {
            this.passengerAvatar = passengerAvatar;
        }

        /**
         * Nickname as received, and null if absent.
         */
        public String getPassengerNickname() {
            return passengerNickname;
        }

        public void setPassengerNickname(String passengerNickname) {
            this.passengerNickname = passengerNickname;
        }

        /**
         * Long id of the passenger user, and 0 if the key is missing.
         */
        public long getPassengerUserId() {
            return passengerUserId;
        }

        public void setPassengerUserId(long passengerUserId) {
            this.passengerUserId = passengerUserId;
        }

        /**
         * May return null, and unboxing it into a double or using it in arithmetic throws
         * NullPointerException.
         */
        public Double getCarOwnerStartLongitude() {
            return carOwnerStartLongitude;
        }

        public void setCarOwnerStartLongitude(Double carOwnerStartLongitude) {
            this.carOwnerStartLongitude = carOwnerStartLongitude;
        }

        public Double getCarOwnerStartLatitude() {
            return carOwnerStartLatitude;
        }

        /**
         * Accepts null, which marks the coordinate as absent.
         */
        public void setCarOwnerStartLatitude(Double carOwnerStartLatitude) {
            this.carOwnerStartLatitude = carOwnerStartLatitude;
        }

        public String getCarOwnerStartAddress() {
            return carOwnerStartAddress;
        }

        public void setCarOwnerStartAddress(String carOwnerStartAddress) {
            this.carOwnerStartAddress = carOwnerStartAddress;
        }

        /**
         * The same null rule as for the start coordinates applies to both end coordinates.
         */
        public Double getCarOwnerEndLongitude() {
            return carOwnerEndLongitude;
        }

        public void setCarOwnerEndLongitude(Double carOwnerEndLongitude) {
            this.carOwnerEndLongitude = carOwnerEndLongitude;
        }

        public Double getCarOwnerEndLatitude() {
            return carOwnerEndLatitude;
        }

        public void setCarOwnerEndLatitude(Double carOwnerEndLatitude) {
            this.carOwnerEndLatitude = carOwnerEndLatitude;
        }

        public String getCarOwnerEndAddress() {
            return carOwnerEndAddress;
        }

        public void setCarOwnerEndAddress(String carOwnerEndAddress) {
            this.carOwnerEndAddress = carOwnerEndAddress;
        }

        /**
         * Plate, model and color are plain strings copied from the reply, each null when absent.
         */
        public String getLicensePlate() {
            return licensePlate;
        }

        public void setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }

        public String getVehicleColor() {
            return vehicleColor;
        }

        public void setVehicleColor(String vehicleColor) {
            this.vehicleColor = vehicleColor;
        }

        public String getCarOwnerAvatar() {
            return carOwnerAvatar;
        }

        /**
         * The parameter name differs from the field, but the value is stored in carOwnerAvatar.
         */
        public void setCarOwnerAvatar(String avatar) {
            this.carOwnerAvatar = avatar;
        }

        public String getCarOwnerNickname() {
            return carOwnerNickname;
        }

        public void setCarOwnerNickname(String nickname) {
            this.carOwnerNickname = nickname;
        }

        /**
         * Reads 0 when the key is absent, because the field is a primitive long.
         */
        public long getCarOwnerUserId() {
            return carOwnerUserId;
        }

        public void setCarOwnerUserId(long carOwnerUserId) {
            this.carOwnerUserId = carOwnerUserId;
        }

        /**
         * Numeric order state, and this class defines no names for its values.
         */
        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        /**
         * Text as sent in the reply, and null if absent.
         */
        public String getNextOperation() {
            return nextOperation;
        }

        public void setNextOperation(String nextOperation) {
            this.nextOperation = nextOperation;
        }

        /**
         * Reads 0 when the key is missing.
         */
        public long getPassengerTripId() {
            return passengerTripId;
        }

        public void setPassengerTripId(long passengerTripId) {
            this.passengerTripId = passengerTripId;
        }

        /**
         * Id of the car owner's trip, and 0 when absent because the field is a primitive long.
         */
        public long getCarOwnerTripId() {
            return carOwnerTripId;
        }

        public void setCarOwnerTripId(long carOwnerTripId) {
            this.carOwnerTripId = carOwnerTripId;
        }
    }
}
