/*
 * Drives the sign-in screen, which offers two routes: an 11-character phone number that gets a
 * verification code and hands off to VerificationActivity, or a WeChat authorization run through
 * WxLoginManager. Both routes end in refreshPermissionsAndReloadTab, or, for a WeChat account
 * without a bound phone, in the bind-phone dialog; either way this screen finishes and
 * MainActivity or the bind screen opens. WeChat results can arrive three ways: the launch Intent,
 * onNewIntent, or a broadcast receiver held only between onStart and onStop. Each is rebuilt into
 * a SendAuth.Resp for wxLoginManager.onResp. The isWxLoginInProgress flag is shared across these
 * paths and stops onResume from wiping the form mid-login.
 */
package com.velsabex.android.ui.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.velsabex.android.MainActivity;
import com.velsabex.android.R;
import com.velsabex.android.network.model.CarOwnerApplicationInfoResponse;
import com.velsabex.android.network.model.RefreshPermissionsResponse;
import com.velsabex.android.network.model.WxLoginResponse;
import com.velsabex.android.utils.PermissionUtils;
import com.velsabex.android.utils.PermissionsManager;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.android.utils.SignatureUtils;
import com.velsabex.android.utils.VerificationCodeManager;
import com.velsabex.android.utils.WxLoginManager;

public class LoginActivity extends AppCompatActivity {

    private EditText phoneInput;
    private Button getVerificationCodeBtn;
    private WxLoginManager wxLoginManager;

    private ImageView wechatLoginBtn;
    private ImageView agreementCheckbox;
    private ImageView clearButton;
    private TextView userAgreementLink;
    private TextView privacyPolicyLink;

    /**
     * Starts false, is flipped by the agreement row, is forced true by the prompt dialog's agree
     * button, and is reset in resetToInitialState.
     */
    private boolean isAgreementAgreed = false;
    private boolean shouldReturnToHome = true;
    private boolean isWxLoginInProgress = false; // 标记是否正在进行微信登录
    
    // 微信登录广播接收器
    private BroadcastReceiver wxLoginReceiver;

    /**
     * The checklist link in the prompt dialog reuses the privacy page below, with its own title.
     */
    private static final String USER_AGREEMENT_URL = "http://203.0.113.10:9999/XM_YHXY.html";
    private static final String PRIVACY_POLICY_URL = "http://203.0.113.10:9999/XM_YSZC.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces light mode before super.onCreate so the delegate builds this screen with it; the
        // setting is process-wide, so AppCompat activities opened later also stay light.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Order matters: initViews binds the views and creates wxLoginManager, setupListeners
        // attaches to those views, and handleWxLoginResult needs the manager to be non-null to
        // pass on a launch-Intent result.
        initViews();
        setupListeners();
        
