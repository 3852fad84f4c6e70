/*
 * Holds constants for map display, location requests, nearby-spot recommendation and debug
 * logging, plus static helpers that return them or judge location accuracy. Accuracy is in meters,
 * and a smaller number means a better fix. isLocationAccuracyValid picks a 100 m or 500 m limit
 * depending on whether GPS is available. isAccuracySignificantlyImproved compares a new fix with
 * the previous one using a 20 percent margin. All fields are static final constants, so nothing
 * here changes at run time and the helpers can be called in any order.
 */
package com.velsabex.android.config;

/**
 * 腾讯地图SDK配置类
 * 管理腾讯地图相关的所有配置参数
 */
public class LBSConfig {
    
    // ==================== 腾讯地图API密钥配置 ====================
    
    /**
     * 腾讯地图API密钥
     * 用于调用腾讯地图相关接口
     * 
     * 注意：实际使用时需要替换为您的真实密钥
     */
    public static final String TENCENT_MAP_API_KEY = "YOUR_TENCENT_MAP_API_KEY";
    
    /**
     * 腾讯地图API密钥SecretKey
     * 用于签名验证
     * 
     * 注意：实际使用时需要替换为您的真实密钥
     */
    public static final String TENCENT_MAP_API_SECRET = "YOUR_TENCENT_MAP_API_SECRET";
    
    /**
     * 地点推荐WebService API密钥
     * 用于调用腾讯地图地点推荐服务
     * 
     * 注意：实际使用时需要替换为您的真实WebService密钥
     */
    public static final String RECOMMEND_SPOT_WEBSERVICE_KEY = "YOUR_TENCENT_MAP_API_SECRET";
    
    // ==================== 地图显示配置 ====================
    
    /**
     * 默认地图中心点纬度
     * 当无法获取用户位置时使用
     */
    public static final double DEFAULT_MAP_CENTER_LAT = 22.543099;
    
    /**
     * 默认地图中心点经度
     * 当无法获取用户位置时使用
     */
    public static final double DEFAULT_MAP_CENTER_LNG = 114.057868;
    
    /**
     * 默认地图缩放级别
     * 范围：3-20，数值越大地图越详细
     */
    public static final float DEFAULT_MAP_ZOOM_LEVEL = 17.0f;
    
    /**
     * 最小地图缩放级别
     */
    public static final int MIN_MAP_ZOOM_LEVEL = 3;
    
    /**
     * 最大地图缩放级别
     */
    public static final int MAX_MAP_ZOOM_LEVEL = 20;
    
    /**
     * 地图动画时长（毫秒）
     */
    public static final int MAP_ANIMATION_DURATION = 1000;
    
    // ==================== 定位精度配置 ====================
    
    /**
     * 是否启用GPS精度自动选择
     */
    public static final boolean ENABLE_GPS_LOCATION_SWITCH = true;
    
    /**
     * GPS定位精度阈值（米）
     */
    public static final float GPS_ACCURACY_THRESHOLD = 100.0f;
    
    /**
     * 网络定位优先级设置
     */
    public static final boolean ENABLE_NETWORK_LOCATION_PRIORITY = true;
    
    /**
     * 网络定位精度阈值（米）
     */
    public static final float NETWORK_ACCURACY_THRESHOLD = 500.0f;
    
    // ==================== 定位服务配置 ====================
    
    /**
     * 定位更新间隔（毫秒）
     */
    public static final long LOCATION_UPDATE_INTERVAL = 3000L;
    
    /**
     * 定位更新距离阈值（米）
     */
    public static final float LOCATION_UPDATE_DISTANCE = 10.0f;
    
    /**
     * 是否允许使用GPS定位
     */
    public static final boolean LOCATION_ALLOW_GPS = true;
    
    /**
     * 是否允许使用缓存定位
     */
    public static final boolean LOCATION_ALLOW_CACHE = false;
    
    /**
     * 是否获取POI信息
     */
    public static final int NETWORK_LOCATION_GET_POI = 0;
    
    /**
     * 定位请求级别
     * 设置为4(REQUEST_LEVEL_POI)获取最详细的位置信息
     */
    public static final int LOCATION_REQUEST_LEVEL = 4;
    
    /**
     * 定位场景
     */
    public static final int LOCATION_SCENE = 12;
    
    /**
     * APP定位超时时间（毫秒）
     */
    public static final long APP_LOCATION_TIMEOUT = 15000L;
    
    /**
     * GPS定位超时时间（毫秒）
     */
    public static final long GPS_LOCATION_TIMEOUT = 15000L;
    
    /**
     * 网络定位超时时间（毫秒）
     */
    public static final long NETWORK_LOCATION_TIMEOUT = 10000L;
    
    /**
     * 网络定位超时时间（秒）
     */
    public static final int NETWORK_LOCATION_TIMEOUT_SECONDS = 10;
    
    // ==================== 地点推荐配置 ====================
    
    /**
     * 地点推荐搜索半径（米）
     * 在该范围内搜索推荐点
     */
    public static final int RECOMMEND_SPOT_SEARCH_RADIUS = 500;
    
    /**
     * 地点推荐地图最小缩放级别
     */
    public static final int RECOMMEND_SPOT_MIN_ZOOM_LEVEL = 17;
    
