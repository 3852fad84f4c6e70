package com.velsabex.android.ui.user;

import static com.velsabex.android.TestUtil.enterCode;
import static com.velsabex.android.TestUtil.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.velsabex.android.MainActivity;
import com.velsabex.android.R;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.WxLoginRequest;
import com.velsabex.android.network.model.WxLoginResponse;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void aWeChatUserBindsAPhoneWithItsCode() throws Exception {
        TestServer.ensureStarted();
        // A WeChat login without a phone, saved as LoginActivity saves it before offering to bind.
        WxLoginResponse.LoginData loginData = RetrofitClient.getInstance(app).getApiService()
                .wxAppLogin(new WxLoginRequest("wx-user-bind", "YOUR_WECHAT_APP_ID", "ANDROID_APP", "imei"))
                .execute().body().getData();
        SharedPreferencesUtils.saveWxLoginInfo(app, loginData);
        String phone = "13900139002";

        BindPhoneGetCodeActivity getCode = Robolectric.buildActivity(BindPhoneGetCodeActivity.class,
                new Intent(app, BindPhoneGetCodeActivity.class).putExtra("login_data", loginData).putExtra("open_id", ""))
                .setup().get();
        ((EditText) getCode.findViewById(R.id.phone_input)).setText(phone);
        getCode.findViewById(R.id.get_verification_code_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent verify = waitForStart(BindPhoneVerificationActivity.class);
        assertEquals(phone, verify.getStringExtra("phone_number"));
        BindPhoneVerificationActivity verification = Robolectric.buildActivity(BindPhoneVerificationActivity.class, verify)
                .setup().get();
        enterCode(verification, TestServer.smsCodeFor(phone));
        waitForStart(MainActivity.class);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(verification.isFinishing());
    }
}
