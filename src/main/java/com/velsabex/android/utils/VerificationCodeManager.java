/*
 * Static helpers that check a phone number and SMS code locally, then call the sending and login
 * endpoints through RetrofitClient's API service and report the outcome to a caller-supplied
 * callback. Input that fails validation is rejected at once with a fixed message and no request.
 * Every reply goes through the same three-way mapping: a body status of 0 is success, a non-zero
 * or null status fails with the server message, and an HTTP error or a transport failure gets a
 * generated message. No state is kept between calls, and each callback may be null.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.util.Log;

import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.SendVerificationCodeRequest;
import com.velsabex.android.network.model.SendVerificationCodeResponse;
import com.velsabex.android.network.model.SmsLoginRequest;
import com.velsabex.android.network.model.SmsLoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证码管理器，提供发送验证码到验证码登录的完整流程
 */
public class VerificationCodeManager {
    
    private static final String TAG = "VerificationCodeManager";
    
    // 验证码类型
    public static final String SMS_CODE_TYPE_WECHAT_MINI_APP_LOGIN = "1"; // 小程序自动登录
    /**
     * Passed by the caller as type and forwarded unchanged into SendVerificationCodeRequest;
     * sendVerificationCode does not check that type is one of these values.
     */
    public static final String SMS_CODE_TYPE_SMS_LOGIN = "2"; // 短信登录
    public static final String SMS_CODE_TYPE_CHANGE_PHONE = "3"; // 换绑手机号
    public static final String SMS_CODE_TYPE_BINDING_PHONE = "4"; // 绑定手机号

    
    // 登录设备类型
    public static final String LOGIN_DEVICE_ANDROID_APP = "ANDROID_APP"; // 安卓APP
    /**
     * performSmsLogin always puts LOGIN_DEVICE_ANDROID_APP in the login request, whatever the
     * caller's platform.
     */
    public static final String LOGIN_DEVICE_WECHAT_MINI_APP = "WECHAT_MINI_APP"; // 微信小程序
    public static final String LOGIN_DEVICE_IOS_APP = "IOS_APP"; // IOS APP
    public static final String LOGIN_DEVICE_WEB = "WEB"; // WEB
    public static final String LOGIN_DEVICE_PC_ADMIN = "PC_ADMIN"; // PC ADMIN
    
    /**
     * 发送验证码回调接口
     */
    public interface SendVerificationCodeCallback {
        /**
         * For a call that passes validation, exactly one of these methods runs, after the network
         * call finishes.
         */
        void onSuccess();
        void onFailure(String error);
    }
    
