/*
 * Supplies the map API key and builds request signatures. sign joins the path, the parameters in
 * ascending key order as k=v pairs separated by &, and the secret, then returns the MD5 digest as
 * lowercase hex.
 */
package com.tencent.recommendspot.util;

import android.content.Context;

import com.velsabex.android.config.LBSConfig;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * WebService 请求的 key 和签名。
 * 签名规则与网络定位相同：md5(请求路径? + 按参数名升序的 k=v&k=v + SK)，32 位小写十六进制；
 * 参数值不做 URL 编码，sig 本身不参与签名。
 */
public class RequestUtil {

    /**
     * 推荐上车点接口的 key
     */
    public static String getSpotKey(Context context) {
        return LBSConfig.getTencentMapApiKey();
    }

    /**
     * 子枢纽接口的 key
     */
    public static String getHubKey(Context context) {
        // Returns the same configured key as getSpotKey.
        return LBSConfig.getTencentMapApiKey();
    }

    /**
     * @param path   请求路径，带结尾的 "?"，例如 "/ws/tpp/v1/search?"
     * @param params 请求参数（TreeMap 已按参数名升序）
     * @param sk     签名密钥
     */
    public static String sign(String path, TreeMap<String, String> params, String sk) {
        StringBuilder raw = new StringBuilder(path);
        // Starting with an empty separator keeps a leading & off the query. Path "/ws/a?" with
        // {b=2, a=1} and secret S gives "/ws/a?a=1&b=2S".
        String separator = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            raw.append(separator).append(entry.getKey()).append("=").append(entry.getValue());
            separator = "&";
        }
        raw.append(sk);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(raw.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending, and %02x keeps the
                // leading zero, so a digest always yields 32 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.log("sign failed: " + e.getMessage());
            // A failure returns an empty string instead of throwing, so callers see no error
            // beyond this log line.
            return "";
        }
    }
}
