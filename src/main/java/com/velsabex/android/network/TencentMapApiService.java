package com.velsabex.android.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 腾讯位置服务API服务接口
 * 使用Retrofit进行网络请求
 */
public interface TencentMapApiService {

    /**
     * 获取网络位置
     * @param params 请求参数
     * @return 网络位置响应（使用Object占位）
     */
    @POST("https://apis.map.qq.com/ws/location/v1/network")
    Call<Object> requestNetworkLocation(@Body Object params);
}
