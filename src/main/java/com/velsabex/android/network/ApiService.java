package com.velsabex.android.network;

import com.velsabex.android.network.model.AcceptInviteRequest;
import com.velsabex.android.network.model.AcceptOrderRequest;
import com.velsabex.android.network.model.AcceptOrderResponse;
import com.velsabex.android.network.model.AccessTokenResponse;
import com.velsabex.android.network.model.BindPhoneRequest;
import com.velsabex.android.network.model.BindPhoneResponse;
import com.velsabex.android.network.model.CarOwnerApplicationInfoResponse;
import com.velsabex.android.network.model.CarOwnerTripCancelRequest;
import com.velsabex.android.network.model.CarOwnerTripCancelResponse;
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;
import com.velsabex.android.network.model.CarOwnerTripListResponse;
import com.velsabex.android.network.model.CarOwnerTripPublishRequest;
import com.velsabex.android.network.model.CarOwnerTripPublishResponse;
import com.velsabex.android.network.model.DeclineInviteRequest;
import com.velsabex.android.network.model.DistrictTreeResponse;
import com.velsabex.android.network.model.DrivingLicenseRequest;
import com.velsabex.android.network.model.DrivingLicenseResponse;
import com.velsabex.android.network.model.FaceAuthSuccessRequest;
import com.velsabex.android.network.model.FaceAuthSuccessResponse;
import com.velsabex.android.network.model.FaceParamsRequest;
import com.velsabex.android.network.model.FaceParamsResponse;
import com.velsabex.android.network.model.GenerateUserSigResponse;
import com.velsabex.android.network.model.GeocodeRequest;
import com.velsabex.android.network.model.GeocodeResponse;
import com.velsabex.android.network.model.GetCurrentCarOwnerResponse;
import com.velsabex.android.network.model.InviteResponse;
import com.velsabex.android.network.model.LogoutResponse;
import com.velsabex.android.network.model.OrderListRequest;
import com.velsabex.android.network.model.OrderListResponse;
import com.velsabex.android.network.model.PageCarOwnerTripRequest;
import com.velsabex.android.network.model.PageCarOwnerTripResponse;
import com.velsabex.android.network.model.PagePassengerTripRequest;
import com.velsabex.android.network.model.PagePassengerTripResponse;
import com.velsabex.android.network.model.PageRecommendedPassengerTripRequest;
import com.velsabex.android.network.model.PageRecommendedPassengerTripResponse;
import com.velsabex.android.network.model.PassengerInviteCarownerRequest;
import com.velsabex.android.network.model.PassengerInviteCarownerResponse;
import com.velsabex.android.network.model.PassengerTripCancelRequest;
import com.velsabex.android.network.model.PassengerTripCancelResponse;
import com.velsabex.android.network.model.PassengerTripDetailRequest;
import com.velsabex.android.network.model.PassengerTripDetailResponse;
import com.velsabex.android.network.model.PassengerTripListResponse;
import com.velsabex.android.network.model.PassengerTripPublishRequest;
import com.velsabex.android.network.model.PassengerTripPublishResponse;
import com.velsabex.android.network.model.PaymentCallbackRequest;
import com.velsabex.android.network.model.PaymentCallbackResponse;
import com.velsabex.android.network.model.PaymentCreateOrderRequest;
import com.velsabex.android.network.model.PaymentCreateOrderResponse;
import com.velsabex.android.network.model.PriceEstimateRequest;
import com.velsabex.android.network.model.PriceEstimateResponse;
import com.velsabex.android.network.model.RefreshPermissionsResponse;
import com.velsabex.android.network.model.SendVerificationCodeRequest;
import com.velsabex.android.network.model.SendVerificationCodeResponse;
import com.velsabex.android.network.model.ServiceTypeResponse;
import com.velsabex.android.network.model.SmsLoginRequest;
import com.velsabex.android.network.model.SmsLoginResponse;
import com.velsabex.android.network.model.TicketResponse;
import com.velsabex.android.network.model.TripStatusUpdateRequest;
import com.velsabex.android.network.model.TripStatusUpdateResponse;
import com.velsabex.android.network.model.VehicleLicenseRequest;
import com.velsabex.android.network.model.VehicleLicenseResponse;
import com.velsabex.android.network.model.VehicleListResponse;
import com.velsabex.android.network.model.WalletResponse;
import com.velsabex.android.network.model.WxLoginRequest;
import com.velsabex.android.network.model.WxLoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API接口服务定义
 */
