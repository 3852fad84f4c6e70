/*
 * Drives car-owner certification through the app's navigation graph under Robolectric, with
 * TestServer answering the uploads, recognition and saves. Each test signs in a fresh user, starts
 * the app and walks the capture, verification, face-check and completion destinations. It checks
 * the NavController's current destination, its arguments and the application the server stored.
 * Photos are tiny PNGs from png, whose iTXt chunks hold the licence fields; gallery and camera are
 * played by registering resolvers and returning results by hand. The activity field holds the
 * latest launch, and the view and navigation helpers read from it.
 */
package com.velsabex.android.ui.carOwner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.gson.JsonObject;
import com.velsabex.android.R;
import com.velsabex.android.StartApp;
import com.velsabex.android.TestUtil;
import com.velsabex.android.network.model.DrivingLicenseRequest;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Car-owner certification from the app's start: a signed-in user who is not yet an
 * owner opens the car-owner tab, starts certification and photographs, checks and saves the
 * driving and vehicle licences, passes the face check and, as an owner, opens the order hall; a
 * token the server no longer accepts sends him back to log in.
 * Photos are PNGs whose text chunks carry the licence fields the OCR stand-in reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the photo
public class CertificationJobsTest {

    /**
     * Key/value pairs in order; png turns each pair into one text chunk, so these seven pairs give
     * seven chunks.
     */
    private static final String[] DRIVING_LICENCE = {"name", "张三", "sex", "男", "cardCode", "440301199001011234",
            "class", "C1", "dateOfFirstIssue", "2012-01-01", "startDate", "2022-01-01", "endDate", "2032-01-01"};
    /**
     * Same layout for the vehicle licence; the first three pairs are plate, vehicle type and
     * owner.
     */
    private static final String[] VEHICLE_LICENCE = {"plateNo", "粤B12345", "vehicleType", "小型轿车", "owner", "张三",
            "model", "比亚迪秦", "color", "白色", "vin", "LGBH52E09KY000001", "engineNo", "E0001"};

    /**
     * Static, so each test's setUp formats a number no earlier test in this process used.
     */
    private static int phones;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // A new account for each test, so an application saved by one test cannot steer another.
        TestServer.signIn(app, String.format("1370000%04d", ++phones));
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestServer.dropClient();
        // FileProvider keeps each authority's roots in a static cache, and each test has its own files dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void startOpensTheStepTheApplicationNeedsNext() throws IOException {
        startCertification();
        // With no saved licence, the start opens the driving licence capture, recognised by its
        // example text.
        assertTrue(shown(R.id.tv_example_text) != null); // driving licence capture

