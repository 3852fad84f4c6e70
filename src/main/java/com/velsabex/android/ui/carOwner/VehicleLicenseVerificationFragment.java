/*
 * Shows a photo of a vehicle licence with editable fields pre-filled from recognised values in the
 * fragment arguments, and lets the user fix them and save. onCreate reads the image URL and
 * application id, then onCreateView inflates the layout, wires the buttons and date pickers, loads
 * the image and fills the fields. Confirm checks four required fields, builds a front/back request
 * from the field text and sends it through VehicleLicenseManager. On success it moves to face
 * recognition with the owner name; on failure it shows the error and re-enables the button.
 */
package com.velsabex.android.ui.carOwner;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentVehicleLicenseVerificationBinding;
import com.velsabex.android.network.model.VehicleLicenseRequest;
import com.velsabex.android.network.model.VehicleLicenseResponse;
import com.velsabex.android.utils.VehicleLicenseManager;

public class VehicleLicenseVerificationFragment extends Fragment {

    /**
     * Only the image URL key is a constant; every other argument key is a string literal that must
     * match what the caller puts in the bundle.
     */
    private static final String ARG_IMAGE_URL = "image_url";
    private String imageUrl;
    /**
     * Holds 0 when no id came in the arguments; the request only gets an id when this is non-zero.
     */
    private Long applicationId;
    /**
     * Valid only between onCreateView and onDestroyView; the loading-state helpers check it for
     * null because the save callback can arrive after the view is gone.
     */
    private FragmentVehicleLicenseVerificationBinding binding;

    public VehicleLicenseVerificationFragment() {
        // Required empty public constructor
    }

    /**
     * Puts only the image URL into the arguments, so OCR fields, application id and owner details
     * arrive only when a caller passes a fuller bundle, for example through navigation.
     */
    public static VehicleLicenseVerificationFragment newInstance(String imageUrl) {
        VehicleLicenseVerificationFragment fragment = new VehicleLicenseVerificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_IMAGE_URL);
            // getLong returns a primitive default of 0 when the key is absent, so a missing id
            // shows up as 0 here.
            applicationId = getArguments().getLong("application_id", 0L);
            if (applicationId != null && applicationId != 0) {
                Log.i("VehicleLicense", "接收到applicationId: " + applicationId);
            } else {
                Log.i("VehicleLicense", "未接收到applicationId");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentVehicleLicenseVerificationBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // 设置监听器
        setupListeners();

        // Runs after onCreate, so imageUrl is already read from the arguments; the fields below
        // are filled only after binding exists.
        loadImage();

        // 显示OCR识别结果
        loadOCRResults();

        return root;
    }

