/*
 * Builds one shared OkHttp and Retrofit stack for the business backend and hands out ApiService
 * proxies. Each request passes through three interceptors in the order they are added: the token
 * headers are attached, then the URL is rewritten through ServerConfig.url, then the request is
 * logged. getInstance(Context) must run before the no-argument getInstance, which throws
 * otherwise.
 */
package com.velsabex.android.network;

import android.content.Context;

import com.velsabex.android.config.ServerConfig;
import com.velsabex.android.utils.SharedPreferencesUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit客户端单例
 * 统一管理项目业务后台的接口，包含token处理
 */
public class RetrofitClient {
    /**
     * Assigned only inside the synchronized getInstance(Context), so the first context passed wins
     * and later contexts are ignored.
     */
    private static RetrofitClient instance;
    private Retrofit retrofit;
    private Context context;
    
    // 使用集中管理的API Base URL
    private static final String BASE_URL = ApiUrls.getBusinessApiBaseUrl();

    /**
     * BASE_URL is static and already fixed here, so the Retrofit base cannot change after class
     * initialisation.
     */
    private RetrofitClient(Context context) {
        this.context = context;
        
        // 创建拦截器，添加token头
        Interceptor authInterceptor = chain -> {
            // Runs on every request, so the token is read fresh from SharedPreferences each time;
            // a login or logout takes effect without rebuilding the client.
            Request original = chain.request();
            
            // 从本地存储获取token信息
            String tokenName = SharedPreferencesUtils.getTokenName(context);
            String tokenValue = SharedPreferencesUtils.getTokenValue(context);
            
            Request.Builder requestBuilder = original.newBuilder();
            
            // 添加accessToken头
            if (tokenValue != null && !tokenValue.isEmpty()) {
                // The header is skipped when the value is null or empty, so requests made before
                // login go out without a token.
                requestBuilder.addHeader("accessToken", tokenValue);
            }
            
            // 添加以tokenName为名称的头
            if (tokenName != null && !tokenName.isEmpty() && tokenValue != null && !tokenValue.isEmpty()) {
                // addHeader appends rather than replaces, so a tokenName of accessToken would send
                // the value under that name twice.
                requestBuilder.addHeader(tokenName, tokenValue);
            }
            
            Request request = requestBuilder.build();
            return chain.proceed(request);
        };

        // 接口注解里的绝对地址（腾讯云认证）不经过BASE_URL：设置了服务器地址时也改指向它
        Interceptor serverInterceptor = chain -> chain.proceed(chain.request().newBuilder()
                .url(ServerConfig.url(chain.request().url().toString()))
                .build());

        // 创建日志拦截器（不记录请求头和请求体，避免泄露token）
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC level logs only the request line and the response status and size, leaving out the
        // token headers added earlier.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // 创建OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addInterceptor(serverInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();

        // 创建Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 获取单例实例
     * @param context 应用上下文
     * @return RetrofitClient实例
     */
    public static synchronized RetrofitClient getInstance(Context context) {
        if (instance == null) {
            // Built once on the first call; the interceptors and Retrofit instance are then reused
            // for every request.
            instance = new RetrofitClient(context);
        }
        return instance;
    }
    
    /**
     * 获取单例实例
     * @return RetrofitClient实例
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            // This form never constructs an instance.
            throw new IllegalStateException("RetrofitClient must be initialized with context first. Use getInstance(Context context)");
        }
        return instance;
    }

    /**
     * 获取API服务接口
     * @return ApiService实例
     */
    public ApiService getApiService() {
        // Creates a proxy from the shared Retrofit, so every service instance uses the same client
        // and interceptors.
        return retrofit.create(ApiService.class);
    }

}
