/*
 * Holds what a passenger sends to publish a shared-ride trip: start and end coordinates, service
 * type, seat count, times and remarks, plus optional route, fare, publish-location and device
 * details. The full constructor sets only the eight core values, and the other fields are filled
 * through setters after either constructor. Every getter returns its stored field unchanged and
 * every setter overwrites it without checks, so any validation has to happen before the object is
 * handed on. toString lists all twenty-eight fields on one line for logging.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 乘客拼车行程发布请求
 */
public class PassengerTripPublishRequest {
    /**
     * Coordinates are plain doubles with no range check, and an unset one reads 0.0, which cannot
     * be told apart from a real zero coordinate.
     */
    private double startLongitude;  // 起点经度
    private double startLatitude;   // 起点纬度
    private double endLongitude;    // 终点经度
    private double endLatitude;     // 终点纬度
    /**
     * Stored as a bare int code; this class gives it no meaning and no range check.
     */
    private int serviceType;        // 服务类型
    /**
     * Not checked against zero or any seat limit, so a value of 0 or below is kept as given.
     */
    private int passengerCount;     // 乘车人数
    /**
     * Times are kept as free-form strings, so their format is whatever the caller writes; this
     * class neither parses them nor checks that the start comes before expectedEndTime.
     */
    private String expectedStartTime;    // 预计开始时间
    private String remarks;         // 备注

    // 额外信息（不在构造参数中）
    private String startDistrictId;      // 出发行政区县ID
    private String endDistrictId;        // 目的地行政区县ID
    private String departureDistrictId;  // 出发区域ID
    private String startAddress;         // 起始位置
    private String endAddress;           // 终点位置
    /**
     * The extra fields use boxed types, so an unset value stays null instead of defaulting to 0;
     * this keeps unset apart from a real zero, which the primitive core fields above cannot do.
     */
    private Long estimatedFareId;        // 预估费用ID
    private String expectedEndTime;      // 预计结束时间
    /**
     * Boxed code that stays null until set; this class defines no allowed values for it.
     */
    private Integer highwayFeeType;      // 高速收费类型
    /**
     * The publish location is kept apart from the start point, and nothing here links the two, so
     * they can differ.
     */
    private Double publishLongitude;     // 发布位置经度
    private Double publishLatitude;      // 发布位置纬度
    private String publishDistrictId;    // 发布位置行政区县ID
    private String publishAddress;       // 发布地址
    /**
     * Neither estimate is computed in this class; both are only stored as set and stay null until
     * then.
     */
    private Double estimatedDistanceKm;  // 预估里程
    private Integer estimatedDurationMinutes; // 预估驾驶时长
    /**
     * Holds integer codes, and the setter stores the caller's list itself rather than a copy, so
     * later changes to that list show through the getter and in toString.
     */
    private List<Integer> requirementRemark; // 需求备注
    /**
     * Kept as a binary double, so an amount such as 0.1 is not held exactly.
     */
    private Double thankFeeAmount;        // 感谢费金额
    private String deviceSerial;         // 设备序列码
    private Integer orderChannel;         // 订单来源
    private Integer publishSource;        // 订单发布来源
    private String imeiCode;             // IMEI码
    /**
     * Leaves every primitive field at 0 or 0.0 and every reference field null, so all values must
     * then come from setters.
     */
    public PassengerTripPublishRequest() {
    }

    /**
     * Sets only the eight core fields; the extra fields keep their null defaults until their
     * setters run, so startAddress, for example, still reads null right after this call.
     */
    public PassengerTripPublishRequest(double startLongitude, double startLatitude, double endLongitude, double endLatitude, 
                                     int serviceType, int passengerCount, String expectedStartTime, String remarks) {
        this.startLongitude = startLongitude;
        this.startLatitude = startLatitude;
        this.endLongitude = endLongitude;
        this.endLatitude = endLatitude;
        this.serviceType = serviceType;
        this.passengerCount = passengerCount;
        this.expectedStartTime = expectedStartTime;
        this.remarks = remarks;
    }

    // Getters and Setters
    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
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

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public String getExpectedStartTime() {
        return expectedStartTime;
    }

