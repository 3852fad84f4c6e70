/*
 * Sends a vehicle licence record to the server and reports the outcome through a two-method
 * callback. It also builds the front and back parts of that request from plain strings.
 * saveVehicleLicense checks the request locally, enqueues it, and sorts the reply into success,
 * business failure, HTTP failure or network failure. Business failures go through TokenManager
 * before the caller hears about them. The two factory methods only copy their arguments into
 * fields.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.util.Log;

import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.VehicleLicenseRequest;
import com.velsabex.android.network.model.VehicleLicenseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 行驶证信息管理器
 * 负责处理行驶证信息的保存和验证
 */
public class VehicleLicenseManager {

    private static final String TAG = "VehicleLicenseManager";

    /**
     * 行驶证信息保存回调
     */
    public interface VehicleLicenseCallback {
        /**
         * 保存成功回调
         * @param response 服务端响应
         */
        void onSuccess(VehicleLicenseResponse response);

        /**
         * 保存失败回调
         * @param errorMessage 错误信息
         */
        void onFailure(String errorMessage);
    }

    /**
     * 保存行驶证信息到服务端
     * @param context 上下文
     * @param vehicleLicenseRequest 行驶证信息请求对象
     * @param callback 回调接口
     */
    public static void saveVehicleLicense(Context context,
                                        VehicleLicenseRequest vehicleLicenseRequest,
                                        VehicleLicenseCallback callback) {
        // The callback may be null; every report is guarded, so passing null simply discards the
        // outcome.
        Log.i(TAG, "开始保存行驶证信息");

        // 验证请求数据
        if (vehicleLicenseRequest == null) {
            // A null request fails at once, and no network call is made.
            if (callback != null) {
                callback.onFailure("行驶证信息不能为空");
            }
            return;
        }

        // The request's own isValid decides which fields are required. Failing it gives a generic
        // message and no network call.
        if (!vehicleLicenseRequest.isValid()) {
            if (callback != null) {
                callback.onFailure("行驶证信息不完整，请检查必填字段");
            }
            return;
        }

        // 调用API保存行驶证信息
        Call<VehicleLicenseResponse> call = RetrofitClient.getInstance(context).getApiService()
                .saveVehicleLicense(vehicleLicenseRequest);

        // The call runs asynchronously, so this method returns before any callback fires.
        call.enqueue(new Callback<VehicleLicenseResponse>() {
            @Override
            public void onResponse(Call<VehicleLicenseResponse> call, Response<VehicleLicenseResponse> response) {
                // Only an HTTP success with a parsed body goes on to the business-level check.
                if (response.isSuccessful() && response.body() != null) {
                    VehicleLicenseResponse licenseResponse = response.body();
                    if (licenseResponse.isSuccess()) {
                        Log.i(TAG, "行驶证信息保存成功，状态码: " + licenseResponse.status +
                              ", 数据: " + licenseResponse.getDataRawValue());
                        if (callback != null) {
                            callback.onSuccess(licenseResponse);
                        }
                    } else {
                        Log.e(TAG, "行驶证信息保存失败: " + licenseResponse.getErrorMessage());
                        // The raw data value is logged only when the failed response actually
                        // carries data.
                        if (licenseResponse.data != null) {
                            Log.e(TAG, "原始响应数据: " + licenseResponse.getDataRawValue());
                        }
                        
                        // 处理API错误，检查是否为Token相关错误
                        TokenManager.handleApiError(context, licenseResponse.getStatus(), licenseResponse.getMessage());
                        
                        // 如果是Token相关错误，由TokenManager处理，不调用原始回调
                        if (!TokenManager.isTokenRelatedError(licenseResponse.getStatus(), licenseResponse.getMessage())) {
                            // When TokenManager classifies the status and message as
                            // token-related, handleApiError has already received them and
                            // onFailure is skipped. In that case the caller gets neither success
                            // nor failure.
                            if (callback != null) {
                                callback.onFailure(licenseResponse.getErrorMessage());
                            }
                        }
                    }
                } else {
                    // Non-2xx codes and empty bodies report the HTTP code, for example "服务端响应失败:
                    // 500", without consulting TokenManager.
                    Log.e(TAG, "服务端响应失败: " + response.code());
                    if (callback != null) {
                        callback.onFailure("服务端响应失败: " + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<VehicleLicenseResponse> call, Throwable t) {
                // A transport failure reports the throwable's message, which may read "null" when
                // the throwable carries none.
                Log.e(TAG, "网络请求失败: " + t.getMessage());
                if (callback != null) {
                    callback.onFailure("网络请求失败: " + t.getMessage());
                }
            }
        });
    }

    /**
     * 创建行驶证正本信息
     * @param plateNo 号牌号码
     * @param vehicleType 车辆类型
     * @param owner 所有人
     * @param address 住址
     * @param useCharacter 使用性质
     * @param model 型号
     * @param vin 识别代号
     * @param engineNo 发动机号码
     * @param registerDate 注册日期
     * @param issueDate 发证日期
     * @param seal 印章
     * @param filePath 文件路径
     * @param brand 品牌
     * @param vehicleModel 车型
     * @param color 颜色
     * @return FrontInfo对象
     */
    public static VehicleLicenseRequest.FrontInfo createFrontInfo(
            String plateNo, String vehicleType, String owner, String address,
            String useCharacter, String model, String vin, String engineNo,
            String registerDate, String issueDate, String seal,
            String filePath, String brand, String vehicleModel, String color) {

        // No field is checked here; nulls and empty strings are copied as given and only judged
        // later by isValid when saving.
        VehicleLicenseRequest.FrontInfo frontInfo = new VehicleLicenseRequest.FrontInfo();
        frontInfo.plateNo = plateNo;
        frontInfo.vehicleType = vehicleType;
        frontInfo.owner = owner;
        frontInfo.address = address;
        frontInfo.useCharacter = useCharacter;
        frontInfo.model = model;
        frontInfo.vin = vin;
        frontInfo.engineNo = engineNo;
        frontInfo.registerDate = registerDate;
        frontInfo.issueDate = issueDate;
        frontInfo.seal = seal;
        frontInfo.filePath = filePath;
        frontInfo.brand = brand;
        frontInfo.vehicleModel = vehicleModel;
        frontInfo.color = color;

        // Each call returns a new object, so callers can change it without affecting earlier
        // results.
        return frontInfo;
    }

    /**
     * 创建行驶证副本信息
     * @param plateNo 号牌号码
     * @param passengerCapacity 核定载人数
     * @param totalSize 外廓尺寸
     * @param fileNo 档案编号
     * @param loadQuality 核定载质量
     * @param record 备注
     * @param inspectionRecord 检验记录
     * @param totalMass 总质量
     * @param totalQuasiMass 准牵引总质量
     * @param filePath 文件路径
     * @return BackInfo对象
     */
    public static VehicleLicenseRequest.BackInfo createBackInfo(
            String plateNo, String passengerCapacity, String totalSize, String fileNo,
            String loadQuality, String record, String inspectionRecord,
            String totalMass, String totalQuasiMass, String filePath) {

        // Like the front builder, this only copies values. The plate number is taken separately
        // here and is not linked to the one given for the front.
        VehicleLicenseRequest.BackInfo backInfo = new VehicleLicenseRequest.BackInfo();
        backInfo.plateNo = plateNo;
        backInfo.passengerCapacity = passengerCapacity;
        backInfo.totalSize = totalSize;
        backInfo.fileNo = fileNo;
        backInfo.loadQuality = loadQuality;
        backInfo.record = record;
        backInfo.inspectionRecord = inspectionRecord;
        backInfo.totalMass = totalMass;
        backInfo.totalQuasiMass = totalQuasiMass;
        backInfo.filePath = filePath;

        // A new object is returned on every call, with all ten fields set from the arguments.
        return backInfo;
    }
}
