/*
 * Wraps the reply to saving vehicle licence information, exposing status, message and raw data
 * through ResponseHandler.BaseResponse while doing its own success and data checks.
 */
package com.velsabex.android.network.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.velsabex.android.utils.ResponseHandler;

public class VehicleLicenseResponse implements ResponseHandler.BaseResponse {
    
    @SerializedName("status")
    public Integer status;
    
    @SerializedName("message")
    public String message;
    
    @SerializedName("data")
    public JsonElement data;
    
    /**
     * 检查响应是否成功
     */
    public boolean isSuccess() {
        // Success needs a non-null status of exactly 0; the boxed value is null-checked before it
        // is unboxed.
        return status != null && status == 0;
    }
    
    /**
     * 获取错误消息
     */
    public String getErrorMessage() {
        if (message != null && !message.trim().isEmpty()) {
            return message;
        }
        return "行驶证信息保存失败";
    }
    
    /**
     * 检查data字段是否包含有效数据
     */
    public boolean hasValidData() {
        if (data == null) {
            return false;
        }
        
        // data可以是object或者基本类型（string/number）
        if (data.isJsonObject()) {
            return true;
        }
        
        if (data.isJsonPrimitive()) {
            return data.getAsJsonPrimitive().isString() || 
                   data.getAsJsonPrimitive().isNumber();
        }
        
        return false;
    }
    
    /**
     * 获取data字段的原始字符串值
     */
    public String getDataRawValue() {
        // Returns JSON text, so a string value keeps its quote marks: data holding abc comes back
        // as "abc" with the quotes. Absent data gives the four-letter text null.
        return data != null ? data.toString() : "null";
    }
    
    // 实现BaseResponse接口的方法
    @Override
    public Integer getStatus() {
        return status;
    }
    
    @Override
    public String getMessage() {
        return message;
    }
    
    @Override
    public JsonElement getData() {
        return data;
    }
}
