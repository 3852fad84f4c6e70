/*
 * Lets the user check and correct driving-license fields read from the arguments bundle, then
 * sends them for verification. onCreate keeps the image URL. Each onCreateView inflates the
 * binding, wires the buttons and date fields, loads the image and fills the inputs from the
 * argument strings. On confirm, saveLicenseInfo checks the required fields, disables the confirm
 * button and calls DrivingLicenseManager.verifyDrivingLicense. On success it navigates to
 * vehicle-license capture with the application id, name and ID number. The binding is shared by
 * all methods and is nulled in onDestroyView, so only code that checks it for null can safely run
 * after the view is gone.
 */
package com.velsabex.android.ui.carOwner;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentDrivingLicenseVerificationBinding;
import com.velsabex.android.network.model.DrivingLicenseResponse;
import com.velsabex.android.utils.DrivingLicenseManager;

public class DrivingLicenseVerificationFragment extends Fragment {
    
    /**
     * Key that newInstance writes and onCreate reads for the license image; the OCR field keys
     * used below are plain string literals that the code building the arguments bundle must match.
     */
    private static final String ARG_IMAGE_URL = "image_url";
    /**
     * Set in onCreateView and cleared in onDestroyView; showLoadingState and hideLoadingState
     * check it for null because they can run from the verification callback.
     */
    private FragmentDrivingLicenseVerificationBinding binding;
    private String imageUrl;
    
    /**
     * Only the image key is stored here, so a fragment built this way starts with every input
     * empty and shows the manual-entry toast unless the caller also adds the OCR keys to the
     * arguments.
     */
    public static DrivingLicenseVerificationFragment newInstance(String imageUrl) {
        DrivingLicenseVerificationFragment fragment = new DrivingLicenseVerificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read once per fragment instance, so loadImage can reuse it each time the view is
            // recreated from the back stack.
            imageUrl = getArguments().getString(ARG_IMAGE_URL);
            // 获取传递的OCR解析数据
            String ocrName = getArguments().getString("name");
            String ocrIdNumber = getArguments().getString("id_number");
            String initialDate = getArguments().getString("initial_date");
            String expiryDate = getArguments().getString("expiry_date");
            String vehicleType = getArguments().getString("vehicle_type");
            String sex = getArguments().getString("sex");
            String nationality = getArguments().getString("nationality");
            String address = getArguments().getString("address");
            String dateOfBirth = getArguments().getString("date_of_birth");
            String startDate = getArguments().getString("start_date");
            String archivesCode = getArguments().getString("archives_code");
            String record = getArguments().getString("record");
            String issuingAuthority = getArguments().getString("issuing_authority");
            
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // The binding must exist before the three calls below, because each of them dereferences
        // it.
        binding = FragmentDrivingLicenseVerificationBinding.inflate(inflater, container, false);
        
        setupListeners();
        loadImage();
        // Runs on every view creation, so returning to this screen from the back stack overwrites
        // what the user typed with the argument values and shows the toast again.
        loadOCRResults();
        
        return binding.getRoot();
    }
    
