/*
 * Replaces an activity's whole content view. showLoading installs a full-screen loading layout
 * with a message, and switchToMainLayout replaces it with the given layout resource.
 */
package com.velsabex.android.utils;

import android.app.Activity;
import android.util.Log;

import com.velsabex.android.databinding.LayoutLoadingFullscreenBinding;

/**
 * 整页加载：数据加载期间以全屏loading布局作为页面内容，加载完成后换成页面的主布局。
 */
public class LoadingUtils {
    private static final String TAG = "LoadingUtils";

    /**
     * 显示全屏loading，并显示提示文字
     */
    public static void showLoading(Activity activity, String message) {
        LayoutLoadingFullscreenBinding binding = LayoutLoadingFullscreenBinding.inflate(activity.getLayoutInflater());
        binding.loadingText.setText(message);
        activity.setContentView(binding.getRoot());
        Log.i(TAG, "显示loading: " + message);
    }

    /**
     * 移除loading，切换到页面主布局
     */
    public static void switchToMainLayout(Activity activity, int layoutRes) {
        // Inflates a new view tree from the resource, so views found or bound before this call are
        // no longer on screen and must be looked up again.
        activity.setContentView(layoutRes);
        Log.i(TAG, "切换到主布局");
    }
}
