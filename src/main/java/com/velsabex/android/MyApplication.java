/*
 * Forces the app-wide AppCompat night mode off so screens use the light theme.
 */
package com.velsabex.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 自定义Application类
 * 强制使用浅色模式
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        // 在super.onCreate()之前就设置主题模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        // The same light-mode value is set three times: before the superclass onCreate, after it,
        // and once more 100 ms later on the main thread.
        super.onCreate();
        
        // 再次确保主题模式设置
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        // 延迟再次设置
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }, 100);
    }
}