    /**
     * 加载OCR解析结果并填充到输入框
     */
    private void loadOCRResults() {
        if (getArguments() != null) {
            String ocrName = getArguments().getString("name");
            String ocrIdNumber = getArguments().getString("id_number");
            String initialDate = getArguments().getString("initial_date");
            String expiryDate = getArguments().getString("expiry_date");
            String vehicleType = getArguments().getString("vehicle_type");
            String sex = getArguments().getString("sex");
            String nationality = getArguments().getString("nationality");
            String address = getArguments().getString("address");
            String dateOfBirth = getArguments().getString("date_of_birth");
            String startDate = getArguments().getString("start_date");
            String archivesCode = getArguments().getString("archives_code");
            String record = getArguments().getString("record");
            String issuingAuthority = getArguments().getString("issuing_authority");
            String filePath = getArguments().getString("file_path");
            
            // Only the thirteen OCR fields set this flag; the file path is filled in but not
            // counted, so arguments that carry only a file path still produce the manual-entry
            // toast.
            boolean hasAnyData = false;
            
            // 填充各个字段
            if (ocrName != null && !ocrName.isEmpty()) {
                binding.etName.setText(ocrName);
                hasAnyData = true;
            }
            if (ocrIdNumber != null && !ocrIdNumber.isEmpty()) {
                binding.etIdNumber.setText(ocrIdNumber);
                hasAnyData = true;
            }
            if (initialDate != null && !initialDate.isEmpty()) {
                binding.etInitialDate.setText(initialDate);
                hasAnyData = true;
            }
            if (expiryDate != null && !expiryDate.isEmpty()) {
                binding.etExpiryDate.setText(expiryDate);
                hasAnyData = true;
            }
            if (vehicleType != null && !vehicleType.isEmpty()) {
                binding.etVehicleType.setText(vehicleType);
                hasAnyData = true;
            }
            if (sex != null && !sex.isEmpty()) {
                binding.etSex.setText(sex);
                hasAnyData = true;
            }
            if (nationality != null && !nationality.isEmpty()) {
                binding.etNationality.setText(nationality);
                hasAnyData = true;
            }
            if (address != null && !address.isEmpty()) {
                binding.etAddress.setText(address);
                hasAnyData = true;
            }
            if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
                binding.etDateOfBirth.setText(dateOfBirth);
                hasAnyData = true;
            }
            if (startDate != null && !startDate.isEmpty()) {
                binding.etStartDate.setText(startDate);
                hasAnyData = true;
            }
            if (archivesCode != null && !archivesCode.isEmpty()) {
                binding.etArchivesCode.setText(archivesCode);
                hasAnyData = true;
            }
            if (record != null && !record.isEmpty()) {
                binding.etRecord.setText(record);
                hasAnyData = true;
            }
            if (issuingAuthority != null && !issuingAuthority.isEmpty()) {
                binding.etIssuingAuthority.setText(issuingAuthority);
                hasAnyData = true;
            }

            if (filePath != null && !filePath.isEmpty()) {
                binding.etFilePath.setText(filePath);
            }
            
            // 根据是否有识别到的数据显示不同的提示
            if (hasAnyData) {
                Toast.makeText(getContext(), "已自动填充识别到的驾驶证信息，请核对并修改", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "未能识别到驾驶证信息，请手动输入", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void setupListeners() {
        // 重新拍摄按钮
        binding.btnRetake.setOnClickListener(v -> {
            // Retake pops back to the previous destination rather than opening a specific capture
            // screen.
            Navigation.findNavController(requireView()).navigateUp();
        });
        
        // 验证通过按钮
        binding.btnConfirm.setOnClickListener(v -> {
            // All checks happen inside saveLicenseInfo before any request is sent.
            saveLicenseInfo();
        });
        
        // 设置信息输入框的交互
        setupInfoFieldListeners();
    }
    
    /**
     * 设置信息输入框的交互监听器
     */
    private void setupInfoFieldListeners() {
        // 初始领证日期输入框
        binding.etInitialDate.setOnClickListener(v -> {
            // Each date input opens a picker seeded from its own current text and writes the
            // chosen date back to that input; the four handlers differ only in title and target
            // field.
            showDatePickerDialog("选择初次领证日期", binding.etInitialDate.getText().toString(), 
                selectedDate -> binding.etInitialDate.setText(selectedDate));
        });
        
        // 有效期截止输入框
        binding.etExpiryDate.setOnClickListener(v -> {
            showDatePickerDialog("选择有效截止日期", binding.etExpiryDate.getText().toString(), 
                selectedDate -> binding.etExpiryDate.setText(selectedDate));
        });
        
        // 出生日期输入框
        binding.etDateOfBirth.setOnClickListener(v -> {
            showDatePickerDialog("选择出生日期", binding.etDateOfBirth.getText().toString(), 
                selectedDate -> binding.etDateOfBirth.setText(selectedDate));
        });

        binding.etStartDate.setOnClickListener(v -> {
            showDatePickerDialog("选择有效起始日期", binding.etStartDate.getText().toString(),
                selectedDate -> binding.etStartDate.setText(selectedDate));
        });
    }
    
    private void loadImage() {
        // With no URL the load is skipped and the image view keeps its layout content; ic_add is
        // shown both while loading and when loading fails.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.mipmap.ic_add)
                    .error(R.mipmap.ic_add)
                    .into(binding.ivLicenseImage);
        }
    }
    
    /**
     * 显示日期选择对话框
     */
    private void showDatePickerDialog(String title, String currentDate, OnEditCompleteListener listener) {
        // 解析当前日期，如果有的话
        int year = 2000, month = 0, day = 1;
        // The defaults give 2000-01-01, with month 0. For example, "2023-05-07" splits into three
        // parts and gives year 2023, month index 4 and day 7, while "2023/05/07" splits into one
        // part and keeps the defaults.
        if (currentDate != null && !currentDate.isEmpty()) {
            try {
                String[] datePart = currentDate.split("-");
                if (datePart.length == 3) {
                    // Parts are assigned one at a time, so a failure part way through keeps the
                    // earlier values: "2023-ab-07" sets year 2023, parseInt then throws on "ab",
                    // and the catch leaves month 0 and day 1.
                    year = Integer.parseInt(datePart[0]);
                    month = Integer.parseInt(datePart[1]) - 1; // DatePicker的月份从0开始
                    day = Integer.parseInt(datePart[2]);
                }
            } catch (Exception e) {
                // 如果解析失败，使用默认值
            }
        }
        
        // 创建DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
            requireContext(),
            (view, selectedYear, selectedMonth, selectedDay) -> {
                // 格式化日期为 YYYY-MM-DD 格式
                String selectedDate = String.format("%04d-%02d-%02d", 
                    selectedYear, selectedMonth + 1, selectedDay);
                // A picked month index of 4 is formatted back as "2023-05-07", the same shape the
                // parser above reads, so reopening the dialog starts at the date just chosen.
                listener.onEditComplete(selectedDate);
            },
            year, month, day
        );
        
        // 设置标题
        datePickerDialog.setTitle(title);
        
        // 显示对话框
        datePickerDialog.show();
    }
    
    private void saveLicenseInfo() {
        // Every input is trimmed, so a field that holds only whitespace counts as empty in the
        // required check.
        String name = binding.etName.getText().toString().trim();
        String idNumber = binding.etIdNumber.getText().toString().trim();
        String initialDate = binding.etInitialDate.getText().toString().trim();
        String expiryDate = binding.etExpiryDate.getText().toString().trim();
        String vehicleType = binding.etVehicleType.getText().toString().trim();
        String sex = binding.etSex.getText().toString().trim();
        String nationality = binding.etNationality.getText().toString().trim();
        String address = binding.etAddress.getText().toString().trim();
        String dateOfBirth = binding.etDateOfBirth.getText().toString().trim();
        String startDate = binding.etStartDate.getText().toString().trim();
        String archivesCode = binding.etArchivesCode.getText().toString().trim();
        String record = binding.etRecord.getText().toString().trim();
        String issuingAuthority = binding.etIssuingAuthority.getText().toString().trim();
        String filePath = binding.etFilePath.getText().toString().trim();
        
        // 验证必填信息
        if (name.isEmpty() || idNumber.isEmpty() || initialDate.isEmpty() || 
            expiryDate.isEmpty() || vehicleType.isEmpty()) {
            // Only name, ID number, initial date, expiry date and vehicle type are required; the
            // other fields may be empty and are passed on as empty strings.
            Toast.makeText(getContext(), getString(R.string.please_complete_info), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 显示加载状态
        showLoadingState();

        // The button was disabled just before this call, so repeated taps cannot start a second
        // verification; each callback re-enables it through hideLoadingState.
        DrivingLicenseManager.verifyDrivingLicense(
            requireContext(), name, sex, nationality, address, dateOfBirth, initialDate,
            vehicleType, startDate, expiryDate, idNumber, archivesCode, record,
            issuingAuthority, filePath, new DrivingLicenseManager.DrivingLicenseCallback() {
                @Override
                public void onSuccess(DrivingLicenseResponse response) {
                    hideLoadingState();
                    Toast.makeText(requireContext(), "驾驶证验证成功！", Toast.LENGTH_SHORT).show();
                    
                    // 获取applicationId并记录到日志
                    Long applicationId = response.getApplicationId();
                    if (applicationId != null) {
                        Log.i("DrivingLicense", "获取到applicationId: " + applicationId);
                    } else {
                        Log.i("DrivingLicense", "未获取到applicationId");
                    }
                    
                    // 传递applicationId和用户信息到下一个Fragment
                    NavController navController = Navigation.findNavController(requireView());
                    Bundle bundle = new Bundle();
                    // application_id is added only when the response carries one, so the next
                    // destination has to handle its absence. Name and ID number are the trimmed
                    // values captured before the request, stored under the keys
                    // FaceRecognitionFragment tries first.
                    if (applicationId != null) {
                        bundle.putLong("application_id", applicationId);
                    }
                    bundle.putString("carOwner_name", name);
                    bundle.putString("carOwner_id_number", idNumber);
                    navController.navigate(R.id.navigation_vehicle_license_capture, bundle);
                }
                
                @Override
                public void onFailure(String error) {
                    // On failure the button is re-enabled and the user stays here with the entries
                    // kept, so they can edit and confirm again.
                    hideLoadingState();
                    Toast.makeText(requireContext(), "驾驶证验证失败: " + error, Toast.LENGTH_LONG).show();
                }
            });
    }
    
    private void showLoadingState() {
        // The null check covers a callback that arrives after onDestroyView has cleared the
        // binding.
        if (binding != null) {
            binding.btnConfirm.setEnabled(false);
            binding.btnConfirm.setText("验证中...");
        }
    }
    
    private void hideLoadingState() {
        if (binding != null) {
            binding.btnConfirm.setEnabled(true);
            // The label is restored from the string resource rather than from the text that
            // showLoadingState replaced.
            binding.btnConfirm.setText(getString(R.string.confirm_and_save));
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view tree while the fragment instance may stay on the
        // back stack.
        binding = null;
    }
    
    /**
     * 编辑完成监听器接口
     */
    private interface OnEditCompleteListener {
        /**
         * Receives the chosen date already formatted as yyyy-MM-dd.
         */
        void onEditComplete(String newValue);
    }

}
