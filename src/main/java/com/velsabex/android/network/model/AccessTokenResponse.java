/*
 * Adds three token fields, read by Gson from snake_case keys, to those inherited from
 * TencentCloudResponse.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

public class AccessTokenResponse extends TencentCloudResponse {
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("expire_time")
    public String expire_time;
    @SerializedName("expire_in")
    public Integer expire_in;
}
