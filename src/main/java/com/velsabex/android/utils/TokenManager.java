/*
 * Decides whether an API error means the stored login can no longer be used and, if so, clears the
 * stored token and opens LoginActivity. handleApiError classifies the error with
 * isTokenRelatedError and only then calls jumpToLogin. jumpToLogin clears storage through
 * SharedPreferencesUtils before starting the activity. isTokenValid and getCurrentToken read the
 * same stored token.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velsabex.android.ui.user.LoginActivity;

/**
 * Token管理工具类
 * 处理token错误和自动跳转逻辑
 */
public class TokenManager {

    private static final String TAG = "TokenManager";

    // Token错误状态码
    private static final int UNAUTHORIZED = 401;        // 未授权
    private static final int FORBIDDEN = 403;           // 禁止访问
    private static final int TOKEN_EXPIRED = 401;       // Token过期
    private static final int TOKEN_INVALID = 403;       // Token无效
    private static final int TOKEN_MISSING = 400;       // Token缺失
    /**
     * TOKEN_EXPIRED and TOKEN_INVALID reuse 401 and 403, so the code check effectively accepts
     * four values: 401, 403, 400 and -2.
     */
    private static final int TOKEN_ERROR_2 = -2;        // 特定Token错误码

    /**
     * 判断是否为token相关错误
     * @param code 状态码
     * @param message 错误消息
     * @return true为token相关错误
     */
    public static boolean isTokenRelatedError(Integer code, String message) {
        if (code == null) {
            // A null code returns false before the message is read, so a null code with a message
            // containing token is not treated as a token error.
            return false;
        }

        // 根据状态码判断
        if (code == UNAUTHORIZED || code == FORBIDDEN ||
            code == TOKEN_MISSING || code == TOKEN_EXPIRED ||
            code == TOKEN_INVALID || code == TOKEN_ERROR_2) {
            return true;
        }

        // 根据错误消息判断
        if (message != null) {
            String lowerMessage = message.toLowerCase();
            // Message matching is a substring test, so any code with a message containing one of
            // the listed words counts; e.g. code 500 with Token expired lowercases to token
            // expired and returns true.
            return lowerMessage.contains("token") ||
                   lowerMessage.contains("授权") ||
                   lowerMessage.contains("认证") ||
                   lowerMessage.contains("登录") ||
                   lowerMessage.contains("过期") ||
                   lowerMessage.contains("无效");
        }

        return false;
    }

    /**
     * 处理API错误，自动跳转到登录页面
     * @param context 上下文
     * @param code 错误状态码
     * @param message 错误消息
     */
    public static void handleApiError(Context context, Integer code, String message) {
        Log.i(TAG, "API错误 - 状态码: " + code + ", 错误信息: " + message);

        // 检查是否为token相关错误
        if (isTokenRelatedError(code, message)) {
            Log.i(TAG, "检测到token相关错误，准备跳转到登录页面");
            jumpToLogin(context);
        } else {
            Log.i(TAG, "非token相关错误，不进行跳转");
        }
    }

    /**
     * 跳转到登录页面
     * @param context 上下文
     */
    public static void jumpToLogin(Context context) {
        try {
            Log.i(TAG, "开始跳转到登录页面");

            // 清除本地token信息
            clearLocalToken(context);

            // 创建跳转到登录页面的Intent
            Intent intent = new Intent(context, LoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and finishes
            // the activities above it rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // 添加一些额外信息，告诉登录页面这是一个被强制跳转的
            intent.putExtra("from_token_error", true);
            // The extras mark the launch as forced by a token error and carry the text to show.
            intent.putExtra("error_message", "登录已过期，请重新登录");

            // The token is already cleared before this call, so if starting the activity throws,
            // the user stays on the current screen without a stored token.
            context.startActivity(intent);

            Log.i(TAG, "成功跳转到登录页面");

        } catch (Exception e) {
            Log.e(TAG, "跳转登录页面失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 清除本地token信息
     * @param context 上下文
     */
    private static void clearLocalToken(Context context) {
        try {
            // 清除SharedPreferences中的token信息
            SharedPreferencesUtils.clearToken(context);

            Log.i(TAG, "已清除本地token信息");

        } catch (Exception e) {
            // Failures are only logged, so jumpToLogin still goes on to open the login screen.
            Log.e(TAG, "清除本地token信息失败: " + e.getMessage());
        }
    }

    /**
     * 检查当前token是否有效
     * @param context 上下文
     * @return true为token有效
     */
    public static boolean isTokenValid(Context context) {
        try {
            String token = SharedPreferencesUtils.getTokenValue(context);
            // Valid here means only non-null and not blank; expiry is not checked, so a stored but
            // expired token returns true.
            return token != null && !token.trim().isEmpty();
        } catch (Exception e) {
            Log.e(TAG, "检查token有效性失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 获取当前token值
     * @param context 上下文
     * @return 当前token值，如果无效则返回null
     */
    public static String getCurrentToken(Context context) {
        if (isTokenValid(context)) {
            return SharedPreferencesUtils.getTokenValue(context);
        }
        return null;
    }
}
