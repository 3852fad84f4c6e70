package com.velsabex.android.network.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.velsabex.android.utils.ResponseHandler;

/**
 * Response model for Face Authentication Success Notification API.
 * This API returns simple success/failure status after notifying the backend of successful face authentication.
 */
public class FaceAuthSuccessResponse implements ResponseHandler.BaseResponse {

    @SerializedName("status")
    public Integer status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public JsonElement data;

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

    // Implement standardized success check using ResponseHandler
    public boolean isSuccess() {
        // Unlike the sibling responses, the success and data checks here go through
        // ResponseHandler, so changing that class changes these results.
        return ResponseHandler.isSuccess(this);
    }

    // Helper methods for common functionality
    public String getErrorMessage() {
        if (message != null && !message.trim().isEmpty()) {
            return message;
        }
        // A blank message falls back to this fixed text. A non-blank message is returned
        // untrimmed.
        return "人脸识别成功通知失败";
    }

    public boolean hasValidData() {
        return ResponseHandler.hasValidData(this);
    }
}