public interface ApiService {

    // ========== 登录相关 ==========
    
    /**
     * 微信App登录
     * @param request 登录请求参数
     * @return 登录响应
     */
    @POST(ApiUrls.WX_APP_LOGIN)
    Call<WxLoginResponse> wxAppLogin(@Body WxLoginRequest request);

    /**
     * 短信验证码登录
     *
     * @param request 短信登录请求参数
     * @return 短信登录响应
     */
    @POST(ApiUrls.SMS_LOGIN)
    Call<SmsLoginResponse> smsLogin(@Body SmsLoginRequest request);

    /**
     * 发送验证码接口
     * @param request 发送验证码请求参数
     * @return 发送验证码响应
     */
    @POST(ApiUrls.SEND_VERIFICATION_CODE)
    Call<SendVerificationCodeResponse> sendVerificationCode(@Body SendVerificationCodeRequest request);

    // ========== 人脸参数与车主信息相关接口 ==========
    
    /**
     * 获取人脸参数
     * @param request 获取人脸参数请求参数
     * @return 获取人脸参数响应
     */
    @POST("kyc/face/getParams")
    Call<FaceParamsResponse> getFaceParams(@Body FaceParamsRequest request);

    /**
     * 获取当前车主信息接口
     * /carowner/carOwner/getCurrentCarOwner
     * @return 获取当前车主信息响应
     */
    @POST(ApiUrls.GET_CURRENT_CAROWNER)
    Call<GetCurrentCarOwnerResponse> getCurrentCarOwner();

    /**
     * 获取车主车辆列表接口
     * /carowner/carOwner/getCarOwnerVehicleList
     * @return 获取车辆列表响应
     */
    @POST(ApiUrls.GET_CAROWNER_VEHICLE_LIST)
    Call<VehicleListResponse> getCarOwnerVehicleList();

    // ========== 腾讯云认证相关接口 ==========
    
    /**
     * 获取腾讯云的Token
     * GET https://kyc1.qcloud.com/api/oauth2/access_token
     * @param appId 腾讯云认证 AppID
     * @param secret 腾讯云认证 Secret
     * @param grantType 授权类型
     * @param version 版本号
     * @return 获取腾讯云Token响应
     */
    @GET("https://kyc1.qcloud.com/api/oauth2/access_token")
    Call<AccessTokenResponse> getTencentCloudAccessToken(
            @Query("appId") String appId,
            @Query("secret") String secret,
            @Query("grant_type") String grantType,
            @Query("version") String version
    );

    /**
     * 获取腾讯云的Ticket
     * GET https://kyc1.qcloud.com/api/oauth2/api_ticket
     * @param appId 腾讯云认证 AppID
     * @param accessToken accessToken
     * @param type Ticket类型
     * @param version 版本号
     * @return 获取腾讯云Ticket响应
     */
    @GET("https://kyc1.qcloud.com/api/oauth2/api_ticket")
    Call<TicketResponse> getTencentCloudTicket(
            @Query("appId") String appId,
            @Query("access_token") String accessToken,
            @Query("type") String type,
            @Query("version") String version
    );

    // ========== 地图相关接口 ==========
    
    /**
     * 地址解析
     * POST maps/geocoder/geocode
     * @param request 地址解析请求参数
     * @return 地址解析响应
     */
    @POST(ApiUrls.GEOCODER_GEOCODE)
    Call<GeocodeResponse> geocode(@Body GeocodeRequest request);

    /**
     * 获取省市区级联数据
     * POST /maps/district/getDistrictTree
     * 
     * @return 获取省市区级联数据响应
     */
    @POST(ApiUrls.MAPS_DISTRICT_TREE)
    Call<DistrictTreeResponse> getDistrictTree();

