/*
 * Static helpers check and request Android runtime permissions for a login flow and for the
 * camera. WECHAT_PERMISSIONS is the full set that is checked and reported, while
 * requestWeChatPermissions asks only for the subset in DYNAMIC_PERMISSIONS. Grant results come
 * back to the activity's onRequestPermissionsResult under the given request code, where
 * checkPermissionResult can judge them.
 */
package com.velsabex.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理工具类
 * 处理微信登录所需的权限检查
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    // 微信SDK所需的权限
    private static final String[] WECHAT_PERMISSIONS = {
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.WAKE_LOCK,
        Manifest.permission.VIBRATE
    };

    // 需要动态申请的权限
    private static final String[] DYNAMIC_PERMISSIONS = {
        Manifest.permission.WAKE_LOCK,
        Manifest.permission.VIBRATE
    };

    /**
     * 检查微信登录所需的权限是否已授权
     */
    public static boolean checkWeChatPermissions(Context context) {
        // Stops at the first missing permission, so only that one is logged. These are
        // install-time permissions on Android, so the result mainly reflects the manifest
        // declarations.
        for (String permission : WECHAT_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) 
                != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "权限未授权: " + permission);
                return false;
            }
        }
        Log.i(TAG, "所有微信登录权限已授权");
        return true;
    }

    /**
     * 申请尚未授权的动态权限
     */
    public static void requestWeChatPermissions(Activity activity, int requestCode) {
        // Only entries not yet granted are requested, so a repeat call never re-asks for granted
        // ones.
        List<String> permissionsToRequest = new ArrayList<>();

        for (String permission : DYNAMIC_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) 
                != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        // When nothing is missing no dialog is shown and no result callback arrives, so callers
        // must not wait for one.
        if (!permissionsToRequest.isEmpty()) {
            Log.i(TAG, "申请权限: " + permissionsToRequest);
            ActivityCompat.requestPermissions(
                activity,
                permissionsToRequest.toArray(new String[0]),
                requestCode
            );
        } else {
            Log.i(TAG, "所有权限已授权，无需申请");
        }
    }

    /**
     * 检查权限结果
     */
    public static boolean checkPermissionResult(int[] grantResults) {
        // An empty array means the request was interrupted or cancelled, so it fails the check.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // A single denial fails the whole set, e.g. {GRANTED, DENIED} returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限状态报告
     */
    public static String getPermissionStatus(Context context) {
        // One line per permission, such as "android.permission.INTERNET: 已授权", after a header
        // line.
        StringBuilder status = new StringBuilder();
        status.append("权限状态检查:\n");

        for (String permission : WECHAT_PERMISSIONS) {
            boolean granted = ContextCompat.checkSelfPermission(context, permission) 
                == PackageManager.PERMISSION_GRANTED;
            status.append(permission)
                  .append(": ")
                  .append(granted ? "已授权" : "未授权")
                  .append("\n");
        }

        return status.toString();
    }

    /**
     * 检查相机权限
     */
    public static boolean checkCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请相机权限
     */
    public static void requestCameraPermission(Activity activity, int requestCode) {
        // Already granted means no dialog and no result callback, so callers should check
        // checkCameraPermission first.
        if (!checkCameraPermission(activity)) {
            ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.CAMERA},
                requestCode
            );
        }
    }
}
