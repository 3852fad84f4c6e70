package com.velsabex.android.config;

/**
 * 集中管理第三方 SDK 的运行时配置（腾讯人脸、腾讯 IM 等）。
 */
public class SdkConfig {

    // ==================== 腾讯人脸识别SDK配置 ====================
    /**
     * 腾讯人脸识别AppID
     */
    public static final String TENCENT_FACE_APP_ID = "YOUR_TENCENT_FACE_APP_ID";

    /**
     * 腾讯人脸识别授权文件内容
     */
    public static final String TENCENT_FACE_licence = "YOUR_TENCENT_FACE_LICENCE";

    /**
     * 腾讯人脸识别Secret
     */
    public static final String TENCENT_FACE_SECRET = "YOUR_TENCENT_FACE_SECRET";

    // ==================== 腾讯IM SDK配置 ====================
    /**
     * 腾讯IM AppID
     */
    public static final int TENCENT_IM_APP_ID = 0;

    /**
     * 腾讯IM Secret
     */
    public static final String TENCENT_IM_SECRET = "YOUR_TENCENT_IM_SECRET";
}