    // ========== 服务类型相关接口 ==========
    
    /**
     * 根据城市 ID 获取可用服务类型和价格配置
     * GET /config/serviceType/getServiceTypesByCityId
     * 
     * @param cityId 城市 ID
     * @return 服务类型和价格配置响应
     */
    @GET(ApiUrls.GET_SERVICE_TYPES_BY_CITY_ID)
    Call<ServiceTypeResponse> getServiceTypesByCityId(@Query("cityId") int cityId);

    // ========== 行程相关接口 ==========
    
    /**
     * 获取车主行程列表
     * POST /carowner-trip/list
     * 
     * @return 车主行程列表响应
     */
    @POST(ApiUrls.CAROWNER_TRIP_LIST)
    Call<CarOwnerTripListResponse> getCarOwnerTripList();
    
    /**
     * 车主发布车主行程
     * POST /carowner-trip/publish
     * 
     * @param request 车主发布车主行程请求参数
     * @return 车主发布车主行程响应
     */
    @POST(ApiUrls.CAROWNER_TRIP_PUBLISH)
    Call<CarOwnerTripPublishResponse> publishCarOwnerTrip(@Body CarOwnerTripPublishRequest request);
    
    /**
     * 获取乘客行程列表
     * POST /passenger-trip/list
     * 
     * @return 乘客行程列表响应
     */
    @POST("passenger-trip/list")
    Call<PassengerTripListResponse> getPassengerTripList();
    
    /**
     * 发布乘客行程
     * POST /passenger-trip/publish
     * 
     * @param request 发布乘客行程请求参数
     * @return 发布乘客行程响应
     */
    @POST(ApiUrls.PASSENGER_TRIP_PUBLISH)
    Call<PassengerTripPublishResponse> publishPassengerTrip(@Body PassengerTripPublishRequest request);
    
    /**
     * 取消乘客行程
     * POST /passenger-trip/cancel
     * 
     * @param request 取消乘客行程请求参数
     * @return 取消乘客行程响应
     */
    @POST("passenger-trip/cancel")
    Call<PassengerTripCancelResponse> cancelPassengerTrip(@Body PassengerTripCancelRequest request);
    
    /**
     * 取消车主行程
     * POST /carowner-trip/cancel
     * 
     * @param request 取消车主行程请求参数
     * @return 取消车主行程响应
     */
    @POST("carowner-trip/cancel")
    Call<CarOwnerTripCancelResponse> cancelCarOwnerTrip(@Body CarOwnerTripCancelRequest request);
    
    /**
     * 获取乘客行程详细数据
     * GET /passenger-trip/detail
     * 
     * @param passengerTripId 乘客行程ID
     * @return 乘客行程详情响应
     */
    @GET(ApiUrls.PASSENGER_TRIP_DETAIL)
    Call<PassengerTripDetailResponse> getPassengerTripDetail(@Query("passengerTripId") long passengerTripId);
    
    /**
     * 分页获取车主端查询乘客行程信息
     * POST /carowner-trip/page-passenger-trip
     * 
     * @param request 分页获取车主端查询乘客行程信息请求参数
     * @return 分页获取车主端查询乘客行程信息响应
     */
    @POST(ApiUrls.PAGE_PASSENGER_TRIP)
    Call<PagePassengerTripResponse> pagePassengerTrip(@Body PagePassengerTripRequest request);
    
    /**
     * 分页获取推荐乘客行程
     * POST /carowner-trip/page-recommended-passenger-trip
     * 
     * @param request 分页获取推荐乘客行程请求参数
     * @return 分页获取推荐乘客行程响应
     */
    @POST(ApiUrls.PAGE_RECOMMENDED_PASSENGER_TRIP)
    Call<PageRecommendedPassengerTripResponse> pageRecommendedPassengerTrip(@Body PageRecommendedPassengerTripRequest request);

    /**
     * 分页获取乘客端查询车主行程（为乘客行程推荐顺路车主）
     * POST /passenger-trip/page-carowner-trip
     *
     * @param request 分页获取乘客端查询车主行程请求参数
     * @return 分页获取乘客端查询车主行程响应
     */
    @POST("passenger-trip/page-carowner-trip")
    Call<PageCarOwnerTripResponse> pageCarOwnerTrip(@Body PageCarOwnerTripRequest request);
    
