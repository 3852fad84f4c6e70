/*
 * Takes a phone number and a four-box SMS code, then binds the number in two chained calls.
 * bindPhone first has VerificationCodeManager check the code. Only on success does bindPhoneToWx
 * send the number and code to BindPhoneManager, whose success opens MainActivity and finishes this
 * screen. A 60-second CountDownTimer started in onCreate swaps its countdown label for a resend
 * link when it ends; a successful resend clears the boxes and restarts the timer. Text watchers
 * keep the bind button enabled only while the phone has 11 characters and the four boxes hold four
 * characters in total.
 */
package com.velsabex.android.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.velsabex.android.MainActivity;
import com.velsabex.android.R;
import com.velsabex.android.network.model.SmsLoginResponse;
import com.velsabex.android.network.model.WxLoginResponse;
import com.velsabex.android.utils.BindPhoneManager;
import com.velsabex.android.utils.VerificationCodeManager;

public class BindPhoneActivity extends AppCompatActivity {
    
    private ImageView backButton;
    private EditText phoneInput;
    private TextView countdownText;
    private TextView resendButton;
    private TextView bindButton;
    /**
     * Four boxes taken from the layout in order 1 to 4; their joined text is the code.
     */
    private EditText[] verificationCodeInputs;
    
    /**
     * Kept so that a resend and onDestroy can cancel the running timer; startCountdown replaces it
     * each time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds. With the 1000 ms tick, the label counts down from about 59s.
     */
    private static final int COUNTDOWN_TIME = 60000; // 60秒
    /**
     * Sets both the array size and the code length that updateBindButton and bindPhone require.
     */
    private static final int VERIFICATION_CODE_LENGTH = 4;
    
    // 从Intent中获取的数据
    private WxLoginResponse.LoginData loginData;
    private String openId;
    /**
     * Set by bindPhone just before verification and read later by bindPhoneToWx, so it holds the
     * number from the latest bind attempt.
     */
    private String phoneNumber;

    /**
     * setDefaultNightMode is a static, app-wide setting. It runs before super.onCreate so this
     * activity is created in light mode.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 强制使用浅色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        
        // 获取从上个页面传递的数据
        loginData = (WxLoginResponse.LoginData) getIntent().getSerializableExtra("login_data");
        openId = getIntent().getStringExtra("open_id");
        
        // initViews must run first because the listeners, the timer and the code-box watchers all
        // use the views it looks up.
        initViews();
        setupListeners();
        // The timer starts on entry without sending any code here; the resend link appears only
        // when the timer finishes.
        startCountdown();
        setupVerificationCodeInputs();
    }
    
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        phoneInput = findViewById(R.id.phone_input);
        countdownText = findViewById(R.id.countdown_text);
        resendButton = findViewById(R.id.resend_button);
        bindButton = findViewById(R.id.bind_button);
        
        verificationCodeInputs = new EditText[VERIFICATION_CODE_LENGTH];
        verificationCodeInputs[0] = findViewById(R.id.verification_code_1);
        verificationCodeInputs[1] = findViewById(R.id.verification_code_2);
        verificationCodeInputs[2] = findViewById(R.id.verification_code_3);
        verificationCodeInputs[3] = findViewById(R.id.verification_code_4);
        
        // 设置标题
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("绑定手机号");
        }
    }
    
    private void setupListeners() {
        // 返回按钮
        backButton.setOnClickListener(v -> finish());
        
        // 重新发送按钮
        resendButton.setOnClickListener(v -> resendVerificationCode());
        
        // 绑定按钮
        bindButton.setOnClickListener(v -> bindPhone());
        
        // 手机号输入框变化监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the bind button on every edit to the phone number.
                updateBindButton();
            }
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    
    private void setupVerificationCodeInputs() {
        for (int i = 0; i < verificationCodeInputs.length; i++) {
            // Copied into a final local so each watcher knows which box it belongs to.
            final int index = i;
            verificationCodeInputs[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 自动跳转到下一个输入框
                    if (s.length() == 1 && index < verificationCodeInputs.length - 1) {
                        // Focus moves forward only when a box reaches exactly one character and is
                        // not the last box. Deleting never moves focus back, and typing in box 4
                        // keeps focus there.
                        verificationCodeInputs[index + 1].requestFocus();
                    }
                    // Runs on every change, including the clearing done after a resend or a failed
                    // check, so the bind button then turns disabled.
                    updateBindButton();
                }
                
                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }
    
    private void startCountdown() {
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59400 ms left shows "重新发送 (59s)".
                int seconds = (int) (millisUntilFinished / 1000);
                countdownText.setText("重新发送 (" + seconds + "s)");
            }
            
            @Override
            public void onFinish() {
                // When the timer ends, the label is hidden and the resend link shown; a successful
                // resend reverses this.
                countdownText.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }
    
    private void resendVerificationCode() {
        // The number is re-read from the field, and only emptiness is checked here, not the
        // 11-character length.
        String phoneNumber = phoneInput.getText().toString().trim();
        if (phoneNumber.isEmpty()) {
            Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Nothing on screen changes before the callback. On failure the resend link stays visible
        // so the user can try again.
        VerificationCodeManager.sendVerificationCode(this, phoneNumber, "4", new VerificationCodeManager.SendVerificationCodeCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(BindPhoneActivity.this, "验证码已重新发送", Toast.LENGTH_SHORT).show();
                
                // 清空验证码输入框
                for (EditText input : verificationCodeInputs) {
                    // Clearing each box fires its watcher; setting empty text never moves focus
                    // forward.
                    input.setText("");
                }
                // Returns focus to the first box so the new code is typed from the start.
                verificationCodeInputs[0].requestFocus();
                
                // 重新开始倒计时
                countdownText.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                // The old timer is cancelled before a new one replaces the field.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                startCountdown();
            }
            
            @Override
            public void onFailure(String error) {
                Toast.makeText(BindPhoneActivity.this, "重新发送验证码失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Only lengths are checked. The trimmed phone must have exactly 11 characters and the joined
     * code exactly 4, so a 10-digit number keeps the button disabled.
     */
    private void updateBindButton() {
        String phone = phoneInput.getText().toString().trim();
        StringBuilder code = new StringBuilder();
        for (EditText input : verificationCodeInputs) {
            code.append(input.getText().toString());
        }
        
        boolean isPhoneValid = phone.length() == 11;
        boolean isCodeComplete = code.length() == VERIFICATION_CODE_LENGTH;
        
        bindButton.setEnabled(isPhoneValid && isCodeComplete);
    }
    
