/*
 * Robolectric tests for the Me tab's profile card, wallet and settings screens, each driven
 * through openMeTab against the local test server. openMeTab is public and static, so other tests
 * also reuse it to reach the Me tab. It launches the app, waits until the start-up profile refresh
 * has stored a nickname, then switches tabs and returns the window's root view. Each test prepares
 * server data first (a sign-in, owner certification or a whole paid trip), then opens screens by
 * clicking rows and building the activity each click started. tearDown drops the client after each
 * test.
 */
package com.velsabex.android.ui.me;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.MainActivity;
import com.velsabex.android.R;
import com.velsabex.android.StartApp;
import com.velsabex.android.TestUtil;
import com.velsabex.android.TripFixtures;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.model.PaymentCallbackRequest;
import com.velsabex.android.network.model.PaymentCreateOrderRequest;
import com.velsabex.android.network.model.TripStatusUpdateRequest;
import com.velsabex.android.ui.user.WebViewActivity;
import com.velsabex.android.utils.SharedPreferencesUtils;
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

    /** A certified owner's card shows his nickname and his default plate, which is also kept. */
    @Test
    public void profileCardShowsTheNicknameAndTheDefaultPlate() throws Exception {
        TestServer.signIn(app, "13700000011");
        TestServer.certifyCarOwner(app, "粤B7011A");
        View me = openMeTab();
        // The vehicle card is shown only once the owner's data has loaded, so the text checks wait
        // for it to become visible.
        TestUtil.waitFor("the vehicle card", () -> me.findViewById(R.id.card_vehicle_info).getVisibility() == View.VISIBLE);
        // The expected default nickname is 用户 followed by the last four digits of the phone, 0011
        // here.
        assertEquals("用户0011", text(me.findViewById(R.id.tv_user_nickname)));
        assertEquals("粤B7011A", text(me.findViewById(R.id.tv_vehicle_number)));
        // The plate is also written to preferences, not only shown.
        assertEquals("粤B7011A", SharedPreferencesUtils.getVehicleInfo(app));
    }

    /** The fare the passenger paid reaches the owner's wallet when the trip ends. */
    @Test
    public void walletShowsTheFareOfAFinishedTrip() throws Exception {
        TripFixtures trip = TripFixtures.passengerTripWithCarOwner(app);
        trip.acceptByCarOwner();
        ApiService api = trip.api();
        // The fare comes from the server, so the wallet assertions below follow whatever amount it
        // computes.
        double fare = api.getPassengerTripDetail(trip.passengerTripId).execute().body().getData().getPaymentAmount();
        // The response data is cast to Number and then to long, so any numeric type it holds
        // becomes the order id.
        long order = ((Number) api.createPaymentOrder(new PaymentCreateOrderRequest(0, trip.passengerTripId, fare))
                .execute().body().getData()).longValue();
        PaymentCallbackRequest paid = new PaymentCallbackRequest();
        // Status 1 is the value this test sends to mark the order as paid before the trip starts.
        paid.setPaymentStatus(1);
        api.paymentCallback(order, paid).execute();
        // The status updates that follow are sent after the car owner's sign-in.
        trip.signInCarOwner();
        // Sends statuses 1 to 5 in order, one call each; going by the test's title, the last one
        // ends the trip and credits the fare.
        for (int step = 1; step <= 5; step++) {
            api.updateTripStatus(new TripStatusUpdateRequest(step, trip.carOwnerTripId, trip.passengerTripId, 1, 0, 0, null, null, null))
                    .execute();
        }

        openMeTab().findViewById(R.id.ll_wallet).performClick();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, TestUtil.waitForStart(WalletActivity.class)).setup().get();
        RecyclerView list = wallet.findViewById(R.id.rv_transaction_list);
        // The list fills asynchronously; exactly one row is expected, the income from this trip.
        TestUtil.waitFor("the transaction row", () -> list.getChildCount() == 1);
        // The balance is shown to two decimals, so a fare of 23.5 reads as ¥23.50.
        assertEquals(String.format("¥%.2f", fare), text(wallet.findViewById(R.id.tv_balance)));
        // No bank card was added, so the count shows zero.
        assertEquals("0张", text(wallet.findViewById(R.id.tv_bank_card_count)));
        assertEquals("订单收入", text(list.getChildAt(0).findViewById(R.id.tv_type)));
        // The row rounds to whole units with %.0f, so the same 23.5 fare reads +24元.
        assertEquals(String.format("+%.0f元", fare), text(list.getChildAt(0).findViewById(R.id.tv_amount)));
    }

    /** Settings show the masked phone and the nickname; each legal page opens on its address. */
    @Test
    public void settingsShowTheMaskedPhoneAndOpenTheLegalPages() throws Exception {
        TestServer.signIn(app, "13700000031");
        openMeTab().findViewById(R.id.ll_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, TestUtil.waitForStart(SettingsActivity.class)).setup().get();
        assertEquals("137****0031", text(settings.findViewById(R.id.tv_phone)));
        assertEquals("用户0031", text(settings.findViewById(R.id.tv_real_name)));
        // Parallel to pages: the row at links[i] should open the page named pages[i].
        int[] links = {R.id.ll_personal_info_collection, R.id.ll_privacy_policy, R.id.ll_third_party_sdk, R.id.ll_legal_terms};
        String[] pages = {"XM_GRXX", "XM_YSZC", "XM_TSDK", "XM_HCGY"};
        // Each click starts a separate WebViewActivity, which waitForStart reads from the intents
        // the app has started.
        for (int i = 0; i < links.length; i++) {
            settings.findViewById(links[i]).performClick();
            // The expected URL is a fixed server prefix followed by the page name and .html.
            assertEquals("http://203.0.113.10:9999/" + pages[i] + ".html",
                    TestUtil.waitForStart(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
        }
    }

    /** From the app's start (which refreshes the login's permissions and profile) to the Me tab; its view. */
    public static View openMeTab() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = (MainActivity) StartApp.launch();
        // Switching tabs before this wait could show a profile card that has not been filled in
        // yet.
        TestUtil.waitFor("the profile", () -> !SharedPreferencesUtils.getUserNickname(app).isEmpty());
        main.findViewById(R.id.navigation_me).performClick();
        // The Me fragment is attached only after the click, so this polls until its wallet row
        // exists.
        TestUtil.waitFor("the Me tab", () -> main.findViewById(R.id.ll_wallet) != null);
        // Returns the root view, so callers can look up any view in the activity's window and not
        // only inside the fragment.
        return main.findViewById(R.id.ll_wallet).getRootView();
    }

    private static String text(View view) {
        // The cast throws if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
