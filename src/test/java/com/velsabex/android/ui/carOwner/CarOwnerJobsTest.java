/*
 * Drives the car-owner tab end to end under Robolectric. Each test signs in through TestServer,
 * launches the app with StartApp and acts on the views, using waitFor for asynchronous answers. It
 * then asserts both what the screens show and what the server records. Robolectric only records
 * the activities the app starts, so start and pick build each started screen from its captured
 * intent and hand any result back by hand. TripFixtures supplies a passenger trip alongside an
 * owner trip, and invitedTrip adds the passenger's invitation to it.
 */
package com.velsabex.android.ui.carOwner;

import static com.velsabex.android.TestUtil.waitFor;
import static com.velsabex.android.TestUtil.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ncorti.slidetoact.SlideToActView;
import com.velsabex.android.R;
import com.velsabex.android.StartApp;
import com.velsabex.android.TripFixtures;
import com.velsabex.android.network.model.PassengerInviteCarownerRequest;
import com.velsabex.android.network.model.PassengerTripPublishRequest;
import com.velsabex.android.ui.location.LocationSearchActivity;
import com.velsabex.android.utils.CityDataManager;
import com.velsabex.android.utils.SharedPreferencesUtils;
import com.velsabex.android.utils.UnifiedLocationManager;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The car-owner tab's jobs, each from the app's start (the launcher activity, then the bottom tab)
 * against the replacement servers. The owner has no position fix here, so the order hall lists
 * every open passenger trip; the fixture's passenger invites the owner, which puts that trip first.
 */
@RunWith(RobolectricTestRunner.class)
public class CarOwnerJobsTest {

