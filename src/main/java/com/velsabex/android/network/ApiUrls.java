/*
 * Holds every network address the app uses: absolute URLs for the map and cloud identity services,
 * the business API base, and relative endpoint paths. ApiService annotations reference the
 * relative constants, and Retrofit resolves them against the base that RetrofitClient reads once
 * from getBusinessApiBaseUrl. Only two getters, the network location one and the business base
 * one, pass their value through ServerConfig.url. The other getters return their constant
 * unchanged, so changing server configuration does not affect them.
 */
package com.velsabex.android.network;

import com.velsabex.android.config.ServerConfig;

/**
 * API地址配置
 * 集中管理所有API地址
 */
public class ApiUrls {

    // ========== 腾讯位置服务API ==========
    /** 腾讯位置服务 - 获取网络位置 */
    public static final String TENCENT_MAP_NETWORK_LOCATION = "https://apis.map.qq.com/ws/location/v1/network";

    /**
     * 获取腾讯位置服务 - 网络位置完整URL
     * @return 网络位置完整URL
     */
    public static String getTencentMapNetworkLocationUrl() {
        // The result depends on ServerConfig.url, whereas the POI, direction and geocoder getters
        // below return their constants untouched.
        return ServerConfig.url(TENCENT_MAP_NETWORK_LOCATION);
    }

    /** 腾讯位置服务 - 逆地址解析 */
    public static final String TENCENT_MAP_GEOCODER = "https://apis.map.qq.com/ws/geocoder/v1/";
    
    // ========== 腾讯位置服务相关API ==========
    /** 腾讯位置服务 - POI搜索 */
    public static final String TENCENT_MAP_POI_SEARCH = "https://apis.map.qq.com/ws/place/v1/search";
    
    /** 腾讯位置服务 - 路线规划 */
    public static final String TENCENT_MAP_DIRECTION = "https://apis.map.qq.com/ws/direction/v1/";
    
    /** 腾讯位置服务 - POI搜索完整URL */
    public static String getTencentMapPoiSearchUrl() {
        // Returns the absolute constant as is, whatever ServerConfig holds.
        return TENCENT_MAP_POI_SEARCH;
    }
    
    /** 腾讯位置服务 - 路线规划完整URL */
    public static String getTencentMapDirectionUrl() {
        // Returns the constant unchanged, trailing slash included.
        return TENCENT_MAP_DIRECTION;
    }

    /**
     * 获取腾讯位置服务 - 逆地址解析完整URL
     * @return 逆地址解析完整URL
     */
    public static String getTencentMapGeocoderUrl() {
        // Returns the constant unchanged; the URL keeps its trailing slash.
        return TENCENT_MAP_GEOCODER;
    }

    // ========== 腾讯云认证相关API ==========
    /** 腾讯云认证 - 获取腾讯云的Token */
    public static final String TENCENT_CLOUD_ACCESS_TOKEN = "https://kyc1.qcloud.com/api/oauth2/access_token";
    
    /** 腾讯云认证 - 获取腾讯云的Ticket */
    public static final String TENCENT_CLOUD_TICKET = "https://kyc1.qcloud.com/api/oauth2/api_ticket";
    
    /** 获取腾讯云Token完整URL */
    public static String getTencentCloudAccessTokenUrl() {
        // This is the same string as the @GET annotation on ApiService.getTencentCloudAccessToken.
        // Those annotated calls are remapped per request by RetrofitClient's server interceptor
        // rather than through this getter.
        return TENCENT_CLOUD_ACCESS_TOKEN;
    }
    
    /** 获取腾讯云Ticket完整URL */
    public static String getTencentCloudTicketUrl() {
        // Returns the constant unchanged, the same string used in
        // ApiService.getTencentCloudTicket's annotation.
        return TENCENT_CLOUD_TICKET;
    }

    // ========== 项目业务后台API ==========
    /** 项目业务后台API基础地址 */
    public static final String BUSINESS_API_BASE = "https://203.0.113.10:10000/api/";

    /**
     * 获取项目业务后台API基础地址
     * @return API基础地址
     */
    public static String getBusinessApiBaseUrl() {
        // RetrofitClient calls this once to initialise its static BASE_URL, so the value is fixed
        // after that class loads. Retrofit's builder rejects a base that does not end in a slash,
        // which the constant does. The relative paths below have no leading slash, so Retrofit
        // appends them after /api/; for example, WX_APP_LOGIN resolves to
        // /api/users/user-login/wx-app-login.
        return ServerConfig.url(BUSINESS_API_BASE);
    }
    
