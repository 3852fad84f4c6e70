/*
 * Tests of the home tab, started through the app's launcher activity. The test server provides
 * sign-in and data, and a shadowed LocationManager supplies a fixed GPS position. setUp signs in a
 * new phone number for each test, grants the location permissions and resets the shared fix.
 * startHome finds the HomeFragment inside the navigation host. startHomeAtMyPosition first lets
 * the location singleton obtain a fix, so the map opens there. Screens started from home are built
 * with startNext, and their results are handed back with receiveResult. Assertions read views by
 * id, the map camera, toasts and dialogs, as well as trip data fetched back from the server.
 */
package com.velsabex.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.R;
import com.velsabex.android.StartApp;
import com.velsabex.android.TestUtil;
import com.velsabex.android.TripFixtures;
import com.velsabex.android.network.model.PassengerTripDetailResponse;
import com.velsabex.android.ui.carOwner.PassengerOrderDetailViewActivity;
import com.velsabex.android.ui.location.LocationSearchActivity;
import com.velsabex.android.ui.order.OrderConfirmationActivity;
import com.velsabex.android.ui.order.TripRemarksActivity;
import com.velsabex.android.utils.UnifiedLocationManager;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The home tab's jobs (map and position, departure search, publishing a trip, my trips, prepaying), against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeJobsTest.GpsWithFix.class)
public class HomeJobsTest {

