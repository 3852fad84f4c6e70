/*
 * Sends requests through the app's Retrofit ApiService to LocalServer and checks what reached it.
 * setUp starts the server first, which sets the server setting to it, and saves login info before
 * the client is obtained. One test checks method, path, JSON body and login headers of the SMS
 * code request; the other checks that an absolute address keeps its path and query on the test
 * server.
 */
package com.velsabex.android.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsabex.android.LocalServer;
import com.velsabex.android.config.ServerConfig;
import com.velsabex.android.network.model.SendVerificationCodeRequest;
import com.velsabex.android.network.model.SendVerificationCodeResponse;
import com.velsabex.android.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    private ApiService apiService;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The token "token-1" saved here is what the test expects in both the accessToken and
        // satoken headers.
        SharedPreferencesUtils.saveLoginInfo(context, "satoken", "token-1", true, 7L, "login", "ANDROID_APP");
        apiService = RetrofitClient.getInstance(context).getApiService();
    }

    @Test
    public void sendVerificationCodeReachesTheServerWithTheLoginHeaders() throws Exception {
        Response<SendVerificationCodeResponse> response = apiService
                .sendVerificationCode(new SendVerificationCodeRequest("13800138000", "2")).execute();

        // take waits up to ten seconds and returns null on timeout; recorded requests queue in
        // arrival order for the whole JVM.
        LocalServer.Recorded request = LocalServer.take();
        assertEquals("POST", request.method);
        assertEquals("/api/notifications/sms/sendVerificationCode", request.uri);
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        assertEquals("13800138000", body.get("phone").getAsString());
        assertEquals("2", body.get("smsCodeType").getAsString());
        assertEquals("token-1", request.headers.getFirst("accessToken"));
        assertEquals("token-1", request.headers.getFirst("satoken"));
        // Status 0 comes from LocalServer's fixed reply.
        assertEquals(0, response.body().getStatus().intValue());
    }

    @Test
    public void fixedAddressesOutsideTheBaseUrlKeepPathAndQueryOnTheServer() throws Exception {
        apiService.getTencentCloudAccessToken("app", "secret", "client_credential", "1.0.0").execute();

        LocalServer.Recorded request = LocalServer.take();
        assertEquals("/api/oauth2/access_token?appId=app&secret=secret&grant_type=client_credential&version=1.0.0",
                request.uri);
        // ApiUrls builds this address from the same server setting, so it too reaches the test
        // server.
        assertEquals(ServerConfig.server() + "/ws/location/v1/network", ApiUrls.getTencentMapNetworkLocationUrl());
    }
}
