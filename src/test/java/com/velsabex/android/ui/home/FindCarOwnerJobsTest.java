/*
 * Tests of the passenger's search for a car owner: the list of matching car-owner trips, and the
 * detail of one of them. Each test starts with a fresh fixture trip made in setUp. Most tests open
 * the list through openFromHome, which stores the controller and activity in fields and waits for
 * the first card. The list() and card() helpers depend on that wait having finished. Invitations,
 * payments and cancellations are checked on screen and then against the server's records through
 * trips.api(). Results from the detail screen are handed back to the list by hand with
 * receiveResult.
 */
package com.velsabex.android.ui.home;

import static com.velsabex.android.TestUtil.field;
import static com.velsabex.android.TestUtil.waitForWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;
import com.velsabex.android.TripFixtures;
import com.velsabex.android.network.model.PageCarOwnerTripRequest;
import com.velsabex.android.network.model.PageCarOwnerTripResponse;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The passenger's jobs on FindCarOwnerActivity and FindCarOwnerDetailActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen (the list gets the room below the trip); a GPS fix for the home tab
@Config(qualifiers = "w411dp-h891dp", shadows = HomeJobsTest.GpsWithFix.class)
public class FindCarOwnerJobsTest {

    private Context context;
    private TripFixtures trips;
    /**
     * Kept so that a test can recreate the activity. After recreate, activity must be reassigned
     * from the controller, because the old instance is gone.
     */
    private ActivityController<FindCarOwnerActivity> controller;
    private FindCarOwnerActivity activity;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        trips = TripFixtures.passengerTripWithCarOwner(context);
    }

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void watchesMatchingCarOwnersAndLoadsMoreOnScroll() throws IOException {
        // The car owner is signed in first so that the ten trips are published under that account.
        // The passenger then signs back in, so the list is fetched the way the passenger sees it.
        trips.signInCarOwner();
        for (int i = 0; i < 10; i++) {
            trips.publishCarOwnerTrip(0.001);
        }
        trips.signInPassenger();
        openFromHome();

        assertEquals("广州南站", text(activity, R.id.tv_route_start_main));
        assertEquals("广州塔", text(activity, R.id.tv_route_end_main));
        waitForWithClock("the trip", () -> text(activity, R.id.tv_trip_details).length() > 0);
        assertEquals("1月1日 09:00出发", text(activity, R.id.tv_trip_details));  // its day once, not after 今天
        assertEquals("100%", text(card(0), R.id.tv_rate));
        assertEquals("1月1日 08:50", text(card(0), R.id.tv_time));
        // The first page holds exactly 10 cards.
        assertEquals(10, list().getAdapter().getItemCount());

        // Scrolling 10,000 pixels goes well past the last of the 10 cards. The item count must
        // then grow beyond that first page.
        list().scrollBy(0, 10_000);
        waitForWithClock("the next page", () -> list().getAdapter().getItemCount() > 10);
    }

    @Test
    public void invitesACarOwnerFromItsCard() throws IOException {
        openFromHome();
        card(0).findViewById(R.id.btn_invite_car_owner).performClick();

        waitForWithClock("the invitation", () -> "邀请已发送，等待车主回复".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已邀请", text(card(0), R.id.btn_invite_car_owner));
        // The invitation is also checked on the server: the car-owner trip, as listed for this
        // passenger trip, must report invite status 10.
        assertEquals(10, ownerTripAsPassengerSeesIt().getInviteStatus());
    }

    @Test
    public void viewsACarOwnersTripAndRoute() {
        openFromHome();
        card(0).performClick();
        // Only create() runs at first, so the loading text can be read before start and resume let
        // the detail request complete. Peeking leaves the started intent queued.
        ActivityController<FindCarOwnerDetailActivity> opening = Robolectric.buildActivity(FindCarOwnerDetailActivity.class,
                shadowOf(activity).peekNextStartedActivityForResult().intent).create();
        assertEquals("正在加载订单详情...", text(opening.get(), R.id.loading_text));
        FindCarOwnerDetailActivity detail = opening.start().resume().visible().get();
        waitForWithClock("the detail", () -> detail.findViewById(R.id.tv_start_address) != null);
        assertEquals("广州南站", text(detail, R.id.tv_start_address));
        assertEquals("邀请车主同行", text(detail, R.id.btn_invite_car_owner));
        waitForWithClock("the route", () -> field(detail, "currentRoutePolyline") != null);
        List<?> points = (List<?>) field(field(detail, "currentRoutePolyline"), "points");
        // The count of 6 ties the drawn line to the route points, as the assertion message says,
        // rather than to a line between the two ends.
        assertEquals("the planned route, not the straight line", 6, points.size());
    }

    @Test
    public void invitesACarOwnerFromTheDetail() throws IOException {
        openFromHome();
        FindCarOwnerDetailActivity detail = openCard();
        waitForWithClock("the detail", () -> detail.findViewById(R.id.btn_invite_car_owner) != null);
        detail.findViewById(R.id.btn_invite_car_owner).performClick();

        // After the invitation is sent, the detail screen finishes itself and sets RESULT_OK.
        waitForWithClock("the detail to close", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(10, ownerTripAsPassengerSeesIt().getInviteStatus());
        // The detail's result is not routed back to the list automatically, so the test delivers
        // it. getNextStartedActivityForResult takes the same intent that openCard only peeked at,
        // so the request code matches the one the list used.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitForWithClock("the list to show it", () -> "已邀请".equals(text(card(0), R.id.btn_invite_car_owner)));
    }

    @Test
    public void paysTheFareAndAddsAThankYouFee() {
        openFromHome();
        activity.findViewById(R.id.btn_prepay).performClick();
        waitForWithClock("the fare paid", () -> "已支付".equals(text(activity, R.id.btn_prepay)));

        Dialog tip = openTipDialog();
        tip.findViewById(R.id.btn_tip_10).performClick();
        assertTrue(tip.findViewById(R.id.btn_tip_10).isSelected());
        tip.findViewById(R.id.btn_confirm_tip).performClick();
        waitForWithClock("the fee paid", () -> "已支付".equals(text(activity, R.id.btn_add_tip)));
        assertEquals("感谢费 10元 支付完成！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aThankYouFeeNeedsAWholeAmountAboveZero() {
        openFromHome();
        Dialog tip = openTipDialog();
        assertFalse("nothing chosen yet", tip.findViewById(R.id.btn_confirm_tip).isEnabled());

        // Both 0 and 2.5 must be refused with the same toast and must leave the dialog open, as
        // the amount has to be whole and above zero.
        for (String amount : new String[] {"0", "2.5"}) {  // whole yuan only
            // Clears earlier toasts, so each pass checks only the toast from its own click.
            ShadowToast.reset();
            ((EditText) tip.findViewById(R.id.et_custom_amount)).setText(amount);
            tip.findViewById(R.id.btn_confirm_tip).performClick();
            assertEquals("请输入有效的金额", ShadowToast.getTextOfLatestToast());
            assertTrue(tip.isShowing());
        }
    }

    @Test
    public void cancelsATripNoCarOwnerHasTaken() throws IOException {
        openFromHome();
        confirmCancel("正在努力为你寻找顺路车主，请耐心等待");

        waitForWithClock("the screen to close", activity::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling leaves a true flag under should_refresh_from_find_car_owner in the
        // home_refresh preferences; the default false makes a missing key fail the test.
        assertTrue(context.getSharedPreferences("home_refresh", Context.MODE_PRIVATE)
                .getBoolean("should_refresh_from_find_car_owner", false));
        // The server must now report order status 6 for the passenger trip.
        assertEquals(6, trips.api().getPassengerTripDetail(trips.passengerTripId).execute().body().getData().getOrderStatus());
    }

    @Test
    public void cancellingATripACarOwnerTookAsksForTheReason() throws IOException {
        openFromHome();
        // The car owner accepts only after the screen has loaded, so the screen does not know
        // about it until it reloads.
        trips.acceptByCarOwner();
        controller.recreate();  // e.g. turned: the screen reloads the trip
        activity = controller.get();
        waitForWithClock("the trip", () -> text(activity, R.id.tv_trip_details).length() > 0);
        // The confirmation text differs from the one in the untaken case, which proves the
        // recreated screen picked up the acceptance.
        confirmCancel("已有人接单，取消订单可能会影响车主，请谨慎操作。");

        // Confirming the cancellation on a taken trip opens an AlertDialog whose list holds the
        // reasons.
        ListView reasons = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("车主迟到", reasons.getItemAtPosition(10));
        // Clicks position 10 with id 10; no row view is passed, so null is used for the view.
        reasons.performItemClick(null, 10, 10);
        waitForWithClock("the screen to close", activity::isFinishing);
        assertEquals(6, trips.api().getPassengerTripDetail(trips.passengerTripId).execute().body().getData().getOrderStatus());
    }

    /** From the app's start: the home tab's row of a trip no car owner has taken opens the screen. */
    private void openFromHome() {
        // openTripFromHome yields the intent that the home row starts. Asserting its target shows
        // that a trip nobody has taken is routed to this screen.
        Intent intent = trips.openTripFromHome();
        assertEquals(FindCarOwnerActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(FindCarOwnerActivity.class, intent).setup();
        activity = controller.get();
        // Waits until the adapter has items and some rows are laid out, because card() reads views
        // that must already exist.
        waitForWithClock("the car owners", () -> list().getAdapter().getItemCount() > 0 && list().getChildCount() > 0);
    }

    private FindCarOwnerDetailActivity openCard() {
        card(0).performClick();
        // Peek, not get, so the intent stays queued for a later getNextStartedActivityForResult,
        // as invitesACarOwnerFromTheDetail needs.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FindCarOwnerDetailActivity.class, intent).setup().get();
    }

    private Dialog openTipDialog() {
        // The trip details must have loaded before the tip button is tapped.
        waitForWithClock("the trip", () -> text(activity, R.id.tv_trip_details).length() > 0);
        activity.findViewById(R.id.btn_add_tip).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void confirmCancel(String message) {
        activity.findViewById(R.id.btn_more).performClick();
        // The cancel button lives in the dialog opened by the more button. Each getLatestDialog
        // call returns whichever dialog opened last.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(message, text(confirm.findViewById(R.id.tv_message)));
        confirm.findViewById(R.id.btn_confirm_cancel).performClick();
    }

    private PageCarOwnerTripResponse.CarOwnerTripRecord ownerTripAsPassengerSeesIt() throws IOException {
        PageCarOwnerTripRequest request = new PageCarOwnerTripRequest();
        PageCarOwnerTripRequest.Query query = new PageCarOwnerTripRequest.Query();
        query.setTripId(trips.passengerTripId);
        request.setQuery(query);
        request.setSize(10);
        request.setCurrent(1);
        // Only page 1 with size 10 is searched. get() throws NoSuchElementException if the
        // fixture's car-owner trip is not on that page.
        return trips.api().pageCarOwnerTrip(request).execute().body().getData().getRecords().stream()
                .filter(r -> r.getTripId() == trips.carOwnerTripId).findFirst().get();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_passengers);
    }

    private android.view.View card(int position) {
        // findViewByPosition returns null for a position that is not laid out, so callers rely on
        // the wait in openFromHome.
        return list().getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(android.view.View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(android.view.View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