    /** A GPS that already has a fix (WGS-84, or none) and hands it to each new listener at once. */
    @Implements(LocationManager.class)
    public static class GpsWithFix extends ShadowLocationManager {
        /**
         * Static, so setUp and tests can set it before any activity asks for updates. Each test
         * sets it again, and null means no fix is ever delivered.
         */
        public static Location fix;

        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            // The listener is registered as the stock shadow does it before the fix is delivered,
            // so the shadow still knows about it.
            super.requestLocationUpdates(provider, minTime, minDistance, listener);
            // Only GPS-provider requests get the fix. A copy is passed, so a listener that changes
            // its Location leaves the shared fix as it was.
            if (fix != null && LocationManager.GPS_PROVIDER.equals(provider)) {
                listener.onLocationChanged(new Location(fix));
            }
        }
    }

    /**
     * Counts sign-ins, so each test uses a different number. Because the increment happens first,
     * the first number ends in 0001, with %04d padding the counter to four digits.
     */
    private static int phones;
    private Application app;
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.signIn(app, String.format("1375550%04d", ++phones));
        // Granting both fine and coarse location lets the app's permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // 深圳湾公园 once converted to GCJ-02: no boarding spot within a kilometre
        GpsWithFix.fix = new Location(LocationManager.GPS_PROVIDER);
        GpsWithFix.fix.setLatitude(22.5160);
        GpsWithFix.fix.setLongitude(113.9458);
    }

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    /** The app from the manifest's launcher: MainActivity opens on the home tab. */
    private HomeFragment startHome() {
        // Kept in main because startNext and receiveResult both need the launched activity.
        main = (FragmentActivity) StartApp.launch();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        // The nav host's primary navigation fragment is the fragment for the current destination,
        // which is home right after launch. Any other fragment makes this cast throw.
        return (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Home where the app has found the position before (its location cache, as after an earlier start):
     * the map opens there, and the pickup text comes to show the geocoded address.
     */
    private HomeFragment startHomeAtMyPosition() {
        UnifiedLocationManager location = UnifiedLocationManager.getInstance(app);
        // The quick request reaches GpsWithFix, which answers at once. Waiting for an address
        // means the singleton already holds a position before the fragment is created.
        location.requestQuickLocation();
        TestUtil.waitFor("a first fix", () -> location.getCurrentAddress() != null);
        HomeFragment home = startHome();
        TestUtil.waitFor("the geocoded address", () -> "南山区深圳湾公园".equals(text(home, R.id.pickup_location_text)));
        return home;
    }

    private static String text(HomeFragment home, int id) {
        return ((TextView) home.requireView().findViewById(id)).getText().toString();
    }

    private static TencentMap map(HomeFragment home) {
        // The map view must be the first child of map_container; otherwise this cast throws.
        return ((TextureMapView) ((ViewGroup) home.requireView().findViewById(R.id.map_container)).getChildAt(0)).getMap();
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // launch in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the keyword and taps the first suggestion. */
    private static void searchAndPick(LocationSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        // The search only runs after a typing pause. Advancing the main looper's clock by 500 ms
        // lets that pause pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the typing pause before a search
        tapFirstRow(search.findViewById(R.id.rv_search_results));
    }

    private static void tapFirstRow(RecyclerView list) {
        TestUtil.waitFor("a row", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // Clicks the first laid-out row, which is the first entry while the list is unscrolled.
        list.getChildAt(0).performClick();
    }

    @Test
    public void seeMapAtMyPositionWithBoardingSpot() {
        HomeFragment home = startHomeAtMyPosition();
        // The fix is at latitude 22.5160, yet the camera must land within 0.0005 of 22.5130. The
        // map shows the position after conversion to GCJ-02, so a camera left at the raw WGS-84
        // latitude fails.
        assertEquals(22.5130, map(home).getCameraPosition().target.getLatitude(), 0.0005);

        // the user drags the map to 市民中心: it snaps to the nearest boarding spot
        map(home).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(22.5431, 114.0579)));
        View bubble = home.requireView().findViewById(R.id.pickup_info_bubble);
        // The bubble only becomes visible once a boarding spot has been found near the new camera
        // target.
        TestUtil.waitFor("the boarding spot bubble", () -> bubble.getVisibility() == View.VISIBLE);
        assertEquals("市民中心-B出口", text(home, R.id.pickup_info_subtitle));
        assertEquals("市民中心-B出口", text(home, R.id.pickup_location_text));
    }

    @Test
    public void pickDepartureBySearchOrHistory() {
        HomeFragment home = startHomeAtMyPosition();
        home.requireView().findViewById(R.id.pickup_location_text).performClick();
        LocationSearchActivity search = startNext(main, LocationSearchActivity.class);
        searchAndPick(search, "华强北");
        // Picking a suggestion finishes the search screen with its result.
        assertTrue(search.isFinishing());
        // The intent from getNextStartedActivityForResult carries the request code home used, so
        // the result reaches the right handler.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("华强北", text(home, R.id.pickup_location_text));
        // The longitude is checked to 1e-6, so the camera must sit exactly at the picked place
        // before any snap to a boarding spot.
        assertEquals(114.0851, map(home).getCameraPosition().target.getLongitude(), 1e-6);

        // there the map snaps to a boarding spot; the user picks 华强北 again from the search history
        TestUtil.waitFor("the boarding spot", () -> !"华强北".equals(text(home, R.id.pickup_location_text)));
        home.requireView().findViewById(R.id.pickup_location_text).performClick();
        search = startNext(main, LocationSearchActivity.class);
        // The first history row is the place stored by the search above.
        tapFirstRow(search.findViewById(R.id.rv_search_history));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("华强北", text(home, R.id.pickup_location_text));
    }

    @Test
    public void publishPassengerTrip() throws Exception {
        HomeFragment home = startHomeAtMyPosition();
        home.requireView().findViewById(R.id.destination_input_container).performClick();
        LocationSearchActivity search = startNext(main, LocationSearchActivity.class);
        searchAndPick(search, "深圳北站");
        // After a destination is picked, the search screen itself starts the order confirmation,
        // so the next launch is taken from search, not from main.
        OrderConfirmationActivity order = startNext(search, OrderConfirmationActivity.class);
        assertEquals("深圳北站", ((TextView) order.findViewById(R.id.tv_end_location)).getText().toString());
        TextView carpoolPrice = order.findViewById(R.id.tv_carpool_price_display);
        TestUtil.waitFor("the estimated fares", () -> carpoolPrice.getText().length() > 0);

        order.findViewById(R.id.btn_book_ride).performClick();
        // Booking before a departure time is chosen is refused with a toast, so the later tap is
        // the one that books.
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.layout_departure_time).performClick();
        // Confirms whatever time the picker shows by default.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_time).performClick();
        order.findViewById(R.id.layout_passenger_count).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_count_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_count).performClick();
        order.findViewById(R.id.layout_trip_remarks).performClick();
        TripRemarksActivity remarks = startNext(order, TripRemarksActivity.class);
        remarks.findViewById(R.id.btn_catch_plane).performClick();
        remarks.findViewById(R.id.btn_confirm_add).performClick();
        // The remarks screen's result is handed back to the order screen, so the chosen remark is
        // part of the booking.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent,
                shadowOf(remarks).getResultCode(), shadowOf(remarks).getResultIntent());
        order.findViewById(R.id.private_ride_option).performClick();
        order.findViewById(R.id.btn_book_ride).performClick();

        // The order screen finishing is the sign that the trip was published.
        TestUtil.waitFor("the trip published", () -> order.isFinishing());
        Intent findOwner = shadowOf(order).getNextStartedActivity();
        assertEquals(FindCarOwnerActivity.class.getName(), findOwner.getComponent().getClassName());
        PassengerTripDetailResponse.PassengerTripDetailData trip = TestServer.api(app)
                .getPassengerTripDetail(findOwner.getLongExtra("passengerTripId", 0)).execute().body().getData();
        assertEquals(2, (int) trip.getPassengerCount());
        assertEquals("独享", trip.getServiceTypeName());
        // The chosen remark reaches the server as a list holding 0.
        assertEquals(Arrays.asList(0), trip.getRequirementRemark());
        // the home list reloads on the broadcast
        TestUtil.waitFor("the trip on home", () -> "去 深圳北站".equals(firstTripText(home, R.id.trip_destination_text)));
    }

    @Test
    public void seeMyTripsAndOpenOneByItsStatus() throws Exception {
        TripFixtures trip = TripFixtures.passengerTripWithCarOwner(app);
        HomeFragment home = startHomeAtMyPosition();
        // The fixture trip is on the server before home starts, so the list shows it without a
        // reload.
        TestUtil.waitFor("my trip", () -> "正在寻找顺路车主".equals(firstTripText(home, R.id.trip_status_text)));
        tripRow(home).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FindCarOwnerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(trip.passengerTripId, intent.getLongExtra("passengerTripId", 0));

        // once a car owner has taken it, tapping the home tab again reloads the list
        trip.acceptByCarOwner();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        TestUtil.waitFor("my trip taken", () -> "收到车主邀请请尽快确认".equals(firstTripText(home, R.id.trip_status_text)));
        tripRow(home).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        // Once the trip is taken, the same row opens the order view instead of the car-owner
        // search, still with the same trip id.
        assertEquals(PassengerOrderDetailViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(trip.passengerTripId, intent.getLongExtra("passengerTripId", 0));
    }

    @Test
    public void prepayFareFromATripRow() throws Exception {
        TripFixtures.passengerTripWithCarOwner(app).acceptByCarOwner();
        HomeFragment home = startHomeAtMyPosition();
        TestUtil.waitFor("my trip taken", () -> "收到车主邀请请尽快确认".equals(firstTripText(home, R.id.trip_status_text)));
        TextView pay = tripRow(home).findViewById(R.id.trip_payment_button);
        // The button text starts with the prepay prefix, followed by an amount the test does not
        // fix.
        assertTrue(pay.getText().toString().startsWith("预付 "));
        pay.performClick();
        TestUtil.waitFor("the trip paid", () -> "等待车主出发".equals(firstTripText(home, R.id.trip_status_text)));
        assertEquals(View.GONE, tripRow(home).findViewById(R.id.trip_payment_button).getVisibility());
    }

    @Test
    public void harmlessMistakesGetTheirMessages() {
        // With no fix, no departure is ever set, so the destination tap must be refused.
        GpsWithFix.fix = null;
        HomeFragment home = startHome();
        home.requireView().findViewById(R.id.destination_input_container).performClick();
        assertEquals("请先选择出发地", ShadowToast.getTextOfLatestToast());

        home.requireView().findViewById(R.id.pickup_location_text).performClick();
        LocationSearchActivity search = startNext(main, LocationSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
    }

    private static View tripRow(HomeFragment home) {
        // Returns null while the list has no rows yet.
        return ((ViewGroup) home.requireView().findViewById(R.id.passenger_trips_list)).getChildAt(0);
    }

    private static String firstTripText(HomeFragment home, int id) {
        View row = tripRow(home);
        // Null while empty, so the equals checks in the waits read false instead of throwing.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
