package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 车主行程发布请求模型类
 */
public class CarOwnerTripPublishRequest {
    
    /**
     * 起点经度
     */
    @SerializedName("startLongitude")
    private double startLongitude;
    
    /**
     * 起点纬度
     */
    @SerializedName("startLatitude")
    private double startLatitude;
    
    /**
     * 起点行政区划代码
     */
    @SerializedName("startDistrictId")
    private String startDistrictId;
    
    /**
     * 起点地址
     */
    @SerializedName("startAddress")
    private String startAddress;
    
    /**
     * 终点经度
     */
    @SerializedName("endLongitude")
    private double endLongitude;
    
    /**
     * 终点纬度
     */
    @SerializedName("endLatitude")
    private double endLatitude;
    
    /**
     * 终点行政区划代码
     */
    @SerializedName("endDistrictId")
    private String endDistrictId;
    
    /**
     * 终点地址
     */
    @SerializedName("endAddress")
    private String endAddress;
    
    /**
     * 发布位置经度
     */
    @SerializedName("publishLongitude")
    private double publishLongitude;
    
    /**
     * 发布位置纬度
     */
    @SerializedName("publishLatitude")
    private double publishLatitude;
    
    /**
     * 发布位置行政区划代码
     */
    @SerializedName("publishDistrictId")
    private String publishDistrictId;
    
    /**
     * 发布位置地址
     */
    @SerializedName("publishAddress")
    private String publishAddress;
    
    /**
     * 车辆牌号
     */
    @SerializedName("plateNo")
    private String plateNo;
    
    /**
     * 计划出发时间
     */
    @SerializedName("planStartTime")
    private String planStartTime;
    
    /**
     * 可用座位数
     */
    @SerializedName("availableSeats")
    private int availableSeats;
    
    /**
     * 同行人数
     */
    @SerializedName("companionCount")
    private int companionCount;
    
    /**
     * 预计行程距离（公里）
     */
    @SerializedName("estimatedDistanceKm")
    private double estimatedDistanceKm;
    
    /**
     * 预计行程时长（分钟）
     */
    @SerializedName("estimatedDurationMinutes")
    private int estimatedDurationMinutes;
    
    /**
     * 行程备注
     */
    @SerializedName("tripRemark")
    private String tripRemark;
    
    /**
     * 是否自动接单
     */
    @SerializedName("autoAccept")
    private boolean autoAccept;
    
    /**
     * 默认构造函数
     */
    public CarOwnerTripPublishRequest() {
    }
    
    /**
     * 获取起点经度
     * @return 起点经度
     */
    public double getStartLongitude() {
        // There is no all-args constructor, so every field starts at its default: coordinates 0.0,
        // counts 0, autoAccept false and strings null. An unset start point is therefore sent as
        // 0.0, 0.0.
        return startLongitude;
    }
    
