package com.velsabex.android.ui.user;

import static com.velsabex.android.TestUtil.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velsabex.android.network.model.VehicleLicenseRequest;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.android.utils.VehicleLicenseManager;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForcedReloginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void aTokenTheServerRefusesLeadsBackToLogin() throws Exception {
        TestServer.signIn(app, "13600136004");
        TestServer.api(app).logout().execute();   // the session ends elsewhere; the app still holds the token

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleLicenseRequest request = new VehicleLicenseRequest();
        request.frontInfo = new VehicleLicenseRequest.FrontInfo();
        request.frontInfo.owner = "张三";
        request.frontInfo.vin = "LGBH52E09KY000002";
        request.frontInfo.brand = request.frontInfo.vehicleModel = "比亚迪秦";
        request.frontInfo.color = "白色";
        VehicleLicenseManager.saveVehicleLicense(screen, request, null);

        Intent relogin = waitForStart(LoginActivity.class);
        assertTrue(relogin.getBooleanExtra("from_token_error", false));
        Robolectric.buildActivity(LoginActivity.class, relogin).setup();
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesUtils.getLoginId(app).isEmpty());
    }
}
