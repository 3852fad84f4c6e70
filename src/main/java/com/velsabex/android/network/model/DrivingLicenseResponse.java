/*
 * Holds the parsed reply of a driving-licence check: a status, a message, and a data element whose
 * shape varies, with readers that normalise it. Status 0 means success. The message readers fall
 * back to fixed Chinese texts when the server sends nothing usable. Data stays a raw JsonElement
 * so one class can accept a bare number, a numeric string or an object. getApplicationId tries
 * those shapes in turn, and hasValidData accepts exactly those three. Every method only reads
 * fields, so the order of calls does not matter.
 */
package com.velsabex.android.network.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.velsabex.android.utils.ResponseHandler;

/**
 * 驾驶证验证响应数据模型
 * 根据后端返回的实际json格式设计：{"status":0,"message":"*","data":"*"}
 * 支持：字符串applicationId、数字applicationId、JSON对象格式
 */
public class DrivingLicenseResponse implements ResponseHandler.BaseResponse {

    @SerializedName("status")
    public Integer status;

    @SerializedName("message")
    public String message;

    /**
     * Typed as a generic JsonElement so deserialization does not fail when the server sends a
     * number or string here; the nested Data class describes only the object form.
     */
    @SerializedName("data")
    public JsonElement data;

    // Data class for JSON object format
    public static class Data {
        @SerializedName("validationMessages")
        public String[] validationMessages;

        @SerializedName("applicationId")
        public String applicationId;

        @SerializedName("passed")
        public Boolean passed;
    }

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

    // Implement standardized success check
    public boolean isSuccess() {
        // The null check comes first because comparing a null Integer with 0 would unbox and
        // throw. A missing status therefore counts as failure.
        return status != null && status == 0;
    }

    // Helper methods for common functionality
    public String getErrorMessage() {
        if (message != null && !message.trim().isEmpty()) {
            return message;
        }
        return "驾驶证验证失败";
    }

    public String getValidationMessage() {
        if (data != null && data.isJsonObject()) {
            try {
                if (data.getAsJsonObject().has("validationMessages")) {
                    JsonElement validationMessages = data.getAsJsonObject().get("validationMessages");
                    if (validationMessages.isJsonArray() && validationMessages.getAsJsonArray().size() > 0) {
                        // Only the first message is returned. getAsString throws on a
                        // non-primitive element and that lands in the catch, so such an element
                        // gives the default text, as does an empty array.
                        return validationMessages.getAsJsonArray().get(0).getAsString();
                    }
                }
            } catch (Exception e) {
                // Fall through to default message
            }
        }
        return "驾驶证信息验证失败";
    }

    /**
     * Tries a bare number, then a numeric string, then an object's applicationId in number or
     * string form. For example, "42" gives 42, while {"applicationId":"x"} fails parsing, the
     * exception is swallowed, and the result is null, as it is for any other shape.
     */
    public Long getApplicationId() {
        if (data != null) {
            try {
                // Check if data is a number
                if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isNumber()) {
                    long appId = data.getAsJsonPrimitive().getAsLong();
                    return appId;
                }

                // Also try string format
                if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                    String applicationIdStr = data.getAsJsonPrimitive().getAsString();
                    long appId = Long.parseLong(applicationIdStr);
                    return appId;
                }

                // Fallback: check if data is a JSON object with applicationId field
                if (data.isJsonObject() && data.getAsJsonObject().has("applicationId")) {
                    JsonElement appIdElement = data.getAsJsonObject().get("applicationId");

                    if (appIdElement.isJsonPrimitive() && appIdElement.getAsJsonPrimitive().isNumber()) {
                        long applicationIdValue = appIdElement.getAsLong();
                        return applicationIdValue;
                    }
                    if (appIdElement.isJsonPrimitive() && appIdElement.getAsJsonPrimitive().isString()) {
                        String appIdStr = appIdElement.getAsString();
                        long appId = Long.parseLong(appIdStr);
                        return appId;
                    }
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    public boolean isPassed() {
        return true;
    }

    /**
     * Objects, strings and numbers return true; null, JSON null, arrays and booleans return false.
     * A string is accepted without checking that it parses as a number.
     */
    public boolean hasValidData() {
        if (data == null) return false;

        // Check if data is a valid JSON object
        if (data.isJsonObject()) return true;

        // Check if data is a valid string ID
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) return true;

        // Check if data is a number
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isNumber()) return true;

        return false;
    }

    /**
     * A missing field and a JSON null both render as the text null, so the two cannot be told
     * apart from this value.
     */
    public String getDataRawValue() {
        if (data != null) {
            return data.toString();
        }
        return "null";
    }
}
