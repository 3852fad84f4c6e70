package com.velsabex.android.network.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.velsabex.android.utils.ResponseHandler;

/**
 * Response model for Face Authentication Parameters API.
 * This API returns faceId, sign, orderNo, and nonce needed for FaceID authentication.
 */
public class FaceParamsResponse implements ResponseHandler.BaseResponse {

    @SerializedName("status")
    public Integer status;

    @SerializedName("message")
    public String message;

    /**
     * data is a raw JsonElement, so Gson never fills Data from it. Data only describes the
     * expected object shape, and converting data into it is up to the caller.
     */
    @SerializedName("data")
    public JsonElement data;

    public static class Data {
        @SerializedName("faceId")
        public String faceId;

        @SerializedName("sign")
        public String sign;

        @SerializedName("orderNo")
        public String orderNo;

        @SerializedName("nonce")
        public String nonce;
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

    // Helper methods
    public boolean isSuccess() {
        // The null check stops a missing status from unboxing into a NullPointerException. Only an
        // explicit 0 is success.
        return status != null && status == 0;
    }

    public String getErrorMessage() {
        if (message != null && !message.trim().isEmpty()) {
            return message;
        }
        return "人脸识别参数获取失败";
    }

    public boolean hasValidData() {
        // Objects, strings and numbers pass, while arrays, booleans and JSON null do not. An empty
        // object {} passes even though it holds none of the Data fields.
        if (data == null) return false;

        // Check if data is a valid JSON object
        if (data.isJsonObject()) return true;

        // Check if data is a valid string
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) return true;

        // Check if data is a number
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isNumber()) return true;

        return false;
    }

    public String getDataRawValue() {
        if (data != null) {
            // Unset data gives the text "null", which matches what a JSON null element prints.
            return data.toString();
        }
        return "null";
    }
}
