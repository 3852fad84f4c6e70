/*
 * Holds the data for accepting an order: two trip ids, a match id, an expected departure time and
 * the car owner's current location. It has the same fields as AcceptInviteRequest, but the car
 * owner trip id and the match id are boxed Long values that may be null, while the passenger trip
 * id stays a primitive long. Objects are filled either through the full constructor or through the
 * empty constructor followed by setters, and nothing is validated.
 */
package com.velsabex.android.network.model;

/**
 * 接单请求模型类
 */
public class AcceptOrderRequest {
    
    /**
     * 车主行程ID
     */
    private Long carOwnerTripId;
    
    /**
     * 乘车行程ID
     */
    private long passengerTripId;
    
    /**
     * 匹配ID
     */
    private Long matchId;
    
    /**
     * 预计出发时间
     */
    private String expectedDepartureTime;
    
    /**
     * 当前经度
     */
    private double currentLongitude;
    
    /**
     * 当前纬度
     */
    private double currentLatitude;
    
    /**
     * 当前街道代码
     */
    private String currentDistrictId;
    
    /**
     * 当前地址
     */
    private String currentAddress;
    
    /**
     * 默认构造函数
     */
    public AcceptOrderRequest() {
    }
    
    /**
     * 全参构造函数
     */
    public AcceptOrderRequest(Long carOwnerTripId, long passengerTripId, Long matchId,
                             String expectedDepartureTime, double currentLongitude,
                             double currentLatitude, String currentDistrictId, String currentAddress) {
        // Values are stored as given; null is accepted for the car owner trip id and the match id,
        // while the passenger trip id cannot be null because its parameter is primitive.
        this.carOwnerTripId = carOwnerTripId;
        this.passengerTripId = passengerTripId;
        this.matchId = matchId;
        this.expectedDepartureTime = expectedDepartureTime;
        this.currentLongitude = currentLongitude;
        this.currentLatitude = currentLatitude;
        this.currentDistrictId = currentDistrictId;
        this.currentAddress = currentAddress;
    }
    
    /**
     * 获取车主行程ID
     * @return 车主行程ID
     */
    public Long getCarOwnerTripId() {
        // May return null when the id was never set or was set to null; assigning the result to a
        // primitive long would then throw NullPointerException on unboxing.
        return carOwnerTripId;
    }
    
    /**
     * 设置车主行程ID
     * @param carOwnerTripId 车主行程ID
     */
    public void setCarOwnerTripId(Long carOwnerTripId) {
        this.carOwnerTripId = carOwnerTripId;
    }
    
    /**
     * 获取乘车行程ID
     * @return 乘车行程ID
     */
    public long getPassengerTripId() {
        // Returns 0 rather than null when the id was never set, because the field is a primitive
        // long.
        return passengerTripId;
    }
    
    /**
     * 设置乘车行程ID
     * @param passengerTripId 乘车行程ID
     */
    public void setPassengerTripId(long passengerTripId) {
        this.passengerTripId = passengerTripId;
    }
    
    /**
     * 获取匹配ID
     * @return 匹配ID
     */
    public Long getMatchId() {
        // Same null rule as getCarOwnerTripId: an unset id gives null, not 0.
        return matchId;
    }
    
    /**
     * 设置匹配ID
     * @param matchId 匹配ID
     */
    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }
    
    /**
     * 获取预计出发时间
     * @return 预计出发时间字符串
     */
    public String getExpectedDepartureTime() {
        return expectedDepartureTime;
    }
    
    /**
     * 设置预计出发时间
     * @param expectedDepartureTime 预计出发时间字符串
     */
    public void setExpectedDepartureTime(String expectedDepartureTime) {
        this.expectedDepartureTime = expectedDepartureTime;
    }
    
    /**
     * 获取当前经度
     * @return 当前经度
     */
    public double getCurrentLongitude() {
        return currentLongitude;
    }
    
    /**
     * 设置当前经度
     * @param currentLongitude 当前经度
     */
    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }
    
    /**
     * 获取当前纬度
     * @return 当前纬度
     */
    public double getCurrentLatitude() {
        return currentLatitude;
    }
    
    /**
     * 设置当前纬度
     * @param currentLatitude 当前纬度
     */
    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }
    
    /**
     * 获取当前街道代码
     * @return 当前街道代码
     */
    public String getCurrentDistrictId() {
        // The street code is a free-form string; no format or length is enforced.
        return currentDistrictId;
    }
    
    /**
     * 设置当前街道代码
     * @param currentDistrictId 当前街道代码
     */
    public void setCurrentDistrictId(String currentDistrictId) {
        this.currentDistrictId = currentDistrictId;
    }
    
    /**
     * 获取当前地址
     * @return 当前地址
     */
    public String getCurrentAddress() {
        return currentAddress;
    }
    
    /**
     * 设置当前地址
     * @param currentAddress 当前地址
     */
    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }
}