        // 检查启动Intent中是否带有微信登录结果
        handleWxLoginResult();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // 注册微信登录广播接收器
        registerWxLoginReceiver();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 如果不是在微信登录过程中，重置到初始状态
        Log.i("LoginActivity", "onResume - isWxLoginInProgress: " + isWxLoginInProgress);
        // onResume also follows onCreate and onNewIntent, so a WeChat result that has just set the
        // flag is not erased; any other return, such as coming back from VerificationActivity or a
        // WebView page, clears the number and the agreement tick.
        if (!isWxLoginInProgress) {
            resetToInitialState();
        }
    }
    
    /**
     * 处理Intent中传递过来的微信登录结果
     */
    private void handleWxLoginResult() {
        Intent intent = getIntent();
        if (intent != null) {
            String code = intent.getStringExtra("wx_login_code");
            String state = intent.getStringExtra("wx_login_state");
            // These extras use the wx_login_ prefixed keys, unlike the broadcast extras; a missing
            // error code reads as -1.
            int errCode = intent.getIntExtra("wx_login_err_code", -1);
            String errStr = intent.getStringExtra("wx_login_err_str");

            // Only a non-empty code counts as a result; an Intent carrying just an error code is
            // ignored here, so the flag stays false and onResume resets the form.
            if (code != null && !code.isEmpty()) {
                Log.i("LoginActivity", "收到微信登录Intent - errCode: " + errCode + ", code: " + code);

                // 标记正在进行微信登录
                isWxLoginInProgress = true;

                // 通过wxLoginManager处理结果
                if (wxLoginManager != null) {
                    // 构造SendAuth.Resp对象
                    com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp =
                        new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
                    // The response is rebuilt from the extras, so the same onResp handling serves
                    // the launch Intent, onNewIntent and the broadcast receiver.
                    resp.errCode = errCode;
                    resp.errStr = errStr;
                    resp.code = code;
                    resp.state = state;

                    // 处理微信登录响应
                    wxLoginManager.onResp(resp);
                } else {
                    Log.e("LoginActivity", "wxLoginManager 为空，无法处理微信登录结果");
                }
            }
        }
    }

    private void initViews() {
        phoneInput = findViewById(R.id.phone_input);
        getVerificationCodeBtn = findViewById(R.id.get_verification_code_btn);
        wechatLoginBtn = findViewById(R.id.wechat_login_btn);

        // 协议勾选和文字链接
        agreementCheckbox = findViewById(R.id.agreement_checkbox);
        clearButton = findViewById(R.id.clear_button);
        userAgreementLink = findViewById(R.id.user_agreement_link);
        privacyPolicyLink = findViewById(R.id.privacy_policy_link);

        // Runs before any listener is attached and while the input is empty, so the code button
        // starts disabled with the disabled background and the box unticked.
        updateButtonStyle();
        updateCheckboxIcon();
        // This instance is used by every WeChat path in the screen and released in onDestroy.
        wxLoginManager = new WxLoginManager(this);

        // 打印应用签名信息
        SignatureUtils.printAppSignature(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
        }
        
        // 检查是否是因为token错误跳转过来的
        checkTokenErrorIntent();
    }
    
    /**
     * 检查是否是因为token错误被跳转过来的
     */
    private void checkTokenErrorIntent() {
        Intent intent = getIntent();
        // Local login data is cleared whenever from_token_error is true, even if no message came
        // with it; the toast is shown only for a non-empty message.
        if (intent != null && intent.getBooleanExtra("from_token_error", false)) {
            String errorMessage = intent.getStringExtra("error_message");
            if (errorMessage != null && !errorMessage.isEmpty()) {
                // 显示错误提示
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
            
            // 清除本地登录信息
            SharedPreferencesUtils.clearLoginInfo(this);
            Log.i("LoginActivity", "从token错误跳转过来，已清除本地登录信息");
        }
    }

    private void setupListeners() {
        // 输入内容变化：更新清除按钮显示 + 检查按钮状态
        phoneInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged also fires for setText(""), from the clear button and from
                // resetToInitialState, so the clear button and the code button always track the
                // current text.
                updateClearButton();
                updateButtonStyle();
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {}
        });

        // 清除按钮点击
        clearButton.setOnClickListener(v -> {
            phoneInput.setText("");
            phoneInput.requestFocus();
        });

        // 协议勾选切换（整个layout可点击）
        LinearLayout agreementLayout = findViewById(R.id.agreement_layout);
        // Tapping anywhere in the row flips the tick; the button style is recomputed, though only
        // the phone length changes whether it is enabled.
        agreementLayout.setOnClickListener(v -> {
            isAgreementAgreed = !isAgreementAgreed;
            updateCheckboxIcon();
            updateButtonStyle();
        });

        // 用户协议文字点击
        userAgreementLink.setOnClickListener(v -> {
            openWebView(USER_AGREEMENT_URL, "用户协议");
        });

        // 隐私政策文字点击
        privacyPolicyLink.setOnClickListener(v -> {
            openWebView(PRIVACY_POLICY_URL, "隐私政策");
        });

        // 获取验证码按钮点击（检查协议状态）
        getVerificationCodeBtn.setOnClickListener(v -> {
            // The number is checked first, so the agreement prompt only appears for a number that
            // would be sent; the dialog's agree button then sends without checking again.
            if (validatePhoneInput()) {
                if (isAgreementAgreed) {
                    // 已勾选协议，直接发送验证码
                    sendVerificationCode();
                } else {
                    // 未勾选协议，显示提示弹窗
                    showAgreementPromptDialog();
                }
            }
        });

        wechatLoginBtn.setOnClickListener(v -> {
            // 检查是否已有所需权限
            if (!PermissionUtils.checkWeChatPermissions(this)) {
                // 没有权限，引导用户申请权限
                PermissionUtils.requestWeChatPermissions(this, 1001);
                Toast.makeText(this, "正在申请必要权限...", Toast.LENGTH_SHORT).show();
                return;
            }

            // 已有权限，直接启动微信登录
            isWxLoginInProgress = true; // 标记正在进行微信登录
            wxLoginManager.login(new WxLoginManager.WxLoginCallback() {
                @Override
                public void onSuccess(WxLoginResponse.LoginData loginData) {
                    // 保存微信登录信息
                    saveLoginInfo(loginData);
                    // 微信登录成功，刷新权限和Tab界面
                    isWxLoginInProgress = false; // 登录完成，重置标记
                    refreshPermissionsAndReloadTab();
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(LoginActivity.this, "微信登录失败: " + error, Toast.LENGTH_SHORT).show();
                    isWxLoginInProgress = false; // 登录失败，重置标记
                }

                @Override
                public void onNeedBindPhone(WxLoginResponse.LoginData loginData, String openId) {
                    isWxLoginInProgress = false; // 登录完成，重置标记
                    // 需要绑定手机号，显示绑定手机号对话框
                    showBindPhoneDialog(loginData, openId);
                }
            });
        });
    }

    /**
     * Only trims and checks for exactly 11 characters; inner spaces are not stripped, so "138 1234
     * 5678" (13 characters) fails, while any 11-character text passes this check.
     */
    private boolean validatePhoneInput() {
        String phoneNumber = phoneInput.getText().toString().trim();

        if (phoneNumber.isEmpty()) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (phoneNumber.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 更新清除按钮显示状态
     */
    private void updateClearButton() {
        String text = phoneInput.getText().toString();
        if (text.isEmpty()) {
            clearButton.setVisibility(android.view.View.GONE);
        } else {
            clearButton.setVisibility(android.view.View.VISIBLE);
        }
    }

    private void updateButtonStyle() {
        String phoneNumber = phoneInput.getText().toString().trim();
        // Uses the same trimmed-length-11 rule as validatePhoneInput, so an enabled button and a
        // passing check agree: 10 characters gives disabled, 11 gives enabled.
        boolean isPhoneValid = phoneNumber.length() == 11;

        // 按钮是否可点击只取决于手机号长度，与勾选状态无关
        getVerificationCodeBtn.setEnabled(isPhoneValid);

        // Both branches set white text; only the background drawable tells the two states apart.
        if (isPhoneValid) {
            getVerificationCodeBtn.setBackgroundResource(R.drawable.login_button_enabled);
            getVerificationCodeBtn.setTextColor(getColor(R.color.white));
        } else {
            getVerificationCodeBtn.setBackgroundResource(R.drawable.login_button_disabled);
            getVerificationCodeBtn.setTextColor(getColor(R.color.white));
        }
    }

    /**
     * 更新协议勾选图标
     */
    private void updateCheckboxIcon() {
        if (isAgreementAgreed) {
            agreementCheckbox.setBackgroundResource(R.drawable.checkbox_checked);
        } else {
            agreementCheckbox.setBackgroundResource(R.drawable.checkbox_unchecked);
        }
    }

    /**
     * 重置页面到初始状态
     */
    private void resetToInitialState() {
        // 清空输入框
        phoneInput.setText("");

        // 重置勾选状态
        isAgreementAgreed = false;
        // Clearing the input already fired onTextChanged, but the tick must be redrawn here
        // because the agreement flag has no listener of its own.
        updateCheckboxIcon();

        // 更新按钮状态
        updateButtonStyle();

        // 重置按钮文字
        getVerificationCodeBtn.setText(getString(R.string.get_verification_code));
        // The label reset undoes the sending text left by sendVerificationCode; disabling again
        // matches what updateButtonStyle already chose for the now empty input.
        getVerificationCodeBtn.setEnabled(false);

        // 更新清除按钮显示
        updateClearButton();
    }

    /**
     * 打开WebView显示协议页面
     */
    private void openWebView(String url, String title) {
        // The page address and title go to WebViewActivity under extra_url and extra_title; this
        // screen stays underneath, so coming back triggers onResume and its reset.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        startActivity(intent);
    }

    private void sendVerificationCode() {
        String phoneNumber = phoneInput.getText().toString().trim();

        // Disabling and relabelling blocks repeat taps while the request runs; on success the
        // button is left this way, and onResume restores it when the user comes back.
        getVerificationCodeBtn.setEnabled(false);
        getVerificationCodeBtn.setText("发送中...");

        // 发送登录场景的验证码
        VerificationCodeManager.sendVerificationCode(this, phoneNumber, "2", new VerificationCodeManager.SendVerificationCodeCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(LoginActivity.this, VerificationActivity.class);
                intent.putExtra("phone_number", phoneNumber);
                // Request code 100 is matched in onActivityResult; only RESULT_OK moves on to the
                // permission refresh.
                startActivityForResult(intent, 100);
            }

            @Override
            public void onFailure(String error) {
                // updateButtonStyle re-enables the button only if the number still has 11
                // characters, and the normal label then replaces the sending text.
                updateButtonStyle();
                getVerificationCodeBtn.setText(getString(R.string.get_verification_code));
                Toast.makeText(LoginActivity.this, "发送验证码失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示协议弹窗卡片式提示
     */
    private void showAgreementPromptDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_NoTitleBar);
        dialog.setContentView(R.layout.dialog_agreement_card);

        TextView messageText = dialog.findViewById(R.id.message);
        TextView closeBtn = dialog.findViewById(R.id.btn_close);
        TextView agreeBtn = dialog.findViewById(R.id.btn_agree);

        // 构建可点击的协议链接文本
        String fullText = "未注册手机号登录后自动生成账号，请认真阅读《用户协议》《隐私政策》《个人信息收集清单》的全部条款";
        SpannableString spannableString = new SpannableString(fullText);

        // 《用户协议》点击事件
        android.text.style.ClickableSpan userAgreementClick = new android.text.style.ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                openWebView(USER_AGREEMENT_URL, "用户协议");
            }
        };
        // indexOf gives the first occurrence, so each title must appear in fullText exactly as
        // written, or the start would be -1; 《用户协议》 is 6 characters, so a start s gives the span s
        // to s+6.
        int userAgreementStart = fullText.indexOf("《用户协议》");
        int userAgreementEnd = userAgreementStart + "《用户协议》".length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span; the colour span
        // over the same range marks the link visually.
        spannableString.setSpan(userAgreementClick, userAgreementStart, userAgreementEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.ForegroundColorSpan(getResources().getColor(R.color.brand_green)), userAgreementStart, userAgreementEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 《隐私政策》点击事件
        android.text.style.ClickableSpan privacyPolicyClick = new android.text.style.ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                openWebView(PRIVACY_POLICY_URL, "隐私政策");
            }
        };
        int privacyPolicyStart = fullText.indexOf("《隐私政策》");
        int privacyPolicyEnd = privacyPolicyStart + "《隐私政策》".length();
        spannableString.setSpan(privacyPolicyClick, privacyPolicyStart, privacyPolicyEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.ForegroundColorSpan(getResources().getColor(R.color.brand_green)), privacyPolicyStart, privacyPolicyEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 《个人信息收集清单》点击事件（同隐私政策链接）
        android.text.style.ClickableSpan checklistClick = new android.text.style.ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                openWebView(PRIVACY_POLICY_URL, "个人信息收集清单");
            }
        };
        // 《个人信息收集清单》 is 10 characters, so its span covers 10 characters from its start.
        int checklistStart = fullText.indexOf("《个人信息收集清单》");
        int checklistEnd = checklistStart + "《个人信息收集清单》".length();
        spannableString.setSpan(checklistClick, checklistStart, checklistEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.ForegroundColorSpan(getResources().getColor(R.color.brand_green)), checklistStart, checklistEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageText.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the coloured titles
        // would not respond.
        messageText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());

        // 关闭按钮
        closeBtn.setOnClickListener(v -> dialog.dismiss());

        // 同意并发送按钮
        agreeBtn.setOnClickListener(v -> {
            // Dismisses first, then ticks the box and sends; the number was checked before this
            // dialog opened, and sendVerificationCode reads it again from the input.
            dialog.dismiss();
            // 自动勾选协议
            isAgreementAgreed = true;
            updateCheckboxIcon();
            updateButtonStyle();
            // 发送验证码
            sendVerificationCode();
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed verification returns here without navigating, and the onResume
        // that follows resets the form.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // 验证码验证成功，刷新权限和Tab界面
            refreshPermissionsAndReloadTab();
        }
    }
    
    /**
     * 显示绑定手机号对话框
     */
    private void showBindPhoneDialog(WxLoginResponse.LoginData loginData, String openId) {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; both buttons
        // save the login data first and then finish this screen.
        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("绑定手机号")
            .setMessage("为了更好的服务体验，请绑定您的手机号")
            .setPositiveButton("立即绑定", (dialog, which) -> {
                // 保存登录信息并跳转到绑定手机号页面
                saveLoginInfo(loginData);
                Intent intent = new Intent(this, BindPhoneGetCodeActivity.class);
                // The bind screen gets the login data and openId directly; this path skips
                // MainActivity and the permission refresh.
                intent.putExtra("login_data", loginData);
                intent.putExtra("open_id", openId);
                startActivity(intent);
                finish();
            })
            .setNegativeButton("稍后绑定", (dialog, which) -> {
                // 保存登录信息并跳转到首页，刷新车主Tab显示
                saveLoginInfo(loginData);
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops activities
                // above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 添加参数标识需要刷新Tab显示
                intent.putExtra("refresh_on_resume", true);
                startActivity(intent);
                finish();
            })
            .setCancelable(false)
            .show();
    }

    private void saveLoginInfo(WxLoginResponse.LoginData loginData) {
        // 使用SharedPreferencesUtils保存登录信息
        if (loginData != null) {
            SharedPreferencesUtils.saveWxLoginInfo(this, loginData);
        }
    }

    /**
     * 刷新权限并重新加载Tab界面
     */
    private void refreshPermissionsAndReloadTab() {
        Log.i("LoginActivity", "开始刷新权限并重新加载Tab界面...");

        // 调用PermissionsManager刷新权限
        PermissionsManager.refreshPermissions(this, new PermissionsManager.PermissionsCallback() {
            @Override
            public void onSuccess(RefreshPermissionsResponse response, boolean isCarOwner) {
                // Navigation happens in both outcomes; only success adds refresh_on_resume, so
                // after a failed refresh MainActivity opens without that extra.
                Log.i("LoginActivity", "权限刷新成功，carOwner=" + isCarOwner);

                // 跳转到主页面并刷新Tab
                Intent intent = new Intent(LoginActivity.this, com.velsabex.android.MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 添加参数标识需要刷新Tab显示
                intent.putExtra("refresh_on_resume", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String error) {
                Log.w("LoginActivity", "权限刷新失败: " + error);

                // 即使权限刷新失败，也跳转到主页面
                Intent intent = new Intent(LoginActivity.this, com.velsabex.android.MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCarOwnerApplicationInfoSuccess(CarOwnerApplicationInfoResponse response) {
                // The car owner application callbacks only log and do not affect navigation.
                Log.i("LoginActivity", "司机申请信息查询成功");
            }

            @Override
            public void onCarOwnerApplicationInfoFailure(String error) {
                Log.w("LoginActivity", "司机申请信息查询失败: " + error);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 更新当前Intent，以便后续的getIntent()能获取到最新的Intent
        setIntent(intent);

        // 检查是否有微信登录结果
        String code = intent.getStringExtra("wx_login_code");
        // Handled the same way as in handleWxLoginResult; the flag set below is seen by the
        // onResume that follows this call.
        if (code != null && !code.isEmpty()) {
            Log.i("LoginActivity", "onNewIntent - 收到微信登录Intent");

            String state = intent.getStringExtra("wx_login_state");
            int errCode = intent.getIntExtra("wx_login_err_code", -1);
            String errStr = intent.getStringExtra("wx_login_err_str");

            // 标记正在进行微信登录
            isWxLoginInProgress = true;

            // 通过wxLoginManager处理结果
            if (wxLoginManager != null) {
                // 构造SendAuth.Resp对象
                com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp =
                    new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
                resp.errCode = errCode;
                resp.errStr = errStr;
                resp.code = code;
                resp.state = state;

                // 处理微信登录响应
                wxLoginManager.onResp(resp);
            }
        } else {
            // 交给wxLoginManager处理微信回调
            if (wxLoginManager != null) {
                // Intents without a code go to wxLoginManager.handleIntent instead.
                wxLoginManager.handleIntent(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 如果需要返回首页，则跳转到MainActivity
        if (shouldReturnToHome) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // 取消注册微信登录广播接收器
        unregisterWxLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理微信登录管理器
        if (wxLoginManager != null) {
            wxLoginManager.destroy();
        }
        // 取消注册微信登录广播接收器
        unregisterWxLoginReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1001 is the code used by the WeChat button; the result is only reported to the user, and
        // login is not started automatically.
        if (requestCode == 1001) {
            // 微信权限申请结果
            if (PermissionUtils.checkPermissionResult(grantResults)) {
                Toast.makeText(this, "权限申请成功，可以尝试微信登录", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "权限申请失败，可能影响微信登录功能", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1002) {
            // 通过wxLoginManager处理其他权限请求
            if (wxLoginManager != null) {
                // 1002 is forwarded to wxLoginManager; any other request code is ignored.
                wxLoginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 注册微信登录广播接收器
     */
    private void registerWxLoginReceiver() {
        // 先清理旧的接收器
        unregisterWxLoginReceiver();

        // 创建新的接收器
        wxLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("LoginActivity", "收到微信登录广播: " + intent.getAction());

                // 解析微信回调数据
                int errCode = intent.getIntExtra("errCode", -1);
                String errStr = intent.getStringExtra("errStr");
                String code = intent.getStringExtra("code");
                String state = intent.getStringExtra("state");

                Log.i("LoginActivity", "微信授权结果 - errCode: " + errCode + ", code: " + code);

                // 通过wxLoginManager处理结果
                if (wxLoginManager != null) {
                    // 构造SendAuth.Resp对象
                    com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp =
                        new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
                    resp.errCode = errCode;
                    resp.errStr = errStr;
                    resp.code = code;
                    resp.state = state;

                    // 处理微信登录响应
                    wxLoginManager.onResp(resp);
                }
            }
        };

        // 注册接收器
        IntentFilter filter = new IntentFilter("com.velsabex.android.WX_LOGIN_RESULT");
        // 仅接收本应用发出的广播：Android 13 起用 RECEIVER_NOT_EXPORTED；更早的版本忽略该标志，
        // 改用只有本应用持有的签名权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxLoginReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        Log.i("LoginActivity", "微信登录广播接收器已注册");
    }

    /**
     * 取消注册微信登录广播接收器
     */
    private void unregisterWxLoginReceiver() {
        // The field is cleared only after a successful unregister; if unregisterReceiver throws,
        // the error is logged, the field is kept, and the next register call tries again.
        if (wxLoginReceiver != null) {
            try {
                unregisterReceiver(wxLoginReceiver);
                wxLoginReceiver = null;
            } catch (Exception e) {
                Log.e("LoginActivity", "注销广播接收器失败", e);
            }
        }
    }
}
