/*
 * Reads the app's own first signing certificate through PackageManager and hashes it with SHA1 and
 * MD5 for the WeChat open platform setup. getAppSignature returns the SHA1 as lower-case hex.
 * printAppSignature logs both digests and compares the MD5 with a literal written in the method,
 * then logs either a success line or a list of remedies. Both private helpers share one hex
 * encoding.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用签名工具类
 * 用于获取应用的签名信息，帮助配置微信开放平台
 */
public class SignatureUtils {

    private static final String TAG = "SignatureUtils";

    /**
     * 获取应用签名的SHA1值
     * @param context 上下文
     * @return SHA1签名字符串
     */
    public static String getAppSignature(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES
            );
            Signature[] signatures = packageInfo.signatures;

            // Only the first signature is hashed; an empty array gives null.
            if (signatures.length > 0) {
                return getSHA1(signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught here, so any other exception from the lookup
            // reaches the caller.
            Log.e(TAG, "获取应用签名失败", e);
        }
        return null;
    }

    /**
     * 计算字节数组的SHA1值
     */
    private static String getSHA1(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] digestBytes = digest.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // %02x prints each byte as two lower-case hex digits, with negatives taken as
                // unsigned, so byte -16 gives f0 and the 20-byte SHA1 digest yields 40 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "计算SHA1失败", e);
            // Null only when the runtime lacks SHA1; getAppSignature then returns null as well.
            return null;
        }
    }

    /**
     * 计算字节数组的MD5值
     */
    private static String getMD5(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = digest.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // Same encoding as getSHA1, giving 32 characters for the 16-byte MD5 digest.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "计算MD5失败", e);
            return null;
        }
    }

    /**
     * 打印应用签名信息到日志中
     * @param context 上下文
     */
    public static void printAppSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES
            );
            if (packageInfo.signatures.length > 0) {
                // Both digests come from the same first-signature bytes, which are fetched once.
                byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
                String sha1 = getSHA1(signatureBytes);
                String md5 = getMD5(signatureBytes);

                Log.i(TAG, "============================================");
                Log.i(TAG, "=== 应用签名信息 ===");
                Log.i(TAG, "============================================");
                Log.i(TAG, "应用包名: " + context.getPackageName());
                Log.i(TAG, "MD5签名: " + md5);
                Log.i(TAG, "SHA1签名: " + sha1);
                Log.i(TAG, "");
                Log.i(TAG, "【重要】请在微信开放平台配置以下签名:");
                Log.i(TAG, "MD5签名: " + md5);
                Log.i(TAG, "SHA1签名: " + sha1);
                Log.i(TAG, "");

                // 比较期望的签名
                String expectedMD5 = "26d46bc8d34eb5b9cf4cc9ca2695238d";
                // The comparison value is a literal local to this method, separate from the
                // constants in SignatureChecker, and only the MD5 is compared; the SHA1 is just
                // logged.
                Log.i(TAG, "【如果微信后台配置的MD5】: " + expectedMD5);

                // 验证签名是否匹配
                boolean md5Match = expectedMD5.equalsIgnoreCase(md5);

                Log.i(TAG, "============================================");
                // A mismatch is logged at error level with both values side by side; either way
                // the method returns nothing, so callers learn the result only from the log.
                if (md5Match) {
                    Log.i(TAG, "✓ 签名匹配！微信登录配置正确");
                } else {
                    Log.e(TAG, "✗ 签名不匹配！");
                    Log.e(TAG, "  当前应用MD5签名: " + md5);
                    Log.e(TAG, "  微信后台MD5签名: " + expectedMD5);
                    Log.e(TAG, "");
                    Log.e(TAG, "解决方案:");
                    Log.e(TAG, "  1. 将当前签名配置到微信开放平台");
                    Log.e(TAG, "  2. 或在微信后台修改签名配置");
                }
                Log.i(TAG, "============================================");
            }
        } catch (Exception e) {
            // Any failure, including a missing package, is logged and swallowed.
            Log.e(TAG, "获取应用签名失败", e);
        }
    }
}
