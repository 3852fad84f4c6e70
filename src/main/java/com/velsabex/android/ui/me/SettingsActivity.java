/*
 * Shows account settings: onCreate binds the row views, attaches a click handler to each row, and
 * fills the phone and nickname rows from SharedPreferencesUtils. Confirming the logout dialog
 * calls the logout endpoint through RetrofitClient. A status of 0, an HTTP error or a network
 * failure each lead to clearAllData and a fresh LoginActivity task, while a non-zero status keeps
 * the session and only shows a toast. clearAllData first starts push unregistration and IM logout,
 * then clears stored login info, then empties the internal and external cache directories through
 * the recursive deleteDir.
 */
package com.velsabex.android.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.push.TIMPushCallback;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.velsabex.android.R;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.LogoutResponse;
import com.velsabex.android.ui.user.LoginActivity;
import com.velsabex.android.ui.user.WebViewActivity;
import com.velsabex.android.utils.SharedPreferencesUtils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置页面
 */
public class SettingsActivity extends AppCompatActivity {
    
    private static final String TAG = "SettingsActivity";

    private ImageView ivBack;
    private LinearLayout llLogout;
    private LinearLayout llDeleteAccount;
    private LinearLayout llRealNameAuth;
    private LinearLayout llChangePhone;
    private LinearLayout llWechatBind;
    private LinearLayout llAboutUs;
    private LinearLayout llCheckUpdate;
    private LinearLayout llPersonalInfoCollection;
    private LinearLayout llPrivacyPolicy;
    private LinearLayout llThirdPartySdk;
    private LinearLayout llLegalTerms;
    /**
     * loadUserInfo fills this view with the stored nickname, not with a real-name value.
     */
    private TextView tvRealName;
    private TextView tvPhone;
    private TextView tvWechatStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // initViews must run first, because the listeners and loadUserInfo dereference the fields
        // it assigns, and findViewById only finds views after setContentView.
        initViews();
        setupClickListeners();
        loadUserInfo();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        llLogout = findViewById(R.id.ll_logout);
        llDeleteAccount = findViewById(R.id.ll_delete_account);
        llRealNameAuth = findViewById(R.id.ll_real_name_auth);
        llChangePhone = findViewById(R.id.ll_change_phone);
        llWechatBind = findViewById(R.id.ll_wechat_bind);
        llAboutUs = findViewById(R.id.ll_about_us);
        llCheckUpdate = findViewById(R.id.ll_check_update);
        llPersonalInfoCollection = findViewById(R.id.ll_personal_info_collection);
        llPrivacyPolicy = findViewById(R.id.ll_privacy_policy);
        llThirdPartySdk = findViewById(R.id.ll_third_party_sdk);
        llLegalTerms = findViewById(R.id.ll_legal_terms);
        tvRealName = findViewById(R.id.tv_real_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvWechatStatus = findViewById(R.id.tv_wechat_status);
    }

    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        ivBack.setOnClickListener(v -> finish());

        // Logout is only requested from the positive button of the confirmation dialog; the
        // negative button has no listener and just dismisses the dialog.
        llLogout.setOnClickListener(v -> {
            Log.i(TAG, "退出登录被点击");
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要退出登录吗？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        callLogoutApi();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });

        llDeleteAccount.setOnClickListener(v -> {
            Log.i(TAG, "注销账号被点击");
            // Account deletion is handed off entirely to DeleteAccountActivity, and this screen
            // stays on the back stack underneath it.
            Intent intent = new Intent(this, DeleteAccountActivity.class);
            startActivity(intent);
        });

        llRealNameAuth.setOnClickListener(v -> {
            Log.i(TAG, "实名认证被点击");
            Toast.makeText(this, "实名认证功能待实现", Toast.LENGTH_SHORT).show();
        });

        llChangePhone.setOnClickListener(v -> {
            Log.i(TAG, "更换手机号被点击");
            Toast.makeText(this, "更换手机号功能待实现", Toast.LENGTH_SHORT).show();
        });

        llWechatBind.setOnClickListener(v -> {
            Log.i(TAG, "微信绑定被点击");
            Toast.makeText(this, "微信绑定功能待实现", Toast.LENGTH_SHORT).show();
        });

        llAboutUs.setOnClickListener(v -> {
            Log.i(TAG, "关于我们被点击");
            Toast.makeText(this, "关于我们功能待实现", Toast.LENGTH_SHORT).show();
        });

        llCheckUpdate.setOnClickListener(v -> {
            Log.i(TAG, "检查更新被点击");
            Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        });

        llPersonalInfoCollection.setOnClickListener(v -> {
            Log.i(TAG, "个人信息收集清单被点击");
            // The four document rows open WebViewActivity with the page address under extra_url
            // and the title under extra_title; these key strings must match the ones
            // WebViewActivity reads.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url", "http://203.0.113.10:9999/XM_GRXX.html");
            intent.putExtra("extra_title", "个人信息收集清单");
            startActivity(intent);
        });

