/*
 * Runs the SMS-code login screen. It shows the phone number, starts a 60-second resend countdown,
 * and wires four single-character boxes so that focus moves forward as each box is filled. Filling
 * the last box triggers verifyCode, which joins the four boxes and, when exactly four characters
 * are present, asks VerificationCodeManager to log in. Success stores the login data and finishes
 * with RESULT_OK. The resend button appears only when the countdown ends; a successful resend
 * clears the boxes and restarts the countdown, and onDestroy cancels whichever timer
 * countDownTimer holds.
 */
package com.velsabex.android.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.velsabex.android.databinding.ActivityVerificationBinding;
import com.velsabex.android.network.model.SmsLoginResponse;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.android.utils.VerificationCodeManager;

/**
 * 短信验证码登录：LoginActivity 发出验证码后打开（extra phone_number，请求码100），
 * 输满4位验证码即登录，成功后保存登录信息并以 RESULT_OK 返回。
 */
public class VerificationActivity extends AppCompatActivity {
    /**
     * Countdown length in milliseconds (60 s) before the resend button appears.
     */
    private static final int COUNTDOWN_TIME = 60000;
    private static final int VERIFICATION_CODE_LENGTH = 4;

    private ActivityVerificationBinding binding;
    /**
     * The order of this array drives both focus movement and the order in which verifyCode joins
     * the characters.
     */
    private EditText[] verificationCodeInputs;
    private CountDownTimer countDownTimer;
    private String phoneNumberStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so light mode is in force when the activity is created; the
        // setting applies to the whole app, not only this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        binding = ActivityVerificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Null if the caller omits the extra; it is then shown as empty text and passed unchanged
        // to both code requests.
        phoneNumberStr = getIntent().getStringExtra("phone_number");

        verificationCodeInputs = new EditText[]{binding.verificationCode1, binding.verificationCode2,
                binding.verificationCode3, binding.verificationCode4};
        binding.phoneDisplay.setText(phoneNumberStr);
        binding.backButton.setOnClickListener(v -> finish());
        binding.resendButton.setOnClickListener(v -> resendVerificationCode());

        startCountdown();
        setupVerificationCodeInputs();
    }

    private void setupVerificationCodeInputs() {
        for (int i = 0; i < verificationCodeInputs.length; i++) {
            // Copied into a final local so each watcher remembers which box it belongs to.
            final int index = i;
            verificationCodeInputs[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only a length of exactly one acts, so clearing a box (length 0) neither
                    // moves focus nor verifies. Example: typing in box 2 (index 1) focuses box 3.
                    // Typing in box 4 calls verifyCode even if an earlier box is still empty;
                    // verifyCode then rejects the short code.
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
        // Ticks once per second, and each tick rewrites countdownText with the whole seconds left,
        // truncated. For example, 4500 ms remaining shows 4s.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                binding.countdownText.setText("重新发送 (" + seconds + "s)");
            }

            @Override
            public void onFinish() {
                // Swaps the countdown text for the resend button; a successful resend swaps them
                // back.
                binding.countdownText.setVisibility(View.GONE);
                binding.resendButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void resendVerificationCode() {
        // 重新发送登录场景的验证码
        VerificationCodeManager.sendVerificationCode(this, phoneNumberStr, "2", new VerificationCodeManager.SendVerificationCodeCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(VerificationActivity.this, "验证码已重新发送", Toast.LENGTH_SHORT).show();
                // 清空验证码输入框
                for (EditText input : verificationCodeInputs) {
                    // Clearing each box fires its watcher with length 0, which does nothing, so
                    // emptying the boxes cannot trigger a verify.
                    input.setText("");
                }
                // Focus returns to the first box so the new code is typed from the start.
                verificationCodeInputs[0].requestFocus();
                binding.countdownText.setVisibility(View.VISIBLE);
                binding.resendButton.setVisibility(View.GONE);
                // Starts a fresh 60-second timer and stores it in countDownTimer, replacing the
                // reference to the finished one.
                startCountdown();
            }

            @Override
            public void onFailure(String error) {
                // On failure the resend button stays visible, so the user can try again.
                Toast.makeText(VerificationActivity.this, "重新发送验证码失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void verifyCode() {
        StringBuilder verificationCode = new StringBuilder();
        for (EditText input : verificationCodeInputs) {
            verificationCode.append(input.getText().toString());
        }

        // Catches the case where the last box was filled before the others. Example: boxes "1",
        // "", "3", "4" join to "134", which has length 3, so a toast asks for the full code and no
        // request is sent.
        if (verificationCode.length() != VERIFICATION_CODE_LENGTH) {
            Toast.makeText(this, "请输入完整的验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        VerificationCodeManager.verifyCodeAndLogin(this, phoneNumberStr, verificationCode.toString(), new VerificationCodeManager.SmsLoginCallback() {
            @Override
            public void onSuccess(SmsLoginResponse.LoginData loginData) {
                // 保存登录信息（与微信登录同形的 tokenInfo）
                SharedPreferencesUtils.saveWxLoginInfo(VerificationActivity.this, loginData);
                Toast.makeText(VerificationActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Tells the opening activity that login succeeded; leaving through the back
                // button's finish() sets no result, which the caller sees as RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String error) {
                // The entered digits are kept, and verification runs again only when the last box
                // receives a single character again.
                Toast.makeText(VerificationActivity.this, "登录失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they cannot update the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