    /**
     * 设置起点经度
     * @param startLongitude 起点经度
     */
    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }
    
    /**
     * 获取起点纬度
     * @return 起点纬度
     */
    public double getStartLatitude() {
        return startLatitude;
    }
    
    /**
     * 设置起点纬度
     * @param startLatitude 起点纬度
     */
    public void setStartLatitude(double startLatitude) {
        // The latitude is stored as given. Nothing here checks that it lies within -90 to 90 or
        // that it was set after the longitude.
        this.startLatitude = startLatitude;
    }
    
    /**
     * 获取起点行政区划代码
     * @return 起点行政区划代码
     */
    public String getStartDistrictId() {
        // District codes are strings and stay null until set. The start, end and publish codes are
        // independent of one another.
        return startDistrictId;
    }
    
    /**
     * 设置起点行政区划代码
     * @param startDistrictId 起点行政区划代码
     */
    public void setStartDistrictId(String startDistrictId) {
        this.startDistrictId = startDistrictId;
    }
    
    /**
     * 获取起点地址
     * @return 起点地址
     */
    public String getStartAddress() {
        return startAddress;
    }
    
    /**
     * 设置起点地址
     * @param startAddress 起点地址
     */
    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }
    
    /**
     * 获取终点经度
     * @return 终点经度
     */
    public double getEndLongitude() {
        return endLongitude;
    }
    
    /**
     * 设置终点经度
     * @param endLongitude 终点经度
     */
    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }
    
    /**
     * 获取终点纬度
     * @return 终点纬度
     */
    public double getEndLatitude() {
        return endLatitude;
    }
    
    /**
     * 设置终点纬度
     * @param endLatitude 终点纬度
     */
    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }
    
    /**
     * 获取终点行政区划代码
     * @return 终点行政区划代码
     */
    public String getEndDistrictId() {
        return endDistrictId;
    }
    
    /**
     * 设置终点行政区划代码
     * @param endDistrictId 终点行政区划代码
     */
    public void setEndDistrictId(String endDistrictId) {
        this.endDistrictId = endDistrictId;
    }
    
    /**
     * 获取终点地址
     * @return 终点地址
     */
    public String getEndAddress() {
        return endAddress;
    }
    
    /**
     * 设置终点地址
     * @param endAddress 终点地址
     */
    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
    
    /**
     * 获取发布位置经度
     * @return 发布位置经度
     */
    public double getPublishLongitude() {
        // The publish position is a separate set of fields from the start point. Filling one does
        // not fill the other.
        return publishLongitude;
    }
    
    /**
     * 设置发布位置经度
     * @param publishLongitude 发布位置经度
     */
    public void setPublishLongitude(double publishLongitude) {
        this.publishLongitude = publishLongitude;
    }
    
    /**
     * 获取发布位置纬度
     * @return 发布位置纬度
     */
    public double getPublishLatitude() {
        return publishLatitude;
    }
    
    /**
     * 设置发布位置纬度
     * @param publishLatitude 发布位置纬度
     */
    public void setPublishLatitude(double publishLatitude) {
        this.publishLatitude = publishLatitude;
    }
    
    /**
     * 获取发布位置行政区划代码
     * @return 发布位置行政区划代码
     */
    public String getPublishDistrictId() {
        return publishDistrictId;
    }
    
    /**
     * 设置发布位置行政区划代码
     * @param publishDistrictId 发布位置行政区划代码
     */
    public void setPublishDistrictId(String publishDistrictId) {
        this.publishDistrictId = publishDistrictId;
    }
    
    /**
     * 获取发布位置地址
     * @return 发布位置地址
     */
    public String getPublishAddress() {
        return publishAddress;
    }
    
    /**
     * 设置发布位置地址
     * @param publishAddress 发布位置地址
     */
    public void setPublishAddress(String publishAddress) {
        this.publishAddress = publishAddress;
    }
    
    /**
     * 获取车辆牌号
     * @return 车辆牌号
     */
    public String getPlateNo() {
        return plateNo;
    }
    
    /**
     * 设置车辆牌号
     * @param plateNo 车辆牌号
     */
    public void setPlateNo(String plateNo) {
        // The plate number is stored as given, with no format check.
        this.plateNo = plateNo;
    }
    
    /**
     * 获取计划出发时间
     * @return 计划出发时间字符串
     */
    public String getPlanStartTime() {
        return planStartTime;
    }
    
    /**
     * 设置计划出发时间
     * @param planStartTime 计划出发时间字符串
     */
    public void setPlanStartTime(String planStartTime) {
        // planStartTime is a plain string with no parsing or format check, so the caller must
        // supply the format the server expects.
        this.planStartTime = planStartTime;
    }
    
    /**
     * 获取可用座位数
     * @return 可用座位数
     */
    public int getAvailableSeats() {
        return availableSeats;
    }
    
    /**
     * 设置可用座位数
     * @param availableSeats 可用座位数
     */
    public void setAvailableSeats(int availableSeats) {
        // availableSeats and companionCount are independent ints. Nothing here enforces a range or
        // a relation between them, and both default to 0.
        this.availableSeats = availableSeats;
    }
    
    /**
     * 获取同行人数
     * @return 同行人数
     */
    public int getCompanionCount() {
        return companionCount;
    }
    
    /**
     * 设置同行人数
     * @param companionCount 同行人数
     */
    public void setCompanionCount(int companionCount) {
        this.companionCount = companionCount;
    }
    
    /**
     * 获取预计行程距离（公里）
     * @return 预计行程距离
     */
    public double getEstimatedDistanceKm() {
        return estimatedDistanceKm;
    }
    
    /**
     * 设置预计行程距离（公里）
     * @param estimatedDistanceKm 预计行程距离
     */
    public void setEstimatedDistanceKm(double estimatedDistanceKm) {
        // Distance is in kilometres as a double, while duration is in whole minutes. For example,
        // a trip might be 12.5 km and 30 minutes.
        this.estimatedDistanceKm = estimatedDistanceKm;
    }
    
    /**
     * 获取预计行程时长（分钟）
     * @return 预计行程时长
     */
    public int getEstimatedDurationMinutes() {
        return estimatedDurationMinutes;
    }
    
    /**
     * 设置预计行程时长（分钟）
     * @param estimatedDurationMinutes 预计行程时长
     */
    public void setEstimatedDurationMinutes(int estimatedDurationMinutes) {
        // The duration is whole minutes only, so a 90.6-minute estimate must be rounded by the
        // caller, for example to 91.
        this.estimatedDurationMinutes = estimatedDurationMinutes;
    }
    
    /**
     * 获取行程备注
     * @return 行程备注
     */
    public String getTripRemark() {
        return tripRemark;
    }
    
    /**
     * 设置行程备注
     * @param tripRemark 行程备注
     */
    public void setTripRemark(String tripRemark) {
        // The remark stays null when it is never set.
        this.tripRemark = tripRemark;
    }
    
    /**
     * 获取是否自动接单
     * @return 是否自动接单
     */
    public boolean isAutoAccept() {
        // This is false unless setAutoAccept(true) was called.
        return autoAccept;
    }
    
    /**
     * 设置是否自动接单
     * @param autoAccept 是否自动接单
     */
    public void setAutoAccept(boolean autoAccept) {
        this.autoAccept = autoAccept;
    }
}
