/*
 * Starts face verification when the user taps a button, after checking camera permission and that
 * the arguments hold an ID number and a name. Each value is looked up under several possible keys,
 * and the first non-empty one is used. A missing value stops the click with a long toast. On
 * success it navigates to the completion screen; on failure it only shows the error, so the user
 * can tap again.
 */
package com.velsabex.android.ui.carOwner;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentFaceRecognitionBinding;
import com.velsabex.android.utils.FaceRecognitionManager;

public class FaceRecognitionFragment extends Fragment {
    private static final String TAG = "FaceRecognitionFragment";
    private FragmentFaceRecognitionBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFaceRecognitionBinding.inflate(inflater, container, false);

        // 设置点击事件
        setupListeners();

        // 不自动启动人脸识别，等待用户点击按钮
        return binding.getRoot();
    }

    private void setupListeners() {
        // 开始识别按钮点击事件
        binding.btnStartRecognition.setOnClickListener(v -> {
            // 检查相机权限
            if (!FaceRecognitionManager.checkCameraPermission(requireActivity())) {
                // The click returns right after the request (code 100), so verification only
                // starts on a later tap once permission has been granted.
                FaceRecognitionManager.requestCameraPermission(requireActivity(), 100);
                return;
            }

            // 从arguments中获取驾驶证验证阶段保存的身份证号码
            Bundle args = getArguments() != null ? getArguments() : new Bundle();

            // The keys are tried in order: carOwner_id_number, which
            // DrivingLicenseVerificationFragment writes, then idCardNumber, idNo and id_number;
            // the first non-empty value wins.
            String certNo = args.getString("carOwner_id_number", "");

            // 如果第一个key为空，尝试其他可能的key
            if (certNo == null || certNo.isEmpty()) {
                certNo = args.getString("idCardNumber", "");
            }
            if (certNo == null || certNo.isEmpty()) {
                certNo = args.getString("idNo", "");
            }
            if (certNo == null || certNo.isEmpty()) {
                certNo = args.getString("id_number", "");
            }

            // 检查是否获取到身份证号码
            if (certNo == null || certNo.isEmpty()) {
                // The user is told to go back to license verification, since that screen supplies
                // these values.
                Toast.makeText(getContext(), "未获取到身份证号码，请返回驾驶证验证页面重新操作", Toast.LENGTH_LONG).show();
                return;
            }

            // 从arguments中获取姓名
            String certName = args.getString("carOwner_name", "");

            // 如果第一个key为空，尝试其他可能的key
            if (certName == null || certName.isEmpty()) {
                certName = args.getString("name", "");
            }
            if (certName == null || certName.isEmpty()) {
                certName = args.getString("idName", "");
            }
            if (certName == null || certName.isEmpty()) {
                certName = args.getString("ownerName", "");
            }
            if (certName == null || certName.isEmpty()) {
                certName = args.getString("owner", "");
            }
            // 检查是否获取到姓名
            if (certName == null || certName.isEmpty()) {
                Toast.makeText(getContext(), "未获取到姓名信息，请返回驾驶证验证页面重新操作", Toast.LENGTH_LONG).show();
                return;
            }

            // 从arguments中获取场景类型
            String sceneType = args.getString("sceneType", "0");
            // A missing or empty scene type falls back to "0".
            if (sceneType == null || sceneType.isEmpty()) {
                sceneType = "0";
            }

            // 打印获取验证数据的日志
            Log.i(TAG, "获取到驾驶证验证数据:");
            // The log records only that the name and ID number were found, not their values; the
            // scene type is logged as it is.
            Log.i(TAG, "  - 姓名: 已获取");
            Log.i(TAG, "  - 身份证号: 已获取");
            Log.i(TAG, "  - 场景类型: " + sceneType);

            // 显示加载提示
            Toast.makeText(getContext(), "开始人脸识别验证...", Toast.LENGTH_SHORT).show();

            // 启动人脸识别验证
            FaceRecognitionManager.startFaceVerification(requireActivity(),
                new FaceRecognitionManager.FaceRecognitionCallback() {
                @Override
                public void onSuccess(FaceRecognitionManager.FaceRecognitionResult result) {
                    // 人脸识别成功，跳转到完成页面
                    Toast.makeText(getContext(), "人脸识别成功！", Toast.LENGTH_SHORT).show();
                    // Success navigates to the completion screen; the failure branch below leaves
                    // the user on this screen.
                    Navigation.findNavController(requireView())
                            .navigate(R.id.navigation_completion);
                }
                
                @Override
                public void onFailure(String error) {
                    Toast.makeText(getContext(), "人脸识别失败: " + error, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view tree while the fragment instance may stay on the
        // back stack.
        binding = null;
    }
}
