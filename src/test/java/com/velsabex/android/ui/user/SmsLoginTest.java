package com.velsabex.android.ui.user;

import static com.velsabex.android.TestUtil.enterCode;
import static com.velsabex.android.TestUtil.waitForStart;
import static com.velsabex.android.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.velsabex.android.MainActivity;
import com.velsabex.android.R;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.ensureStarted();
        // The app's start (MainActivity → CityInitializer) makes the client with a context.
        RetrofitClient.getInstance(app);
    }

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void theCodeTheServerSentLogsInAndReturnsToMain() {
        String phone = "13800138001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        login.findViewById(R.id.agreement_layout).performClick();
        login.findViewById(R.id.get_verification_code_btn).performClick();

        waitFor("code sent", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(VerificationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        assertEquals(phone, started.intent.getStringExtra("phone_number"));

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, started.intent)
                .setup().get();
        enterCode(verification, TestServer.smsCodeFor(phone));
        waitFor("login", verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        assertTrue(SharedPreferencesUtils.hasValidLoginInfo(app));

        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        Intent main = waitForStart(MainActivity.class);
        assertTrue(main.getBooleanExtra("refresh_on_resume", false));
    }
}
