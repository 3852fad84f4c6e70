/*
 * A Robolectric test for the My Trips screen against the local test server. It signs a user in and
 * certifies them as a car owner. It publishes twelve passenger trips and one owner trip through
 * the API, then opens OrderActivity from the Me tab. It checks the passenger list's paging in
 * tens, the switch to the owner tab and a pull-to-refresh that picks up a newly published owner
 * trip. publishCarOwnerTrip builds the same fixed owner trip each time it is called.
 */
package com.velsabex.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsabex.android.R;
import com.velsabex.android.TestUtil;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.model.CarOwnerTripPublishRequest;
import com.velsabex.android.network.model.PassengerTripPublishRequest;
import com.velsabex.android.ui.me.MeJobsTest;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    /** Passenger orders page in tens; the car-owner tab lists the owner's trips; a swipe reloads page 1. */
    @Test
    public void myOrdersPageTheTabsAndRefresh() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.signIn(context, "13700000001");
        TestServer.certifyCarOwner(context, "粤B7001A");
        ApiService api = TestServer.api(context);
        // Twelve trips fill one page of ten and spill two onto a second page.
        for (int i = 0; i < 12; i++) {
            PassengerTripPublishRequest trip = new PassengerTripPublishRequest();
            trip.setStartLatitude(22.543099);
            trip.setStartLongitude(114.057868);
            trip.setEndLatitude(22.609300);
            trip.setEndLongitude(114.029600);
            trip.setServiceType(1);
            trip.setPassengerCount(1);
            // A start time far in the future, so the trips stay open while the screen loads them.
            trip.setExpectedStartTime("2030-01-01 09:00:00");
            trip.setStartAddress("市民中心");
            trip.setEndAddress("深圳北站");
            api.publishPassengerTrip(trip).execute();
        }
        // Needs the owner certification above, so that this trip has an owner to belong to.
        publishCarOwnerTrip(api);

        MeJobsTest.openMeTab().findViewById(R.id.ll_my_trips).performClick();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, TestUtil.waitForStart(OrderActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_orders);
        TestUtil.waitFor("the first page of passenger orders", () -> list.getAdapter().getItemCount() == 10);
        // The adapter count can be reached before the RecyclerView lays out any rows, so this
        // waits separately before reading row 0.
        TestUtil.waitFor("rows laid out", () -> list.getChildCount() > 0);
        assertEquals("深圳北站", ((TextView) list.getChildAt(0).findViewById(R.id.tv_end_address)).getText().toString());
        assertEquals("匹配中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        // Scrolling to index 9, the last row of the first page, makes the next page load; 10 + 2
        // gives the 12 awaited below.
        list.scrollToPosition(9);
        TestUtil.waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);

        activity.findViewById(R.id.tab_car_owner_trips).performClick();
        // The owner tab swaps the list's data source, so the same RecyclerView now holds the
        // single owner trip.
        TestUtil.waitFor("the car-owner trip", () -> list.getAdapter().getItemCount() == 1);
        // Waits until the laid-out row is an owner row, which has a passenger-code view that
        // passenger rows lack.
        TestUtil.waitFor("its row", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_passenger_code) != null);
        assertEquals("无乘客", ((TextView) list.getChildAt(0).findViewById(R.id.tv_passenger_code)).getText().toString());

        // Published before the refresh, so a reloaded page 1 holds two owner trips.
        publishCarOwnerTrip(api);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // Set to refreshing first, so the check at the end shows that the activity turned it off
        // after reloading.
        swipe.setRefreshing(true);
        // The refresh listener is read from SwipeRefreshLayout's private field by reflection and
        // called directly, standing in for a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestUtil.waitFor("the refreshed list", () -> list.getAdapter().getItemCount() == 2);
        // Refreshing ends only once the reload has finished.
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Each call publishes another identical trip, so the owner tab's count grows by one per call.
     */
    private static void publishCarOwnerTrip(ApiService api) throws IOException {
        CarOwnerTripPublishRequest trip = new CarOwnerTripPublishRequest();
        trip.setStartLatitude(22.5440);
        trip.setStartLongitude(114.0600);
        trip.setEndLatitude(22.6100);
        trip.setEndLongitude(114.0300);
        trip.setPlanStartTime("2030-01-01 08:50:00");
        trip.setAvailableSeats(3);
        api.publishCarOwnerTrip(trip).execute();
    }
}