    /**
     * 乘客邀约
     * POST /passenger-trip/invite-carowner
     * 
     * @param request 乘客邀约请求参数
     * @return 乘客邀约响应
     */
    @POST(ApiUrls.PASSENGER_INVITE_CAROWNER)
    Call<PassengerInviteCarownerResponse> inviteCarowner(@Body PassengerInviteCarownerRequest request);
    
    // ========== 支付相关接口 ==========
    
    /**
     * 创建支付订单
     * POST /payment/create-order
     * 
     * @param request 创建支付订单请求参数
     * @return 创建支付订单响应
     */
    @POST("payment/create-order")
    Call<PaymentCreateOrderResponse> createPaymentOrder(@Body PaymentCreateOrderRequest request);
    
    /**
     * 支付回调
     * POST /payment/callback/{id}
     * 
     * @param id 支付ID（路径参数）
     * @param request 支付回调请求参数
     * @return 支付回调响应
     */
    @POST("payment/callback/{id}")
    Call<PaymentCallbackResponse> paymentCallback(@Path("id") long id, @Body PaymentCallbackRequest request);
    
    /**
     * 邀约接单
     * POST /carowner-trip/accept-invite
     * 
     * @param request 邀约接单请求参数
     * @return 邀约接单响应
     */
    @POST("carowner-trip/accept-invite")
    Call<InviteResponse> acceptInvite(@Body AcceptInviteRequest request);
    
    /**
     * 邀约拒单
     * POST /carowner-trip/decline-invite
     * 
     * @param request 邀约拒单请求参数
     * @return 邀约拒单响应
     */
    @POST("carowner-trip/decline-invite")
    Call<InviteResponse> declineInvite(@Body DeclineInviteRequest request);
    
    /**
     * 乘客行程抢单接单
     * POST /carowner-trip/accept-order
     * 
     * @param request 乘客行程抢单接单请求参数
     * @return 乘客行程抢单接单响应
     */
    @POST("carowner-trip/accept-order")
    Call<AcceptOrderResponse> acceptOrder(@Body AcceptOrderRequest request);
    
    /**
     * 更新行程状态
     * POST /trip/status/update
     * 
     * @param request 更新行程状态请求参数
     * @return 更新行程状态响应
     */
    @POST("trip/status/update")
    Call<TripStatusUpdateResponse> updateTripStatus(@Body TripStatusUpdateRequest request);
    
    /**
     * 价格估算
     * POST /price/estimate
     * 
     * @param request 价格估算请求参数
     * @return 价格估算响应
     */
    @POST(ApiUrls.PRICE_ESTIMATE)
    Call<PriceEstimateResponse> getPriceEstimate(@Body PriceEstimateRequest request);
    
    // ========== 车主申请相关接口 ==========
    
    /**
     * 查询车主认证所需的相关信息
     * POST /carowner/carOwnerApplication/queryCarOwnerApplicationInfo
     * 
     * @return 查询车主认证所需的相关信息响应
     */
    @POST(ApiUrls.QUERY_DRIVER_APPLICATION_INFO)
    Call<CarOwnerApplicationInfoResponse> queryCarOwnerApplicationInfo();
    
    /**
     * 车主上传驾驶证信息
     * POST /carowner/carOwnerApplication/saveCarOwnerLicense
     * 
     * @param request 车主上传驾驶证信息请求参数
     * @return 车主上传驾驶证信息响应
     */
    @POST(ApiUrls.SAVE_DRIVER_LICENSE)
    Call<DrivingLicenseResponse> saveCarOwnerLicense(@Body DrivingLicenseRequest request);
    
    /**
     * 保存车辆信息
     * POST /carowner/carOwnerApplication/saveVehicleLicense
     * 
     * @param request 保存车辆信息请求参数
     * @return 保存车辆信息响应
     */
    @POST(ApiUrls.SAVE_VEHICLE_LICENSE)
    Call<VehicleLicenseResponse> saveVehicleLicense(@Body VehicleLicenseRequest request);
    