    public void setExpectedStartTime(String expectedStartTime) {
        this.expectedStartTime = expectedStartTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStartDistrictId() {
        return startDistrictId;
    }

    public void setStartDistrictId(String startDistrictId) {
        this.startDistrictId = startDistrictId;
    }

    public String getEndDistrictId() {
        return endDistrictId;
    }

    public void setEndDistrictId(String endDistrictId) {
        this.endDistrictId = endDistrictId;
    }

    public String getDepartureDistrictId() {
        return departureDistrictId;
    }

    public void setDepartureDistrictId(String departureDistrictId) {
        this.departureDistrictId = departureDistrictId;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Long getEstimatedFareId() {
        return estimatedFareId;
    }

    public void setEstimatedFareId(Long estimatedFareId) {
        this.estimatedFareId = estimatedFareId;
    }

    public String getExpectedEndTime() {
        return expectedEndTime;
    }

    public void setExpectedEndTime(String expectedEndTime) {
        this.expectedEndTime = expectedEndTime;
    }

    public Integer getHighwayFeeType() {
        return highwayFeeType;
    }

    public void setHighwayFeeType(Integer highwayFeeType) {
        this.highwayFeeType = highwayFeeType;
    }

    public Double getPublishLongitude() {
        return publishLongitude;
    }

    public void setPublishLongitude(Double publishLongitude) {
        this.publishLongitude = publishLongitude;
    }

    public Double getPublishLatitude() {
        return publishLatitude;
    }

    public void setPublishLatitude(Double publishLatitude) {
        this.publishLatitude = publishLatitude;
    }

    public String getPublishDistrictId() {
        return publishDistrictId;
    }

    public void setPublishDistrictId(String publishDistrictId) {
        this.publishDistrictId = publishDistrictId;
    }

    public String getPublishAddress() {
        return publishAddress;
    }

    public void setPublishAddress(String publishAddress) {
        this.publishAddress = publishAddress;
    }

    public Double getEstimatedDistanceKm() {
        return estimatedDistanceKm;
    }

    public void setEstimatedDistanceKm(Double estimatedDistanceKm) {
        this.estimatedDistanceKm = estimatedDistanceKm;
    }

    public Integer getEstimatedDurationMinutes() {
        return estimatedDurationMinutes;
    }

    public void setEstimatedDurationMinutes(Integer estimatedDurationMinutes) {
        this.estimatedDurationMinutes = estimatedDurationMinutes;
    }

    public List<Integer> getRequirementRemark() {
        return requirementRemark;
    }

    public void setRequirementRemark(List<Integer> requirementRemark) {
        this.requirementRemark = requirementRemark;
    }

    public Double getThankFeeAmount() {
        return thankFeeAmount;
    }

    public void setThankFeeAmount(Double thankFeeAmount) {
        this.thankFeeAmount = thankFeeAmount;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public Integer getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(Integer orderChannel) {
        this.orderChannel = orderChannel;
    }

    public Integer getPublishSource() {
        return publishSource;
    }

    public void setPublishSource(Integer publishSource) {
        this.publishSource = publishSource;
    }

    public String getImeiCode() {
        return imeiCode;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null reference prints as the text null,
        // so an unset startAddress shows as startAddress='null' while an unset estimatedFareId
        // shows as estimatedFareId=null. orderChannel and publishSource are quoted too, so a
        // channel of 2 prints as orderChannel='2'.
        return "PassengerTripPublishRequest{" +
                "startLongitude=" + startLongitude +
                ", startLatitude=" + startLatitude +
                ", endLongitude=" + endLongitude +
                ", endLatitude=" + endLatitude +
                ", serviceType=" + serviceType +
                ", passengerCount=" + passengerCount +
                ", expectedStartTime='" + expectedStartTime + '\'' +
                ", remarks='" + remarks + '\'' +
                ", startDistrictId='" + startDistrictId + '\'' +
                ", endDistrictId='" + endDistrictId + '\'' +
                ", departureDistrictId='" + departureDistrictId + '\'' +
                ", startAddress='" + startAddress + '\'' +
                ", endAddress='" + endAddress + '\'' +
                ", estimatedFareId=" + estimatedFareId +
                ", expectedEndTime='" + expectedEndTime + '\'' +
                ", highwayFeeType=" + highwayFeeType +
                ", publishLongitude=" + publishLongitude +
                ", publishLatitude=" + publishLatitude +
                ", publishDistrictId='" + publishDistrictId + '\'' +
                ", publishAddress='" + publishAddress + '\'' +
                ", estimatedDistanceKm=" + estimatedDistanceKm +
                ", estimatedDurationMinutes=" + estimatedDurationMinutes +
                ", requirementRemark=" + requirementRemark +
                ", thankFeeAmount=" + thankFeeAmount +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", orderChannel='" + orderChannel + '\'' +
                ", publishSource='" + publishSource + '\'' +
                ", imeiCode='" + imeiCode + '\'' +
                '}';
    }
}
