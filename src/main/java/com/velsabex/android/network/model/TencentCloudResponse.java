/*
 * Base reply model with a code, a message, a success flag and a time, plus a success check and a
 * fallback error text.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 腾讯云服务响应基类
 */
public class TencentCloudResponse {
    @SerializedName("code")
    public String code;
    
    @SerializedName("msg")
    public String msg;
    
    @SerializedName("success")
    public Boolean success;
    
    @SerializedName("transactionTime")
    public String transactionTime;

    /**
     * 检查响应是否成功
     */
    public boolean isSuccess() {
        // Success is judged only by code equal to "0"; the success flag is not consulted, and a
        // null code gives false.
        return "0".equals(code);
    }

    /**
     * 获取错误消息
     */
    public String getErrorMessage() {
        return msg != null ? msg : "未知错误";
    }
}