    /**
     * Static, so it keeps counting across the instances JUnit creates for each test. signIn and
     * certifyCarOwner format the same value, so the first fresh user gets a number ending 0001 and
     * a plate ending 0001K.
     */
    private static int phones;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // getInstance returns one instance for the whole process, so it is released before each
        // test rather than carrying location state over from the test before.
        UnifiedLocationManager.getInstance(context).release();
    }

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    /** The tab shows the certification start to a user who is no car owner, the order hall to an owner. */
    @Test
    public void openTheTab() throws Exception {
        // A fresh account that has never certified, so the tab must show the certification start.
        TestServer.signIn(context, String.format("1554400%04d", ++phones));
        Activity main = StartApp.launch();
        main.findViewById(R.id.navigation_car_owner).performClick();
        waitFor("the certification page", () -> shown(main, R.id.start_certification_btn));

        // Certification goes through the server here, not through the screens;
        // CertificationJobsTest walks the screens.
        TestServer.certifyCarOwner(context, String.format("粤E%04dK", phones));
        // openCarOwnerTab waits for the owner flag to reach the app's preferences; without that
        // wait, the next launch could still start as a non-owner.
        openCarOwnerTab();
        Activity next = StartApp.launch();  // an owner's next start opens on his tab
        waitFor("the order hall at the start", () -> shown(next, R.id.tabCityOrders));
    }

    /** The order hall — rows, tabs, city and district selectors, quick filter, sort, refresh and paging. */
    @Test
    public void browsePassengerOrders() throws Exception {
        // invitedTrip leaves the owner signed in, so the passenger signs in again to publish the
        // extra trips.
        TripFixtures trip = invitedTrip();
        trip.signInPassenger();
        // Ten more trips beside the fixture's make eleven, so a row count above ten, checked after
        // the scroll, shows that a further page was appended.
        for (int i = 0; i < 10; i++) {
            publishAnotherPassengerTrip(trip);
        }
        // Back to the owner, who browses the hall.
        trip.signInCarOwner();
        Activity main = openCarOwnerTab();
        ViewGroup rows = main.findViewById(R.id.passenger_order_list_container);
        // A row counts as invited when its accept-invite button is shown; the passenger's
        // invitation is what puts it on top.
        waitFor("the invited trip first", () -> firstRowIsInvited(rows));
        assertEquals("广州南站", text(rows.getChildAt(0), R.id.tv_start_address));
        assertEquals("1月1日 09:00", text(rows.getChildAt(0), R.id.tv_time));  // its own day, not today

        NestedScrollView scroll = main.findViewById(R.id.nestedScrollView);
        // Scrolls far past any content height; the scroll view clamps this to its bottom, which is
        // what makes the hall fetch the next page.
        scroll.scrollTo(0, 100_000);
        waitFor("the second page", () -> rows.getChildCount() > 10);

        // On the cross-city tab the invited trip is no longer first, which shows the list was
        // reloaded for that tab.
        main.findViewById(R.id.tabCrossCityOrders).performClick();
        waitFor("cross-city trips only", () -> !firstRowIsInvited(rows));
        main.findViewById(R.id.cityAllText).performClick();
        // the hot-city slots hold the province's cities from the cached district tree, most districts first
        TextView secondCity = popup().getContentView().findViewById(R.id.btn_city_zhuhai);
        assertEquals("广州 5", secondCity.getText().toString());
        secondCity.performClick();
        // Choosing a city reloads the hall; the wait ends when its loading indicator is gone.
        waitFor("the hall of 广州", () -> !shown(main, R.id.passenger_order_loading));
        main.findViewById(R.id.districtText).performClick();
        ViewGroup districts = popup().getContentView().findViewById(R.id.district_container);
        // Each district entry is a group whose first child is the name's TextView; only the first
        // entry is checked.
        assertEquals("越秀", ((TextView) ((ViewGroup) districts.getChildAt(0)).getChildAt(0)).getText().toString());

        main.findViewById(R.id.tabCityOrders).performClick();
        waitFor("the invited trip again", () -> firstRowIsInvited(rows));
        // Turning the paid filter on drops the invited trip from the top; the second click turns
        // it off and the trip returns.
        main.findViewById(R.id.filterPaid).performClick();
        waitFor("paid trips only", () -> !firstRowIsInvited(rows));
        main.findViewById(R.id.filterPaid).performClick();
        waitFor("all trips again", () -> firstRowIsInvited(rows));

        // Emptying the rows first means the invited row seen afterwards was put there by the
        // refresh itself.
        rows.removeAllViews();
        swipe(main.findViewById(R.id.swipeRefreshLayout));
        waitFor("the refreshed hall", () -> firstRowIsInvited(rows));
        // The choice made in the sort popup becomes the label of the sort control.
        main.findViewById(R.id.smartSortText).performClick();
        popup().getContentView().findViewById(R.id.sort_time_earliest).performClick();
        assertEquals("出发时间最早", text(main, R.id.smartSortText));
    }

    /** The owner accepts the passenger's invitation from the order hall. */
    @Test
    public void acceptAnInvitationFromTheList() throws Exception {
        TripFixtures trip = invitedTrip();
        Activity main = openCarOwnerTab();
        ViewGroup rows = main.findViewById(R.id.passenger_order_list_container);
        waitFor("the invited trip first", () -> firstRowIsInvited(rows));
        // The accept button is taken from the first row, which the wait above proved is the
        // invited one.
        rows.getChildAt(0).findViewById(R.id.btn_accept_invite).performClick();
        waitFor("the accept", () -> "已接受邀请！".equals(ShadowToast.getTextOfLatestToast()));
        // The server's detail of the owner's trip must now list the passenger's trip as its first
        // passenger.
        assertEquals(trip.passengerTripId, trip.api().getCarOwnerTripDetail(trip.carOwnerTripId).execute().body().getData()
                .getPassengers().get(0).getPassengerTripId());
    }

    /** The owner opens the passenger's order, sees it, takes it, and lands on his trip's detail. */
    @Test
    public void takeAnOrderFromItsDetail() throws Exception {
        TripFixtures trip = invitedTrip();
        Activity main = openCarOwnerTab();
        ViewGroup rows = main.findViewById(R.id.passenger_order_list_container);
        waitFor("the invited trip first", () -> firstRowIsInvited(rows));
        // Tapping the row starts the passenger order detail; start builds that screen from the
        // started intent.
        rows.getChildAt(0).performClick();
        PassengerOrderDetailActivity order = start(PassengerOrderDetailActivity.class);
        waitFor("the passenger's trip", () -> "广州塔".equals(text(order, R.id.tv_end_address)));
        assertEquals("2030-01-01", text(order, R.id.tv_date));  // not 明天
        // Taking the order moves the owner to his trip's detail, with both trip ids as extras.
        order.findViewById(R.id.btn_accept_order).performClick();

        Intent detail = waitForStart(CarOwnerOrderDetailViewActivity.class);
        assertEquals(trip.carOwnerTripId, detail.getLongExtra("carOwnerTripId", 0));
        assertEquals(trip.passengerTripId, detail.getLongExtra("passengerTripId", 0));
    }

    /** Departure and destination by search, then time, seats and vehicle, and the trip is published. */
    @Test
    public void publishACarOwnerTrip() throws Exception {
        // A fresh certified owner with no trips of his own.
        TestServer.signIn(context, String.format("1554400%04d", ++phones));
        TestServer.certifyCarOwner(context, String.format("粤E%04dK", phones));
        Activity main = openCarOwnerTab();
        // Tapping the departure field starts the location search for a result; pick plays that
        // search through.
        main.findViewById(R.id.departureText).performClick();
        pick(main, "市民中心");
        assertEquals("市民中心", text(main, R.id.departureText));
        main.findViewById(R.id.destinationText).performClick();
        // Once both ends are picked, the app itself starts the confirmation screen.
        pick(main, "深圳北站");

        CarOwnerTripConfirmationActivity confirm = start(CarOwnerTripConfirmationActivity.class);
        // Waits until the owner's vehicle has loaded; the summary begins with the same prefix as
        // the plate certified above.
        waitFor("the owner's vehicle", () -> text(confirm, R.id.tv_seat_vehicle_summary).startsWith("粤E"));
        confirm.findViewById(R.id.layout_departure_time).performClick();
        // Confirms the time picker's preselected value.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_time).performClick();
        confirm.findViewById(R.id.layout_seat_vehicle_info).performClick();
        // Chooses two seats, then confirms the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_seat_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        confirm.findViewById(R.id.btn_confirm_trip).performClick();

        // The published trip's id reaches the find-passenger screen, and the server must report
        // exactly the two seats chosen as available.
        long tripId = waitForStart(FindPassengerActivity.class).getLongExtra("carOwnerTripId", 0);
        assertEquals(2, TestServer.api(context).getCarOwnerTripDetail(tripId).execute().body().getData().getAvailableSeats());
    }

    /** The owner's trip on the tab, its recommended passengers, and cancelling it with a reason. */
    @Test
    public void seeFindPassengersForAndCancelMyTrip() throws Exception {
        // Without acceptByCarOwner the owner's trip is still looking for passengers, which is the
        // status openMyTrip waits for.
        TripFixtures trip = TripFixtures.passengerTripWithCarOwner(context);
        trip.signInCarOwner();
        openMyTrip("正在寻找顺路乘客...");

        // Tapping the trip card started the find-passenger screen.
        FindPassengerActivity find = start(FindPassengerActivity.class);
        RecyclerView passengers = find.findViewById(R.id.rv_passengers);
        waitFor("the recommended passenger", () -> passengers.getChildCount() > 0);
        // The recommended passenger is the fixture's trip, whose start is the same one
        // browsePassengerOrders checks.
        assertEquals("广州南站", text(passengers.getChildAt(0), R.id.tv_route_start));
        find.findViewById(R.id.btn_more).performClick();
        // The cancel entry in the more dialog starts the cancel screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_order).performClick();

        // Built from the intent the find screen started for its result, so the result code can be
        // read back from it.
        CarOwnerCancelOrderActivity cancel = Robolectric.buildActivity(CarOwnerCancelOrderActivity.class,
                shadowOf(find).getNextStartedActivityForResult().intent).setup().get();
        // Tapping without a reason is refused with a toast, and the screen stays open.
        cancel.findViewById(R.id.btn_still_cancel).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.rb_reason_10).performClick();
        cancel.findViewById(R.id.btn_still_cancel).performClick();
        // With a reason chosen, the screen finishes once the server has answered and returns
        // RESULT_OK.
        waitFor("the cancel", cancel::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        // After the cancel, the owner's first listed trip must carry status 6.
        assertEquals(6, trip.api().getCarOwnerTripList().execute().body().getData().get(0).getTripStatus());
    }

    /** From his trip on the tab the owner runs it — depart, at the pickup, passenger on board, arrived — to its end. */
    @Test
    public void runTheTrip() throws Exception {
        // The owner has accepted, so both the trip card and the ride screen start at the first
        // step.
        TripFixtures trip = TripFixtures.passengerTripWithCarOwner(context);
        trip.acceptByCarOwner();
        trip.signInCarOwner();
        openMyTrip("等待开始行程");

        CarOwnerOrderDetailViewActivity ride = start(CarOwnerOrderDetailViewActivity.class);
        SlideToActView slider = ride.findViewById(R.id.slide_to_act);
        // There are six titles but only five slides: each slide leads to the next title, and the
        // last title is only waited for.
        String[] titles = {"等待开始行程", "正在接乘客", "等待乘客上车", "正在送乘客", "已到达目的地", "行程结束"};
        for (int step = 0; step < titles.length; step++) {
            String title = titles[step];
            waitFor(title, () -> title.equals(text(ride, R.id.tv_ride_status_title)));
            // The final title has been reached, so there is nothing left to slide.
            if (step == 5) break;
            CarOwnerOrderDetailViewActivityTest.slide(slider);
            // Slides run at steps 0 to 4; only the one at step 1 opens the arrival confirmation,
            // which must be confirmed for the ride to move on.
            if (step == 1) {
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_arrive).performClick();
            }
        }
        // Once the trip has ended, the passenger buttons are hidden.
        assertEquals(View.GONE, ride.findViewById(R.id.layout_passenger_buttons).getVisibility());
        // The passenger signs in to read his own order, whose status must then be 5.
        trip.signInPassenger();
        assertEquals(5, trip.api().getPassengerTripDetail(trip.passengerTripId).execute().body().getData().getOrderStatus());
    }

    /** Starts the app signed in (as a certified owner) and opens the car-owner tab. */
    private Activity openCarOwnerTab() {
        // The owner flag and the district tree both become true only some time after launch; the
        // wait keeps the tab from opening as a non-owner and the city popup from missing its
        // cities.
        Activity main = StartApp.launch();
        waitFor("the owner flag", () -> SharedPreferencesUtils.getCarOwnerStatus(context));
        waitFor("the district tree", () -> CityDataManager.getInstance().isPrepared());
        main.findViewById(R.id.navigation_car_owner).performClick();
        waitFor("the order hall", () -> shown(main, R.id.tabCityOrders));
        return main;
    }

    /** Opens the tab and taps the owner's trip card once it shows the status. */
    private void openMyTrip(String status) {
        // These cards are the owner's own trips, separate from the passenger rows.
        ViewGroup cards = openCarOwnerTab().findViewById(R.id.car_owner_order_list_container);
        // Only the first card is checked, and the wait ends once it shows the given status.
        waitFor("my trip: " + status, () -> cards.getChildCount() > 0 && status.equals(text(cards.getChildAt(0), R.id.tv_status)));
        cards.getChildAt(0).performClick();
    }

    /** A fixture whose passenger has invited the owner's trip; the owner is signed in. */
    private TripFixtures invitedTrip() throws Exception {
        TripFixtures trip = TripFixtures.passengerTripWithCarOwner(context);
        // The invitation goes through the fixture's current session, before the owner signs in.
        trip.api().inviteCarowner(new PassengerInviteCarownerRequest(trip.passengerTripId, trip.carOwnerTripId, "")).execute();
        trip.signInCarOwner();
        return trip;
    }

    /**
     * Publishes one more passenger trip under the current session; every call sends the same
     * coordinates, service type, count and departure time.
     */
    private static void publishAnotherPassengerTrip(TripFixtures trip) throws Exception {
        PassengerTripPublishRequest other = new PassengerTripPublishRequest();
        other.setStartLatitude(22.9896);
        other.setStartLongitude(113.2693);
        other.setEndLatitude(23.1064);
        other.setEndLongitude(113.3245);
        other.setServiceType(1);
        other.setPassengerCount(1);
        other.setExpectedStartTime("2030-01-01 10:00:00");
        trip.api().publishPassengerTrip(other).execute();
    }

    /** Searches the place in the search screen the app opened and taps the first result, which goes back to the tab. */
    private static void pick(Activity main, String place) {
        // The app started the search for a result; Robolectric only records that intent, so the
        // search screen is built from it here.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, request).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(place);
        // Advances the main looper by half a second, so that work scheduled with a delay after
        // typing can run before the results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView results = search.findViewById(R.id.rv_search_results);
        waitFor("a result", () -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0);
        results.getChildAt(0).performClick();
        // Tapping a result must finish the search screen.
        assertTrue(search.isFinishing());
        // Feeds the search's result code and intent back to the tab, the step the framework would
        // take.
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    private static <T extends Activity> T start(Class<T> type) {
        // waitForStart returns the intent the app started for this class; setup runs the activity
        // through create, start and resume.
        return Robolectric.buildActivity(type, waitForStart(type)).setup().get();
    }

    private static boolean firstRowIsInvited(ViewGroup rows) {
        // Rows without the accept-invite button return null, so null is checked before visibility.
        return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.btn_accept_invite) != null
                && rows.getChildAt(0).findViewById(R.id.btn_accept_invite).getVisibility() == View.VISIBLE;
    }

    /** The popup the tab showed last (sort, city or district). */
    private static android.widget.PopupWindow popup() {
        // Robolectric records popups on the application's shadow; the latest one is the one the
        // last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also needs every ancestor to be visible, so a view inside a hidden section
        // counts as not shown.
        return view != null && view.isShown();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list down, as the owner's finger does. */
    private static void swipe(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing does not call the refresh listener, so the listener is read from its
        // private field and called after the spinner is set, as a real pull does both.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
