/*
 * Runs the car-owner face check as three chained asynchronous steps: fetch face parameters from
 * the server, hand them to FaceVerifySdk, then tell the server the check passed. Each step starts
 * only after the previous one succeeds, and any failure ends the chain with a single onFailure.
 * The order number is saved before the SDK starts. The success notice carries the business id
 * stored by DrivingLicenseManager, and a stored 0 counts as no id. The two camera methods only
 * delegate to PermissionUtils.
 */
package com.velsabex.android.utils;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.cloud.face.FaceVerifySdk;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.FaceAuthSuccessRequest;
import com.velsabex.android.network.model.FaceAuthSuccessResponse;
import com.velsabex.android.network.model.FaceParamsRequest;
import com.velsabex.android.network.model.FaceParamsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 人脸识别管理器（车主申请第3步）
 * 从服务端取人脸核身参数，交给人脸核身SDK比对，成功后通知服务端
 */
public class FaceRecognitionManager {

    private static final String TAG = "FaceRecognitionManager";

    public interface FaceRecognitionCallback {
        void onSuccess(FaceRecognitionResult result);

        void onFailure(String error);
    }

    /**
     * 人脸核身结果
     */
    public static class FaceRecognitionResult {
        /**
         * Holds the order number reported by the SDK callback, not the one read from the
         * parameters.
         */
        public final String orderNo;

        FaceRecognitionResult(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    public static boolean checkCameraPermission(Activity activity) {
        return PermissionUtils.checkCameraPermission(activity);
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        PermissionUtils.requestCameraPermission(activity, requestCode);
    }

    /**
     * 开始人脸核身：获取参数 → SDK比对 → 通知服务端。回调在主线程执行。
     */
    public static void startFaceVerification(Activity activity, FaceRecognitionCallback callback) {
        ApiService api = RetrofitClient.getInstance(activity).getApiService();
        // The same scene type is sent in both the parameter request and the success notice.
        String sceneType = FaceParamsRequest.SCENE_APPLY_CAR_OWNER;

        api.getFaceAuthParams(sceneType).enqueue(new Callback<FaceParamsResponse>() {
            @Override
            public void onResponse(Call<FaceParamsResponse> call, Response<FaceParamsResponse> response) {
                FaceParamsResponse body = response.body();
                // Any of these conditions aborts the chain: no body (for example, a non-2xx
                // response), an unsuccessful status, no data, or data that is not the JSON object
                // the Gson call below needs. Example: a successful body whose data is a string
                // fails here with the body's error message.
                if (body == null || !body.isSuccess() || !body.hasValidData() || !body.getData().isJsonObject()) {
                    String error = body != null ? body.getErrorMessage() : "服务端响应失败: " + response.code();
                    Log.e(TAG, "获取人脸核身参数失败: " + error);
                    callback.onFailure(error);
                    return;
                }
                FaceParamsResponse.Data params = new Gson().fromJson(body.getData(), FaceParamsResponse.Data.class);
                // Saved before the SDK runs, so the order number is kept even if the check later
                // fails.
                SharedPreferencesUtils.saveOrderNo(activity, params.orderNo);
                Log.i(TAG, "人脸核身参数获取成功, orderNo=" + params.orderNo);

                FaceVerifySdk.startVerify(activity, params.faceId, params.orderNo, params.nonce, params.sign,
                    (success, orderNo, error) -> {
                        if (success) {
                            // Reuses this call's api and sceneType, so the notice goes through the
                            // same client with the same scene.
                            notifyFaceAuthSuccess(activity, api, sceneType, orderNo, callback);
                        } else {
                            Log.e(TAG, "人脸核身未通过: " + error);
                            callback.onFailure(error);
                        }
                    });
            }

            @Override
            public void onFailure(Call<FaceParamsResponse> call, Throwable t) {
                Log.e(TAG, "获取人脸核身参数网络请求失败: " + t.getMessage());
                callback.onFailure("网络请求失败: " + t.getMessage());
            }
        });
    }

    private static void notifyFaceAuthSuccess(Activity activity, ApiService api, String sceneType,
                                              String orderNo, FaceRecognitionCallback callback) {
        // A stored id of 0 is sent as null, so the request then carries no business id.
        Long businessId = SharedPreferencesUtils.getBusinessId(activity);
        FaceAuthSuccessRequest request = new FaceAuthSuccessRequest(sceneType, orderNo,
                businessId != 0 ? businessId : null);

        api.notifyFaceAuthSuccess(request).enqueue(new Callback<FaceAuthSuccessResponse>() {
            @Override
            public void onResponse(Call<FaceAuthSuccessResponse> call, Response<FaceAuthSuccessResponse> response) {
                FaceAuthSuccessResponse body = response.body();
                if (body != null && body.isSuccess()) {
                    Log.i(TAG, "人脸核身成功已通知服务端, orderNo=" + orderNo);
                    // Reached only after the server confirms the notice; an SDK pass that the
                    // server rejects is reported as a failure.
                    callback.onSuccess(new FaceRecognitionResult(orderNo));
                } else {
                    String error = body != null ? body.getErrorMessage() : "服务端响应失败: " + response.code();
                    Log.e(TAG, "通知人脸核身成功失败: " + error);
                    callback.onFailure(error);
                }
            }

            @Override
            public void onFailure(Call<FaceAuthSuccessResponse> call, Throwable t) {
                Log.e(TAG, "通知人脸核身成功网络请求失败: " + t.getMessage());
                callback.onFailure("网络请求失败: " + t.getMessage());
            }
        });
    }
}
