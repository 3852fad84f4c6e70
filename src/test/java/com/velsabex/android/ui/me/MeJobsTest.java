package com.velsabex.android.ui.me;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;
import com.velsabex.android.TestUtil;
import com.velsabex.android.TripFixtures;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.model.PaymentCallbackRequest;
import com.velsabex.android.network.model.PaymentCreateOrderRequest;
import com.velsabex.android.network.model.TripStatusUpdateRequest;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab's jobs: profile card, wallet, settings. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    /** H2: the fare the passenger paid reaches the owner's wallet when the trip ends. */
    @Test
    public void walletShowsTheFareOfAFinishedTrip() throws Exception {
        TripFixtures trip = TripFixtures.passengerTripWithCarOwner(app);
        trip.acceptByCarOwner();
        ApiService api = trip.api();
        double fare = api.getPassengerTripDetail(trip.passengerTripId).execute().body().getData().getPaymentAmount();
        long order = ((Number) api.createPaymentOrder(new PaymentCreateOrderRequest(0, trip.passengerTripId, fare))
                .execute().body().getData()).longValue();
        PaymentCallbackRequest paid = new PaymentCallbackRequest();
        paid.setPaymentStatus(1);
        api.paymentCallback(order, paid).execute();
        trip.signInCarOwner();
        for (int step = 1; step <= 5; step++) {
            api.updateTripStatus(new TripStatusUpdateRequest(step, trip.carOwnerTripId, trip.passengerTripId, 1, 0, 0, null, null, null))
                    .execute();
        }

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.rv_transaction_list);
        TestUtil.waitFor("the transaction row", () -> list.getChildCount() == 1);
        assertEquals(String.format("¥%.2f", fare), text(wallet.findViewById(R.id.tv_balance)));
        assertEquals("0张", text(wallet.findViewById(R.id.tv_bank_card_count)));
        assertEquals("订单收入", text(list.getChildAt(0).findViewById(R.id.tv_type)));
        assertEquals(String.format("+%.0f元", fare), text(list.getChildAt(0).findViewById(R.id.tv_amount)));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