    /**
     * 发送验证码
     * @param context 上下文
     * @param phone 手机号
     * @param type 验证码类型
     * @param callback 回调
     */
    public static void sendVerificationCode(Context context, String phone, String type, 
                                          SendVerificationCodeCallback callback) {
        // Rejects bad input before building a request, so a malformed number costs no network
        // round trip and fails synchronously.
        if (!isValidPhoneNumber(phone)) {
            if (callback != null) {
                callback.onFailure("请输入正确的手机号码");
            }
            return;
        }
        
        SendVerificationCodeRequest request = new SendVerificationCodeRequest(phone, type);
        
        // enqueue is asynchronous, so this method returns before either callback fires.
        RetrofitClient.getInstance().getApiService().sendVerificationCode(request).enqueue(new Callback<SendVerificationCodeResponse>() {
            @Override
            public void onResponse(Call<SendVerificationCodeResponse> call, Response<SendVerificationCodeResponse> response) {
                // A 2xx reply with an empty body falls through to the else branch and is treated
                // as an HTTP failure.
                if (response.isSuccessful() && response.body() != null) {
                    SendVerificationCodeResponse verificationResponse = response.body();
                    // 状态码 0 表示成功
                    if (verificationResponse.getStatus() != null && verificationResponse.getStatus().intValue() == 0) {
                        Log.i(TAG, "验证码发送成功");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        String errorMsg = verificationResponse.getMessage() != null ? 
                            verificationResponse.getMessage() : "发送验证码失败";
                        Log.e(TAG, "验证码发送失败: " + errorMsg);
                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                } else {
                    // Example: a 500 reply gives "网络请求失败 (HTTP 500)"; a 200 reply with no body
                    // also lands here and gives "(HTTP 200)".
                    String errorMsg = response.code() != 0 ? 
                        "网络请求失败 (HTTP " + response.code() + ")" : "网络请求失败";
                    Log.e(TAG, errorMsg);
                    if (callback != null) {
                        callback.onFailure(errorMsg);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<SendVerificationCodeResponse> call, Throwable t) {
                // If the throwable has no message, the text ends in "null".
                String errorMsg = "网络连接失败: " + t.getMessage();
                Log.e(TAG, errorMsg, t);
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }
    
    /**
     * 短信验证码登录回调接口
     */
    public interface SmsLoginCallback {
        /**
         * Receives the response's getData() exactly as returned, with no null check before
         * delivery.
         */
        void onSuccess(com.velsabex.android.network.model.SmsLoginResponse.LoginData loginData);
        void onFailure(String error);
    }
    
    /**
     * 直接使用验证码登录（跳过发送验证码步骤）
     * @param context 上下文
     * @param phone 手机号
     * @param smsCode 验证码
     * @param callback 回调
     */
    public static void verifyCodeAndLogin(Context context, String phone, String smsCode, 
                                        SmsLoginCallback callback) {
        // 检查权限
        if (!DeviceUtils.hasPhoneStatePermission(context)) {
            Log.w(TAG, "没有READ_PHONE_STATE权限，使用设备唯一标识");
            // 即使没有权限也继续执行，使用设备唯一标识
            performSmsLogin(context, phone, smsCode, callback);
            return;
        }
        performSmsLogin(context, phone, smsCode, callback);
    }
    
    /**
     * 执行短信登录
     */
    private static void performSmsLogin(Context context, String phone, String smsCode, 
                                      SmsLoginCallback callback) {
        // The phone number is validated before the code, so input where both are bad reports only
        // the phone error.
        if (!isValidPhoneNumber(phone)) {
            if (callback != null) {
                callback.onFailure("请输入正确的手机号码");
            }
            return;
        }
        
        if (!isValidSmsCode(smsCode)) {
            if (callback != null) {
                callback.onFailure("请输入正确的验证码");
            }
            return;
        }
        
        // 获取设备IMEI
        String imei;
        // With the permission, the IMEI is sent; without it, DeviceUtils' unique id goes in the
        // same field of the request.
        if (DeviceUtils.hasPhoneStatePermission(context)) {
            imei = DeviceUtils.getIMEI(context);
        } else {
            Log.w(TAG, "没有READ_PHONE_STATE权限，使用设备唯一标识作为替代");
            imei = DeviceUtils.getDeviceUniqueId(context);
        }
        
        // The raw phone and smsCode are sent, not the trimmed forms that passed validation, so
        // surrounding spaces reach the server.
        SmsLoginRequest request = new SmsLoginRequest(phone, smsCode, LOGIN_DEVICE_ANDROID_APP, imei);
        
        RetrofitClient.getInstance().getApiService().smsLogin(request).enqueue(new Callback<SmsLoginResponse>() {
            @Override
            public void onResponse(Call<SmsLoginResponse> call, Response<SmsLoginResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SmsLoginResponse loginResponse = response.body();
                    // 状态码 0 表示成功
                    if (loginResponse.getStatus() != null && loginResponse.getStatus().intValue() == 0) {
                        Log.i(TAG, "短信验证码登录成功");
                        if (callback != null) {
                            callback.onSuccess(loginResponse.getData());
                        }
                    } else {
                        String errorMsg = loginResponse.getMessage() != null ? 
                                        loginResponse.getMessage() : "验证码验证失败";
                        Log.e(TAG, "短信验证码登录失败: " + errorMsg);
                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                } else {
                    String errorMsg = response.code() != 0 ? 
                                    "网络请求失败 (HTTP " + response.code() + ")" : "网络请求失败";
                    Log.e(TAG, errorMsg);
                    if (callback != null) {
                        callback.onFailure(errorMsg);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<SmsLoginResponse> call, Throwable t) {
                String errorMsg = "网络连接失败: " + t.getMessage();
                Log.e(TAG, errorMsg, t);
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }
    
    /**
     * 验证手机号格式
     * @param phone 手机号
     * @return 是否有效
     */
    private static boolean isValidPhoneNumber(String phone) {
        // Null, empty and whitespace-only input are rejected before the regex runs.
        if (phone == null || phone.trim().isEmpty()) {
            return false;
        }
        
        // 中国手机号码：11位数字，以1开头
        String phoneRegex = "^1[3-9]\\d{9}$";
        // The check runs on the trimmed value. Example: "13812345678" matches (1, then 3–9, then
        // nine digits), "12812345678" fails on its second digit, and a 10-digit number fails on
        // length.
        return phone.trim().matches(phoneRegex);
    }
    
    /**
     * 验证验证码格式
     * @param smsCode 验证码
     * @return 是否有效
     */
    private static boolean isValidSmsCode(String smsCode) {
        if (smsCode == null || smsCode.trim().isEmpty()) {
            return false;
        }
        
        // 验证码通常是4-6位数字
        String codeRegex = "^\\d{4,6}$";
        // Example: "1234" and "123456" pass, while "123" and "1234567" fail on length and "12a4"
        // fails on the non-digit.
        return smsCode.trim().matches(codeRegex);
    }
    
}