    // ========== 用户相关接口 ==========
    
    /**
     * 绑定手机号
     * POST /users/user/bindPhone
     * 
     * @param request 绑定手机号请求参数
     * @return 绑定手机号响应
     */
    @POST(ApiUrls.BIND_PHONE)
    Call<BindPhoneResponse> bindPhone(@Body BindPhoneRequest request);

    /**
     * 用户退出
     * POST /users/user-account/logout
     * 请求参数为空
     * 
     * @return 退出结果
     */
    @POST(ApiUrls.LOGOUT)
    Call<LogoutResponse> logout();

    /**
     * 刷新用户权限
     * POST /users/user-account/refreshPermissions
     * 请求参数为空
     *
     * @return 刷新权限响应
     */
    @POST(ApiUrls.REFRESH_PERMISSIONS)
    Call<RefreshPermissionsResponse> refreshPermissions();

    /**
     * 获取我的钱包
     * POST /user/wallet/getMyWallet
     *
     * @return 钱包响应
     */
    @POST(ApiUrls.GET_WALLET)
    Call<WalletResponse> getWallet();

    // ========== 订单相关接口 ==========

    /**
     * 订单查询
     * POST /order/page-personal-center-order
     * 分页查询订单列表
     *
     * @param request 订单查询请求参数
     * @return 订单查询响应
     */
    @POST(ApiUrls.GET_ORDER_LIST)
    Call<OrderListResponse> getOrderList(@Body OrderListRequest request);

    /**
     * 获取车主行程详情
     * GET /carowner-trip/detail/{carOwnerTripId}
     *
     * @param carOwnerTripId 车主行程ID
     * @return 车主行程详情响应
     */
    @GET("carowner-trip/detail/{carOwnerTripId}")
    Call<CarOwnerTripDetailResponse> getCarOwnerTripDetail(@Path("carOwnerTripId") long carOwnerTripId);

    /**
     * 获取车主行程详细数据
     * GET /passenger-trip/get-carowner-trip-detail
     *
     * @param carOwnerTripId 车主行程ID
     * @param passengerTripId 乘客行程ID
     * @return 车主行程详情响应
     */
    @GET("passenger-trip/get-carowner-trip-detail")
    Call<CarOwnerTripDetailResponse> getCarOwnerTripDetail(@Query("carOwnerTripId") long carOwnerTripId,
                                                            @Query("passengerTripId") long passengerTripId);

    /**
     * 获取乘客行程详细数据
     * POST /carowner-trip/get-passenger-trip-detail
     *
     * @param request 获取乘客行程详细数据请求参数
     * @return 乘客行程详情响应
     */
    @POST(ApiUrls.GET_PASSENGER_TRIP_DETAIL)
    Call<PassengerTripDetailResponse> getPassengerTripDetail(@Body PassengerTripDetailRequest request);

    // ========== 聊天相关接口 ==========
    
    /**
     * 获取用户签名（userSig）
     * POST /chat/generateUserSig
     * 
     * @return 获取用户签名响应
     */
    @POST(ApiUrls.CHAT_GENERATE_USER_SIG)
    Call<GenerateUserSigResponse> generateUserSig();

    // ========== 人脸认证相关接口 ==========

    /**
     * 通知人脸认证成功
     * POST /faceAuth/notifyFaceAuthSuccess
     *
     * @param request 人脸认证成功请求参数
     * @return 人脸认证成功响应
     */
    @POST(ApiUrls.NOTIFY_FACE_AUTH_SUCCESS)
    Call<FaceAuthSuccessResponse> notifyFaceAuthSuccess(@Body FaceAuthSuccessRequest request);

    /**
     * 获取人脸认证参数
     * GET /system/faceAuth/getFaceAuthParams
     *
     * @param sceneType 场景类型
     * @return 获取人脸认证参数响应
     */
    @GET("system/faceAuth/getFaceAuthParams")
    Call<FaceParamsResponse> getFaceAuthParams(@Query("sceneType") String sceneType);

}
