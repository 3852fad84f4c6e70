/*
 * Second step of the vehicle-owner certification flow, reusing the capture, upload and recognition
 * flow inherited from DrivingLicenseCaptureFragment. It supplies its own layout and overrides the
 * hooks for the license name, upload folder and OCR call. When recognition returns, onRecognized
 * parses the vehicle-license fields. If plate number, vehicle type and owner are all non-blank, it
 * packs every field into a Bundle and navigates to the vehicle-license verification screen. That
 * Bundle also carries the application ID, owner name and owner ID number from this fragment's own
 * arguments. Otherwise it calls setButtonsEnabled and asks the user to shoot again.
 */
package com.velsabex.android.ui.carOwner;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;

import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentVehicleLicenseCaptureBinding;
import com.velsabex.android.utils.OCRHelper;

/**
 * 行驶证拍摄（认证第2步）
 * 拍照、选图、上传和识别的流程与驾驶证拍摄页相同；识别出行驶证后，带着识别结果
 * 和驾驶证核对页传来的申请ID、车主信息进入行驶证核对页。
 */
public class VehicleLicenseCaptureFragment extends DrivingLicenseCaptureFragment {

    private static final String TAG = "VehicleLicenseCaptureFragment";

    /**
     * Holds the inflated layout from onCreateView until onDestroyView clears it.
     */
    private FragmentVehicleLicenseCaptureBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVehicleLicenseCaptureBinding.inflate(inflater, container, false);
        // The capture views are handed to the parent's bindCaptureViews, and its return value
        // becomes this fragment's root view.
        return bindCaptureViews(binding.getRoot(), binding.btnCapture, binding.btnGallery,
            binding.flCaptureArea, binding.ivPreview, binding.llCaptureHint);
    }

    @Override
    String licenseName() {
        return "行驶证";
    }

    @Override
    String uploadFolder() {
        // Returned to the parent flow as the folder name for this license type's uploaded images.
        return "vehicle_license";
    }

    @Override
    void recognize(OCRHelper ocrHelper, Uri imageUri, OCRHelper.OCRCallback callback) {
        // Routes the image to the vehicle-license OCR call instead of the driving-license one; the
        // parent supplies the helper and callback.
        ocrHelper.recognizeVehicleLicense(imageUri, callback);
    }

    @Override
    void onRecognized(OCRHelper.OCRResult result, String imageUrl) {
        // Fields not checked below, such as VIN or dates, may still be null or blank and are
        // forwarded as they are.
        OCRHelper.VehicleLicenseInfo info = OCRHelper.parseVehicleLicenseResult(result);
        // 号牌号码、车辆类型和所有人都识别到才进入核对页
        if (isPresent(info.getPlateNumber()) && isPresent(info.getVehicleType()) && isPresent(info.getOwner())) {
            navigateToVerification(imageUrl, info);
        } else {
            setButtonsEnabled();
            Toast.makeText(getContext(), "未能识别到完整的行驶证信息，请重新拍摄", Toast.LENGTH_LONG).show();
        }
    }

    private static boolean isPresent(String value) {
        // Null, empty and whitespace-only values all count as missing; for example "  " trims to
        // "" and returns false.
        return value != null && !value.trim().isEmpty();
    }

    private void navigateToVerification(String imageUrl, OCRHelper.VehicleLicenseInfo info) {
        Bundle arguments = new Bundle();
        arguments.putString("image_url", imageUrl);
        arguments.putString("plate_number", info.getPlateNumber());
        arguments.putString("vehicle_type", info.getVehicleType());
        arguments.putString("owner", info.getOwner());
        arguments.putString("address", info.getAddress());
        arguments.putString("use_nature", info.getUseNature());
        arguments.putString("brand_model", info.getBrandModel());
        arguments.putString("vehicle_color", info.getVehicleColor());
        arguments.putString("vin", info.getVin());
        arguments.putString("engine_number", info.getEngineNumber());
        arguments.putString("register_date", info.getRegisterDate());
        arguments.putString("issue_date", info.getIssueDate());

        // 驾驶证核对页（或认证入口）传来的申请ID和驾驶人信息继续往下传，人脸识别页要用
        Bundle previous = getArguments();
        if (previous != null) {
            // Bundle.getLong returns 0 for an absent key, so the check keeps a missing ID from
            // being forwarded as 0.
            if (previous.containsKey("application_id")) {
                arguments.putLong("application_id", previous.getLong("application_id"));
            }
            // These two are copied whenever arguments exist; an absent key yields null from
            // getString, and null is stored under the same key.
            arguments.putString("carOwner_name", previous.getString("carOwner_name"));
            arguments.putString("carOwner_id_number", previous.getString("carOwner_id_number"));
        }

        // findNavController throws if the view has no NavController, and requireView throws if the
        // view is gone, so both are caught and reported with a toast.
        try {
            Navigation.findNavController(requireView())
                .navigate(R.id.navigation_vehicle_license_verification, arguments);
        } catch (Exception e) {
            Log.e(TAG, "Navigation error", e);
            Toast.makeText(getContext(), "跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not kept reachable from the
        // fragment.
        binding = null;
    }
}
