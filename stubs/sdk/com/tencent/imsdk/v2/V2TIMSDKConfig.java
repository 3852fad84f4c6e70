/*
 * Stand-in for the IM SDK's V2TIMSDKConfig: the log level and log listener given to initSDK.
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

    int logLevel;
    V2TIMLogListener logListener;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogListener(V2TIMLogListener logListener) {
        this.logListener = logListener;
    }
}
