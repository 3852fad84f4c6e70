package com.velsabex.backend;

import android.content.Context;

import com.velsabex.android.config.ServerConfig;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.DrivingLicenseRequest;
import com.velsabex.android.network.model.FaceAuthSuccessRequest;
import com.velsabex.android.network.model.FaceParamsResponse;
import com.velsabex.android.network.model.SendVerificationCodeRequest;
import com.velsabex.android.network.model.SmsLoginRequest;
import com.velsabex.android.network.model.SmsLoginResponse;
import com.velsabex.android.network.model.VehicleLicenseRequest;
import com.velsabex.android.utils.CityInitializer;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.android.utils.UnifiedLocationManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The backend replacement for tests: one per JVM (per Robolectric sandbox, whose statics the app's
 * singletons share) on a free port. ensureStarted() points the setting velsabex.server at it, so
 * call it before the app reads an address. Robolectric makes a new Application for each test while
 * RetrofitClient keeps the context it was first given (and reads the login from its preferences),
 * so ensureStarted() also drops a RetrofitClient made in an earlier test. signIn and
 * certifyCarOwner set state up through the app's own ApiService, as the app's screens would.
 */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {}

    public static synchronized BackendServer ensureStarted() {
        if (server == null) {
            try {
                server = new BackendServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(ServerConfig.PROPERTY, "http://127.0.0.1:" + server.port());
        try {
            Object client = clientField("instance").get(null);
            if (client != null && ((Context) clientField("context").get(client)).getApplicationContext() != RuntimeEnvironment.getApplication()) {
                dropClient();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * Drops the app's process-wide state an earlier test's Application made (RetrofitClient,
     * UnifiedLocationManager, CityInitializer's once-per-process start), so that the next test's Application
     * starts as a new process would (call in @After).
     */
    public static void dropClient() {
        try {
            clientField("instance").set(null, null);
            Field location = UnifiedLocationManager.class.getDeclaredField("instance");
            location.setAccessible(true);
            if (location.get(null) != null) {
                ((UnifiedLocationManager) location.get(null)).release();
            }
            Field cityStarted = CityInitializer.class.getDeclaredField("started");
            cityStarted.setAccessible(true);
            ((AtomicBoolean) cityStarted.get(null)).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field clientField(String name) throws NoSuchFieldException {
        Field field = RetrofitClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The SMS code last sent to the phone. */
    public static String smsCodeFor(String phone) {
        return ensureStarted().smsCodeFor(phone);
    }

    /** Logs the phone's user in by SMS code and saves the login as the app does; returns the token. */
    public static String signIn(Context context, String phone) throws IOException {
        ApiService api = api(context);
        SharedPreferencesUtils.clearLoginInfo(context);
        api.sendVerificationCode(new SendVerificationCodeRequest(phone, "2")).execute();
        SmsLoginResponse login = api.smsLogin(new SmsLoginRequest(phone, smsCodeFor(phone), "ANDROID_APP", "test-imei"))
                .execute().body();
        SharedPreferencesUtils.saveWxLoginInfo(context, login.getData());
        return login.getData().getTokenInfo().getTokenValue();
    }

    /** Makes the signed-in user a car owner of plateNo: driving licence, vehicle licence, face check. */
    public static void certifyCarOwner(Context context, String plateNo) throws IOException {
        ApiService api = api(context);
        api.saveCarOwnerLicense(new DrivingLicenseRequest("张三", "2012-01-01", "C1", "2032-01-01", "440301199001011234"))
                .execute();
        VehicleLicenseRequest vehicle = new VehicleLicenseRequest();
        vehicle.frontInfo = new VehicleLicenseRequest.FrontInfo();
        vehicle.frontInfo.plateNo = plateNo;
        vehicle.frontInfo.owner = "张三";
        vehicle.frontInfo.vin = "LGBH52E09KY000001";
        vehicle.frontInfo.brand = vehicle.frontInfo.vehicleModel = "比亚迪秦";
        vehicle.frontInfo.color = "白色";
        vehicle.backInfo = new VehicleLicenseRequest.BackInfo();
        vehicle.backInfo.plateNo = plateNo;
        api.saveVehicleLicense(vehicle).execute();
        FaceParamsResponse face = api.getFaceAuthParams("0").execute().body();
        String orderNo = face.getData().getAsJsonObject().get("orderNo").getAsString();
        api.notifyFaceAuthSuccess(new FaceAuthSuccessRequest("0", orderNo, null)).execute();
    }

    public static ApiService api(Context context) {
        ensureStarted();
        return RetrofitClient.getInstance(context).getApiService();
    }
}
