/*
 * Checks, in order, what the confirmation screen refuses before it publishes. With no vehicle, the
 * seat-and-vehicle picker shows a toast. Once a certified owner's vehicle has loaded, publishing
 * without a departure time names the time, and publishing with a time but no seats names the
 * seats.
 */
package com.velsabex.android.ui.carOwner;

import static com.velsabex.android.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velsabex.android.R;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trip confirmation's checks before publishing: a vehicle, a departure time and seats. */
@RunWith(RobolectricTestRunner.class)
public class CarOwnerTripConfirmationActivityTest {

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void publishingNeedsAVehicleATimeAndSeats() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.signIn(context, "15533000001");
        // The user is signed in but not certified, so he has no vehicle.
        open(context).findViewById(R.id.layout_seat_vehicle_info).performClick();
        assertEquals("暂无可用车辆，请先添加车辆", ShadowToast.getTextOfLatestToast());

        TestServer.certifyCarOwner(context, "粤C0001G");
        // A new screen, because the first one was built before the owner had a vehicle.
        CarOwnerTripConfirmationActivity activity = open(context);
        TextView vehicle = activity.findViewById(R.id.tv_seat_vehicle_summary);
        waitFor("the owner's vehicle", () -> vehicle.getText().toString().equals("粤C0001G"));
        activity.findViewById(R.id.btn_confirm_trip).performClick();
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_departure_time).performClick();
        // Accepts the time picker's preselected time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_time).performClick();
        activity.findViewById(R.id.btn_confirm_trip).performClick();
        assertEquals("请选择座位数", ShadowToast.getTextOfLatestToast());
    }

    private static CarOwnerTripConfirmationActivity open(Context context) {
        // Builds the screen directly, with both ends of the trip as extras.
        Intent intent = new Intent(context, CarOwnerTripConfirmationActivity.class)
                .putExtra("start_lat", 22.5431).putExtra("start_lng", 114.0579).putExtra("start_title", "市民中心")
                .putExtra("end_lat", 22.6093).putExtra("end_lng", 114.0296).putExtra("end_title", "深圳北站");
        return Robolectric.buildActivity(CarOwnerTripConfirmationActivity.class, intent).setup().get();
    }
}
