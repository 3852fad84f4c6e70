/*
 * Robolectric tests for the two ways out of an account, both reached through openSettings.
 * openSettings launches the app, opens the Me tab, clicks its settings row and builds
 * SettingsActivity from the intent that was started. setUp signs a user in against the test server
 * and keeps the token and its name, so the logout test can restore them later; tearDown drops the
 * client. Each test clicks a settings row, accepts the latest AlertDialog through confirm, waits
 * for LoginActivity to start and checks that the stored login is no longer valid.
 */
package com.velsabex.android.ui.me;

import static com.velsabex.android.TestUtil.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.velsabex.android.R;
import com.velsabex.android.network.model.RefreshPermissionsResponse;
import com.velsabex.android.ui.user.LoginActivity;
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

/** Logging out and deleting the account: a signed-in user starts the app, opens the Me tab, then settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountExitTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read after signIn so it holds the name stored for this session, which the logout test writes
     * back unchanged.
     */
    private String tokenName;
    private String token;

    @Before
    public void setUp() throws Exception {
        // The token is returned here because the logout clears it from preferences.
        token = TestServer.signIn(app, "13700137003");
        tokenName = SharedPreferencesUtils.getTokenName(app);
    }

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndGoesToLogin() throws Exception {
        // The click only shows a confirmation dialog; nothing is sent until confirm presses its
        // positive button.
        openSettings().findViewById(R.id.ll_logout).performClick();
        confirm();

        Intent login = waitForStart(LoginActivity.class);
        // Checks for exactly these two flags, so the login screen replaces the whole task and does
        // not sit above settings.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(SharedPreferencesUtils.hasValidLoginInfo(app));
        // The old token no longer opens a session.
        SharedPreferencesUtils.saveLoginInfo(app, tokenName, token, true, null, null, null);
        RefreshPermissionsResponse refused = TestServer.api(app).refreshPermissions().execute().body();
        // Any status other than 0 counts as refused.
        assertNotEquals(Integer.valueOf(0), refused.getStatus());
    }

    @Test
    public void deletingTheAccountClearsTheLoginAndGoesToLogin() {
        openSettings().findViewById(R.id.ll_delete_account).performClick();
        Intent delete = waitForStart(DeleteAccountActivity.class);

        // waitForStart only hands back the intent; the activity has to be built and set up from it
        // before its views exist.
        DeleteAccountActivity deleteAccount = Robolectric.buildActivity(DeleteAccountActivity.class, delete).setup().get();
        deleteAccount.findViewById(R.id.ll_submit).performClick();
        confirm();

        waitForStart(LoginActivity.class);
        assertFalse(SharedPreferencesUtils.hasValidLoginInfo(app));
    }

    /** From the app's start: the Me tab, then its settings row. */
    private static SettingsActivity openSettings() {
        // Each call starts the app again, so the test runs from a fresh launch.
        MeJobsTest.openMeTab().findViewById(R.id.ll_settings).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, waitForStart(SettingsActivity.class)).setup().get();
    }

    /**
     * Presses the positive button of the most recently shown dialog; the cast throws if that
     * dialog is not an androidx AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