    /**
     * 地点推荐地图最大缩放级别
     */
    public static final int RECOMMEND_SPOT_MAX_ZOOM_LEVEL = 17;
    
    // ==================== 工具方法 ====================
    
    /**
     * 获取腾讯地图API密钥
     * 
     * @return API密钥
     */
    public static String getTencentMapApiKey() {
        return TENCENT_MAP_API_KEY;
    }
    
    /**
     * 获取腾讯地图API密钥SecretKey
     * 
     * @return SecretKey
     */
    public static String getTencentMapApiSecret() {
        return TENCENT_MAP_API_SECRET;
    }
    
    /**
     * 获取地点推荐WebService API密钥
     * 
     * @return 地点推荐WebService密钥
     */
    public static String getRecommendSpotWebServiceKey() {
        return RECOMMEND_SPOT_WEBSERVICE_KEY;
    }
    
    /**
     * 获取默认地图中心点
     * 
     * @return double数组，[纬度, 经度]
     */
    public static double[] getDefaultMapCenter() {
        // A new two-element array is built on each call, so a caller that writes into it changes
        // neither the constants nor arrays handed to other callers; index 0 is latitude and index
        // 1 is longitude.
        return new double[]{DEFAULT_MAP_CENTER_LAT, DEFAULT_MAP_CENTER_LNG};
    }
    
    /**
     * 获取默认地图缩放级别
     * 
     * @return 缩放级别
     */
    public static float getDefaultMapZoomLevel() {
        return DEFAULT_MAP_ZOOM_LEVEL;
    }
    
    /**
     * 获取地图动画时长
     * 
     * @return 动画时长（毫秒）
     */
    public static int getMapAnimationDuration() {
        return MAP_ANIMATION_DURATION;
    }
    
    /**
     * 检查是否启用GPS精度自动选择
     * 
     * @return 是否启用
     */
    public static boolean isGpsLocationSwitchEnabled() {
        return ENABLE_GPS_LOCATION_SWITCH;
    }
    
    /**
     * 检查定位精度是否满足要求
     * 
     * @param accuracy 定位精度（米）
     * @param isGpsEnabled GPS是否可用
     * @return 是否满足要求
     */
    public static boolean isLocationAccuracyValid(float accuracy, boolean isGpsEnabled) {
        // GPS availability chooses the limit: with GPS a fix must be within 100 m, without it
        // within 500 m. For example, 300 m passes without GPS but fails with it.
        if (isGpsEnabled) {
            // A zero or negative accuracy is always rejected, and so is NaN, because every
            // comparison with NaN is false.
            return accuracy > 0 && accuracy <= GPS_ACCURACY_THRESHOLD;
        } else {
            return accuracy > 0 && accuracy <= NETWORK_ACCURACY_THRESHOLD;
        }
    }
    
    /**
     * 检查是否启用网络定位优先级
     * 
     * @return 是否启用
     */
    public static boolean isNetworkLocationPriorityEnabled() {
        return ENABLE_NETWORK_LOCATION_PRIORITY;
    }
    
    /**
     * 检查定位精度是否有显著提升
     * 
     * @param newAccuracy 新精度
     * @param oldAccuracy 旧精度
     * @return 是否显著提升
     */
    public static boolean isAccuracySignificantlyImproved(float newAccuracy, float oldAccuracy) {
        // A non-positive old accuracy means there is no usable previous fix, so any new value
        // counts as an improvement.
        if (oldAccuracy <= 0) {
            return true; // 旧精度无效
        }
        // The new value must fall below 80 percent of the old one. For example, an old value of
        // 100 m gives a limit of 100 × (1 − 0.2) = 80 m, so 79 m counts and 80 m does not.
        // ACCURACY_IMPROVEMENT_THRESHOLD is declared further down, and as a compile-time constant
        // it can be used here.
        return newAccuracy < oldAccuracy * (1 - ACCURACY_IMPROVEMENT_THRESHOLD);
    }
    
    /**
     * 检查是否启用精度提升策略
     * 
     * @return 是否启用
     */
    public static boolean isAccuracyImprovementEnabled() {
        // Returns the flag only; isAccuracySignificantlyImproved does not consult it, so callers
        // must check it themselves if they want the strategy switchable.
        return ENABLE_ACCURACY_IMPROVEMENT;
    }
    
    /**
     * 精度提升阈值百分比
     * 新精度比旧精度提升超过此百分比时视为显著提升
     */
    public static final float ACCURACY_IMPROVEMENT_THRESHOLD = 0.2f;
    
    /**
     * 是否启用精度提升策略
     */
    public static final boolean ENABLE_ACCURACY_IMPROVEMENT = true;
    
    // ==================== 调试和日志配置 ====================
    
    /**
     * 是否启用定位调试日志
     */
    public static final boolean ENABLE_LOCATION_DEBUG_LOG = true;
    
    /**
     * 是否启用地图调试日志
     */
    public static final boolean ENABLE_MAP_DEBUG_LOG = true;
    
    /**
     * 是否启用网络定位调试日志
     */
    public static final boolean ENABLE_NETWORK_LOCATION_DEBUG_LOG = true;
}
