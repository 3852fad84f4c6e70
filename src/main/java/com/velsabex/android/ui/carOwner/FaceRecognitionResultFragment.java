/*
 * Shows a captured face image and lets the user go back, retry or confirm. The image URL is read
 * from the arguments into a field before loadImage uses it, so loadArguments must run first in
 * onCreateView. Confirm navigates to driving-license capture.
 */
package com.velsabex.android.ui.carOwner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentFaceRecognitionResultBinding;

public class FaceRecognitionResultFragment extends Fragment {

    private FragmentFaceRecognitionResultBinding binding;
    private String faceImageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFaceRecognitionResultBinding.inflate(inflater, container, false);
        
        // 获取传递的参数
        loadArguments();
        
        setupListeners();
        // loadImage depends on faceImageUrl, which loadArguments has just set.
        loadImage();
        
        return binding.getRoot();
    }
    
    private void loadArguments() {
        if (getArguments() != null) {
            faceImageUrl = getArguments().getString("face_image_url");
        }
    }

    /**
     * Both the back arrow and retry pop to the previous destination, while confirm navigates to
     * driving-license capture.
     */
    private void setupListeners() {
        // 返回按钮
        binding.ivBack.setOnClickListener(v -> {
            Navigation.findNavController(requireView()).navigateUp();
        });
        
        // 重新拍脸按钮
        binding.btnRetry.setOnClickListener(v -> {
            Navigation.findNavController(requireView()).navigateUp();
        });
        
        // 确认无误按钮
        binding.btnConfirm.setOnClickListener(v -> {
            // 跳转到驾驶证采集页面
            Navigation.findNavController(requireView())
                    .navigate(R.id.navigation_driving_license_capture);
        });
    }
    
    private void loadImage() {
        // With no URL the load is skipped and the view keeps its layout content; ic_add is shown
        // while loading and on failure.
        if (faceImageUrl != null && !faceImageUrl.isEmpty()) {
            Glide.with(this)
                    .load(faceImageUrl)
                    .placeholder(R.mipmap.ic_add)
                    .error(R.mipmap.ic_add)
                    .into(binding.ivFaceImage);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view tree while the fragment instance may stay on the
        // back stack.
        binding = null;
    }
}