    // ========== 业务后台接口路径（相对BASE_URL的路径） ==========
    /** 微信App登录 */
    public static final String WX_APP_LOGIN = "users/user-login/wx-app-login";

    /** 短信验证码登录 */
    public static final String SMS_LOGIN = "users/user-login/sms-login";

    /** 发送验证码 */
    public static final String SEND_VERIFICATION_CODE = "notifications/sms/sendVerificationCode";
    
    /** 获取人脸参数 */
    public static final String FACE_PARAMS = "kyc/face/getParams";
    
    /** 地址解析 */
    public static final String GEOCODER_GEOCODE = "maps/geocoder/geocode";

    /** 获取省市区级联数据 */
    public static final String MAPS_DISTRICT_TREE = "maps/district/getDistrictTree";

    /** 获取车主信息接口 */
    public static final String GET_CURRENT_CAROWNER = "carowner/carOwner/getCurrentCarOwner";

    /** 获取车主车辆列表接口 */
    public static final String GET_CAROWNER_VEHICLE_LIST = "carowner/carOwner/getCarOwnerVehicleList";

    /** 获取车主行程列表 */
    public static final String CAROWNER_TRIP_LIST = "carowner-trip/list";

    /** 车主发布车主行程 */
    public static final String CAROWNER_TRIP_PUBLISH = "carowner-trip/publish";

    /** 发布乘客行程 */
    public static final String PASSENGER_TRIP_PUBLISH = "passenger-trip/publish";

    /** 获取乘客行程详细数据（车主端） */
    public static final String GET_PASSENGER_TRIP_DETAIL = "carowner-trip/get-passenger-trip-detail";

    /** 获取乘客行程详细数据 */
    public static final String PASSENGER_TRIP_DETAIL = "passenger-trip/detail";

    /** 分页获取车主端查询乘客行程信息 */
    public static final String PAGE_PASSENGER_TRIP = "carowner-trip/page-passenger-trip";

    /** 分页获取推荐乘客行程 */
    public static final String PAGE_RECOMMENDED_PASSENGER_TRIP = "carowner-trip/page-recommended-passenger-trip";

    /** 乘客邀约 */
    public static final String PASSENGER_INVITE_CAROWNER = "passenger-trip/invite-carowner";

    /** 价格估算 */
    public static final String PRICE_ESTIMATE = "price/estimate";

    /** 订单查询 */
    public static final String GET_ORDER_LIST = "order/page-personal-center-order";

    /** 查询车主认证所需的相关信息 */
    public static final String QUERY_DRIVER_APPLICATION_INFO = "carowner/carOwnerApplication/queryCarOwnerApplicationInfo";

    /** 保存车主上传的驾驶证信息 */
    public static final String SAVE_DRIVER_LICENSE = "carowner/carOwnerApplication/saveCarOwnerLicense";

    /** 保存车辆信息 */
    public static final String SAVE_VEHICLE_LICENSE = "carowner/carOwnerApplication/saveVehicleLicense";
    
    /** 根据城市 ID 获取可用服务类型和价格配置 */
    public static final String GET_SERVICE_TYPES_BY_CITY_ID = "config/serviceType/getServiceTypesByCityId";
    
    /** 绑定用户手机号 */
    public static final String BIND_PHONE = "users/user/bindPhone";
    
    /** 用户退出 */
    public static final String LOGOUT = "users/user-account/logout";

    /** 刷新用户权限 */
    public static final String REFRESH_PERMISSIONS = "users/user-account/refreshPermissions";

    /** 获取我的钱包 */
    public static final String GET_WALLET = "user/wallet/getMyWallet";

    /** 获取用户签名（userSig） */
    public static final String CHAT_GENERATE_USER_SIG = "chat/generateUserSig";

    /** 获取人脸认证参数 */
    public static final String FACE_AUTH_PARAMS = "system/faceAuth/getFaceAuthParams";

    /** 通知人脸认证成功 */
    public static final String NOTIFY_FACE_AUTH_SUCCESS = "faceAuth/notifyFaceAuthSuccess";

}
