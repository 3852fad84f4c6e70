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
import com.velsabex.android.utils.AliyunOSSUploader;
import com.velsabex.android.utils.OCRHelper;

/**
 * 行驶证拍摄（认证第2步）
 * 拍照、选图和权限流程与驾驶证拍摄页相同；图片上传后识别行驶证，再带着识别结果
 * 和驾驶证核对页传来的申请ID、车主信息进入行驶证核对页。
 */
public class VehicleLicenseCaptureFragment extends DrivingLicenseCaptureFragment {

    private static final String TAG = "VehicleLicenseCaptureFragment";

    private FragmentVehicleLicenseCaptureBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVehicleLicenseCaptureBinding.inflate(inflater, container, false);
        return bindCaptureViews(binding.getRoot(), binding.btnCapture, binding.btnGallery,
            binding.flCaptureArea, binding.ivPreview, binding.llCaptureHint);
    }

    /**
     * 上传行驶证图片到阿里云OSS，成功后识别
     */
    @Override
    void uploadToAliyunOSS(Uri imageUri) {
        setButtonsDisabled();

        AliyunOSSUploader.uploadImage(requireContext(), imageUri, "vehicle_license", new AliyunOSSUploader.UploadCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), "行驶证上传成功，正在识别信息", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "Upload success: " + imageUrl);
                    performOCRRecognition(imageUri, imageUrl);
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), "行驶证上传失败: " + errorMessage, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Upload failure: " + errorMessage);
                    setButtonsEnabled();
                });
            }
        });
    }

    private void performOCRRecognition(Uri imageUri, String imageUrl) {
        OCRHelper.getInstance(getActivity()).recognizeVehicleLicense(imageUri, new OCRHelper.OCRCallback() {
            @Override
            public void onSuccess(OCRHelper.OCRResult result) {
                requireActivity().runOnUiThread(() -> {
                    OCRHelper.VehicleLicenseInfo info = OCRHelper.parseVehicleLicenseResult(result);
                    // 号牌号码、车辆类型和所有人都识别到才进入核对页
                    if (isPresent(info.getPlateNumber()) && isPresent(info.getVehicleType())
                            && isPresent(info.getOwner())) {
                        Toast.makeText(getContext(), "行驶证识别成功", Toast.LENGTH_SHORT).show();
                        navigateToVerification(imageUrl, info);
                    } else {
                        setButtonsEnabled();
                        Toast.makeText(getContext(), "未能识别到完整的行驶证信息，请重新拍摄", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), "行驶证识别失败: " + errorMessage, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "OCR recognition failure: " + errorMessage);
                    setButtonsEnabled();
                });
            }
        });
    }

    private static boolean isPresent(String value) {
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

        // 驾驶证核对页传来的申请ID和驾驶人信息继续往下传，人脸识别页要用
        Bundle previous = getArguments();
        if (previous != null) {
            if (previous.containsKey("application_id")) {
                arguments.putLong("application_id", previous.getLong("application_id"));
            }
            arguments.putString("carOwner_name", previous.getString("carOwner_name"));
            arguments.putString("carOwner_id_number", previous.getString("carOwner_id_number"));
        }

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
        binding = null;
    }
}
