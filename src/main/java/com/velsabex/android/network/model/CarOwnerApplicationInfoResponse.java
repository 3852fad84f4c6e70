/*
 * Wraps a server reply whose status and message are read directly, while the data payload stays a
 * raw JSON tree. This lets it satisfy ResponseHandler.BaseResponse and still be decoded later into
 * CarOwnerApplicationData. Success and data checks are handed to ResponseHandler, and
 * getCarOwnerApplicationData then converts the tree with a new Gson instance. The four has methods
 * each call it again, so every check parses the payload anew, and any failure along that path
 * yields null, which they turn into false.
 */
package com.velsabex.android.network.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.velsabex.android.utils.ResponseHandler;

public class CarOwnerApplicationInfoResponse implements ResponseHandler.BaseResponse {
    @SerializedName("status") public Integer status;
    @SerializedName("message") public String message;
    @SerializedName("data") public JsonElement data;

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

    public boolean isSuccess() {
        return ResponseHandler.isSuccess(this);
    }

    public String getErrorMessage() {
        // Falls back to a fixed text when the server message is null, empty or only whitespace;
        // for example "  " gives the fallback, while "fail" is returned as is.
        return message != null && !message.trim().isEmpty() ? message : "查询司机申请信息失败";
    }

    // 检查data是否有效
    public boolean hasValidData() {
        return ResponseHandler.hasValidData(this);
    }

    // 获取数据
    public CarOwnerApplicationData getCarOwnerApplicationData() {
        // The isJsonObject check keeps arrays and primitives out of the parse; with a payload such
        // as [] or "x" the method returns null without calling Gson.
        if (hasValidData() && data.isJsonObject()) {
            try {
                return new Gson().fromJson(data, CarOwnerApplicationData.class);
            } catch (Exception e) {
                // Type mismatches inside the object end here, so callers get null for both missing
                // and unparseable data and cannot tell the two apart.
                return null; // JSON 解析失败
            }
        }
        return null;
    }

    // 检查是否已经提交过申请
    public boolean hasSubmittedApplication() {
        CarOwnerApplicationData applicationData = getCarOwnerApplicationData();
        // An application counts as submitted only when auditStatus is present; any non-null value,
        // including an empty string, returns true.
        return applicationData != null && applicationData.auditStatus != null;
    }

    // 检查是否有驾驶证信息
    public boolean hasCarOwnerLicense() {
        CarOwnerApplicationData applicationData = getCarOwnerApplicationData();
        // Uses the licence holder's name as the marker that licence data exists; a licence object
        // with other fields filled but no name returns false.
        return applicationData != null && applicationData.carOwnerLicense != null && 
               applicationData.carOwnerLicense.name != null;
    }

    // 检查是否有车辆行驶证正面信息
    public boolean hasVehicleLicenseFront() {
        CarOwnerApplicationData applicationData = getCarOwnerApplicationData();
        // Front and back are both judged by plateNo, since the same VehicleLicenseInfo type holds
        // either side.
        return applicationData != null && applicationData.vehicleLicenseFrontInfo != null && 
               applicationData.vehicleLicenseFrontInfo.plateNo != null;
    }

    // 检查是否有车辆行驶证反面信息
    public boolean hasVehicleLicenseBack() {
        CarOwnerApplicationData applicationData = getCarOwnerApplicationData();
        return applicationData != null && applicationData.vehicleLicenseBackInfo != null && 
               applicationData.vehicleLicenseBackInfo.plateNo != null;
    }

    /**
     * Every SerializedName value in the nested types equals its field name, so changing one of
     * those values changes which JSON key fills the field and leaves it null for current replies.
     */
    public static class CarOwnerApplicationData {
        // 基本信息
        @SerializedName("applicationId") public String applicationId;
        @SerializedName("auditStatus") public String auditStatus;
        @SerializedName("auditBy") public String auditBy;
        @SerializedName("auditTime") public String auditTime;
        @SerializedName("auditRemark") public String auditRemark;

        // 司机驾驶证信息
        @SerializedName("carOwnerLicense") public CarOwnerLicenseInfo carOwnerLicense;

        // 车辆行驶证正面信息
        @SerializedName("vehicleLicenseFrontInfo") public VehicleLicenseInfo vehicleLicenseFrontInfo;

        // 车辆行驶证反面信息
        @SerializedName("vehicleLicenseBackInfo") public VehicleLicenseInfo vehicleLicenseBackInfo;
    }

    /**
     * Its fourteen string fields carry the same names as the fields of DrivingLicenseRequest.
     */
    public static class CarOwnerLicenseInfo {
        @SerializedName("name") public String name;
        @SerializedName("sex") public String sex;
        @SerializedName("nationality") public String nationality;
        @SerializedName("address") public String address;
        @SerializedName("dateOfBirth") public String dateOfBirth;
        @SerializedName("dateOfFirstIssue") public String dateOfFirstIssue;
        @SerializedName("classField") public String classField;
        @SerializedName("startDate") public String startDate;
        @SerializedName("endDate") public String endDate;
        @SerializedName("cardCode") public String cardCode;
        @SerializedName("archivesCode") public String archivesCode;
        @SerializedName("record") public String record;
        @SerializedName("issuingAuthority") public String issuingAuthority;
        @SerializedName("filePath") public String filePath;
    }

    public static class VehicleLicenseInfo {
        @SerializedName("plateNo") public String plateNo;
        @SerializedName("vehicleType") public String vehicleType;
        @SerializedName("owner") public String owner;
        @SerializedName("address") public String address;
        @SerializedName("brand") public String brand;
        @SerializedName("registerDate") public String registerDate;
        @SerializedName("issueDate") public String issueDate;
        @SerializedName("useCharacter") public String useCharacter;
        @SerializedName("model") public String model;
        @SerializedName("vin") public String vin;
        @SerializedName("engineNo") public String engineNo;
        @SerializedName("color") public String color;
        @SerializedName("vehicleModel") public String vehicleModel;
        @SerializedName("seal") public String seal;
        @SerializedName("filePath") public String filePath;
    }
}