    /**
     * Stores the trimmed number in the phoneNumber field for bindPhoneToWx. It also checks the
     * code length again before any network call.
     */
    private void bindPhone() {
        phoneNumber = phoneInput.getText().toString().trim();
        StringBuilder code = new StringBuilder();
        for (EditText input : verificationCodeInputs) {
            code.append(input.getText().toString());
        }
        
        if (code.length() != VERIFICATION_CODE_LENGTH) {
            Toast.makeText(this, "请输入完整的验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 1. 先验证验证码和电话
        VerificationCodeManager.verifyCodeAndLogin(this, 
                phoneNumber, code.toString(), new VerificationCodeManager.SmsLoginCallback() {
            @Override
            public void onSuccess(SmsLoginResponse.LoginData smsLoginData) {
                // 2. 验证码正确，调用绑定手机号接口
                bindPhoneToWx();
            }
            
            @Override
            public void onFailure(String error) {
                // After a failed check, all four boxes are cleared so the user re-enters the whole
                // code; the watchers also disable the bind button.
                Toast.makeText(BindPhoneActivity.this, "验证码验证失败: " + error, Toast.LENGTH_SHORT).show();
                
                // 清空验证码输入框
                for (EditText input : verificationCodeInputs) {
                    input.setText("");
                }
                verificationCodeInputs[0].requestFocus();
            }
        });
    }

    /**
     * Rebuilds the code from the boxes when the verification callback runs and sends it with the
     * stored phoneNumber.
     */
    private void bindPhoneToWx() {
        StringBuilder code = new StringBuilder();
        for (EditText input : verificationCodeInputs) {
            code.append(input.getText().toString());
        }
        BindPhoneManager.bindPhone(this, phoneNumber, code.toString(), new BindPhoneManager.BindPhoneCallback() {
            @Override
            public void onSuccess(Boolean response) {
                Toast.makeText(BindPhoneActivity.this, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                // 跳转到主页
                Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from MainActivity does not return
                // here.
                finish();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(BindPhoneActivity.this, "绑定手机号失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
