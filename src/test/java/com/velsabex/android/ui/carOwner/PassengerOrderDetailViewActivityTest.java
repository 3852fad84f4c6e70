/*
 * Tests of the passenger's order screen for a trip that a car owner has already accepted. Each
 * test builds its own fixture trip on the test server. The first test walks from the home tab's
 * row to the screen and checks the status text, the fare and the route, then pays and checks the
 * result both on screen and on the server. The second test closes the screen at once and lets its
 * pending answers arrive afterwards.
 */
package com.velsabex.android.ui.carOwner;

import static com.velsabex.android.TestUtil.field;
import static com.velsabex.android.TestUtil.waitFor;
import static com.velsabex.android.TestUtil.waitForWithClock;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velsabex.android.R;
import com.velsabex.android.TripFixtures;
import com.velsabex.android.ui.home.HomeJobsTest;
import com.velsabex.android.utils.PriceFormatUtils;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The passenger follows an order a car owner has taken, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = HomeJobsTest.GpsWithFix.class)
public class PassengerOrderDetailViewActivityTest {

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        TestServer.dropClient();
    }

    @Test
    public void followsATakenOrderAndPaysTheFareWhenDue() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        TripFixtures trips = TripFixtures.passengerTripWithCarOwner(context);
        trips.acceptByCarOwner();
        // from the app's start: the home tab's row of a taken trip opens the order
        Intent intent = trips.openTripFromHome();
        // The home row's intent must target this screen, which shows that an accepted trip opens
        // the order view rather than the car-owner search.
        assertEquals(PassengerOrderDetailViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume to visible, so its requests
        // start as they would in a real launch.
        PassengerOrderDetailViewActivity order = Robolectric.buildActivity(PassengerOrderDetailViewActivity.class, intent).setup().get();
        TextView title = order.findViewById(R.id.tv_status_title);
        TextView pay = order.findViewById(R.id.btn_accept_order);

        waitForWithClock("the order", () -> "收到车主邀请请尽快确认".equals(title.getText().toString()));
        assertEquals("确认并支付车费", pay.getText().toString());
        // The expected price is read back from the server and passed through
        // PriceFormatUtils.formatPrice, so the test compares formatted text without hard-coding an
        // amount.
        double fare = trips.api().getPassengerTripDetail(trips.passengerTripId).execute().body().getData().getPaymentAmount();
        assertEquals("the fare that is charged", PriceFormatUtils.formatPrice(fare),
                ((TextView) order.findViewById(R.id.tv_price)).getText().toString());
        // currentRoutePolyline is a private field read by reflection; it stays null until a route
        // has been drawn, so the wait must come before its points are read.
        waitForWithClock("the route", () -> field(order, "currentRoutePolyline") != null);
        assertEquals("the planned route", 6, ((List<?>) field(field(order, "currentRoutePolyline"), "points")).size());

        pay.performClick();
        waitForWithClock("the fare paid", () -> "等待车主出发".equals(title.getText().toString()));
        assertEquals("支付完成！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pay.getVisibility());
        // The payment is also checked on the server, so a screen that only changed its texts would
        // fail here with a status other than 1.
        assertEquals(1, trips.api().getPassengerTripDetail(trips.passengerTripId).execute().body().getData().getPaymentStatus());
    }

    @Test
    public void leavingBeforeTheOrderArrivesIsQuiet() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        TripFixtures trips = TripFixtures.passengerTripWithCarOwner(context);
        trips.acceptByCarOwner();
        Intent intent = new Intent(context, PassengerOrderDetailViewActivity.class).putExtra("passengerTripId", trips.passengerTripId);
        // Only create() runs before destroy(), so the activity is torn down while its trip and
        // order requests are still outstanding.
        Robolectric.buildActivity(PassengerOrderDetailViewActivity.class, intent).create().destroy();
        // the answers to the trip and order requests come to the closed screen
        long answered = System.currentTimeMillis() + 3_000;
        waitFor("the answers", () -> System.currentTimeMillis() > answered);
    }
}
