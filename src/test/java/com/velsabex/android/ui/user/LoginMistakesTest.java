/*
 * Robolectric tests for the login screens' error paths, all run from a LoginActivity built fresh
 * in setUp once the test server and the Retrofit client exist. requestCode types a phone number
 * and presses the get-code button. The tests then read the latest toast, the latest dialog or the
 * activities that were started. The phone checks, the agreement card and a server refusal are each
 * covered, and the last test drives VerificationActivity directly with a code one off from the one
 * the server sent.
 */
package com.velsabex.android.ui.user;

import static com.velsabex.android.TestUtil.enterCode;
import static com.velsabex.android.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.velsabex.android.R;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.SendVerificationCodeRequest;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The messages for the mistakes the login screens check for. */
@RunWith(RobolectricTestRunner.class)
public class LoginMistakesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() {
        TestServer.ensureStarted();
        // Creates the shared client before the activity, so its requests go to the running test
        // server.
        RetrofitClient.getInstance(app);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void anEmptyOrShortPhoneIsRefusedOnTheSpot() {
        // An empty field gets its own message, separate from the wrong-length message below.
        requestCode("");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Seven digits are rejected on the spot with the correct-number message.
        requestCode("1380013");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elevenCharactersThatAreNoMobileNumberGetNoCode() {
        // Ticks the agreement, so the request gets past the agreement card.
        login.findViewById(R.id.agreement_layout).performClick();
        requestCode("12345678901");
        // The send-failure prefix shows that this number passed the length check and was refused
        // only when the code was requested.
        assertEquals("发送验证码失败: 请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The verification screen must not have been started.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void withoutTheAgreementTickedTheAgreementCardComesFirst() {
        // With the agreement not ticked, the click shows the agreement card before any code is
        // requested.
        requestCode("13800138005");
        Dialog card = ShadowDialog.getLatestDialog();
        assertNotNull(card.findViewById(R.id.btn_agree));
        // Closing the card dismisses it and starts nothing.
        card.findViewById(R.id.btn_close).performClick();
        assertFalse(card.isShowing());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void aWrongCodeIsRefusedAndNothingIsSaved() throws Exception {
        String phone = "13800138006";
        // The code is requested through the API directly, so the test can read what the server
        // stored.
        TestServer.api(app).sendVerificationCode(new SendVerificationCodeRequest(phone, "2")).execute();
        // The real code plus one, wrapped at 10000 and padded to four digits, so 0420 becomes 0421
        // and 9999 becomes 0000; it always differs from the real code.
        String wrong = String.format("%04d", (Integer.parseInt(TestServer.smsCodeFor(phone)) + 1) % 10000);
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class,
                new Intent(app, VerificationActivity.class).putExtra("phone_number", phone)).setup().get();
        enterCode(verification, wrong);
        // String.valueOf turns a missing toast into the text null, so the wait does not throw
        // before the first toast appears.
        waitFor("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        // The screen stays open after the refusal, so the user can try again.
        assertFalse(verification.isFinishing());
        assertFalse(SharedPreferencesUtils.hasValidLoginInfo(app));
    }

    /**
     * The typed text replaces any earlier input, so each call tests only the number it is given.
     */
    private void requestCode(String phone) {
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        login.findViewById(R.id.get_verification_code_btn).performClick();
    }
}
