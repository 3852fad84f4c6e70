/*
 * A Robolectric test of the user agreement link on the login screen. A signed-out launch sends the
 * Me tab to LoginActivity, and the link there starts WebViewActivity with a title extra. The built
 * WebViewActivity must load the agreement page from the configured server and show that title. The
 * test then fetches the same URL over HTTP to check that the server really serves the page.
 */
package com.velsabex.android.ui.user;

import static com.velsabex.android.TestUtil.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.velsabex.android.R;
import com.velsabex.android.StartApp;
import com.velsabex.android.config.ServerConfig;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AgreementPageTest {

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void theUserAgreementLinkOpensTheServersPage() throws Exception {
        TestServer.ensureStarted();
        // No one is signed in, so the click on the Me tab starts LoginActivity.
        StartApp.launch().findViewById(R.id.navigation_me).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitForStart(LoginActivity.class)).setup().get();
        login.findViewById(R.id.user_agreement_link).performClick();

        Intent page = waitForStart(WebViewActivity.class);
        assertEquals("用户协议", page.getStringExtra("extra_title"));
        WebViewActivity webViewActivity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // Robolectric's WebView does not render pages, so the shadow's last loaded URL shows what
        // was requested.
        String url = shadowOf((WebView) webViewActivity.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page name is appended to whatever ServerConfig.server() returns, so the test follows
        // the configured server.
        assertEquals(ServerConfig.server() + "/XM_YHXY.html", url);
        assertEquals("用户协议", webViewActivity.getSupportActionBar().getTitle());

        // A real HTTP request to the test server, outside the Robolectric WebView.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 before the Chinese title is searched for in it.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
    }
}
