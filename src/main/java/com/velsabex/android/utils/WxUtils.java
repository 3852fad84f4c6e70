/*
 * Reads WeChat's install state and version from the package manager by its package name, for use
 * in login checks and diagnostics. isWeChatVersionSupported takes the leading number of the
 * versionName, isWxApiAvailable combines it with the SDK's own install check, and
 * getWeChatStatusInfo calls the other checks to build a multi-line report. Failed lookups become
 * false or "未安装", never exceptions.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信工具类
 * 用于检测微信状态和版本信息
 */
public class WxUtils {

    
    private static final String TAG = "WxUtils";
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    
    /**
     * 检查微信是否已安装
     * @param context 上下文
     * @return 是否已安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(WECHAT_PACKAGE_NAME, 0);
            Log.i(TAG, "微信已安装，版本: " + packageInfo.versionName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "微信未安装");
            return false;
        }
    }
    
    /**
     * 获取微信版本信息
     * @param context 上下文
     * @return 微信版本信息，未安装返回"未安装"
     */
    public static String getWeChatVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(WECHAT_PACKAGE_NAME, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "未安装";
        }
    }
    
    /**
     * 检查微信版本是否支持API调用
     * @param context 上下文
     * @return 是否支持API调用
     */
    public static boolean isWeChatVersionSupported(Context context) {
        try {
            // Any failure, whether the package is missing, versionName is null, or the first part
            // is not a number, is caught below and gives false.
            String versionName = context.getPackageManager().getPackageInfo(WECHAT_PACKAGE_NAME, 0).versionName;
            
            // 检查版本号，支持6.0以上版本
            String[] parts = versionName.split("\\.");
            if (parts.length >= 1) {
                int majorVersion = Integer.parseInt(parts[0]);
                return majorVersion >= 6;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "检查微信版本失败", e);
            return false;
        }
    }
    
    /**
     * 检查微信API是否可用
     * @param context 上下文
     * @return 微信API是否可用
     */
    public static boolean isWxApiAvailable(Context context) {
        // A new handle is built on every call and never registered; the last argument turns off
        // signature checking.
        IWXAPI api = WXAPIFactory.createWXAPI(context,
                WECHAT_APP_ID,
                false);

        boolean isInstalled = api.isWXAppInstalled();
        boolean isVersionSupported = isWeChatVersionSupported(context);

        Log.i(TAG, "微信SDK检测结果:");
        Log.i(TAG, "- 微信是否已安装: " + isInstalled);
        Log.i(TAG, "- 微信版本: " + getWeChatVersion(context));
        Log.i(TAG, "- 微信版本是否支持API: " + isVersionSupported);
        Log.i(TAG, "- 微信AppId: " + WECHAT_APP_ID);

        return isInstalled && isVersionSupported;
    }
    
    /**
     * 获取微信状态信息
     * @param context 上下文
     * @return 微信状态信息
     */
    public static String getWeChatStatusInfo(Context context) {
        StringBuilder info = new StringBuilder();
        info.append("微信状态检测结果:\n");
        info.append("微信是否已安装: ").append(isWeChatInstalled(context)).append("\n");
        info.append("微信版本: ").append(getWeChatVersion(context)).append("\n");
        info.append("微信版本是否支持API: ").append(isWeChatVersionSupported(context)).append("\n");
        // This also runs isWeChatVersionSupported a second time and writes its own log lines, so
        // one report triggers repeated package lookups.
        info.append("微信SDK是否可用: ").append(isWxApiAvailable(context)).append("\n");
        info.append("微信AppId: ").append(WECHAT_APP_ID).append("\n");

        return info.toString();
    }
}
