/*
 * Wraps the reply of the permission refresh call as a status, a message and a raw JSON data
 * element, and hands the success and data checks to ResponseHandler. getPermissionsData turns data
 * into the nested PermissionsData tree with a new Gson on each call, and isCarOwner reads one flag
 * from that result, so every isCarOwner call parses data again.
 */
package com.velsabex.android.network.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.velsabex.android.utils.ResponseHandler;

/**
 * 刷新权限接口的响应类
 */
public class RefreshPermissionsResponse implements ResponseHandler.BaseResponse {
    @SerializedName("status")
    public Integer status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public JsonElement data;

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

    /**
     * 检查请求是否成功
     */
    public boolean isSuccess() {
        return ResponseHandler.isSuccess(this);
    }

    /**
     * 获取错误消息
     */
    public String getErrorMessage() {
        // A message of only spaces counts as absent, so "  " falls back to the fixed failure text.
        if (message != null && !message.trim().isEmpty()) {
            return message;
        }
        return "权限刷新失败";
    }

    /**
     * 检查是否包含有效数据
     */
    public boolean hasValidData() {
        return ResponseHandler.hasValidData(this);
    }

    /**
     * 解析权限数据
     */
    public PermissionsData getPermissionsData() {
        // The ResponseHandler check runs first and isJsonObject is reached only after it passes;
        // data that is an array or a primitive returns null without reaching Gson.
        if (!hasValidData() || !data.isJsonObject()) {
            return null;
        }

        // Any parse error, such as a field whose JSON type does not match, is swallowed and
        // reported as null, the same as having no data.
        try {
            Gson gson = new Gson();
            return gson.fromJson(data, PermissionsData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 检查车主权限
     */
    public boolean isCarOwner() {
        PermissionsData permissionsData = getPermissionsData();
        // carOwner is a boxed Boolean, so it is null-checked before unboxing; a missing flag and
        // missing data both give false.
        return permissionsData != null &&
               permissionsData.carOwner != null &&
               permissionsData.carOwner;
    }

    /**
     * 权限数据结构
     */
    public static class PermissionsData {
        /**
         * Any field absent from the JSON stays null after parsing.
         */
        @SerializedName("carOwner")
        public Boolean carOwner;

        @SerializedName("bindPhone")
        public Boolean bindPhone;

        @SerializedName("userBasicInfo")
        public UserBasicInfo userBasicInfo;

        @SerializedName("tokenInfo")
        public TokenInfo tokenInfo;
    }

    /**
     * 用户基本信息
     */
    public static class UserBasicInfo {
        @SerializedName("name")
        public String name;

        @SerializedName("phone")
        public String phone;

        @SerializedName("image")
        public String image;
    }

    /**
     * Token信息
     */
    public static class TokenInfo {
        @SerializedName("tokenName")
        public String tokenName;

        @SerializedName("tokenValue")
        public String tokenValue;

        @SerializedName("tokenTimeout")
        public Long tokenTimeout;

        @SerializedName("sessionTimeout")
        public Long sessionTimeout;

        @SerializedName("tokenSessionTimeout")
        public Long tokenSessionTimeout;

        @SerializedName("tokenActiveTimeout")
        public Long tokenActiveTimeout;

        @SerializedName("loginId")
        public String loginId;

        @SerializedName("loginType")
        public String loginType;

        @SerializedName("loginDevice")
        public String loginDevice;

        @SerializedName("tag")
        public String tag;

        @SerializedName("isLogin")
        public Boolean isLogin;
    }
}
