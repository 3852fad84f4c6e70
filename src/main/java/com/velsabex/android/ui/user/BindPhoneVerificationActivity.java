/*
 * Runs the screen where the user types a four-digit SMS code to bind a phone number. onCreate
 * reads the number from the launching Intent, finds the views, starts a 60-second countdown and
 * attaches a text watcher to each digit box. Filling the last box triggers verifyCode, which hands
 * the joined digits to BindPhoneManager.bindPhone. A successful resend clears the boxes and
 * restarts the countdown. A successful bind opens MainActivity and closes this screen, and
 * onDestroy cancels the timer.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.velsabex.android.MainActivity;
import com.velsabex.android.R;
import com.velsabex.android.network.model.WxLoginResponse;
import com.velsabex.android.utils.BindPhoneManager;
import com.velsabex.android.utils.VerificationCodeManager;

public class BindPhoneVerificationActivity extends AppCompatActivity {
    private static final int COUNTDOWN_TIME = 60000;
    private static final int VERIFICATION_CODE_LENGTH = 4;

    private ImageView backButton;
    private TextView phoneNumber;
    private TextView countdownText;
    private TextView resendButton;
    private EditText[] verificationCodeInputs;
    private CountDownTimer countDownTimer;
    private String phoneNumberStr;

    private WxLoginResponse.LoginData loginData;
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that light mode is in force when the theme is
        // applied. It sets a process-wide default, not one for this screen only.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_verification);

        // 从Intent获取传递的数据
        phoneNumberStr = getIntent().getStringExtra("phone_number");
        loginData = (WxLoginResponse.LoginData) getIntent().getSerializableExtra("login_data");
        openId = getIntent().getStringExtra("open_id");

        if (phoneNumberStr == null) {
            phoneNumberStr = "138****8888"; // 默认值
        }

        // The order matters: the views must be found before the listeners, the timer or the
        // watchers use them.
        initViews();
        setupListeners();
        startCountdown();
        setupVerificationCodeInputs();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        phoneNumber = findViewById(R.id.phone_number);
        countdownText = findViewById(R.id.countdown_text);
        resendButton = findViewById(R.id.resend_button);

        // 初始化验证码输入框
        verificationCodeInputs = new EditText[VERIFICATION_CODE_LENGTH];
        // The array order is the digit order, because verifyCode joins the boxes from index 0 to
        // 3.
        verificationCodeInputs[0] = findViewById(R.id.verification_code_1);
        verificationCodeInputs[1] = findViewById(R.id.verification_code_2);
        verificationCodeInputs[2] = findViewById(R.id.verification_code_3);
        verificationCodeInputs[3] = findViewById(R.id.verification_code_4);

        // 设置手机号
        phoneNumber.setText(phoneNumberStr);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("验证手机号");
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(v -> finish());

        resendButton.setOnClickListener(v -> resendVerificationCode());
    }

    private void setupVerificationCodeInputs() {
        for (int i = 0; i < verificationCodeInputs.length; i++) {
            final int index = i;
            verificationCodeInputs[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Focus moves forward only when a box holds exactly one character, so clearing
                    // a box leaves focus where it is. Verification starts when the last box gets a
                    // character, even if earlier boxes are still empty.
                    if (s.length() == 1 && index < verificationCodeInputs.length - 1) {
                        // 自动跳转到下一个输入框
                        verificationCodeInputs[index + 1].requestFocus();
                    } else if (s.length() == 1 && index == verificationCodeInputs.length - 1) {
                        // 最后一个输入框，验证码输入完成
                        verifyCode();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }

    private void startCountdown() {
        // The timer ticks every second for 60 seconds. Each call replaces the field, so onDestroy
        // cancels the most recent timer.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms remaining shows as 59s.
                int seconds = (int) (millisUntilFinished / 1000);
                countdownText.setText("重新发送 (" + seconds + "s)");
            }

            @Override
            public void onFinish() {
                // This swaps the countdown label for the resend link. It is the only place in this
                // class that makes the link visible.
                countdownText.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void resendVerificationCode() {
        // 调用VerificationCodeManager重新发送验证码
        VerificationCodeManager.sendVerificationCode(this, phoneNumberStr, "4", new VerificationCodeManager.SendVerificationCodeCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(BindPhoneVerificationActivity.this, "验证码已重新发送", Toast.LENGTH_SHORT).show();
                // 清空验证码输入框
                for (EditText input : verificationCodeInputs) {
                    input.setText("");
                }
                verificationCodeInputs[0].requestFocus();
                // 重新开始倒计时
                countdownText.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                startCountdown();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(BindPhoneVerificationActivity.this, "重新发送验证码失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void verifyCode() {
        StringBuilder verificationCode = new StringBuilder();
        for (EditText input : verificationCodeInputs) {
            verificationCode.append(input.getText().toString());
        }

        // This catches a last box filled while an earlier box is empty. For example, "1", "", "3"
        // and "4" join to length 3 and are rejected.
        if (verificationCode.length() != VERIFICATION_CODE_LENGTH) {
            Toast.makeText(this, "请输入完整的验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        bindPhoneToWx();
    }


    /**
     * 绑定手机号
     */
    private void bindPhoneToWx(){
        // The code is read from the boxes again rather than passed in, so this loop and verifyCode
        // must walk the same inputs in the same order.
        StringBuilder verificationCode = new StringBuilder();
        for (EditText input : verificationCodeInputs) {
            verificationCode.append(input.getText().toString());
        }

        String mobile = phoneNumberStr;
        String code =  verificationCode.toString();
        BindPhoneManager.bindPhone(this, mobile, code, new BindPhoneManager.BindPhoneCallback() {
            @Override
            public void onSuccess(Boolean data) {
                Toast.makeText(BindPhoneVerificationActivity.this, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                // 跳转到主页面
                Intent it = new Intent(BindPhoneVerificationActivity.this, MainActivity.class);
                startActivity(it);
                // Calling finish after startActivity removes this screen from the back stack, so
                // pressing back from the main screen does not return here.
                finish();
            }

            @Override
            public void onFailure(String error) {
                // The digits are kept after a failure. Editing them only starts another attempt
                // when the last box changes to a single character.
                Toast.makeText(BindPhoneVerificationActivity.this, "绑定手机号失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
