/*
 * Keeps login token fields and user status or profile values in one private SharedPreferences
 * file. Each setter opens its own editor and calls apply, so writes show up in memory at once and
 * are saved to disk in the background. Each getter returns a default of "", false or 0 when its
 * key is absent. Login data comes from saveLoginInfo, which both saveWxLoginInfo and
 * PermissionsManager use. clearLoginInfo wipes the whole file, while clearToken drops only the
 * token and the login flag.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsabex.android.network.model.WxLoginResponse;

/**
 * SharedPreferences工具类
 * 用于存储和管理登录相关的本地数据
 */
public class SharedPreferencesUtils {
    
    /**
     * Every key in this class lives in this single file, which is why clearLoginInfo's clear()
     * removes profile and status values as well.
     */
    private static final String PREF_NAME = "login_preferences";
    
    // Token信息键
    private static final String KEY_TOKEN_NAME = "token_name";
    private static final String KEY_TOKEN_VALUE = "token_value";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_LOGIN_ID = "login_id";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGIN_DEVICE = "login_device";
    
    // 用户状态键
    private static final String KEY_CAR_OWNER = "car_owner";
    private static final String KEY_ORDER_NO = "order_no";
    private static final String KEY_BUSINESS_ID = "business_id";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USER_NICKNAME = "user_nickname";
    private static final String KEY_VEHICLE_INFO = "vehicle_info";
    private static final String KEY_AVATAR_URL = "avatar_url";
    
    /**
     * 获取SharedPreferences实例
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(Context context, String tokenName, String tokenValue, 
                                   boolean isLogin, Object loginId, String loginType, String loginDevice) {
        // All six login fields go into one editor and are applied together, so in-memory readers
        // never see a half-written login.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_TOKEN_NAME, tokenName);
        editor.putString(KEY_TOKEN_VALUE, tokenValue);
        editor.putBoolean(KEY_IS_LOGIN, isLogin);
        // loginId is written in its toString form, so a Long 1001 is stored as "1001" and null is
        // stored as "".
        editor.putString(KEY_LOGIN_ID, loginId != null ? loginId.toString() : "");
        editor.putString(KEY_LOGIN_TYPE, loginType);
        editor.putString(KEY_LOGIN_DEVICE, loginDevice);
        editor.apply();
    }
    
    /**
     * 从WxLoginResponse.LoginData保存登录信息
     */
    public static void saveWxLoginInfo(Context context, WxLoginResponse.LoginData loginData) {
        // If loginData or its token info is null, nothing is written and the existing login stays.
        if (loginData != null && loginData.getTokenInfo() != null) {
            WxLoginResponse.TokenInfo tokenInfo = loginData.getTokenInfo();
            saveLoginInfo(
                context,
                tokenInfo.getTokenName(),
                tokenInfo.getTokenValue(),
                tokenInfo.getIsLogin() != null ? tokenInfo.getIsLogin() : false,
                tokenInfo.getLoginId(),
                tokenInfo.getLoginType(),
                tokenInfo.getLoginDevice()
            );
        }
    }
    
    /**
     * 获取Token名称
     */
    public static String getTokenName(Context context) {
        // Returns "" both when nothing was saved and when a null name removed the key.
        return getSharedPreferences(context).getString(KEY_TOKEN_NAME, "");
    }
    
    /**
     * 获取Token值
     */
    public static String getTokenValue(Context context) {
        return getSharedPreferences(context).getString(KEY_TOKEN_VALUE, "");
    }
    
