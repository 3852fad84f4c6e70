/*
 * First step of phone binding. It collects an 11-character phone number, asks the user to accept a
 * disclaimer, then requests an SMS code through VerificationCodeManager. On success it opens
 * BindPhoneVerificationActivity with the number plus the login_data and open_id extras it
 * received, and finishes itself. The get-code button's enabled state and tint follow the phone
 * length on every edit. While a request is in flight, the button is disabled and shows a sending
 * label.
 */
package com.velsabex.android.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.velsabex.android.R;
import com.velsabex.android.network.model.WxLoginResponse;
import com.velsabex.android.utils.VerificationCodeManager;

public class BindPhoneGetCodeActivity extends AppCompatActivity {
    
    private TextInputEditText phoneInput;
    private MaterialButton getVerificationCodeBtn;
    
    // 从Intent中获取的数据
    private WxLoginResponse.LoginData loginData;
    private String openId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 强制使用浅色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_get_code);
        
        // 获取从上个页面传递的数据
        loginData = (WxLoginResponse.LoginData) getIntent().getSerializableExtra("login_data");
        openId = getIntent().getStringExtra("open_id");
        
        initViews();
        setupListeners();
    }
    
    private void initViews() {
        phoneInput = findViewById(R.id.phone_input);
        getVerificationCodeBtn = findViewById(R.id.get_verification_code_btn);
        
        // 设置标题
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("绑定手机号");
        }
    }
    
    private void setupListeners() {
        // 手机号输入框变化监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateGetVerificationCodeButton();
            }
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        // 获取验证码按钮点击事件
        getVerificationCodeBtn.setOnClickListener(v -> {
            // validateInput repeats the length check at click time and shows a toast explaining
            // why a number is refused.
            if (validateInput()) {
                showAgreementDialog();
            }
        });
    }
    
    private boolean validateInput() {
        String phone = phoneInput.getText().toString().trim();
        // Empty input gets its own message before the length check.
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        
        return true;
    }
    
    /**
     * The tint follows the enabled state, e.g. 11 characters give primary_color and 10 give
     * medium_gray.
     */
    private void updateGetVerificationCodeButton() {
        String phone = phoneInput.getText().toString().trim();
        boolean isValid = phone.length() == 11;
        
        getVerificationCodeBtn.setEnabled(isValid);
        if (isValid) {
            getVerificationCodeBtn.setBackgroundTintList(getColorStateList(R.color.primary_color));
        } else {
            getVerificationCodeBtn.setBackgroundTintList(getColorStateList(R.color.medium_gray));
        }
    }
    
    /**
     * Back and outside taps cannot dismiss the dialog. Agree sends the code; disagree only closes
     * the dialog.
     */
    private void showAgreementDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.disclaimer_title))
                .setMessage(getString(R.string.disclaimer_message))
                .setPositiveButton(getString(R.string.agree), (dialog, which) -> {
                    sendVerificationCode();
                })
                .setNegativeButton(getString(R.string.disagree), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setCancelable(false)
                .show();
    }
    
    private void sendVerificationCode() {
        // Read once and captured by the callback, so the number forwarded is the one the code was
        // sent to.
        String phoneNumber = phoneInput.getText().toString().trim();
        
        // 禁用获取验证码按钮，防止重复点击
        getVerificationCodeBtn.setEnabled(false);
        getVerificationCodeBtn.setText("发送中...");
        
        VerificationCodeManager.sendVerificationCode(this, phoneNumber, "4", new VerificationCodeManager.SendVerificationCodeCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(BindPhoneGetCodeActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                
                // 跳转到验证码输入页面
                Intent intent = new Intent(BindPhoneGetCodeActivity.this, BindPhoneVerificationActivity.class);
                // Forwarded under the phone_number key for the next screen.
                intent.putExtra("phone_number", phoneNumber);
                intent.putExtra("login_data", loginData);
                intent.putExtra("open_id", openId);
                startActivity(intent);
                // Finishing means going back from the verification screen skips this one.
                finish();
            }
            
            @Override
            public void onFailure(String error) {
                // 恢复按钮状态
                getVerificationCodeBtn.setEnabled(true);
                getVerificationCodeBtn.setText(getString(R.string.get_verification_code));
                // Runs last so the enabled flag and tint match the current phone length,
                // overriding the setEnabled(true) above if the number was edited during the
                // request.
                updateGetVerificationCodeButton();
                
                Toast.makeText(BindPhoneGetCodeActivity.this, "发送验证码失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
