/*
 * Constants for an OSS object storage client: endpoint, access key pair, bucket name and client
 * limits. Both timeouts are in milliseconds, 15 × 1000 = 15000.
 */
package com.velsabex.android.config;

public class OSSConfig {
    // 阿里云OSS配置
    public static final String ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";
    public static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    public static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";
    public static final String BUCKET_NAME = "xmcx-oss";
    
    // OSS客户端配置
    public static final int MAX_CONCURRENT_REQUEST = 5;
    public static final int CONNECTION_TIMEOUT = 15 * 1000;
    public static final int SOCKET_TIMEOUT = 15 * 1000;
    public static final int MAX_ERROR_RETRY = 2;
}
