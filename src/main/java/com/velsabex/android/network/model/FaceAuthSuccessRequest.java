package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request model for Face Authentication Success Notification API.
 * This API is called after a successful FaceID authentication to notify the backend.
 */
public class FaceAuthSuccessRequest {

    @SerializedName("sceneType")
    public String sceneType;

    @SerializedName("orderNo")
    public String orderNo;

    /**
     * businessId is boxed, so it can be left null. Under Gson's defaults a null field is left out,
     * so the key is dropped from the request.
     */
    @SerializedName("businessId")
    public Long businessId;

    /**
     * Constructor for FaceAuthSuccessRequest.
     *
     * @param sceneType  The scene type
     * @param orderNo    The order number
     * @param businessId The business identification number
     */
    public FaceAuthSuccessRequest(String sceneType, String orderNo, Long businessId) {
        this.sceneType = sceneType;
        this.orderNo = orderNo;
        this.businessId = businessId;
    }
}