        // Saving a driving licence through the API moves the application on, so the next start
        // opens the vehicle licence capture instead.
        TestServer.api(app).saveCarOwnerLicense(new DrivingLicenseRequest("张三", "2012-01-01", "C1", "2032-01-01",
                "440301199001011234")).execute();
        startCertification();
        assertTrue(shown(R.id.ll_capture_hint) != null); // vehicle licence capture
    }

    @Test
    public void drivingLicencePhotoIsUploadedAndRead() throws IOException {
        startCertification();
        byte[] photo = png(DRIVING_LICENCE);
        pickFromGallery(photo);
        waitForDestination(R.id.navigation_driving_license_verification);

        assertEquals("张三", text(R.id.et_name));
        assertEquals("440301199001011234", text(R.id.et_id_number));
        assertEquals("C1", text(R.id.et_vehicle_type));
        // The image_url passed to the verification step must serve back exactly the bytes that
        // were picked.
        assertArrayEquals(photo, download(nav().getBackStackEntry(R.id.navigation_driving_license_verification)
                .getArguments().getString("image_url")));

        activity.onBackPressed();  // back to the photo, not the prompt to exit the app
        waitForDestination(R.id.navigation_car_owner);
        assertTrue(shown(R.id.btn_gallery) != null);
    }

    @Test
    public void drivingLicenceIsCheckedAndSaved() throws IOException {
        startCertification();
        pickFromGallery(png(DRIVING_LICENCE));
        waitForDestination(R.id.navigation_driving_license_verification);
        // Confirming saves the licence and moves on to vehicle capture.
        click(R.id.btn_confirm);
        waitForDestination(R.id.navigation_vehicle_license_capture);

        JsonObject application = application();
        assertEquals("440301199001011234", application.getAsJsonObject("carOwnerLicense").get("cardCode").getAsString());
        Bundle args = nav().getBackStackEntry(R.id.navigation_vehicle_license_capture).getArguments();
        // The vehicle capture step receives the application id the server assigned, together with
        // the holder's name.
        assertEquals(application.get("applicationId").getAsLong(), args.getLong("application_id"));
        assertEquals("张三", args.getString("carOwner_name"));
    }

    @Test
    public void vehicleLicencePhotoIsUploadedAndRead() throws IOException {
        // Saved through the API, so the start goes straight to vehicle capture.
        saveDrivingLicence();
        startCertification();
        byte[] photo = png(VEHICLE_LICENCE);
        // Uses the camera path, where the driving licence tests use the gallery.
        takePhoto(photo);
        waitForDestination(R.id.navigation_vehicle_license_verification);

        assertEquals("粤B12345", text(R.id.et_plate_number));
        assertEquals("比亚迪秦", text(R.id.et_brand_model));
        assertEquals("白色", text(R.id.et_vehicle_color));
        assertArrayEquals(photo, download(nav().getBackStackEntry(R.id.navigation_vehicle_license_verification)
                .getArguments().getString("image_url")));
    }

    @Test
    public void vehicleLicenceIsCheckedAndSaved() throws IOException {
        saveDrivingLicence();
        startCertification();
        takePhoto(png(VEHICLE_LICENCE));
        waitForDestination(R.id.navigation_vehicle_license_verification);
        click(R.id.btn_confirm);
        waitForDestination(R.id.navigation_face_recognition);

        assertEquals("粤B12345", application().getAsJsonObject("vehicleLicenseFrontInfo").get("plateNo").getAsString());
        // the saved driving licence's holder goes on to the face check
        assertEquals("440301199001011234", nav().getBackStackEntry(R.id.navigation_face_recognition).getArguments()
                .getString("carOwner_id_number"));
    }

    /** The face check ends certification; back home, the next start finds an owner. */
    @Test
    public void faceCheckFinishesCertificationAndTheOwnerOpensTheOrderHall() throws IOException {
        startCertification();
        pickFromGallery(png(DRIVING_LICENCE));
        waitForDestination(R.id.navigation_driving_license_verification);
        click(R.id.btn_confirm);
        waitForDestination(R.id.navigation_vehicle_license_capture);
        takePhoto(png(VEHICLE_LICENCE));
        waitForDestination(R.id.navigation_vehicle_license_verification);
        click(R.id.btn_confirm);
        waitForDestination(R.id.navigation_face_recognition);
        // The face check needs the camera permission before it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.btn_start_recognition);
        waitForDestination(R.id.navigation_completion);
        click(R.id.btn_back_to_home);
        waitForDestination(R.id.navigation_home);

        // A new launch reads the owner state that certification left, so the tab shows the order
        // hall rather than certification.
        activity = StartApp.launch();
        TestUtil.waitFor("the owner's permissions", () -> SharedPreferencesUtils.getCarOwnerStatus(app));
        click(R.id.navigation_car_owner);
        TestUtil.waitFor("the order hall", () -> visible(CarOwnerFragment.class));
    }

    /** The session ended elsewhere (the app still holds the token); saving the licence sends the user to log in again. */
    @Test
    public void aTokenTheServerRefusesLeadsBackToLogin() throws IOException {
        startCertification();
        pickFromGallery(png(DRIVING_LICENCE));
        waitForDestination(R.id.navigation_driving_license_verification);
        // Logs out through the API, ending the session on the server while the app keeps its
        // stored token.
        TestServer.api(app).logout().execute();
        click(R.id.btn_confirm);

        Intent relogin = TestUtil.waitForStart(LoginActivity.class);
        assertTrue(relogin.getBooleanExtra("from_token_error", false));
        Robolectric.buildActivity(LoginActivity.class, relogin).setup();
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The stored login id is cleared once the login has expired.
        assertTrue(SharedPreferencesUtils.getLoginId(app).isEmpty());
    }

    @Test
    public void refusedOrIncompletePhotosAreReportedAndCanBeRetaken() throws IOException {
        startCertification();
        // A PNG with no text chunks: recognition finds nothing, and the refusal comes as a toast.
        pickFromGallery(png());
        TestUtil.waitFor("the refusal", () -> "驾驶证识别失败: 图片中未识别到证件信息".equals(ShadowToast.getTextOfLatestToast()));
        // The gallery button is enabled again so the user can retry.
        assertTrue(shown(R.id.btn_gallery).isEnabled());

        // A single field is recognised but incomplete, which gives a different toast; navigation
        // stays on the capture step.
        pickFromGallery(png("name", "张三"));
        TestUtil.waitFor("the incomplete result",
                () -> "未能识别到完整的驾驶证信息，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(R.id.btn_gallery).isEnabled());
        assertEquals(R.id.navigation_car_owner, nav().getCurrentDestination().getId());
    }

    @Test
    public void requiredFieldsLeftEmptyAreReported() throws IOException {
        startCertification();
        pickFromGallery(png(DRIVING_LICENCE));
        waitForDestination(R.id.navigation_driving_license_verification);
        ((TextView) shown(R.id.et_expiry_date)).setText("");
        // The expiry date was emptied, so the screen's own required check refuses before anything
        // is sent.
        click(R.id.btn_confirm);
        assertEquals(app.getString(R.string.please_complete_info), ShadowToast.getTextOfLatestToast());
        ((TextView) shown(R.id.et_expiry_date)).setText("2032-01-01");
        click(R.id.btn_confirm);
        waitForDestination(R.id.navigation_vehicle_license_capture);

        // copyOf with length 6 keeps the first three pairs: plate number, vehicle type and owner.
        takePhoto(png(Arrays.copyOf(VEHICLE_LICENCE, 6))); // no brand, colour or VIN
        waitForDestination(R.id.navigation_vehicle_license_verification);
        // Refused by the screen itself, which lists the required fields.
        click(R.id.btn_confirm);
        assertEquals("请完善必填信息（车牌号码、车辆类型、所有人、品牌型号）", ShadowToast.getTextOfLatestToast());
        ((TextView) shown(R.id.et_brand_model)).setText("比亚迪秦");
        // With the brand filled, the screen's check passes, but the server refuses the save and
        // navigation stays on verification.
        click(R.id.btn_confirm);
        assertEquals("行驶证信息保存失败: 行驶证信息不完整，请检查必填字段", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.navigation_vehicle_license_verification, nav().getCurrentDestination().getId());
    }

    // --- the user's steps ---

    /** Starts the app, opens the car-owner tab and taps "start certification". */
    private void startCertification() {
        // Each call replaces the activity field with a new launch.
        activity = StartApp.launch();
        click(R.id.navigation_car_owner);
        TestUtil.waitFor("the certification page", () -> shown(R.id.start_certification_btn) != null);
        click(R.id.start_certification_btn);
        // The capture step counts as reached once its gallery button is shown.
        TestUtil.waitFor("the capture step", () -> shown(R.id.btn_gallery) != null);
    }

    private void saveDrivingLicence() throws IOException {
        TestServer.api(app).saveCarOwnerLicense(new DrivingLicenseRequest("张三", "2012-01-01", "C1", "2032-01-01",
                "440301199001011234")).execute();
    }

    /** Taps the gallery button; the gallery app hands back a file holding the photo. */
    private void pickFromGallery(byte[] photo) throws IOException {
        // Grants the permission and registers an activity for the pick intent, so the app finds a
        // gallery to start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"),
                resolveInfo("gallery"));
        click(R.id.btn_gallery);
        // Robolectric records the started intent instead of running a gallery; the test answers it
        // here.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The photo is written to a temp file in the cache dir, and its file Uri is returned as
        // the pick result.
        File file = File.createTempFile("picked", ".png", app.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the camera button; the camera app writes the photo where the app's FileProvider points it. */
    private void takePhoto(byte[] photo) throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                resolveInfo("camera"));
        click(R.id.btn_capture);
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // The app passes its own output Uri; writing through the content resolver puts the photo
        // where the app will read it, which is why tearDown clears FileProvider's cache.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The photo already sits at the output Uri, so the result carries no data intent.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    private static ResolveInfo resolveInfo(String app) {
        // A minimal ResolveInfo whose package and activity names are built from the given word,
        // enough for the package manager to report a handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + app;
        info.activityInfo.name = "com.example." + app + ".MainActivity";
        return info;
    }

    private void click(int id) {
        // Only a shown view can be clicked; the assert message names the missing id.
        View view = shown(id);
        assertNotNull("no visible view " + app.getResources().getResourceEntryName(id), view);
        view.performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    private NavController nav() {
        // The nav host in the main activity owns the graph that every destination here belongs to.
        return Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main);
    }

    private void waitForDestination(int id) {
        // Uses the destination id's resource name as the wait description.
        TestUtil.waitFor(app.getResources().getResourceEntryName(id), () -> nav().getCurrentDestination().getId() == id);
    }

    private boolean visible(Class<? extends Fragment> type) {
        // The nav host's children are the tab fragments, and the wanted fragment sits one level
        // below them in a tab's own child manager, so both levels are walked.
        for (Fragment tab : ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown view with this id, or null. */
    private View shown(int id) {
        // Searches from the current activity's decor view.
        return shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        // Depth-first, returning the first shown match; findViewById, by contrast, can return a
        // hidden view that has the same id.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject application() throws IOException {
        // The application as the server stores it, read back as raw JSON.
        return TestServer.api(app).queryCarOwnerApplicationInfo().execute().body().getData().getAsJsonObject();
    }

    private static byte[] download(String url) throws IOException {
        // Reads the uploaded image whole, so tests can compare it byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A 1×1 grey PNG whose iTXt chunks carry the given field/text pairs. */
    private static byte[] png(String... fields) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The standard eight-byte PNG signature.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        // IHDR sets width 1, height 1 and bit depth 8; the last four bytes stay zero, meaning
        // greyscale, default compression and filter, and no interlacing.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).array());
        for (int i = 0; i < fields.length; i += 2) {
            // An iTXt chunk holds the keyword, a zero separator, compression flag and method both
            // zero, then an empty language tag and an empty translated keyword each ending in
            // zero. That makes five zero bytes between the keyword and its text.
            chunk(out, "iTXt", (fields[i] + "\0\0\0\0\0" + fields[i + 1]).getBytes(StandardCharsets.UTF_8));
        }
        Deflater deflater = new Deflater();
        // One scanline: filter byte 0, then a single grey sample 0x80.
        deflater.setInput(new byte[]{0, (byte) 0x80});
        deflater.finish();
        byte[] pixels = new byte[64];
        // Deflater writes the zlib format that IDAT needs; 64 bytes is ample for this input, and
        // copyOf trims the buffer to the length deflate returned.
        chunk(out, "IDAT", Arrays.copyOf(pixels, deflater.deflate(pixels)));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        // Chunk types are four ASCII letters, so ISO-8859-1 gives one byte each.
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        // Writes the data length, then the type, big-endian as ByteBuffer writes by default.
        out.write(ByteBuffer.allocate(8).putInt(data.length).put(name).array());
        out.write(data);
        // The CRC covers type and data but not length, as PNG requires; the int cast keeps its low
        // 32 bits.
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
