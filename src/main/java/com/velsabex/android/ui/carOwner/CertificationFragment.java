/*
 * Entry screen of car owner certification. The start button queries the user's saved application
 * through CarOwnerApplicationManager, and the reply decides which capture step opens. Callbacks
 * are posted to the UI thread, and they are dropped if the fragment no longer has an activity.
 * Each step navigation first delegates to a CarOwnerContainerFragment parent when there is one,
 * and otherwise uses this fragment's own NavController. Any exception during navigation ends in a
 * log entry and a short toast.
 */
package com.velsabex.android.ui.carOwner;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCertificationBinding;
import com.velsabex.android.network.model.CarOwnerApplicationInfoResponse;
import com.velsabex.android.utils.CarOwnerApplicationManager;

/**
 * 车主认证入口Fragment
 * 显示认证介绍，点击按钮后查询认证状态并跳转到相应界面
 */
public class CertificationFragment extends Fragment {

    /**
     * View binding, valid only between onCreateView and onDestroyView, where it is cleared again.
     */
    private FragmentCertificationBinding binding;

    public CertificationFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCertificationBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Listeners are wired to the freshly inflated binding before the root view is returned.
        setupListeners();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupListeners() {
        // 开始认证按钮
        binding.startCertificationBtn.setOnClickListener(v -> {
            checkCertificationStatusAndNavigate();
        });
    }

    /**
     * 查询认证状态并根据结果导航到相应界面
     */
    private void checkCertificationStatusAndNavigate() {
        // The query needs a context, so a click reaching a detached fragment does nothing.
        if (getContext() == null) return;

        CarOwnerApplicationManager.queryCarOwnerApplicationInfo(getContext(),
            new CarOwnerApplicationManager.CarOwnerApplicationCallback() {
                @Override
                public void onSuccess(CarOwnerApplicationInfoResponse response) {
                    // The manager's callbacks may arrive off the main thread, and navigation
                    // touches views, so it is posted to the UI thread and skipped entirely when
                    // the fragment has lost its activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            navigateBasedOnCertificationStatus(response);
                        });
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // 查询失败时，默认跳转到驾驶证拍照界面
                            Log.w("CertificationFragment", "查询认证状态失败: " + errorMessage);
                            // A failed query is handled like a user with no saved data, so the
                            // flow restarts at step 1 instead of blocking the user.
                            navigateToDrivingLicenseCapture();
                        });
                    }
                }
            });
    }

    /**
     * 根据认证状态导航到相应界面
     */
    private void navigateBasedOnCertificationStatus(CarOwnerApplicationInfoResponse response) {
        if (response == null || !response.hasValidData()) {
            // 没有认证信息或数据无效，跳转到拍驾驶证界面
            navigateToDrivingLicenseCapture();
            return;
        }

        // Checked on its own because the data object's carOwnerLicense field is read directly
        // further down; a null here also restarts at step 1.
        if (response.getCarOwnerApplicationData() == null) {
            navigateToDrivingLicenseCapture();
            return;
        }

        // Order matters: a saved driving license wins even when vehicle license front data exists
        // too, so such a user lands on step 2, not on face recognition.
        if (response.hasCarOwnerLicense()) {
            // 已有驾驶证信息，跳转到行驶证界面
            Log.i("CertificationFragment", "用户已有驾驶证信息，直接跳转到行驶证界面");
            // 已保存的驾驶人姓名和身份证号继续往下传，人脸识别页要用
            CarOwnerApplicationInfoResponse.CarOwnerLicenseInfo license =
                response.getCarOwnerApplicationData().carOwnerLicense;
            // license.name and license.cardCode travel under the keys carOwner_name and
            // carOwner_id_number, and the next steps read them by these exact names.
            Bundle bundle = new Bundle();
            bundle.putString("carOwner_name", license.name);
            bundle.putString("carOwner_id_number", license.cardCode);
            navigateToVehicleLicenseCapture(bundle);
        } else if (response.hasVehicleLicenseFront()) {
            // 已有行驶证正面信息，跳转到人脸识别
            Log.i("CertificationFragment", "用户已有行驶证正面信息，直接跳转到人脸识别界面");
            navigateToFaceRecognition();
        } else {
            // 都没有，跳转到拍照界面（驾驶证）
            Log.i("CertificationFragment", "用户没有认证信息，跳转到驾驶证拍照界面");
            navigateToDrivingLicenseCapture();
        }
    }

    /**
     * 跳转到驾驶证拍照界面（第1步）
     */
    private void navigateToDrivingLicenseCapture() {
        try {
            // Inside CarOwnerContainerFragment the container switches the step with no arguments;
            // outside it the destination is navigated from this view's NavController.
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof CarOwnerContainerFragment) {
                ((CarOwnerContainerFragment) parentFragment).navigateToCertificationStep(
                    R.id.navigation_driving_license_capture, null);
            } else {
                // 如果不是在容器内部，直接导航（可能是独立使用）
                Navigation.findNavController(requireView()).navigate(R.id.navigation_driving_license_capture);
            }
        } catch (Exception e) {
            // Navigation errors, such as no NavController being found for the view, are caught so
            // a click never crashes the screen.
            Log.e("CertificationFragment", "跳转到驾驶证拍照界面失败", e);
            Toast.makeText(getContext(), "跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到行驶证拍照界面（第2步）
     */
    private void navigateToVehicleLicenseCapture(Bundle bundle) {
        try {
            // Same container-or-NavController choice as step 1, but here the bundle with the saved
            // name and ID number is forwarded on both paths.
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof CarOwnerContainerFragment) {
                ((CarOwnerContainerFragment) parentFragment).navigateToCertificationStep(
                    R.id.navigation_vehicle_license_capture, bundle);
            } else {
                // 如果不是在容器内部，直接导航（可能是独立使用）
                Navigation.findNavController(requireView()).navigate(R.id.navigation_vehicle_license_capture, bundle);
            }
        } catch (Exception e) {
            Log.e("CertificationFragment", "跳转到行驶证拍照界面失败", e);
            Toast.makeText(getContext(), "跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到人脸识别界面（第3步）
     */
    private void navigateToFaceRecognition() {
        try {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof CarOwnerContainerFragment) {
                ((CarOwnerContainerFragment) parentFragment).navigateToCertificationStep(
                    R.id.navigation_face_recognition, null);
            } else {
                // 如果不是在容器内部，直接导航（可能是独立使用）
                Navigation.findNavController(requireView()).navigate(R.id.navigation_face_recognition);
            }
        } catch (Exception e) {
            Log.e("CertificationFragment", "跳转到人脸识别界面失败", e);
            Toast.makeText(getContext(), "跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // lives on.
        binding = null;
    }
}
