/*
 * Robolectric tests for the Messages tab, reached through openMessagesTab, which launches the app,
 * clicks the tab and waits for its container. A signed-in user should see the conversation list
 * with its empty-state row and never be sent to login. A signed-out user should have LoginActivity
 * started. tearDown drops the client after each test.
 */
package com.velsabex.android.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsabex.android.R;
import com.velsabex.android.StartApp;
import com.velsabex.android.TestUtil;
import com.velsabex.android.ui.user.LoginActivity;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    /** The Messages tab hosts the conversation list for a signed-in user. */
    @Test
    public void messagesTabShowsTheConversationList() throws Exception {
        TestServer.signIn(app, "13700000041");
        ViewGroup list = openMessagesTab();
        // One child is the empty-state text; the wait lets the list finish loading before it is
        // read.
        TestUtil.waitFor("the conversation list", () -> list.getChildCount() == 1);
        assertEquals("暂无会话", ((TextView) list.getChildAt(0)).getText().toString());
        // Drains every intent started during the test and fails if any of them targets
        // LoginActivity.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent() != null && started.getComponent().getClassName().equals(LoginActivity.class.getName()));
        }
    }

    @Test
    public void messagesTabSendsASignedOutUserToLogin() {
        // The server is started but nobody signs in, and the next line removes any stored login
        // left over from earlier.
        TestServer.ensureStarted();
        SharedPreferencesUtils.clearLoginInfo(app);
        openMessagesTab();
        // Passes only if LoginActivity is started before waitForStart gives up.
        TestUtil.waitForStart(LoginActivity.class);
    }

    private ViewGroup openMessagesTab() {
        Activity main = StartApp.launch();
        main.findViewById(R.id.navigation_message).performClick();
        // The container is looked up again here, since the tab's fragment may attach it after the
        // click.
        TestUtil.waitFor("the Messages tab", () -> main.findViewById(R.id.message_content_container) != null);
        return main.findViewById(R.id.message_content_container);
    }
}