        llPrivacyPolicy.setOnClickListener(v -> {
            Log.i(TAG, "隐私政策摘要被点击");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url", "http://203.0.113.10:9999/XM_YSZC.html");
            intent.putExtra("extra_title", "隐私政策");
            startActivity(intent);
        });

        llThirdPartySdk.setOnClickListener(v -> {
            Log.i(TAG, "第三方SDK接入目录被点击");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url", "http://203.0.113.10:9999/XM_TSDK.html");
            intent.putExtra("extra_title", "第三方SDK接入目录");
            startActivity(intent);
        });

        llLegalTerms.setOnClickListener(v -> {
            Log.i(TAG, "法律条款与平台规则被点击");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url", "http://203.0.113.10:9999/XM_HCGY.html");
            intent.putExtra("extra_title", "法律条款与平台规则");
            startActivity(intent);
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // 显示手机号
        String phone = SharedPreferencesUtils.getPhone(this);
        String nickname = SharedPreferencesUtils.getUserNickname(this);
        
        // An 11-character phone keeps its first three and last four characters around four
        // asterisks, e.g. 12345678901 becomes 123****8901. Any other non-null value is shown as
        // stored, and null leaves the layout text unchanged.
        if (phone != null && phone.length() == 11) {
            String encryptedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            tvPhone.setText(encryptedPhone);
        } else if (phone != null) {
            tvPhone.setText(phone);
        }
        
        // 显示昵称
        if (nickname != null && !nickname.isEmpty()) {
            // A null or empty nickname leaves the layout text as it is.
            tvRealName.setText(nickname);
        }
    }

    /**
     * 调用退出登录API
     */
    private void callLogoutApi() {
        // The request is asynchronous, and Retrofit delivers the callbacks on the main thread, so
        // they can touch views and start activities directly.
        RetrofitClient.getInstance(this).getApiService().logout()
                .enqueue(new Callback<LogoutResponse>() {
                    @Override
                    public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            LogoutResponse logoutResponse = response.body();
                            Log.i(TAG, "退出登录API响应 - status: " + logoutResponse.getStatus());
                            
                            // Only status 0 counts as a server-confirmed logout; any other status
                            // keeps all local login data and leaves the user on this screen.
                            if (logoutResponse.getStatus() == 0) {
                                // 退出登录成功，清除所有数据
                                clearAllData();
                                Toast.makeText(SettingsActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                                
                                // 跳转到登录页面，清除返回栈
                                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity of the
                                // current task, so Back from the login screen cannot return to
                                // screens of the signed-out session; finish() then ends this one
                                // as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Log.e(TAG, "退出登录失败: " + logoutResponse.getMessage());
                                Toast.makeText(SettingsActivity.this, "退出登录失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An unsuccessful HTTP code or an empty body is treated like a
                            // completed logout, so local data is still cleared and the login
                            // screen opened, unlike the case of a parsed non-zero status.
                            Log.e(TAG, "退出登录API调用失败: " + response.code());
                            // 即使API调用失败，也清除本地数据
                            clearAllData();
                            // 跳转到登录页面，清除返回栈
                            Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<LogoutResponse> call, Throwable t) {
                        // A network failure follows the same local logout path as the HTTP error
                        // branch.
                        Log.e(TAG, "退出登录网络请求失败: " + t.getMessage());
                        // 即使网络请求失败，也清除本地数据
                        clearAllData();
                        // 跳转到登录页面，清除返回栈
                        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * 清除所有数据（SharedPreferences 与内部缓存、外部缓存、磁盘图片缓存）
     */
    private void clearAllData() {
        // 退出 IM 与反初始化 SDK
        unregisterIMAndPush();

        // 清 SharedPreferences
        SharedPreferencesUtils.clearLoginInfo(this);

        // 清除内部缓存目录
        try {
            // At this point IM logout and push unregistration have only been started, since both
            // run asynchronously, and the login info is already cleared. Each child of the cache
            // root is deleted in its own try, so a failing entry is logged and the loop goes on to
            // the next one.
            File cacheRoot = getCacheDir();
            // The existence and directory checks, and the null check on listFiles (null on an I/O
            // error), skip the loop when there is nothing to list.
            if (cacheRoot != null && cacheRoot.exists() && cacheRoot.isDirectory()) {
                File[] children = cacheRoot.listFiles();
                if (children != null) {
                    for (File f : children) {
                        try {
                            deleteDir(f);
                            Log.i(TAG, "已清除缓存文件: " + f.getName());
                        } catch (Exception e) {
                            Log.e(TAG, "清除缓存文件失败: " + f.getName() + ", " + e.getMessage());
                        }
                    }
                }
                Log.i(TAG, "已清除内部缓存");
            }
        } catch (Exception e) {
            Log.e(TAG, "清除内部缓存失败: " + e.getMessage());
        }

        // 清除外部缓存（如果存在）
        try {
            // getExternalCacheDir returns null when shared storage is unavailable, so that case
            // skips this step without an error.
            File extCache = getExternalCacheDir();
            if (extCache != null && extCache.exists() && extCache.isDirectory()) {
                File[] children = extCache.listFiles();
                if (children != null) {
                    for (File f : children) {
                        try {
                            deleteDir(f);
                            Log.i(TAG, "已清除外部缓存文件: " + f.getName());
                        } catch (Exception e) {
                            Log.e(TAG, "清除外部缓存文件失败: " + f.getName() + ", " + e.getMessage());
                        }
                    }
                }
                Log.i(TAG, "已清除外部缓存");
            }
        } catch (Exception e) {
            Log.e(TAG, "清除外部缓存失败: " + e.getMessage());
        }

        // 清理常见图片缓存库的目录
        try {
            // 按目录名判断可能为图片缓存的目录
            File cacheRoot = getCacheDir();
            // This pass lists the internal cache root again and deletes only subdirectories whose
            // names contain image, glide or picasso, using case-sensitive substring matching.
            if (cacheRoot != null) {
                File[] children = cacheRoot.listFiles();
                if (children != null) {
                    for (File f : children) {
                        if (f.isDirectory() && (f.getName().contains("image") || f.getName().contains("glide") || f.getName().contains("picasso"))) {
                            try {
                                deleteDir(f);
                                Log.i(TAG, "已清除图片缓存: " + f.getName());
                            } catch (Exception e) {
                                Log.e(TAG, "清除图片缓存失败: " + f.getName() + ", " + e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "清除图片缓存失败: " + e.getMessage());
        }
    }

    /**
     * 反注册 IM 与推送并反初始化 SDK
     */
    private void unregisterIMAndPush() {
        // Both requests are only started here: push unregistration and IM logout run
        // asynchronously without waiting for each other, and their results are only logged. The
        // outer catch covers only exceptions thrown while starting the calls.
        try {
            // 取消推送注册（异步）
            TIMPushManager.getInstance().unRegisterPush(new TIMPushCallback() {
                @Override
                public void onSuccess(Object data) {
                    Log.i(TAG, "PUSH 取消注册成功");
                }

                @Override
                public void onError(int errCode, String errMsg, Object data) {
                    Log.e(TAG, "PUSH 取消注册失败: errCode=" + errCode + ", errMsg=" + errMsg);
                }
            });
            
            // 退出 IM 登录，在回调中反初始化 SDK
            V2TIMManager.getInstance().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // The SDK is uninitialized only after the logout result arrives, here on
                    // success or in onError on failure.
                    Log.i(TAG, "IM 退出登录成功");
                    // 反初始化 IM SDK
                    V2TIMManager.getInstance().unInitSDK();
                    Log.i(TAG, "IM SDK 反初始化完成");
                }

                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "IM 退出登录失败: code=" + code + ", desc=" + desc);
                    // 即使退出登录失败，也尝试反初始化 SDK
                    try {
                        // On the failure path, unInitSDK has its own try, so an exception there is
                        // logged instead of escaping the SDK callback.
                        V2TIMManager.getInstance().unInitSDK();
                        Log.i(TAG, "IM SDK 反初始化完成（强制）");
                    } catch (Exception e) {
                        Log.e(TAG, "IM SDK 反初始化失败: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "取消注册 IM/PUSH 异常: " + e.getMessage());
        }
    }

    /**
     * 递归删除目录或文件
     */
    private boolean deleteDir(File dir) {
        // A null or already missing path counts as deleted and returns true.
        if (dir == null || !dir.exists()) return true;
        try {
            if (dir.isDirectory()) {
                // Children are removed depth-first before the directory itself, because
                // File.delete only removes empty directories. If list() returns null, this step is
                // skipped and delete() reports the result.
                String[] children = dir.list();
                if (children != null) {
                    for (String child : children) {
                        boolean success = deleteDir(new File(dir, child));
                        // Recursion stops at the first child that cannot be deleted, leaving later
                        // siblings and the parent in place and passing false up the chain.
                        if (!success) return false;
                    }
                }
            }
            // 如果是文件或空目录则删除
            return dir.delete();
        } catch (Exception e) {
            Log.e(TAG, "删除目录失败: " + dir.getAbsolutePath() + ", " + e.getMessage());
            // Exceptions during listing or deletion become a false result instead of propagating
            // to clearAllData.
            return false;
        }
    }
}
