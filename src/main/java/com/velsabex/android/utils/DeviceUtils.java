/*
 * Supplies a device identifier for login. getIMEI asks TelephonyManager for the IMEI and falls
 * back to getDeviceUniqueId when nothing usable comes back or the call throws. getDeviceUniqueId
 * reads ANDROID_ID and falls back to a fixed string. hasPhoneStatePermission lets callers check
 * the permission first, since getIMEI does not check it itself.
 */
package com.velsabex.android.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * 设备信息工具类
 * 登录请求里的设备标识：有READ_PHONE_STATE权限时用IMEI，否则用设备唯一标识（ANDROID_ID）
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * 是否已授予READ_PHONE_STATE权限
     */
    public static boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取IMEI；系统不给（Android 10起普通应用读不到）时用设备唯一标识
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getImei exists from API 26 (O); older versions use getDeviceId.
                String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? telephonyManager.getImei() : telephonyManager.getDeviceId();
                // A null or empty value falls through to ANDROID_ID, as does any exception caught
                // below, such as a SecurityException when the permission is missing.
                if (imei != null && !imei.isEmpty()) {
                    return imei;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "获取IMEI失败: " + e.getMessage());
        }
        return getDeviceUniqueId(context);
    }

    /**
     * 获取设备唯一标识（ANDROID_ID）
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUniqueId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w(TAG, "获取设备ID失败: " + e.getMessage());
            // This string is returned only when reading the setting throws; otherwise the value
            // from Settings is returned as read.
            return "unknown_device";
        }
    }
}
