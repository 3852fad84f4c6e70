/*
 * Writes debug-level log lines, either under the fixed tag "recoSpot" or under a tag the caller
 * passes.
 */
package com.tencent.recommendspot.util;

import android.util.Log;

/**
 * 推荐点模块的日志
 */
public class LogUtil {
    private static final String TAG = "recoSpot";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
