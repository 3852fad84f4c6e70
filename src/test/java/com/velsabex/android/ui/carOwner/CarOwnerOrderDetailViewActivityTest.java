/*
 * Checks the ride screen's step rules against TestServer. Sliding to arrive at the pickup opens a
 * confirmation, and cancelling it leaves both the screen and the server where they were. Once the
 * server's state has been moved by a direct update, the screen's own step is refused with a toast
 * and the slider stays unfinished. A second test closes the screen before its first request is
 * answered. slide is shared with CarOwnerJobsTest.
 */
package com.velsabex.android.ui.carOwner;

import static com.velsabex.android.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ncorti.slidetoact.SlideToActView;
import com.velsabex.android.R;
import com.velsabex.android.TripFixtures;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The trip screen's checks: arriving at the pickup needs its confirmation; a step out of turn is refused. */
@RunWith(RobolectricTestRunner.class)
public class CarOwnerOrderDetailViewActivityTest {

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void arrivalNeedsItsConfirmationAndStepsGoInTurn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TripFixtures trip = TripFixtures.passengerTripWithCarOwner(context);
        trip.acceptByCarOwner();
        trip.signInCarOwner();
        // Only the owner's trip id is passed as an extra.
        Intent intent = new Intent(context, CarOwnerOrderDetailViewActivity.class).putExtra("carOwnerTripId", trip.carOwnerTripId);
        CarOwnerOrderDetailViewActivity activity = Robolectric.buildActivity(CarOwnerOrderDetailViewActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_ride_status_title);
        SlideToActView slider = activity.findViewById(R.id.slide_to_act);
        waitFor("the accepted trip", () -> title.getText().toString().equals("等待开始行程"));
        slide(slider);
        waitFor("departed", () -> title.getText().toString().equals("正在接乘客"));

        slide(slider);
        // Cancels the arrival dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Lets the slider's reset run before its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("正在接乘客", title.getText().toString());
        assertFalse(slider.isCompleted());
        // The server's next operation for the passenger is still 2, the same value the direct
        // update below sends.
        assertEquals(2, trip.api().getCarOwnerTripDetail(trip.carOwnerTripId).execute().body().getData()
                .getPassengers().get(0).getNextOperation());

        // another phone of the owner has meanwhile marked the arrival: this screen's step is refused
        trip.api().updateTripStatus(new com.velsabex.android.network.model.TripStatusUpdateRequest(
                2, trip.carOwnerTripId, trip.passengerTripId, 1, 0, 0, null, null, null)).execute();
        // The screen still offers the step that the server has now refused.
        slide(slider);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_arrive).performClick();
        waitFor("the refusal", () -> "当前行程状态不能执行该操作".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(slider.isCompleted());
    }

    @Test
    public void leavingBeforeTheTripArrivesIsQuiet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TripFixtures trip = TripFixtures.passengerTripWithCarOwner(context);
        trip.acceptByCarOwner();
        trip.signInCarOwner();
        Intent intent = new Intent(context, CarOwnerOrderDetailViewActivity.class).putExtra("carOwnerTripId", trip.carOwnerTripId);
        // Created and destroyed without ever resuming, so the trip request's answer arrives with
        // no screen left.
        Robolectric.buildActivity(CarOwnerOrderDetailViewActivity.class, intent).create().destroy();
        // the answer to the trip request comes to the closed screen
        long answered = System.currentTimeMillis() + 3_000;
        // Holds for three seconds of real time so the answer can come back; the test makes no
        // assertion and fails only if something throws during the wait.
        waitFor("the answer", () -> System.currentTimeMillis() > answered);
    }

    /** Slides the control to its end as the owner's thumb does, letting its animations run. */
    static void slide(SlideToActView slider) {
        // The first idle lets animations from the previous step end before completing; the second
        // lets the completion reach the screen, which may then open a dialog or send a request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        slider.completeSlider();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
