/*
 * Reads an image from a content Uri, sends its bytes to CardOcr as a driving licence or a vehicle
 * licence front page, and returns the recognised fields as a map keyed by the service's field
 * names. A single shared instance keeps the application context and one worker thread, so
 * recognitions run one at a time, in submission order, off the caller's thread. The static parse
 * methods copy named map entries into DrivingLicenseInfo or VehicleLicenseInfo.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tencent.cloud.ocr.CardOcr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 证件OCR识别工具
 * 读取本地图片交给证件识别服务，再把服务返回的字段解析成驾驶证/行驶证信息
 */
public class OCRHelper {

    private static final String TAG = "OCRHelper";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static OCRHelper instance;

    private final Context context;
    /**
     * One worker thread, so a second request waits until the first finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface OCRCallback {
        /** 在识别线程上回调 */
        void onSuccess(OCRResult result);

        void onFailure(String errorMessage);
    }

    /**
     * 识别服务返回的原始字段（服务的字段名 → 识别出的文字）
     */
    public static class OCRResult {
        /**
         * Holds the map as given; any key the service did not return reads as null.
         */
        private final Map<String, String> fields;

        OCRResult(Map<String, String> fields) {
            this.fields = fields;
        }

        String get(String field) {
            return fields.get(field);
        }
    }

    private OCRHelper(Context context) {
        // Only the application context is kept, because the singleton outlives any activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two simultaneous first calls cannot create two instances; any context passed
     * after the first call is ignored.
     */
    public static synchronized OCRHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OCRHelper(context);
        }
        return instance;
    }

    /**
     * 识别驾驶证
     */
    public void recognizeDrivingLicense(Uri imageUri, OCRCallback callback) {
        recognize(imageUri, CardOcr.CardType.DRIVER_LICENSE, callback);
    }

    /**
     * 识别行驶证（正页）
     */
    public void recognizeVehicleLicense(Uri imageUri, OCRCallback callback) {
        recognize(imageUri, CardOcr.CardType.VEHICLE_LICENSE, callback);
    }

    private void recognize(Uri imageUri, CardOcr.CardType type, OCRCallback callback) {
        executor.execute(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                // A null stream becomes an IOException so it reaches onFailure like any other read
                // error; try-with-resources closes the stream on every path.
                if (in == null) {
                    throw new IOException("无法读取图片");
                }
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the whole image into memory in 8 KB chunks until read reports no more
                // bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    image.write(buffer, 0, n);
                }
                // Returns the fields directly, so the worker thread waits here until recognition
                // finishes.
                Map<String, String> fields = CardOcr.recognize(type, image.toByteArray());
                Log.i(TAG, type + " 识别成功: " + fields.keySet());
                callback.onSuccess(new OCRResult(fields));
            } catch (IOException | SecurityException e) {
                Log.e(TAG, type + " 识别失败: " + e.getMessage());
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 把驾驶证识别结果转换为应用使用的字段
     */
    public static DrivingLicenseInfo parseDrivingLicenseResult(OCRResult result) {
        DrivingLicenseInfo info = new DrivingLicenseInfo();
        // Several service names differ from the app's: dateOfFirstIssue becomes initialDate, class
        // becomes vehicleType, endDate becomes expiryDate and cardCode becomes idNumber.
        info.name = result.get("name");
        info.sex = result.get("sex");
        info.nationality = result.get("nationality");
        info.address = result.get("address");
        info.dateOfBirth = result.get("dateOfBirth");
        info.initialDate = result.get("dateOfFirstIssue");
        info.vehicleType = result.get("class");
        info.startDate = result.get("startDate");
        info.expiryDate = result.get("endDate");
        info.idNumber = result.get("cardCode");
        info.archivesCode = result.get("archivesCode");
        info.record = result.get("record");
        info.issuingAuthority = result.get("issuingAuthority");
        return info;
    }

    /**
     * 把行驶证识别结果转换为应用使用的字段
     */
    public static VehicleLicenseInfo parseVehicleLicenseResult(OCRResult result) {
        VehicleLicenseInfo info = new VehicleLicenseInfo();
        // Here plateNo becomes plateNumber, useCharacter becomes useNature, model becomes
        // brandModel, color becomes vehicleColor and engineNo becomes engineNumber.
        info.plateNumber = result.get("plateNo");
        info.vehicleType = result.get("vehicleType");
        info.owner = result.get("owner");
        info.address = result.get("address");
        info.useNature = result.get("useCharacter");
        info.brandModel = result.get("model");
        info.vehicleColor = result.get("color");
        info.vin = result.get("vin");
        info.engineNumber = result.get("engineNo");
        info.registerDate = result.get("registerDate");
        info.issueDate = result.get("issueDate");
        return info;
    }

    /**
     * 驾驶证信息，未识别到的字段为 null
     */
    public static class DrivingLicenseInfo {
        /**
         * These fields are set only by parseDrivingLicenseResult, so the getters give a read-only
         * view of one recognition.
         */
        private String name;
        private String sex;
        private String nationality;
        private String address;
        private String dateOfBirth;
        private String initialDate;
        private String vehicleType;
        private String startDate;
        private String expiryDate;
        private String idNumber;
        private String archivesCode;
        private String record;
        private String issuingAuthority;

        public String getName() { return name; }
        public String getSex() { return sex; }
        public String getNationality() { return nationality; }
        public String getAddress() { return address; }
        public String getDateOfBirth() { return dateOfBirth; }
        public String getInitialDate() { return initialDate; }
        public String getVehicleType() { return vehicleType; }
        public String getStartDate() { return startDate; }
        public String getExpiryDate() { return expiryDate; }
        public String getIdNumber() { return idNumber; }
        public String getArchivesCode() { return archivesCode; }
        public String getRecord() { return record; }
        public String getIssuingAuthority() { return issuingAuthority; }
    }

    /**
     * 行驶证正页信息，未识别到的字段为 null
     */
    public static class VehicleLicenseInfo {
        /**
         * Same pattern as the driving-licence fields: set only by parseVehicleLicenseResult and
         * read through getters.
         */
        private String plateNumber;
        private String vehicleType;
        private String owner;
        private String address;
        private String useNature;
        private String brandModel;
        private String vehicleColor;
        private String vin;
        private String engineNumber;
        private String registerDate;
        private String issueDate;

        public String getPlateNumber() { return plateNumber; }
        public String getVehicleType() { return vehicleType; }
        public String getOwner() { return owner; }
        public String getAddress() { return address; }
        public String getUseNature() { return useNature; }
        public String getBrandModel() { return brandModel; }
        public String getVehicleColor() { return vehicleColor; }
        public String getVin() { return vin; }
        public String getEngineNumber() { return engineNumber; }
        public String getRegisterDate() { return registerDate; }
        public String getIssueDate() { return issueDate; }
    }
}
