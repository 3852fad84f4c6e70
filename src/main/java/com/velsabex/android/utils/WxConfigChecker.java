/*
 * Builds a plain-text diagnostic report for the WeChat login setup. It runs numbered checks in a
 * fixed order: install state and version, SDK detection through an IWXAPI built from APP_ID, the
 * app id's form, the SHA-1 of the signing certificate, the package name, permissions, and the
 * Android 11/12 adapter status. It then gives one diagnosis line for the first failed check in a
 * fixed priority order. Nothing is cached, so each call queries the system again.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WxConfigChecker {
    
    private static final String TAG = "WxConfigChecker";
    
    /**
     * Used both to create the IWXAPI and in the report; the checks only test that it is non-empty
     * and starts with "wx".
     */
    private static final String APP_ID = "wxYOUR_APP_ID";
    
    /**
     * 完整的配置检查报告
     */
    public static String checkWxConfig(Context context) {
        StringBuilder report = new StringBuilder();
        report.append("=== 微信登录配置检查报告 ===\n\n");
        
        // 1. 基本信息检查
        report.append("1. 微信安装状态检查:\n");
        boolean isInstalled = WxUtils.isWeChatInstalled(context);
        report.append("   微信是否已安装: ").append(isInstalled).append("\n");
        // The version line is added only when WeChat is installed, so a report for a missing
        // install has one line fewer in section 1.
        if (isInstalled) {
            report.append("   微信版本: ").append(WxUtils.getWeChatVersion(context)).append("\n");
        }
        report.append("\n");
        
        // 2. 微信SDK检查
        report.append("2. 微信SDK检查:\n");
        // Creates a new IWXAPI on each call with signature checking off and never registers it; it
        // is used only to ask whether WeChat is installed.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, APP_ID, false);
        boolean isWxAppInstalled = wxapi.isWXAppInstalled();
        report.append("   SDK检测微信已安装: ").append(isWxAppInstalled).append("\n");
        
        boolean isVersionSupported = WxUtils.isWeChatVersionSupported(context);
        report.append("   微信版本是否支持API: ").append(isVersionSupported).append("\n");
        report.append("\n");
        
        // 3. AppId配置检查
        report.append("3. AppId配置检查:\n");
        report.append("   当前AppId: ").append(APP_ID).append("\n");
        report.append("   AppId是否为空: ").append(APP_ID.isEmpty()).append("\n");
        report.append("   AppId是否以wx开头: ").append(APP_ID.startsWith("wx")).append("\n");
        report.append("\n");
        
        // 4. 签名检查
        report.append("4. 应用签名检查:\n");
        String signature = getAppSignature(context);
        report.append("   应用签名SHA1: ").append(signature).append("\n");
        // When the signature cannot be read, signature is null and the line above prints "null",
        // while this line prints true.
        report.append("   签名是否为空: ").append(signature == null || signature.isEmpty()).append("\n");
        report.append("\n");
        
        // 5. 包名检查
        report.append("5. 包名检查:\n");
        String packageName = context.getPackageName();
        report.append("   当前包名: ").append(packageName).append("\n");
        report.append("\n");
        
        // 6. 权限检查
        report.append("6. 网络权限检查:\n");
        // checkCallingOrSelfPermission checks the permission against this app when no IPC call is
        // in progress.
        boolean hasInternetPermission = context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        report.append("   网络权限: ").append(hasInternetPermission ? "已授权" : "未授权").append("\n");
        report.append("\n");
        
        // 7. 微信登录所需权限检查
        report.append("7. 微信登录权限检查:\n");
        boolean hasWeChatPermissions = PermissionUtils.checkWeChatPermissions(context);
        report.append("   微信登录权限: ").append(hasWeChatPermissions ? "已授权" : "未授权").append("\n");
        // Per-permission detail is appended only when something is missing, to keep a passing
        // report short.
        if (!hasWeChatPermissions) {
            report.append("   权限状态详情:\n");
            report.append(PermissionUtils.getPermissionStatus(context));
        }
        report.append("\n");
        
        // 8. Android 11 适配检查
        report.append("8. Android 11+ 适配检查:\n");
        report.append(Android11Adapter.getAndroid11Status(context));
        report.append("\n");
        
        // 9. Android 12 适配检查
        report.append("9. Android 12+ 适配检查:\n");
        report.append(Android12Adapter.getAndroid12Status(context));
        report.append("\n");
        
        // 10. 问题诊断
        report.append("10. 问题诊断:\n");
        // Only the first failing condition is reported. For example, if WeChat is missing and the
        // network permission is also denied, only the install problem appears. The order of these
        // branches therefore sets which problem a user is told to fix first.
        if (!isInstalled) {
            report.append("   ❌ 问题: 微信未安装\n");
            report.append("   解决方案: 请安装微信应用\n");
        } else if (!isWxAppInstalled) {
            report.append("   ❌ 问题: 微信SDK无法检测到微信\n");
            report.append("   可能原因: 应用签名不匹配或微信开放平台配置错误\n");
            report.append("   解决方案: 检查微信开放平台的应用签名配置\n");
        } else if (!isVersionSupported) {
            report.append("   ❌ 问题: 微信版本过低\n");
            report.append("   解决方案: 请更新微信到最新版本\n");
        } else if (APP_ID.isEmpty()) {
            report.append("   ❌ 问题: AppId未配置\n");
            report.append("   解决方案: 请在WxConfig中配置正确的AppId\n");
        } else if (!APP_ID.startsWith("wx")) {
            report.append("   ❌ 问题: AppId格式错误\n");
            report.append("   解决方案: AppId应该以'wx'开头\n");
        } else if (!hasInternetPermission) {
            report.append("   ❌ 问题: 缺少网络权限\n");
            report.append("   解决方案: 在AndroidManifest.xml中添加网络权限\n");
        } else if (!hasWeChatPermissions) {
            report.append("   ❌ 问题: 缺少微信登录权限\n");
            report.append("   解决方案: 请申请必要权限\n");
        } else {
            report.append("   ✅ 配置正常，可以尝试微信登录\n");
        }
        
        return report.toString();
    }
    
    /**
     * 获取应用签名
     */
    private static String getAppSignature(Context context) {
        try {
            // Any exception, such as the package not being found, is caught and logged, and the
            // method returns null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; an empty array skips the hash and returns
            // null.
            if (packageInfo.signatures.length > 0) {
                byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
                return getSHA1(signatureBytes);
            }
        } catch (Exception e) {
            Log.e(TAG, "获取应用签名失败", e);
        }
        return null;
    }
    
    /**
     * 计算SHA1
     */
    private static String getSHA1(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits with no separator, so a 20-byte SHA-1
                // gives 40 characters; byte 0x0a gives "0a", and byte -1 gives "ff" because a Byte
                // is formatted as its unsigned value.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "计算SHA1失败", e);
        }
        return null;
    }
}
