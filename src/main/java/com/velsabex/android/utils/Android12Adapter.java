/*
 * Detects Android 12 or later and creates the WeChat API object from the application context.
 * Registering the app id is left to the caller.
 */
package com.velsabex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Android 12+ 适配：微信API以应用级Context创建，AppId由调用方 registerApp 时给出
 */
public class Android12Adapter {

    public static boolean isAndroid12Plus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static IWXAPI createWXAPIForAndroid12(Activity activity) {
        // The application context keeps the returned object from holding the activity, and the
        // false argument turns off the SDK's signature check.
        return WXAPIFactory.createWXAPI(activity.getApplicationContext(), null, false);
    }

    public static String getAndroid12Status(Context context) {
        // S is API level 31; the line is indented and newline-ended to match the Android 11 status
        // text.
        return "   Android 12+: " + isAndroid12Plus() + "\n";
    }
}
