/*
 * Fetches the current user's driver application record through the Retrofit API service and turns
 * it into guidance text and document lists. queryCarOwnerApplicationInfo sends the request
 * asynchronously and reports through CarOwnerApplicationCallback. getMissingDocuments and
 * getNextStep are static helpers that only read a response the caller already has. Both helpers
 * check the same three documents in one fixed order: driver's license, vehicle license front,
 * vehicle license back. No state is shared between calls.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.util.Log;

import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerApplicationInfoResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarOwnerApplicationManager {
    private static final String TAG = "CarOwnerApplicationManager";
    
    /**
     * For a given query, at most one of these two methods is called. The message passed to
     * onFailure is ready to show and already carries a prefix or the HTTP code.
     */
    public interface CarOwnerApplicationCallback {
        void onSuccess(CarOwnerApplicationInfoResponse response);
        void onFailure(String errorMessage);
    }
    
    /**
     * 查询司机申请信息
     * @param context 上下文
     * @param callback 回调接口
     */
    public static void queryCarOwnerApplicationInfo(Context context, CarOwnerApplicationCallback callback) {
        Log.i(TAG, "开始查询司机申请信息...");
        
        Call<CarOwnerApplicationInfoResponse> call = RetrofitClient.getInstance(context).getApiService().queryCarOwnerApplicationInfo();
        
        // enqueue returns at once, and the result arrives later in one of the two overrides below.
        // Callers must not expect the callback to have run when this method returns.
        call.enqueue(new Callback<CarOwnerApplicationInfoResponse>() {
            @Override
            public void onResponse(Call<CarOwnerApplicationInfoResponse> call, Response<CarOwnerApplicationInfoResponse> response) {
                // Three outcomes are handled. An HTTP success whose body reports isSuccess goes to
                // onSuccess. A body that reports failure passes on its own error message. A
                // non-2xx code or an empty body yields a message with the HTTP code, such as 500.
                if (response.isSuccessful() && response.body() != null) {
                    CarOwnerApplicationInfoResponse applicationResponse = response.body();
                    Log.i(TAG, "司机申请信息查询响应: status=" + applicationResponse.getStatus() + 
                          ", message=" + applicationResponse.getMessage());
                    
                    if (applicationResponse.isSuccess()) {
                        Log.i(TAG, "司机申请信息查询成功");
                        // The callback is optional; when it is null, the query only writes log
                        // lines.
                        if (callback != null) {
                            callback.onSuccess(applicationResponse);
                        }
                    } else {
                        String errorMessage = applicationResponse.getErrorMessage();
                        Log.e(TAG, "司机申请信息查询失败: " + errorMessage);
                        if (callback != null) {
                            callback.onFailure("查询失败: " + errorMessage);
                        }
                    }
                } else {
                    String errorMsg = "司机申请信息查询响应异常: " + response.code();
                    Log.e(TAG, errorMsg);
                    if (callback != null) {
                        callback.onFailure(errorMsg);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<CarOwnerApplicationInfoResponse> call, Throwable t) {
                // Transport errors such as no network, a timeout or an unparseable body arrive
                // here instead of in onResponse.
                String errorMsg = "司机申请信息查询网络请求失败: " + t.getMessage();
                Log.e(TAG, errorMsg, t);
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }
    
    /**
     * 检查用户是否需要上传特定资料
     * @param response 司机申请信息响应
     * @return 需要上传的资料类型数组
     */
    public static String[] getMissingDocuments(CarOwnerApplicationInfoResponse response) {
        // A null or invalid response, or one without application data, is treated as nothing
        // uploaded, so all three documents are returned.
        if (response == null || !response.hasValidData()) {
            return new String[]{"驾驶证", "行驶证正面", "行驶证背面"};
        }

        // 检查是否有司机申请数据
        if (response.getCarOwnerApplicationData() == null) {
            // 没有司机申请数据，需要上传所有证件
            return new String[]{"驾驶证", "行驶证正面", "行驶证背面"};
        }
        
        // Submission state is not consulted here; only the three has* checks decide the result.
        // For example, license present with front and back missing gives [front, back], and all
        // three present gives an empty array.
        List<String> missingDocs = new ArrayList<>();
        
        if (!response.hasCarOwnerLicense()) {
            missingDocs.add("驾驶证");
        }
        
        if (!response.hasVehicleLicenseFront()) {
            missingDocs.add("行驶证正面");
        }
        
        if (!response.hasVehicleLicenseBack()) {
            missingDocs.add("行驶证背面");
        }
        
        return missingDocs.toArray(new String[0]);
    }
    
    /**
     * 获取认证进度的描述
     * @param response 司机申请信息响应
     * @return 认证进度描述
     */
    public static String getNextStep(CarOwnerApplicationInfoResponse response) {
        // Returns the first unmet step. Invalid or absent data starts at the license step. A
        // submitted application returns the waiting message before any document is checked, so a
        // submitted record with a missing document still reports waiting.
        if (response == null || !response.hasValidData()) {
            return "请上传驾驶证信息";
        }

        // 首先检查是否有司机申请数据
        if (response.getCarOwnerApplicationData() == null) {
            // 用户还没有提交司机申请，需要从第一步开始
            return "请上传驾驶证信息";
        }

        // 如果已经提交申请，显示等待状态
        if (response.hasSubmittedApplication()) {
            return "资料已提交，等待审核中";
        }
        
        // 按顺序检查各项资料完成情况（用于未提交申请的用户）
        if (!response.hasCarOwnerLicense()) {
            return "请上传驾驶证信息";
        } else if (!response.hasVehicleLicenseFront()) {
            return "请上传行驶证正面照片";
        } else if (!response.hasVehicleLicenseBack()) {
            return "请上传行驶证背面照片";
        } else {
            return "资料已完整，请提交审核";
        }
    }
}
