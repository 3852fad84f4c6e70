/*
 * Validates a phone number and SMS code locally, then sends them through the API's bindPhone call.
 * Each outcome is mapped to at most one BindPhoneCallback call. Validation failures return before
 * any network work. The asynchronous response is sorted into success (status 0), business error,
 * HTTP error or transport failure.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.util.Log;

import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.BindPhoneRequest;
import com.velsabex.android.network.model.BindPhoneResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号绑定管理类
 * 提供统一的绑定手机号功能接口
 */
public class BindPhoneManager {

    private static final String TAG = "BindPhoneManager";

    /**
     * 绑定手机号回调接口
     */
    public interface BindPhoneCallback {
        /**
         * 绑定成功回调
         * @param data 绑定结果
         */
        void onSuccess(Boolean data);

        /**
         * 绑定失败回调
         * @param error 错误信息
         */
        void onFailure(String error);
    }

    /**
     * 绑定手机号到用户账号
     * @param context 上下文对象
     * @param phone 手机号
     * @param authCode 短信验证码
     * @param callback 回调接口
     */
    public static void bindPhone(Context context, String phone, String authCode, BindPhoneCallback callback) {
        // 验证手机号格式
        if (!isValidPhoneNumber(phone)) {
            // A null callback is accepted on every path: the request still runs, and its outcome
            // is only logged.
            if (callback != null) {
                callback.onFailure("请输入正确的手机号码");
            }
            return;
        }

        // 验证验证码
        if (authCode == null || authCode.trim().isEmpty()) {
            if (callback != null) {
                callback.onFailure("请输入短信验证码");
            }
            return;
        }

        // 构建请求对象
        BindPhoneRequest request = new BindPhoneRequest(phone.trim(), authCode);

        // 获取API服务
        RetrofitClient retrofitClient = RetrofitClient.getInstance(context);
        // The request built above carries the trimmed phone but the code as typed, surrounding
        // spaces included; the emptiness check only trims for the test.
        Call<BindPhoneResponse> call = retrofitClient.getApiService().bindPhone(request);

        // 执行请求
        call.enqueue(new Callback<BindPhoneResponse>() {
            @Override
            public void onResponse(Call<BindPhoneResponse> call, Response<BindPhoneResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BindPhoneResponse result = response.body();
                    // Success needs a non-null status equal to 0. A null status falls into the
                    // business-error branch, with the server message or a default text.
                    if (result.getStatus() != null && result.getStatus() == 0) {
                        // 绑定成功
                        Log.i(TAG, "绑定手机号成功");
                        if (callback != null) {
                            callback.onSuccess(result.getData());
                        }
                    } else {
                        // 业务错误
                        String errorMsg = result.getMessage() != null ? result.getMessage() : "绑定手机号失败";
                        Log.e(TAG, "绑定手机号失败: " + errorMsg);
                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                } else {
                    // HTTP错误
                    String errorMsg = (response.code() != 0) ? "网络请求失败 (HTTP " + response.code() + ")" : "网络请求失败";
                    // response.code() is the HTTP status; for example, 500 gives "网络请求失败 (HTTP
                    // 500)".
                    Log.e(TAG, errorMsg);
                    if (callback != null) {
                        callback.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BindPhoneResponse> call, Throwable t) {
                // 网络异常
                String errorMsg = "网络连接失败: " + t.getMessage();
                // String concatenation turns a null Throwable message into the text "null" at the
                // end of the error.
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
     * @return 是否为有效手机号
     */
    private static boolean isValidPhoneNumber(String phone) {
        // Null or blank input fails here before the regex runs.
        if (phone == null || phone.trim().isEmpty()) {
            return false;
        }

        // 简单的手机号正则验证：1开头，11位数字
        String phoneRegex = "^1[3-9]\\d{9}$";
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. For example, "
        // 13000000000 " passes after trimming, 12000000000 fails on the second digit, and a
        // 12-digit string fails the anchored length.
        return phone.trim().matches(phoneRegex);
    }
}
