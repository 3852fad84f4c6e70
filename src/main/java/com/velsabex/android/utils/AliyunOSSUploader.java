/*
 * Uploads one local image asynchronously to the OSSConfig bucket and reports either a URL or an
 * error message through UploadCallback. Each call builds its own OSSClient from the OSSConfig
 * timeouts and its retry and concurrency limits, with the endpoint taken through ServerConfig.url.
 * The object key combines the current time with a random UUID prefix, so repeated uploads to the
 * same folder get distinct names.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.velsabex.android.config.OSSConfig;
import com.velsabex.android.config.ServerConfig;

import java.util.UUID;

/**
 * 阿里云OSS图片上传工具
 * 把证件照片上传到 OSSConfig 的存储桶，成功后返回可直接加载的图片地址
 */
public class AliyunOSSUploader {

    private static final String TAG = "AliyunOSSUploader";

    public interface UploadCallback {
        /**
         * @param url 上传后的图片地址
         */
        void onSuccess(String url);

        void onFailure(String errorMessage);
    }

    /**
     * 上传图片，对象名为 folder/时间戳_随机串.jpg。回调在 OSS 的工作线程上执行。
     */
    public static void uploadImage(Context context, Uri imageUri, String folder, UploadCallback callback) {
        // A fresh configuration and client are built on every call; uploads share no client.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(OSSConfig.CONNECTION_TIMEOUT);
        conf.setSocketTimeout(OSSConfig.SOCKET_TIMEOUT);
        conf.setMaxConcurrentRequest(OSSConfig.MAX_CONCURRENT_REQUEST);
        conf.setMaxErrorRetry(OSSConfig.MAX_ERROR_RETRY);

        // 服务器设置只换协议、主机和端口，去掉结尾的斜杠得到 endpoint
        String endpoint = ServerConfig.url(OSSConfig.ENDPOINT).replaceAll("/+$", "");
        // Passing the application context keeps the client from holding the calling activity.
        OSSClient oss = new OSSClient(context.getApplicationContext(), endpoint,
                new OSSPlainTextAKSKCredentialProvider(OSSConfig.ACCESS_KEY_ID, OSSConfig.ACCESS_KEY_SECRET), conf);

        // Example: folder "license" gives "license/<epoch millis>_<first 8 chars of a UUID>.jpg".
        // The ".jpg" suffix is fixed whatever the source format.
        String objectKey = folder + "/" + System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
        Log.i(TAG, "开始上传: " + imageUri + " -> " + objectKey);

        // The request reads the image directly from the content Uri.
        PutObjectRequest put = new PutObjectRequest(OSSConfig.BUCKET_NAME, objectKey, imageUri);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built from the same bucket and key that were just uploaded.
                String url = oss.presignPublicObjectURL(OSSConfig.BUCKET_NAME, objectKey);
                Log.i(TAG, "上传成功: " + url);
                callback.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 客户端异常是网络或本地文件问题，服务端异常带有 OSS 的错误码
                String error = serviceException != null
                        ? serviceException.getErrorCode() + " " + serviceException.getRawMessage()
                        : clientException != null ? clientException.getMessage() : "未知错误";
                // Service errors take precedence: if both exceptions are present, the OSS error
                // code and raw message are reported. If neither is present, a fixed unknown-error
                // text is used.
                Log.e(TAG, "上传失败: " + error);
                callback.onFailure(error);
            }
        });
    }
}
