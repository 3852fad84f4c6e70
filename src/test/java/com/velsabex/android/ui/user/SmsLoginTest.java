/*
 * A Robolectric test of the full SMS login, starting from a signed-out MainActivity. Tapping the
 * Me tab starts LoginActivity; the phone is typed, the agreement ticked and a code requested,
 * which starts VerificationActivity. The code the server stored is entered, and the verification
 * result is handed back to LoginActivity by hand. LoginActivity then starts MainActivity, and that
 * intent is delivered to the original controller. The test finally waits for the home tab and the
 * IM sign-in and checks the profile data that was saved.
 */
package com.velsabex.android.ui.user;

import static com.velsabex.android.TestUtil.enterCode;
import static com.velsabex.android.TestUtil.waitForStart;
import static com.velsabex.android.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.navigation.Navigation;

import com.tencent.imsdk.v2.V2TIMManager;
import com.velsabex.android.MainActivity;
import com.velsabex.android.R;
import com.velsabex.android.StartApp;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    /** A signed-out user opens the Me tab, logs in with the code the server sent and is back home, signed in. */
    @Test
    public void theCodeTheServerSentLogsInFromTheMeTab() {
        String phone = "13800138001";
        TestServer.ensureStarted();
        // A controller, not just the activity, so MainActivity can later be stopped, restarted and
        // handed a new intent.
        ActivityController<? extends Activity> main = StartApp.launchController();
        main.get().findViewById(R.id.navigation_me).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitForStart(LoginActivity.class)).setup().get();
        // Stops MainActivity to match it going to the background behind the login screen, so the
        // restart below takes the return path.
        main.pause().stop();
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        login.findViewById(R.id.agreement_layout).performClick();
        login.findViewById(R.id.get_verification_code_btn).performClick();

        // The phone number must travel to the verification screen as an extra.
        Intent verify = waitForStart(VerificationActivity.class);
        assertEquals(phone, verify.getStringExtra("phone_number"));
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, verify).setup().get();
        // The code comes from the test server, so it is the one actually sent.
        enterCode(verification, TestServer.smsCodeFor(phone));
        // The screen finishes itself only after a successful login.
        waitFor("login", verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());

        // Activities built separately do not pass results to each other, so the verification
        // result is delivered to LoginActivity by hand.
        shadowOf(login).receiveResult(verify, Activity.RESULT_OK, null);
        Intent back = waitForStart(MainActivity.class);
        // The MainActivity intent goes to the existing controller as a new intent, then the
        // activity restarts and resumes as it would on returning.
        main.newIntent(back).restart().resume();
        // MainActivity's refresh after a login: the user's data kept, IM signed in as him, the home tab shown.
        waitFor("the home tab", () -> Navigation.findNavController(main.get(), R.id.nav_host_fragment_activity_main)
                .getCurrentDestination().getId() == R.id.navigation_home);
        // The IM SDK signs in asynchronously, so this polls until its login user matches the
        // stored login id.
        waitFor("IM signed in", () -> SharedPreferencesUtils.getLoginId(app).equals(V2TIMManager.getInstance().getLoginUser()));
        // The default nickname is 用户 followed by the phone's last four digits, 8001 here.
        assertEquals("用户8001", SharedPreferencesUtils.getUserNickname(app));
        assertEquals(phone, SharedPreferencesUtils.getPhone(app));
    }
}
