/*
 * Sends the reviewed driving-licence fields to the server and reports the outcome.
 * verifyDrivingLicense builds a DrivingLicenseRequest, rejects it locally if isValid fails, and
 * otherwise enqueues saveCarOwnerLicense through RetrofitClient. On success it saves the returned
 * application id with SharedPreferencesUtils.saveBusinessId, where FaceRecognitionManager later
 * reads it as the business id. Token-related failures go to TokenManager and produce no callback.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.util.Log;

import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.DrivingLicenseRequest;
import com.velsabex.android.network.model.DrivingLicenseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 驾驶证信息管理器
 * 负责把核对后的驾驶证信息提交到服务端（车主申请第1步）
 */
public class DrivingLicenseManager {

    private static final String TAG = "DrivingLicenseManager";

    /**
     * 驾驶证信息提交回调
     */
    public interface DrivingLicenseCallback {
        /**
         * 提交成功回调
         * @param response 服务端响应，含申请ID
         */
        void onSuccess(DrivingLicenseResponse response);

        /**
         * 提交失败回调
         * @param errorMessage 错误信息
         */
        void onFailure(String errorMessage);
    }

    /**
     * 提交驾驶证信息；成功时把申请ID记为人脸核身的业务ID
     */
    public static void verifyDrivingLicense(Context context, String name, String sex, String nationality,
                                            String address, String dateOfBirth, String initialDate,
                                            String vehicleType, String startDate, String expiryDate,
                                            String idNumber, String archivesCode, String record,
                                            String issuingAuthority, String filePath,
                                            DrivingLicenseCallback callback) {
        Log.i(TAG, "开始提交驾驶证信息");

        // Arguments must follow the DrivingLicenseRequest constructor order exactly; every field
        // is a String, so a swapped pair still compiles.
        DrivingLicenseRequest request = new DrivingLicenseRequest(name, sex, nationality, address, dateOfBirth,
                initialDate, vehicleType, startDate, expiryDate, idNumber, archivesCode, record,
                issuingAuthority, filePath);

        // 不完整的请求不发到服务端
        if (!request.isValid()) {
            // This failure is delivered synchronously on the calling thread, before any network
            // work starts.
            callback.onFailure("驾驶证信息不完整，请检查必填字段");
            return;
        }

        Call<DrivingLicenseResponse> call = RetrofitClient.getInstance(context).getApiService()
                .saveCarOwnerLicense(request);

        call.enqueue(new Callback<DrivingLicenseResponse>() {
            @Override
            public void onResponse(Call<DrivingLicenseResponse> call, Response<DrivingLicenseResponse> response) {
                // HTTP errors and empty bodies go to the else branch, which reports only the
                // status code.
                if (response.isSuccessful() && response.body() != null) {
                    DrivingLicenseResponse licenseResponse = response.body();
                    if (licenseResponse.isSuccess()) {
                        Log.i(TAG, "驾驶证信息提交成功, 数据: " + licenseResponse.getDataRawValue());
                        // Stored before the callback, so code run in onSuccess can already read
                        // the id.
                        SharedPreferencesUtils.saveBusinessId(context, licenseResponse.getApplicationId());
                        callback.onSuccess(licenseResponse);
                    } else {
                        Log.e(TAG, "驾驶证信息提交失败: " + licenseResponse.getErrorMessage());

                        // 与行驶证提交相同：Token相关错误交给TokenManager处理，不再回调
                        TokenManager.handleApiError(context, licenseResponse.getStatus(), licenseResponse.getMessage());
                        // handleApiError runs for every unsuccessful body, but the caller hears
                        // back only when isTokenRelatedError is false. A token error therefore
                        // leaves the callback uncalled.
                        if (!TokenManager.isTokenRelatedError(licenseResponse.getStatus(), licenseResponse.getMessage())) {
                            // Prefers the validation message when the body carries data, and
                            // otherwise uses the general error message.
                            callback.onFailure(licenseResponse.hasValidData()
                                    ? licenseResponse.getValidationMessage() : licenseResponse.getErrorMessage());
                        }
                    }
                } else {
                    Log.e(TAG, "服务端响应失败: " + response.code());
                    callback.onFailure("服务端响应失败: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DrivingLicenseResponse> call, Throwable t) {
                Log.e(TAG, "网络请求失败: " + t.getMessage());
                // Transport failures, such as having no connection, arrive here with the
                // throwable's message appended.
                callback.onFailure("网络请求失败: " + t.getMessage());
            }
        });
    }
}
