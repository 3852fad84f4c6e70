/*
 * Reads typed fields out of the Gson JsonElement payload of responses that implement the nested
 * BaseResponse. Each getter falls back to the caller's default when the payload is not an object,
 * the key is missing, the value has the wrong JSON type, or Gson throws. The status and data
 * checks plus the two logging helpers give callers a shared way to judge and record a response.
 * All log output goes under this class's TAG, with the caller's tag used only as a message prefix.
 */
package com.velsabex.android.utils;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 通用响应处理工具类
 * 
 * 用于从BaseResponse的JsonElement数据中类型安全地读取字段，
 * 并提供响应检查和日志记录。
 * 
 * 使用示例:
 * 
 * 1. 字符串字段获取:
 * String loginId = ResponseHandler.getStringValue(data, "loginId", "默认值");
 * 
 * 2. 布尔字段获取:
 * Boolean isLogin = ResponseHandler.getBooleanValue(data, "isLogin", false);
 * 
 * 3. 整数字段获取:
 * Integer count = ResponseHandler.getIntegerValue(data, "count", 0);
 * 
 * 4. 通用响应检查:
 * if (ResponseHandler.isSuccess(baseResponse)) {
 *     // 处理成功响应
 * }
 * 
 * 5. 数据有效性检查:
 * if (ResponseHandler.hasValidData(baseResponse)) {
 *     // 数据可用
 * }
 * 
 * 6. 日志记录:
 * ResponseHandler.logResponseData("TAG", baseResponse);
 */
public class ResponseHandler {
    private static final String TAG = "ResponseHandler";
    
    /**
     * 从JsonElement中安全地获取字符串值
     * @param jsonElement JSON元素
     * @param fieldName 字段名
     * @param defaultValue 默认值
     * @return 字符串值或默认值
     */
    public static String getStringValue(JsonElement jsonElement, String fieldName, String defaultValue) {
        // Arrays, primitives, JsonNull and null all fall straight through to the default.
        if (jsonElement != null && jsonElement.isJsonObject()) {
            try {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.has(fieldName)) {
                    JsonElement fieldValue = jsonObject.get(fieldName);
                    // Only real JSON strings are accepted, with no coercion: {"loginId": 123} or
                    // {"loginId": null} both give the default.
                    if (fieldValue.isJsonPrimitive() && fieldValue.getAsJsonPrimitive().isString()) {
                        return fieldValue.getAsString();
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so the caller always gets a value back and
                // never an exception.
                Log.e(TAG, "获取字符串值失败，key: " + fieldName + ", error: " + e.getMessage());
            }
        }
        return defaultValue;
    }
    
    /**
     * 从JsonElement中安全地获取布尔值
     * @param jsonElement JSON元素
     * @param fieldName 字段名
     * @param defaultValue 默认值
     * @return 布尔值或默认值
     */
    public static Boolean getBooleanValue(JsonElement jsonElement, String fieldName, Boolean defaultValue) {
        if (jsonElement != null && jsonElement.isJsonObject()) {
            try {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.has(fieldName)) {
                    JsonElement fieldValue = jsonObject.get(fieldName);
                    // Only real JSON booleans count, so the string "true" gives the default.
                    if (fieldValue.isJsonPrimitive() && fieldValue.getAsJsonPrimitive().isBoolean()) {
                        return fieldValue.getAsBoolean();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "获取布尔值失败，key: " + fieldName + ", error: " + e.getMessage());
            }
        }
        return defaultValue;
    }
    
    /**
     * 从JsonElement中安全地获取整数值
     * @param jsonElement JSON元素
     * @param fieldName 字段名
     * @param defaultValue 默认值
     * @return 整数值或默认值
     */
    public static Integer getIntegerValue(JsonElement jsonElement, String fieldName, Integer defaultValue) {
        if (jsonElement != null && jsonElement.isJsonObject()) {
            try {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.has(fieldName)) {
                    JsonElement fieldValue = jsonObject.get(fieldName);
                    // Any JSON number passes this check, and getAsInt then narrows it, so 3.7
                    // comes back as 3.
                    if (fieldValue.isJsonPrimitive() && fieldValue.getAsJsonPrimitive().isNumber()) {
                        return fieldValue.getAsInt();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "获取整数值失败，key: " + fieldName + ", error: " + e.getMessage());
            }
        }
        return defaultValue;
    }
    
    /**
     * 检查BaseResponse是否成功
     * @param response BaseResponse响应
     * @return 是否成功
     */
    public static boolean isSuccess(BaseResponse response) {
        // Success means a status of exactly 0; a null status, or any other code such as 1, counts
        // as failure.
        return response != null && response.getStatus() != null && response.getStatus() == 0;
    }
    
    /**
     * 检查BaseResponse是否包含有效数据
     * @param response BaseResponse响应
     * @return 是否包含有效数据
     */
    public static boolean hasValidData(BaseResponse response) {
        // An object, a string or a number counts as valid data; an array, a boolean or JsonNull
        // does not.
        return response != null && 
               response.getData() != null && 
               (response.getData().isJsonObject() || 
                (response.getData().isJsonPrimitive() && response.getData().getAsJsonPrimitive().isString()) ||
                (response.getData().isJsonPrimitive() && response.getData().getAsJsonPrimitive().isNumber()));
    }
    
    /**
     * 记录响应数据日志
     * @param tag 日志标签
     * @param response BaseResponse响应
     */
    public static void logResponseData(String tag, BaseResponse response) {
        // Logs under this class's TAG; the caller's tag appears only inside the message text.
        if (response == null) {
            Log.i(TAG, tag + " - 响应为空");
            return;
        }
        
        Log.i(TAG, tag + " - 状态码: " + response.getStatus() + ", 消息: " + response.getMessage());
        if (response.getData() != null) {
            Log.i(TAG, tag + " - 数据: " + response.getData().toString());
        } else {
            Log.i(TAG, tag + " - 数据: null");
        }
    }
    
    /**
     * 记录错误响应日志
     * @param tag 日志标签
     * @param response BaseResponse响应
     * @param error 错误信息
     */
    public static void logErrorResponseData(String tag, BaseResponse response, String error) {
        // The error text is logged even when response is null, and the raw data is added only when
        // it is present.
        Log.e(TAG, tag + " - " + error);
        if (response != null) {
            Log.e(TAG, tag + " - 状态码: " + response.getStatus() + ", 消息: " + response.getMessage());
            if (response.getData() != null) {
                Log.e(TAG, tag + " - 原始数据: " + response.getData().toString());
            }
        }
    }
    
    /**
     * 通用基础响应接口
     */
    public interface BaseResponse {
        /**
         * isSuccess treats 0 as success, and the value can be null.
         */
        Integer getStatus();
        String getMessage();
        /**
         * The payload can have any JSON shape; the typed getters and hasValidData work out which
         * shape it is.
         */
        JsonElement getData();
    }
}
