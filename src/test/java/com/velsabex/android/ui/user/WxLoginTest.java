/*
 * Drives the WeChat sign-in journey end to end in Robolectric against the in-process TestServer.
 * setUp makes the device look as if WeChat is installed and grants permissions. The test starts
 * from the Me tab and checks that the login button opens WeChat. It then sends WeChat's answer to
 * WXEntryActivity and resumes LoginActivity. After that it confirms the bind-phone dialog,
 * requests and enters the SMS code, and waits until the home screen stores the bound phone.
 * tearDown clears process-wide singletons so the next test's Application starts fresh.
 */
package com.velsabex.android.ui.user;

import static com.velsabex.android.TestUtil.enterCode;
import static com.velsabex.android.TestUtil.waitForStart;
import static com.velsabex.android.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velsabex.android.MainActivity;
import com.velsabex.android.R;
import com.velsabex.android.StartApp;
import com.velsabex.android.network.model.WxLoginResponse;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.android.wxapi.WXEntryActivity;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    /**
     * One package name serves three roles: the installed package, the package the login intent
     * must target, and the _mmessage_appPackage of the answer.
     */
    private static final String WECHAT = "com.tencent.mm";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Must run before the app reads its server address; it also discards a RetrofitClient
        // still bound to an earlier test's Application.
        TestServer.ensureStarted();
        // The device: WeChat installed, the manifest's permissions granted.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        weChat.versionName = "8.0.49";
        // Registers the package with Robolectric's package manager so the app's lookups of
        // com.tencent.mm find it.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Resets RetrofitClient, UnifiedLocationManager and CityInitializer's started flag, which
        // would otherwise outlive this test's Application.
        TestServer.dropClient();
    }

    /** A signed-out user logs in with WeChat from the Me tab; as a new WeChat user he binds a phone with its code. */
    @Test
    public void weChatsAnswerLogsInAndANewUserBindsAPhone() {
        // For a signed-out user, the Me tab starts LoginActivity; waitForStart returns that
        // started intent.
        StartApp.launch().findViewById(R.id.navigation_me).performClick();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                waitForStart(LoginActivity.class)).setup();
        login.get().findViewById(R.id.wechat_login_btn).performClick();
        // The intent the WeChat button started; its extras hold the SDK request whose state the
        // answer reuses below.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT, request.getComponent().getPackageName());
        // Moves the login screen to the background, as it would be while WeChat is in front.
        login.pause().stop();

        // WeChat, the host here, answers the app's WXEntryActivity with the user's authorisation code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-user-1";
        // The answer's state is rebuilt from the request's extras, so it carries the value the app
        // sent.
        resp.state = new SendAuth.Req(request.getExtras()).state;
        // Only create() is run on WXEntryActivity; the answer travels in its starting intent.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).create();
        // Brings the login screen back with the intent WXEntryActivity started, as returning from
        // WeChat would.
        login.newIntent(waitForStart(LoginActivity.class)).restart().resume();

        // The login goes to the server off the main thread, so the test polls until the dialog
        // appears.
        waitFor("bind-phone dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        Intent bind = waitForStart(BindPhoneGetCodeActivity.class);
        // A false bindPhone marks a WeChat user with no phone yet, which is why the bind flow
        // opens.
        assertFalse(((WxLoginResponse.LoginData) bind.getSerializableExtra("login_data")).getBindPhone());
        // The login is already saved before any phone is bound.
        assertTrue(SharedPreferencesUtils.hasValidLoginInfo(app));

        String phone = "13900139002";
        BindPhoneGetCodeActivity getCode = Robolectric.buildActivity(BindPhoneGetCodeActivity.class, bind).setup().get();
        ((EditText) getCode.findViewById(R.id.phone_input)).setText(phone);
        getCode.findViewById(R.id.get_verification_code_btn).performClick();
        // Requesting the code raises a second dialog that must also be confirmed.
        confirm();
        Intent verify = waitForStart(BindPhoneVerificationActivity.class);
        assertEquals(phone, verify.getStringExtra("phone_number"));
        // Enters the code TestServer recorded for this phone, so it matches what the server
        // expects.
        enterCode(Robolectric.buildActivity(BindPhoneVerificationActivity.class, verify).setup().get(),
                TestServer.smsCodeFor(phone));
        Intent main = waitForStart(MainActivity.class);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        // The home screen's start refresh reads the bound phone back from the server.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The refresh is asynchronous, so the test polls the stored phone rather than reading it
        // once.
        waitFor("the bound phone", () -> phone.equals(SharedPreferencesUtils.getPhone(app)));
    }

    /**
     * Clicks the positive button of the latest dialog; it fails with a ClassCastException if that
     * dialog is not an AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The intent WeChat sends back: the response's bundle with the SDK's message checksum. */
    private Intent weChatAnswer(SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        // The response writes its fields, including code and state, into the bundle that becomes
        // the intent's extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The same value goes into the _mmessage_sdkVersion extra and into the call that makes
        // _mmessage_checksum, so the two must be changed together.
        int sdkVersion = 0x26000000;
        return new Intent(app, WXEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, WECHAT));
    }
}