    /**
     * 检查是否已登录
     */
    public static boolean isLoggedIn(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_IS_LOGIN, false);
    }
    
    /**
     * 获取登录ID
     */
    public static String getLoginId(Context context) {
        return getSharedPreferences(context).getString(KEY_LOGIN_ID, "");
    }
    
    /**
     * 获取登录类型
     */
    public static String getLoginType(Context context) {
        return getSharedPreferences(context).getString(KEY_LOGIN_TYPE, "");
    }
    
    /**
     * 获取登录设备
     */
    public static String getLoginDevice(Context context) {
        return getSharedPreferences(context).getString(KEY_LOGIN_DEVICE, "");
    }
    
    /**
     * 清除所有登录信息
     */
    public static void clearLoginInfo(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // This removes everything in the file, including the car-owner flag, order number,
        // business id and profile fields.
        editor.clear();
        editor.apply();
    }
    
    /**
     * 检查登录信息是否完整
     */
    public static boolean hasValidLoginInfo(Context context) {
        // Both the login flag and a non-empty token are required, so a saved flag with a missing
        // token still counts as logged out.
        return isLoggedIn(context) && !getTokenValue(context).isEmpty();
    }
    
    // ==================== 用户状态相关方法 ====================
    
    /**
     * 保存车主状态
     */
    public static void saveCarOwnerStatus(Context context, boolean isCarOwner) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(KEY_CAR_OWNER, isCarOwner);
        editor.apply();
    }
    
    /**
     * 获取车主状态
     */
    public static boolean getCarOwnerStatus(Context context) {
        // Returns false until a refresh has stored a value, and again after clearLoginInfo.
        return getSharedPreferences(context).getBoolean(KEY_CAR_OWNER, false);
    }
    
    /**
     * 保存订单号
     */
    public static void saveOrderNo(Context context, String orderNo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_ORDER_NO, orderNo);
        editor.apply();
    }
    
    /**
     * 获取订单号
     */
    public static String getOrderNo(Context context) {
        return getSharedPreferences(context).getString(KEY_ORDER_NO, "");
    }
    
    /**
     * 保存业务ID
     */
    public static void saveBusinessId(Context context, Long businessId) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // A null id is stored as 0, so after saving null it looks the same as never having saved
        // one.
        editor.putLong(KEY_BUSINESS_ID, businessId != null ? businessId : 0L);
        editor.apply();
    }
    
    /**
     * 获取业务ID
     */
    public static Long getBusinessId(Context context) {
        // Returns 0 rather than null when the key is absent.
        return getSharedPreferences(context).getLong(KEY_BUSINESS_ID, 0L);
    }
    
    /**
     * 清除Token信息并标记为未登录
     */
    public static void clearToken(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Login id, type and device, along with all profile and status keys, are kept; only the
        // token pair is removed and the flag set to false.
        editor.remove(KEY_TOKEN_NAME);
        editor.remove(KEY_TOKEN_VALUE);
        editor.putBoolean(KEY_IS_LOGIN, false);
        editor.apply();
    }
    
    /**
     * 保存手机号
     */
    public static void savePhone(Context context, String phone) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Passing null removes the key, so getPhone then returns "".
        editor.putString(KEY_PHONE, phone);
        editor.apply();
    }
    
    /**
     * 获取手机号
     */
    public static String getPhone(Context context) {
        return getSharedPreferences(context).getString(KEY_PHONE, "");
    }
    
    /**
     * 保存用户昵称
     */
    public static void saveUserNickname(Context context, String nickname) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_USER_NICKNAME, nickname);
        editor.apply();
    }
    
    /**
     * 获取用户昵称
     */
    public static String getUserNickname(Context context) {
        return getSharedPreferences(context).getString(KEY_USER_NICKNAME, "");
    }
    
    /**
     * 保存车辆信息
     */
    public static void saveVehicleInfo(Context context, String vehicleInfo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Stored as plain text and returned exactly as saved; any structure inside it is up to the
        // caller.
        editor.putString(KEY_VEHICLE_INFO, vehicleInfo);
        editor.apply();
    }
    
    /**
     * 获取车辆信息
     */
    public static String getVehicleInfo(Context context) {
        return getSharedPreferences(context).getString(KEY_VEHICLE_INFO, "");
    }
    
    /**
     * 保存用户头像URL
     */
    public static void saveAvatarUrl(Context context, String avatarUrl) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // A null URL removes the key, just as with the other string setters.
        editor.putString(KEY_AVATAR_URL, avatarUrl);
        editor.apply();
    }
    
    /**
     * 获取用户头像URL
     */
    public static String getAvatarUrl(Context context) {
        // Returns "" when no avatar has been saved or when the profile response had no image.
        return getSharedPreferences(context).getString(KEY_AVATAR_URL, "");
    }
}
