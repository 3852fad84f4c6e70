/*
 * Reads the running app's own signing certificates through PackageManager and turns them into
 * lower-case hex SHA1 and MD5 digests for display, logging and comparison. Every public method
 * fetches the signatures itself, and no state is kept between calls beyond the constants.
 * getAllSignatures reports each signature, while the other methods look only at the first one.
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
 * 应用签名信息获取工具类
 */
public class SignatureChecker {
    private static final String TAG = "SignatureChecker";

    // 当前期望的签名值
    private static final String EXPECTED_MD5_SIGNATURE = "e79594eeb7fd8772a5ee1d8df8f955ef";
    /**
     * checkExpectedSignatureMatch compares the first signature with both of these constants and
     * reports success only when the MD5 and the SHA1 each agree, ignoring case.
     */
    private static final String EXPECTED_SHA1_SIGNATURE = "d1cc9d9f379e9c80f7b394bb866d19e0f8041c36";

    /**
     * 获取应用签名信息（SHA1和MD5）
     * @param context 上下文
     * @return 签名信息字符串
     */
    public static String getAllSignatures(Context context) {
        // Builds a multi-line report: a header, the signature count, then a block for each
        // signature with its SHA1, MD5 and raw form, each block followed by a blank line.
        StringBuilder result = new StringBuilder();
        result.append("=== 应用签名信息 ===\n");

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;
            result.append("签名数量: ").append(signatures.length).append("\n\n");

            for (int i = 0; i < signatures.length; i++) {
                Signature signature = signatures[i];

                // 计算SHA1
                String sha1 = getSHA1(signature.toByteArray());
                // 计算MD5
                String md5 = getMD5(signature.toByteArray());

                result.append("签名 ").append(i + 1).append(":\n");
                result.append("SHA1: ").append(sha1).append("\n");
                result.append("MD5: ").append(md5).append("\n");
                // toCharsString gives the hex encoding of the full signature bytes, so this line
                // is much longer than either digest.
                result.append("原始签名: ").append(signature.toCharsString()).append("\n\n");
            }

        } catch (Exception e) {
            Log.e(TAG, "获取签名信息失败", e);
            // Anything thrown above ends the loop early, and the returned text keeps every block
            // already appended followed by the exception message, instead of throwing to the
            // caller.
            result.append("获取签名信息失败: ").append(e.getMessage());
        }

        return result.toString();
    }

    /**
     * 获取主要的SHA1签名（用于微信开放平台）
     * @param context 上下文
     * @return SHA1签名字符串
     */
    public static String getMainSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // Only the first signature counts; with none, or on any exception, the method falls
            // through to null, which callers here treat as an unknown signature.
            if (packageInfo.signatures.length > 0) {
                return getSHA1(packageInfo.signatures[0].toByteArray());
            }
        } catch (Exception e) {
            Log.e(TAG, "获取主要签名失败", e);
        }
        return null;
    }

    /**
     * 检查签名是否匹配
     * @param context 上下文
     * @param expectedSignature 期望的签名（SHA1格式）
     * @return true如果匹配，false如果不匹配
     */
    public static boolean checkSignatureMatch(Context context, String expectedSignature) {
        String mainSignature = getMainSignature(context);
        // A null on either side yields false rather than an exception, so an unreadable signature
        // never counts as a match.
        if (mainSignature != null && expectedSignature != null) {
            boolean match = mainSignature.equalsIgnoreCase(expectedSignature);
            Log.i(TAG, "签名检查 - 期望: " + expectedSignature + ", 实际: " + mainSignature + ", 匹配: " + match);
            return match;
        }
        return false;
    }

    /**
     * 检查当前签名是否与期望签名匹配（使用预设的期望值）
     * @param context 上下文
     * @return true如果匹配，false如果不匹配
     */
    public static boolean checkExpectedSignatureMatch(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            if (packageInfo.signatures.length > 0) {
                String currentMD5 = getMD5(packageInfo.signatures[0].toByteArray());
                String currentSHA1 = getSHA1(packageInfo.signatures[0].toByteArray());

                boolean md5Match = EXPECTED_MD5_SIGNATURE.equalsIgnoreCase(currentMD5);
                boolean sha1Match = EXPECTED_SHA1_SIGNATURE.equalsIgnoreCase(currentSHA1);

                Log.i(TAG, "签名验证结果:");
                Log.i(TAG, "  MD5匹配: " + md5Match + " (期望: " + EXPECTED_MD5_SIGNATURE + ", 实际: " + currentMD5 + ")");
                Log.i(TAG, "  SHA1匹配: " + sha1Match + " (期望: " + EXPECTED_SHA1_SIGNATURE + ", 实际: " + currentSHA1 + ")");

                // Example: a matching SHA1 with a differing MD5 logs sha1Match true and md5Match
                // false, and returns false.
                return md5Match && sha1Match;
            }
        } catch (Exception e) {
            Log.e(TAG, "检查期望签名失败", e);
        }
        return false;
    }

    /**
     * 计算SHA1
     */
    private static String getSHA1(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] digestBytes = digest.digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // A byte formatted with %02x prints as two lower-case hex digits, with negative
                // values taken as unsigned, so byte -1 gives ff and byte 10 gives 0a; the 20-byte
                // SHA1 digest therefore becomes a 40-character string.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "计算SHA1失败", e);
            // Null here only when the runtime offers no SHA1 digest; equalsIgnoreCase against null
            // is then false.
            return null;
        }
    }

    /**
     * 计算MD5
     */
    private static String getMD5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = digest.digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // Same encoding as getSHA1; the 16-byte MD5 digest becomes 32 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "计算MD5失败", e);
            return null;
        }
    }

    /**
     * 获取微信开放平台配置建议
     * @param context 上下文
     * @return 配置建议文本
     */
    public static String getWeChatConfigSuggestion(Context context) {
        StringBuilder suggestion = new StringBuilder();
        suggestion.append("=== 微信开放平台配置建议 ===\n\n");

        // The step list is written only when the first signature's SHA1 could be read; otherwise a
        // single error line is returned.
        String mainSignature = getMainSignature(context);
        if (mainSignature != null) {
            suggestion.append("1. 登录微信开放平台: https://open.weixin.qq.com/\n");
            suggestion.append("2. 进入您的应用管理页面\n");
            suggestion.append("3. 在'开发信息'中找到'Android应用签名'\n");
            suggestion.append("4. 将以下签名配置到微信开放平台:\n\n");
            suggestion.append("应用签名SHA1: ").append(mainSignature).append("\n\n");
            // The package name in this step is a fixed literal, not the value of
            // context.getPackageName().
            suggestion.append("5. 确保包名配置为: com.velsabex.android\n");
            suggestion.append("6. 保存配置并等待生效（通常需要几分钟）\n\n");
            suggestion.append("注意: 签名必须完全匹配，包括大小写\n");
        } else {
            suggestion.append("无法获取应用签名，请检查应用配置\n");
        }

        return suggestion.toString();
    }
}
