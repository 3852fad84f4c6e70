/*
 * Gathers the fields read from the front and back of a vehicle licence, plus an application ID,
 * and offers a completeness check.
 */
package com.velsabex.android.network.model;

public class VehicleLicenseRequest {
    
    public FrontInfo frontInfo;
    public BackInfo backInfo;
    public Long applicationId;
    
    /**
     * 验证请求数据是否完整
     */
    public boolean isValid() {
        // Only five front fields are required: owner, vin, brand, vehicleModel and color must each
        // be non-null and non-blank after trim, so an owner of "  " fails. backInfo, applicationId
        // and the other front fields are not checked, so a null backInfo still passes.
        return frontInfo != null && 
               frontInfo.owner != null && !frontInfo.owner.trim().isEmpty() &&
               frontInfo.vin != null && !frontInfo.vin.trim().isEmpty() &&
               frontInfo.brand != null && !frontInfo.brand.trim().isEmpty() &&
               frontInfo.vehicleModel != null && !frontInfo.vehicleModel.trim().isEmpty() &&
               frontInfo.color != null && !frontInfo.color.trim().isEmpty();
    }
    
    // 行驶证正面信息
    public static class FrontInfo {
        /**
         * All values are kept as raw strings, including dates and sizes.
         */
        public String owner;
        public String address;
        public String useCharacter;
        public String vehicleModel;
        public String plateNo;
        public String vin;
        public String engineNo;
        public String registerDate;
        public String issueDate;
        public String brand;
        public String vehicleType;
        public String model;
        public String color;
        public String seal;
        public String filePath;
    }
    
    // 行驶证反面信息
    public static class BackInfo {
        public String record;
        public String fileNo;
        public String plateNo;
        public String totalMass;
        public String loadQuality;
        public String totalQuasiMass;
        public String inspectionRecord;
        public String passengerCapacity;
        public String totalSize;
        public String filePath;
    }
}
