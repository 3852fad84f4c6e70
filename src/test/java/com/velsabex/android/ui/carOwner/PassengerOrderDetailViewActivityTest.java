package com.velsabex.android.ui.carOwner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velsabex.android.R;
import com.velsabex.android.TestUtil;
import com.velsabex.android.TripFixtures;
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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The passenger follows an order a car owner has taken, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PassengerOrderDetailViewActivityTest {

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void followsATakenOrderAndPaysTheFareWhenDue() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        TripFixtures trips = TripFixtures.passengerTripWithCarOwner(context);
        trips.acceptByCarOwner();
        // Home's row for a taken trip (displayStatus ≥ 2) opens the order by its id alone.
        Intent intent = new Intent(context, PassengerOrderDetailViewActivity.class)
                .putExtra("passengerTripId", trips.passengerTripId).putExtra("carOwnerTripId", 0);
        PassengerOrderDetailViewActivity order = Robolectric.buildActivity(PassengerOrderDetailViewActivity.class, intent).setup().get();
        TextView title = order.findViewById(R.id.tv_status_title);
        TextView pay = order.findViewById(R.id.btn_accept_order);

        waitFor("the order", () -> "收到车主邀请请尽快确认".equals(title.getText().toString()));
        assertEquals("确认并支付车费", pay.getText().toString());
        waitFor("the route", () -> field(order, "currentRoutePolyline") != null);
        assertEquals("the planned route", 6, ((List<?>) field(field(order, "currentRoutePolyline"), "points")).size());

        pay.performClick();
        waitFor("the fare paid", () -> "等待车主出发".equals(title.getText().toString()));
        assertEquals("支付完成！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pay.getVisibility());
        assertEquals(1, trips.api().getPassengerTripDetail(trips.passengerTripId).execute().body().getData().getPaymentStatus());
    }

    /** TestUtil.waitFor, with the main looper's clock running too: layout passes and delayed posts come due. */
    private static void waitFor(String what, BooleanSupplier condition) {
        TestUtil.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