    /**
     * 加载OCR识别结果并自动填充到界面
     */
    private void loadOCRResults() {
        // With no arguments, nothing is filled and neither toast is shown.
        if (getArguments() != null) {
            // 从Arguments中获取OCR识别结果
            String plateNumber = getArguments().getString("plate_number");
            String vehicleType = getArguments().getString("vehicle_type");
            String owner = getArguments().getString("owner");
            String address = getArguments().getString("address");
            String useNature = getArguments().getString("use_nature");
            String brandModel = getArguments().getString("brand_model");
            String vehicleColor = getArguments().getString("vehicle_color");
            String vin = getArguments().getString("vin");
            String engineNumber = getArguments().getString("engine_number");
            String registerDate = getArguments().getString("register_date");
            String issueDate = getArguments().getString("issue_date");

            // 自动填充识别出来的信息
            boolean hasData = false;

            // Each field is set only when its value is non-null and non-empty, so a blank value
            // leaves the layout's default text in place. hasData becomes true if at least one
            // field was filled; for example, a bundle with only "vin" still gives the auto-filled
            // toast.
            if (plateNumber != null && !plateNumber.isEmpty()) {
                binding.etPlateNumber.setText(plateNumber);
                hasData = true;
            }
            if (vehicleType != null && !vehicleType.isEmpty()) {
                binding.etVehicleType.setText(vehicleType);
                hasData = true;
            }
            if (owner != null && !owner.isEmpty()) {
                binding.etOwner.setText(owner);
                hasData = true;
            }
            if (address != null && !address.isEmpty()) {
                binding.etAddress.setText(address);
                hasData = true;
            }
            if (useNature != null && !useNature.isEmpty()) {
                binding.etUseNature.setText(useNature);
                hasData = true;
            }
            if (brandModel != null && !brandModel.isEmpty()) {
                binding.etBrandModel.setText(brandModel);
                hasData = true;
            }
            if (vehicleColor != null && !vehicleColor.isEmpty()) {
                binding.etVehicleColor.setText(vehicleColor);
                hasData = true;
            }
            if (vin != null && !vin.isEmpty()) {
                binding.etVin.setText(vin);
                hasData = true;
            }
            if (engineNumber != null && !engineNumber.isEmpty()) {
                binding.etEngineNumber.setText(engineNumber);
                hasData = true;
            }
            if (registerDate != null && !registerDate.isEmpty()) {
                binding.etRegisterDate.setText(registerDate);
                hasData = true;
            }
            if (issueDate != null && !issueDate.isEmpty()) {
                binding.etIssueDate.setText(issueDate);
                hasData = true;
            }

            // 如果识别出了数据，显示提示
            if (hasData) {
                Toast.makeText(getContext(), "已自动填充识别到的行驶证信息，请核对并修改", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "未能识别到行驶证信息，请手动输入", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setupListeners() {
        // 重拍按钮
        binding.btnRetake.setOnClickListener(v -> {
            // 返回上一页
            Navigation.findNavController(requireView()).navigateUp();
        });

        // 确认并保存按钮
        binding.btnConfirm.setOnClickListener(v -> {
            saveLicenseInfo();
        });

        // 设置可编辑字段的监听
        setupInfoFieldListeners();
    }

    private void setupInfoFieldListeners() {
        // 注册日期 - 点击显示日期选择器
        binding.etRegisterDate.setOnClickListener(v -> {
            // Passes the field's current text so the picker opens at that date rather than the
            // default.
            showDatePickerDialog("选择注册日期", binding.etRegisterDate.getText().toString(), 
                value -> binding.etRegisterDate.setText(value));
        });

        // 发证日期 - 点击显示日期选择器
        binding.etIssueDate.setOnClickListener(v -> {
            showDatePickerDialog("选择发证日期", binding.etIssueDate.getText().toString(), 
                value -> binding.etIssueDate.setText(value));
        });
    }

    private void loadImage() {
        // A null or empty URL leaves the image view untouched; otherwise the same add icon shows
        // while loading and if loading fails.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.mipmap.ic_add)
                    .error(R.mipmap.ic_add)
                    .into(binding.ivLicenseImage);
        }
    }

    /**
     * 显示日期选择器对话框
     * 
     * @param title         对话框标题
     * @param currentValue  当前日期值（格式：yyyy-MM-dd）
     * @param listener      编辑完成监听器
     */
    private void showDatePickerDialog(String title, String currentValue, OnEditCompleteListener listener) {
        // Defaults are 1 January 2000; month is zero-based to match DatePickerDialog.
        int year = 2000;
        int month = 0;
        int day = 1;

        // 解析当前日期值
        if (currentValue != null && !currentValue.isEmpty()) {
            try {
                // "2019-07-15" gives year 2019, month 6, day 15. Text without exactly two dashes
                // keeps the defaults. In "2019-ab-15" the year is parsed before the exception, so
                // the picker opens at 2019-01-01.
                String[] parts = currentValue.split("-");
                if (parts.length == 3) {
                    year = Integer.parseInt(parts[0]);
                    month = Integer.parseInt(parts[1]) - 1;
                    day = Integer.parseInt(parts[2]);
                }
            } catch (Exception e) {
                // 解析失败，使用默认值
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                requireContext(),
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    // 格式化日期为 yyyy-MM-dd
                    String date = String.format("%04d-%02d-%02d", selectedYear, selectedMonth + 1, selectedDay);
                    listener.onEditComplete(date);
                },
                year, month, day);

        datePickerDialog.setTitle(title);
        datePickerDialog.show();
    }

    /**
     * 编辑完成监听器接口
     */
    private interface OnEditCompleteListener {
        /**
         * Receives the formatted yyyy-MM-dd string once the user confirms a date.
         */
        void onEditComplete(String value);
    }

    /**
     * 保存行驶证信息
     */
    private void saveLicenseInfo() {
        // 获取用户编辑后的信息
        String plateNumber = binding.etPlateNumber.getText().toString().trim();
        // Every value is trimmed, so whitespace-only input counts as empty in the check below.
        String vehicleType = binding.etVehicleType.getText().toString().trim();
        String owner = binding.etOwner.getText().toString().trim();
        String address = binding.etAddress.getText().toString().trim();
        String useNature = binding.etUseNature.getText().toString().trim();
        String brandModel = binding.etBrandModel.getText().toString().trim();
        String vehicleColor = binding.etVehicleColor.getText().toString().trim();
        String vin = binding.etVin.getText().toString().trim();
        String engineNumber = binding.etEngineNumber.getText().toString().trim();
        String registerDate = binding.etRegisterDate.getText().toString().trim();
        String issueDate = binding.etIssueDate.getText().toString().trim();

        // 基本验证
        if (plateNumber.isEmpty() || vehicleType.isEmpty() || owner.isEmpty() || brandModel.isEmpty()) {
            Toast.makeText(getContext(), "请完善必填信息（车牌号码、车辆类型、所有人、品牌型号）", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示加载状态
        showLoadingState();

        // 构建请求对象
        VehicleLicenseRequest request = new VehicleLicenseRequest();
        
        // 设置申请ID
        if (applicationId != null && applicationId != 0) {
            request.applicationId = applicationId;
            Log.i("VehicleLicense", "设置applicationId: " + request.applicationId);
        } else {
            Log.i("VehicleLicense", "applicationId为空，无法设置");
        }

        // 设置行驶证正页信息
        VehicleLicenseRequest.FrontInfo frontInfo = new VehicleLicenseRequest.FrontInfo();
        frontInfo.plateNo = plateNumber;
        frontInfo.vehicleType = vehicleType;
        frontInfo.owner = owner;
        frontInfo.address = address;
        frontInfo.useCharacter = useNature;
        frontInfo.model = brandModel;
        frontInfo.vin = vin;
        frontInfo.engineNo = engineNumber;
        frontInfo.registerDate = registerDate;
        frontInfo.issueDate = issueDate;
        // The same image URL is used as the file path for both the front and back info.
        frontInfo.filePath = imageUrl; // 使用图片URL作为文件路径
        // The one brand/model field feeds three request fields: model, brand and vehicleModel.
        frontInfo.brand = brandModel; // 设置品牌为品牌型号
        frontInfo.vehicleModel = brandModel; // 设置车型型号
        frontInfo.color = vehicleColor; // 设置车辆颜色

        // 设置行驶证背页信息
        VehicleLicenseRequest.BackInfo backInfo = new VehicleLicenseRequest.BackInfo();
        // The back info carries only the plate number and file path.
        backInfo.plateNo = plateNumber;
        backInfo.filePath = imageUrl;

        request.frontInfo = frontInfo;
        request.backInfo = backInfo;

        // 调用保存接口
        VehicleLicenseManager.saveVehicleLicense(requireContext(), request, new VehicleLicenseManager.VehicleLicenseCallback() {
            @Override
            public void onSuccess(VehicleLicenseResponse response) {
                // Both callbacks restore the button first, so a failed save can be retried.
                hideLoadingState();
                Toast.makeText(requireContext(), "行驶证信息保存成功！", Toast.LENGTH_SHORT).show();

                NavController navController = Navigation.findNavController(requireView());
                
                // 跳转到人脸识别页面，传递车主姓名
                Bundle bundle = new Bundle();
                // Uses the trimmed owner text the user confirmed, not the original recognised
                // value.
                bundle.putString("owner", owner); // 车主姓名
                bundle.putString("sceneType", "1"); // 场景类型
                
                // 从arguments中获取传递过来的车主信息
                if (getArguments() != null) {
                    String carOwnerName = getArguments().getString("carOwner_name");
                    String carOwnerIdNumber = getArguments().getString("carOwner_id_number");
                    
                    if (carOwnerName != null && !carOwnerName.isEmpty()) {
                        bundle.putString("carOwner_name", carOwnerName);
                        Log.i("VehicleLicense", "传递驾驶人姓名到人脸识别: " + carOwnerName);
                    }
                    
                    if (carOwnerIdNumber != null && !carOwnerIdNumber.isEmpty()) {
                        bundle.putString("carOwner_id_number", carOwnerIdNumber);
                        Log.i("VehicleLicense", "传递驾驶人身份证号到人脸识别");
                    }
                }
                
                // The destination receives owner and sceneType "1", plus the optional owner
                // details above.
                navController.navigate(R.id.navigation_face_recognition, bundle);
            }

            @Override
            public void onFailure(String error) {
                hideLoadingState();
                // A long toast is used so the server's error text stays visible longer.
                Toast.makeText(requireContext(), "行驶证信息保存失败: " + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 显示加载状态
     */
    private void showLoadingState() {
        if (binding != null) {
            binding.btnConfirm.setEnabled(false);
            binding.btnConfirm.setText("保存中...");
        }
    }

    /**
     * 隐藏加载状态
     */
    private void hideLoadingState() {
        if (binding != null) {
            binding.btnConfirm.setEnabled(true);
            // Restores the label from a string resource instead of a literal, replacing the
            // "saving" text.
            binding.btnConfirm.setText(getString(R.string.confirm_and_save));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment holds no view references once its view is destroyed.
        binding = null;
    }
}
