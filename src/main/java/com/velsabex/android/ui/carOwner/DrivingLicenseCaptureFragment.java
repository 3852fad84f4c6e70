/*
 * Lets the user photograph or pick a driving license image, uploads it to Aliyun OSS, runs OCR,
 * and opens the verification screen with the recognized fields. A button leads through a
 * permission check to a camera or picker launcher. The result sets currentPhotoUri, shows a
 * preview and starts the upload; upload success starts OCR, and OCR success validates the fields
 * and navigates. Buttons stay disabled from upload start until a failure or an incomplete result.
 * Package-private hooks and bindCaptureViews let the same flow run with another layout and license
 * type.
 */
package com.velsabex.android.ui.carOwner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentDrivingLicenseCaptureBinding;
import com.velsabex.android.utils.AliyunOSSUploader;
import com.velsabex.android.utils.OCRHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DrivingLicenseCaptureFragment extends Fragment {
    
    private static final String TAG = "DrivingLicenseCaptureFragment";

    private FragmentDrivingLicenseCaptureBinding binding;
    /**
     * Three launchers are registered in setupActivityResultLaunchers: camera and gallery deliver
     * picture results, while permissionLauncher serves both the camera and the storage permission
     * requests.
     */
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<Intent> galleryLauncher;
    private ActivityResultLauncher<String> permissionLauncher;
    /**
     * URI of the image being handled. It is set to a FileProvider file before the camera starts,
     * or to the picked content URI, and clearCurrentImage resets it to null.
     */
    private Uri currentPhotoUri;
    /**
     * These views come in through bindCaptureViews rather than from binding, so they may belong to
     * a different layout.
     */
    private Button btnCapture;
    private Button btnGallery;
    private View captureFrame;
    private ImageView capturedImage;
    private View exampleView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, 
                            ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDrivingLicenseCaptureBinding.inflate(inflater, container, false);
        return bindCaptureViews(binding.getRoot(), binding.btnCapture, binding.btnGallery,
            binding.flCaptureFrame, binding.ivCapturedImage, binding.tvExampleText);
    }

    /**
     * 绑定拍照页的视图并注册拍照/选图流程；行驶证拍摄页用自己的布局复用这一流程
     */
    View bindCaptureViews(View root, Button capture, Button gallery, View captureFrame,
                          ImageView capturedImage, View exampleView) {
        this.btnCapture = capture;
        this.btnGallery = gallery;
        this.captureFrame = captureFrame;
        this.capturedImage = capturedImage;
        this.exampleView = exampleView;

        // registerForActivityResult is only accepted before the fragment is started, and view
        // creation happens early enough for that.
        setupActivityResultLaunchers();
        setupListeners();

        return root;
    }

    private void setupActivityResultLaunchers() {
        // 权限请求
        permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // On grant the source dialog is shown rather than resuming the original action,
                // because this one launcher serves both permission kinds and does not record which
                // was asked for.
                if (isGranted) {
                    showImageSourceDialog();
                } else {
                    Toast.makeText(getContext(), "需要相应权限才能选择图片", Toast.LENGTH_SHORT).show();
                }
            }
        );

        // 拍照结果
        cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The camera wrote the full image to currentPhotoUri through EXTRA_OUTPUT, so the
                // returned intent is not read; a cancelled capture triggers nothing here.
                if (result.getResultCode() == Activity.RESULT_OK && currentPhotoUri != null) {
                    displayPhotoResult();
                    // 直接上传到阿里云OSS
                    uploadToAliyunOSS(currentPhotoUri);
                }
            }
        );

        // 从相册选择结果
        galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Log.i(TAG, "Gallery result: " + result.getResultCode());
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Uri selectedImageUri = result.getData().getData();
                    Log.i(TAG, "Selected image URI: " + selectedImageUri);
                    if (selectedImageUri != null) {
                        // The picked content URI takes the place of the camera file URI, so
                        // preview and upload follow the same path for both sources.
                        currentPhotoUri = selectedImageUri;
                        displayPhotoResult();
                        // 直接上传到阿里云OSS
                        uploadToAliyunOSS(currentPhotoUri);
                    } else {
                        Log.i(TAG, "Image URI is null");
                        Toast.makeText(getContext(), "未能获取选择的图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i(TAG, "Gallery selection cancelled or failed");
                    // A plain cancel stays silent; only other non-OK result codes get an error
                    // toast.
                    if (result.getResultCode() != Activity.RESULT_CANCELED) {
                        Toast.makeText(getContext(), "选择图片失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        );
    }

    private void setupListeners() {
        // 从相册选择按钮
        btnGallery.setOnClickListener(v -> openGallery());

        // 拍照按钮
        btnCapture.setOnClickListener(v -> openCamera());

        // 点击拍照框区域
        captureFrame.setOnClickListener(v -> {
            // Tapping the empty frame does nothing; only once a preview is visible does it offer
            // to replace the image.
            if (capturedImage.getVisibility() == View.VISIBLE) {
                // 如果已有图片，显示选择对话框
                showImageSourceDialog();
            }
        });

        // 点击显示的图片也可以重新选择
        capturedImage.setOnClickListener(v -> showImageSourceDialog());
    }

    private void openCamera() {
        // Without camera permission the request is launched and this call ends; the grant callback
        // then shows the source dialog instead of retrying here.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.CAMERA);
            return;
        }

        // 重置界面状态
        clearCurrentImage();

        // The preview has already been cleared, so on any early return below the screen shows the
        // example view with no image.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.e(TAG, "Error creating image file", ex);
                Toast.makeText(getContext(), "创建图片文件失败", Toast.LENGTH_SHORT).show();
                return;
            }

            if (photoFile != null) {
                // The FileProvider content URI lets the camera app write into this app-specific
                // file; the authority string has to match a provider declared in the manifest.
                currentPhotoUri = FileProvider.getUriForFile(requireContext(),
                    "com.android.android.fileprovider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
                cameraLauncher.launch(cameraIntent);
            }
        }
    }

    private void openGallery() {
        // Android 13 (TIRAMISU) and later request READ_MEDIA_IMAGES, while earlier versions
        // request READ_EXTERNAL_STORAGE, matching the split in checkStoragePermission.
        if (!checkStoragePermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            return;
        }

        // 重置界面状态
        clearCurrentImage();

        // 尝试多种图片选择方式，提高兼容性
        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data URI given to the constructor, so this intent carries only the
        // MIME type; mediaChooser below keeps both through setDataAndType.
        pickIntent.setType("image/*");

        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("image/*");
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // The candidates are tried in this order: pick by type, then pick by MediaStore URI and
        // type, then GET_CONTENT with CATEGORY_OPENABLE. The manual dialog appears only when none
        // of them resolves.
        Intent mediaChooser = new Intent(Intent.ACTION_PICK);
        mediaChooser.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // 优先使用系统相册
        if (pickIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            Log.i(TAG, "使用系统相册选择器");
            galleryLauncher.launch(pickIntent);
        } else if (mediaChooser.resolveActivity(requireActivity().getPackageManager()) != null) {
            Log.i(TAG, "使用媒体选择器");
            galleryLauncher.launch(mediaChooser);
        } else if (getContentIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            Log.i(TAG, "使用文件选择器");
            galleryLauncher.launch(getContentIntent);
        } else {
            Log.i(TAG, "没有可用的图片选择器，显示选择对话框");
            showGallerySelectionDialog();
        }
    }

    private void showGallerySelectionDialog() {
        String[] options = {"系统相册", "文件管理器", "取消"};
        new AlertDialog.Builder(requireContext())
            .setTitle("选择图片方式")
            .setItems(options, (dialog, which) -> {
                // which is the index into options: 0 opens the system gallery, 1 the file manager,
                // and 2 only dismisses, like the negative button.
                switch (which) {
                    case 0: // 系统相册
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("image/*");
                        // launch throws ActivityNotFoundException when no app handles the intent,
                        // and that is turned into a toast here.
                        try {
                            galleryLauncher.launch(pickIntent);
                        } catch (Exception e) {
                            Log.e(TAG, "无法打开系统相册", e);
                            Toast.makeText(getContext(), "无法打开系统相册", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1: // 文件管理器
                        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        getContentIntent.setType("image/*");
                        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        try {
                            galleryLauncher.launch(getContentIntent);
                        } catch (Exception e) {
                            Log.e(TAG, "无法打开文件管理器", e);
                            Toast.makeText(getContext(), "无法打开文件管理器", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2: // 取消
                        break;
                }
            })
            .setNegativeButton("取消", null)
            .show();
    }

    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用新的权限
            return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Android 12 及以下使用旧权限
            return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void showImageSourceDialog() {
        String[] options = {"拍照", "从相册选择"};
        new AlertDialog.Builder(requireContext())
            .setTitle("选择图片来源")
            .setItems(options, (dialog, which) -> {
                // Both choices re-run openCamera or openGallery in full, including their
                // permission checks and the preview reset.
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openGallery();
                        break;
                }
            })
            .setNegativeButton("取消", null)
            .show();
    }

    private File createImageFile() throws IOException {
        // The timestamp, plus the random part that createTempFile adds, keeps names unique even
        // for two captures in the same second; files go to the app's external Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "DRIVING_LICENSE_" + timeStamp + "_";
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    private void displayPhotoResult() {
        if (currentPhotoUri != null) {
            // The preview takes the place of the example view; clearCurrentImage performs the
            // reverse swap.
            capturedImage.setImageURI(currentPhotoUri);
            capturedImage.setVisibility(View.VISIBLE);
            exampleView.setVisibility(View.GONE);
        }
    }

    private void clearCurrentImage() {
        capturedImage.setVisibility(View.GONE);
        capturedImage.setImageURI(null);
        exampleView.setVisibility(View.VISIBLE);
        // openCamera and openGallery both call this before launching, so a cancelled capture or
        // pick leaves the example view rather than the previous image.
        currentPhotoUri = null;
    }

    void setButtonsDisabled() {
        // Called when an upload starts; the buttons stay disabled until a failure or an incomplete
        // OCR result calls setButtonsEnabled, and half alpha marks them visually.
        btnCapture.setEnabled(false);
        btnGallery.setEnabled(false);
        btnCapture.setAlpha(0.5f);
        btnGallery.setAlpha(0.5f);
    }

    void setButtonsEnabled() {
        btnCapture.setEnabled(true);
        btnGallery.setEnabled(true);
        btnCapture.setAlpha(1.0f);
        btnGallery.setAlpha(1.0f);
    }

    /**
     * 上传图片到阿里云OSS
     */
    private void uploadToAliyunOSS(Uri imageUri) {
        // 禁用按钮，防止重复操作
        setButtonsDisabled();

        // uploadFolder chooses the remote directory, and both callbacks are posted to the UI
        // thread before they show toasts or touch buttons.
        AliyunOSSUploader.uploadImage(requireContext(), imageUri, uploadFolder(), new AliyunOSSUploader.UploadCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                // OCR starts only after a successful upload, and the returned URL is carried along
                // so it can become the image_url argument.
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), licenseName() + "上传成功，正在识别信息", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "Upload success: " + imageUrl);

                    // 开始OCR识别
                    performOCRRecognition(imageUri, imageUrl);
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), licenseName() + "上传失败: " + errorMessage, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Upload failure: " + errorMessage);

                    // 重新启用按钮，允许用户重试
                    setButtonsEnabled();
                });
            }
        });
    }

    /**
     * 执行OCR识别
     */
    private void performOCRRecognition(Uri imageUri, String imageUrl) {
        // OCR reads the local image URI, not the uploaded copy; imageUrl is only passed through to
        // onRecognized.
        OCRHelper ocrHelper = OCRHelper.getInstance(getActivity());
        recognize(ocrHelper, imageUri, new OCRHelper.OCRCallback() {
            @Override
            public void onSuccess(OCRHelper.OCRResult result) {
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), licenseName() + "识别成功", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "OCR recognition success");
                    // When the result is complete the buttons stay disabled on this path, because
                    // the screen then navigates away.
                    onRecognized(result, imageUrl);
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), licenseName() + "识别失败: " + errorMessage, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "OCR recognition failure: " + errorMessage);

                    // 重新启用按钮，允许用户重试
                    setButtonsEnabled();
                });
            }
        });
    }

    /** 证件名称（提示文字用）；行驶证拍摄页改为行驶证 */
    String licenseName() {
        return "驾驶证";
    }

    /** 图片在OSS上的目录 */
    String uploadFolder() {
        return "driving_license";
    }

    void recognize(OCRHelper ocrHelper, Uri imageUri, OCRHelper.OCRCallback callback) {
        // Overridable hook that picks the OCR call; this class uses the driving license
        // recognizer.
        ocrHelper.recognizeDrivingLicense(imageUri, callback);
    }

    /**
     * 识别成功后在UI线程上解析结果
     */
    void onRecognized(OCRHelper.OCRResult result, String imageUrl) {
        // 解析OCR结果
        OCRHelper.DrivingLicenseInfo licenseInfo = OCRHelper.parseDrivingLicenseResult(result);

        // 检查识别结果是否完整
        if (isValidOCRResult(licenseInfo)) {
            // Example: name and ID number are found but vehicle type is blank, so validation
            // fails, the buttons come back and the user is asked to retake the photo.
            navigateToVerification(imageUrl, licenseInfo);
        } else {
            // 识别结果不完整，重新启用按钮
            setButtonsEnabled();
            Toast.makeText(getContext(), "未能识别到完整的驾驶证信息，请重新拍摄", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检查OCR识别结果是否有效
     */
    private boolean isValidOCRResult(OCRHelper.DrivingLicenseInfo info) {
        if (info == null) {
            return false;
        }

        // 检查关键字段是否都存在
        boolean hasName = info.getName() != null && !info.getName().trim().isEmpty();
        boolean hasIdNumber = info.getIdNumber() != null && !info.getIdNumber().trim().isEmpty();
        boolean hasVehicleType = info.getVehicleType() != null && !info.getVehicleType().trim().isEmpty();

        // A field counts only when it is non-null and not blank after trimming, so a name of only
        // spaces fails; the remaining license fields may be null and are still passed on.
        return hasName && hasIdNumber && hasVehicleType;
    }

    private void navigateToVerification(String photoPath, OCRHelper.DrivingLicenseInfo licenseInfo) {
        try {
            // Unlike CertificationFragment, this uses the NavController found from this view
            // directly, with no container delegation.
            NavController navController = Navigation.findNavController(requireView());
            // photoPath here holds the uploaded image URL handed over by onRecognized.
            Bundle arguments = new Bundle();

            // 传递照片路径和OCR识别结果
            arguments.putString("image_url", photoPath);

            // 检查licenseInfo是否为null
            if (licenseInfo != null) {
                // Each OCR field is copied under its own key, null values included, and the
                // verification screen reads these key names.
                arguments.putString("name", licenseInfo.getName());
                arguments.putString("id_number", licenseInfo.getIdNumber());
                arguments.putString("initial_date", licenseInfo.getInitialDate());
                arguments.putString("expiry_date", licenseInfo.getExpiryDate());
                arguments.putString("vehicle_type", licenseInfo.getVehicleType());
                arguments.putString("sex", licenseInfo.getSex());
                arguments.putString("nationality", licenseInfo.getNationality());
                arguments.putString("address", licenseInfo.getAddress());
                arguments.putString("date_of_birth", licenseInfo.getDateOfBirth());
                arguments.putString("start_date", licenseInfo.getStartDate());
                arguments.putString("archives_code", licenseInfo.getArchivesCode());
                arguments.putString("record", licenseInfo.getRecord());
                arguments.putString("issuing_authority", licenseInfo.getIssuingAuthority());
                // file_path receives the same uploaded URL as image_url.
                arguments.putString("file_path", photoPath); // 照片路径信息
            }

            navController.navigate(R.id.navigation_driving_license_verification, arguments);
        } catch (Exception e) {
            Log.e(TAG, "Navigation error", e);
            Toast.makeText(getContext(), "跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding after the view is destroyed; the next onCreateView inflates and
        // binds fresh views and registers the launchers again.
        binding = null;
    }
}
