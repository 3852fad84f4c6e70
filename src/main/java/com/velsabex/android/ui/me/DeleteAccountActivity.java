/*
 * Runs account deletion on the client: tapping the submit row opens a final confirmation dialog,
 * and only its positive button calls performDeleteAccount. That method starts the push unregister
 * and the IM logout, clears stored login data, then opens LoginActivity in a fresh task and
 * finishes this screen. The push and IM results arrive through callbacks and only reach the log,
 * so the screen change does not wait for them.
 */
package com.velsabex.android.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velsabex.android.R;
import com.velsabex.android.ui.user.LoginActivity;
import com.velsabex.android.utils.SharedPreferencesUtils;

/**
 * 注销账号页面
 */
public class DeleteAccountActivity extends AppCompatActivity {

    private static final String TAG = "DeleteAccountActivity";
    private static final String CONFIRM_TEXT = "我已阅读并同意注销";

    private ImageView ivBack;
    private EditText etConfirmText;
    private LinearLayout llSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);

        // initViews must run first because the listeners are attached to the fields it fills;
        // reversing the order would throw a NullPointerException on ivBack.
        initViews();
        setupClickListeners();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        llSubmit = findViewById(R.id.ll_submit);
    }

    /**
     * Back only finishes this screen. The submit row opens the dialog instead of acting at once.
     * The negative button has a null listener, so it just dismisses the dialog.
     */
    private void setupClickListeners() {
        // 返回按钮点击事件
        ivBack.setOnClickListener(v -> finish());

        // 提交注销按钮点击事件
        llSubmit.setOnClickListener(v -> {
            // 二次确认弹框
            new AlertDialog.Builder(this)
                    .setTitle("最后确认")
                    .setMessage("您确定要注销账号吗？\n此操作不可恢复！")
                    .setPositiveButton("确认注销", (dialog, which) -> {
                        // 执行注销逻辑
                        performDeleteAccount();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
    }
    
    /**
     * 执行注销账号操作
     */
    private void performDeleteAccount() {
        // 显示加载提示
        Toast.makeText(this, "正在注销账号...", Toast.LENGTH_SHORT).show();

        // 1. 反注册 IM 和 PUSH
        unregisterIMAndPush();
        
        // 2. 清理本地登录信息
        SharedPreferencesUtils.clearLoginInfo(this);
        
        // 3. 跳转到登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task before
        // LoginActivity starts, so Back cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing here ends this activity even if the flags above did not remove it yet.
        finish();
    }

    /**
     * 反注册 IM 和 PUSH
     */
    private void unregisterIMAndPush() {
        // One try covers both calls, so an exception from the push unregister skips the IM logout
        // entirely and is only logged.
        try {
            // 取消注册推送
            com.tencent.qcloud.tim.push.TIMPushManager.getInstance().unRegisterPush(
                    new com.tencent.qcloud.tim.push.TIMPushCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            android.util.Log.i(TAG, "PUSH 取消注册成功");
                        }

                        @Override
                        public void onError(int errCode, String errMsg, Object data) {
                            android.util.Log.e(TAG, "PUSH 取消注册失败: errCode=" + errCode + ", errMsg=" + errMsg);
                        }
                    });

            // IM 退出登录并反初始化 SDK
            com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(new com.tencent.imsdk.v2.V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // Uninitialising the SDK only after logout succeeds keeps the logout from
                    // running against an SDK that is already shut down.
                    android.util.Log.i(TAG, "IM 退出登录成功");
                    // 退出登录成功后反初始化 SDK
                    com.tencent.imsdk.v2.V2TIMManager.getInstance().unInitSDK();
                    android.util.Log.i(TAG, "IM SDK 反初始化完成");
                }

                @Override
                public void onError(int code, String desc) {
                    // A failed logout still tries to uninitialise the SDK. The inner try stops an
                    // exception there from escaping the callback, since the outer try does not
                    // cover code that runs later inside callbacks.
                    android.util.Log.e(TAG, "IM 退出登录失败: code=" + code + ", desc=" + desc);
                    // 即使退出登录失败，也尝试反初始化 SDK
                    try {
                        com.tencent.imsdk.v2.V2TIMManager.getInstance().unInitSDK();
                        android.util.Log.i(TAG, "IM SDK 反初始化完成（强制）");
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "IM SDK 反初始化失败: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            android.util.Log.e(TAG, "取消注册 IM/PUSH 异常: " + e.getMessage());
        }
    }
}
