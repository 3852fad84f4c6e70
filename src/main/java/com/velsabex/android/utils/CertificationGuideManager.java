/*
 * Maps a driver application response onto the next certification step, using the same ordered
 * checks as CarOwnerApplicationManager. guideCertification dispatches to at most one
 * CertificationGuideCallback method per call. navigateToCertification only logs the chosen screen,
 * and getNextStepHint returns the step as display text. All methods are static and stateless.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.util.Log;

import com.velsabex.android.network.model.CarOwnerApplicationInfoResponse;

public class CertificationGuideManager {
    private static final String TAG = "CertificationGuideManager";
    
    /**
     * guideCertification does not call onGuideFailure; each of the other five methods matches one
     * of its branches.
     */
    public interface CertificationGuideCallback {
        void onNeedCarOwnerLicense();
        void onNeedVehicleLicenseFront();
        void onNeedVehicleLicenseBack();
        void onReadyToSubmit();
        void onWaitingForReview();
        void onGuideFailure(String message);
    }
    
    /**
     * 根据司机申请信息引导用户进入相应的认证步骤
     * @param response 司机申请信息响应
     * @param callback 回调接口
     */
    public static void guideCertification(CarOwnerApplicationInfoResponse response, CertificationGuideCallback callback) {
        // Invalid or missing data falls back to the first step, the driver's license, rather than
        // reporting a failure.
        if (response == null || !response.hasValidData()) {
            Log.w(TAG, "司机申请信息无效，引导用户上传驾驶证");
            if (callback != null) {
                callback.onNeedCarOwnerLicense();
            }
            return;
        }

        // 检查是否有司机申请数据
        if (response.getCarOwnerApplicationData() == null) {
            Log.w(TAG, "司机申请数据为空，引导用户上传驾驶证");
            if (callback != null) {
                callback.onNeedCarOwnerLicense();
            }
            return;
        }

        Log.i(TAG, "分析用户认证资料状态...");
        
        // 检查是否已提交申请
        if (response.hasSubmittedApplication()) {
            Log.i(TAG, "用户已提交审核，等待审核中");
            if (callback != null) {
                callback.onWaitingForReview();
            }
            return;
        }
        
        Log.i(TAG, "用户还未提交审核，检查缺少的资料");
        
        // 按顺序检查各项资料完成情况
        if (!response.hasCarOwnerLicense()) {
            Log.i(TAG, "缺少驾驶证，引导用户上传驾驶证");
            if (callback != null) {
                callback.onNeedCarOwnerLicense();
            }
        } else if (!response.hasVehicleLicenseFront()) {
            Log.i(TAG, "缺少行驶证正面，引导用户上传行驶证正面");
            if (callback != null) {
                callback.onNeedVehicleLicenseFront();
            }
        } else if (!response.hasVehicleLicenseBack()) {
            Log.i(TAG, "缺少行驶证背面，引导用户上传行驶证背面");
            if (callback != null) {
                callback.onNeedVehicleLicenseBack();
            }
        } else {
            Log.i(TAG, "所有资料已完整，可以提交审核");
            if (callback != null) {
                callback.onReadyToSubmit();
            }
        }
    }
    
    /**
     * 根据认证进度记录应导航到的认证界面
     * @param context 上下文
     * @param response 司机申请信息响应
     */
    public static void navigateToCertification(Context context, CarOwnerApplicationInfoResponse response) {
        // Only null arguments are rejected here. hasValidData and the application data are not
        // checked, and the branches below only write log lines.
        if (context == null || response == null) {
            Log.e(TAG, "上下文或响应为空，无法导航");
            return;
        }
        
        // Exceptions thrown by the response checks below are logged instead of being passed to the
        // caller.
        try {
            // 检查是否已提交申请
            if (response.hasSubmittedApplication()) {
                Log.i(TAG, "资料已提交，导航到审核状态界面");
                return;
            }
            
            // 按顺序检查各项资料完成情况
            if (!response.hasCarOwnerLicense()) {
                Log.i(TAG, "导航到驾驶证上传界面");
            } else if (!response.hasVehicleLicenseFront()) {
                Log.i(TAG, "导航到行驶证正面上传界面");
            } else if (!response.hasVehicleLicenseBack()) {
                Log.i(TAG, "导航到行驶证背面上传界面");
            } else {
                Log.i(TAG, "所有资料已完整，导航到提交审核界面");
            }
        } catch (Exception e) {
            Log.e(TAG, "导航到认证界面失败: " + e.getMessage(), e);
        }
    }
    
    /**
     * 获取认证进度的描述
     * @param response 司机申请信息响应
     * @return 认证进度描述
     */
    public static String getNextStepHint(CarOwnerApplicationInfoResponse response) {
        // Unlike CarOwnerApplicationManager.getNextStep, this method makes no separate null check
        // on getCarOwnerApplicationData. Valid data goes straight to the submission check and then
        // to the ordered document checks.
        if (response == null || !response.hasValidData()) {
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
