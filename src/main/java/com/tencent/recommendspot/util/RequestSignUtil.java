package com.tencent.recommendspot.util;

import android.content.Context;

/**
 * 交通枢纽接口的 key 和签名：与 RequestUtil 同一个 key、同一种签名。
 */
public class RequestSignUtil extends RequestUtil {

    public static String getApiKey(Context context) {
        return getSpotKey(context);
    }
}
