package com.velsabex.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.model.AcceptOrderRequest;
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;
import com.velsabex.android.network.model.CarOwnerTripPublishRequest;
import com.velsabex.android.network.model.PageCarOwnerTripRequest;
import com.velsabex.android.network.model.PageCarOwnerTripResponse;
import com.velsabex.android.network.model.PagePassengerTripRequest;
import com.velsabex.android.network.model.PagePassengerTripResponse;
import com.velsabex.android.network.model.PassengerTripCancelRequest;
import com.velsabex.android.network.model.PassengerTripDetailResponse;
import com.velsabex.android.network.model.PassengerTripPublishRequest;
import com.velsabex.android.network.model.PaymentCallbackRequest;
import com.velsabex.android.network.model.PaymentCreateOrderRequest;
import com.velsabex.android.network.model.PriceEstimateRequest;
import com.velsabex.android.network.model.PriceEstimateResponse;
import com.velsabex.android.network.model.TripStatusUpdateRequest;
import com.velsabex.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The app's own ApiService against the backend replacement: one request of each kind, then its rules. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    // 市民中心 → 深圳北站
    private static final double FROM_LAT = 22.543099, FROM_LNG = 114.057868, TO_LAT = 22.609300, TO_LNG = 114.029600;
    private static int phones;

    private Context context;
    private ApiService api;
    private String passengerToken, ownerToken;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        api = TestServer.api(context);
        String tag = String.format("%04d", ++phones);
        ownerToken = TestServer.signIn(context, "1390000" + tag);
        TestServer.certifyCarOwner(context, "粤B" + tag + "A");
        passengerToken = TestServer.signIn(context, "1380000" + tag);
    }

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void passengerIsMatchedAcceptedPaidAndCarriedAndTheOwnerIsCredited() throws IOException {
        long passengerTripId = publishPassengerTrip(1);
        as(ownerToken);
        long carOwnerTripId = publishCarOwnerTrip(3);
        PagePassengerTripResponse nearby = api.pagePassengerTrip(new PagePassengerTripRequest(
                new PagePassengerTripRequest.Query(FROM_LAT, FROM_LNG, 3, 0, null, null, null, 0, null), 10, 1)).execute().body();
        assertTrue(nearby.getData().getRecords().stream().anyMatch(r -> r.getTripId() == passengerTripId));

        as(passengerToken);
        PageCarOwnerTripRequest match = new PageCarOwnerTripRequest();
        PageCarOwnerTripRequest.Query query = new PageCarOwnerTripRequest.Query();
        query.setTripId(passengerTripId);
        match.setQuery(query);
        match.setSize(10);
        match.setCurrent(1);
        PageCarOwnerTripResponse.CarOwnerTripRecord record = api.pageCarOwnerTrip(match).execute().body().getData().getRecords()
                .stream().filter(r -> r.getTripId() == carOwnerTripId).findFirst().get();
        assertTrue(record.getStartDistance() < 1000 && record.getRouteMatching() > 90);

        as(ownerToken);
        AcceptOrderRequest accept = new AcceptOrderRequest();
        accept.setCarOwnerTripId(carOwnerTripId);
        accept.setPassengerTripId(passengerTripId);
        accept.setMatchId(carOwnerTripId);
        assertEquals(carOwnerTripId, (long) api.acceptOrder(accept).execute().body().getData());

        as(passengerToken);
        PassengerTripDetailResponse.PassengerTripDetailData trip = detail(passengerTripId);
        assertEquals(8, trip.getOrderStatus());
        assertEquals("支付金额与订单金额不一致", pay(passengerTripId, 0, trip.getPaymentAmount() + 1));
        assertNull(pay(passengerTripId, 0, trip.getPaymentAmount()));
        assertNull(pay(passengerTripId, 1, 5));
        assertEquals("感谢费已支付", pay(passengerTripId, 1, 5));
        assertEquals(1, detail(passengerTripId).getOrderStatus());

        as(ownerToken);
        assertEquals("当前行程状态不能执行该操作", step(carOwnerTripId, passengerTripId, 2));
        for (int operation = 1; operation <= 5; operation++) {
            assertNull(step(carOwnerTripId, passengerTripId, operation));
        }
        assertEquals(trip.getPaymentAmount() + 5, api.getWallet().execute().body().getData().getAvailableAmount(), 0.001);
        as(passengerToken);
        assertEquals(5, detail(passengerTripId).getOrderStatus());
    }

    @Test
    public void cancellingRestoresSeatsAndRefundsThePaidFare() throws IOException {
        long passengerTripId = publishPassengerTrip(2);
        PassengerTripDetailResponse.PassengerTripDetailData trip = detail(passengerTripId);
        assertNull(pay(passengerTripId, 0, trip.getPaymentAmount()));
        as(ownerToken);
        long carOwnerTripId = publishCarOwnerTrip(3);
        AcceptOrderRequest accept = new AcceptOrderRequest();
        accept.setPassengerTripId(passengerTripId);
        assertEquals(carOwnerTripId, (long) api.acceptOrder(accept).execute().body().getData());
        assertEquals(1, ownerTrip(carOwnerTripId).getAvailableSeats());

        as(passengerToken);
        assertEquals(0, api.cancelPassengerTrip(new PassengerTripCancelRequest(passengerTripId, 1, "用户主动取消"))
                .execute().body().getStatus());
        assertEquals(6, detail(passengerTripId).getOrderStatus());
        assertEquals(5, detail(passengerTripId).getPaymentStatus());
        as(ownerToken);
        CarOwnerTripDetailResponse.CarOwnerTripDetailData ownerTrip = ownerTrip(carOwnerTripId);
        assertEquals(3, ownerTrip.getAvailableSeats());
        assertTrue(ownerTrip.getPassengers().isEmpty());
    }

    @Test
    public void callsNeedTheTokenUntilLogoutAndOwnerCallsACertifiedOwner() throws IOException {
        assertFalse(api.refreshPermissions().execute().body().data.getAsJsonObject().get("carOwner").getAsBoolean());
        AcceptOrderRequest accept = new AcceptOrderRequest();
        accept.setPassengerTripId(publishPassengerTrip(1));
        assertEquals("请先完成车主认证", api.acceptOrder(accept).execute().body().getMessage());

        as(ownerToken);
        assertTrue(api.refreshPermissions().execute().body().data.getAsJsonObject().get("carOwner").getAsBoolean());
        assertEquals(0, api.logout().execute().body().getStatus());
        assertEquals(401, api.getWallet().execute().body().getStatus());
        SharedPreferencesUtils.clearLoginInfo(context);
        assertEquals(401, api.getCarOwnerTripList().execute().body().getStatus());
    }

    private long publishPassengerTrip(int passengerCount) throws IOException {
        PriceEstimateResponse estimate = api.getPriceEstimate(
                new PriceEstimateRequest(FROM_LNG, FROM_LAT, TO_LNG, TO_LAT, "440304", passengerCount)).execute().body();
        PassengerTripPublishRequest request = new PassengerTripPublishRequest();
        request.setStartLatitude(FROM_LAT);
        request.setStartLongitude(FROM_LNG);
        request.setEndLatitude(TO_LAT);
        request.setEndLongitude(TO_LNG);
        request.setServiceType(1);
        request.setPassengerCount(passengerCount);
        request.setExpectedStartTime("2030-01-01 09:00:00");
        request.setStartAddress("市民中心");
        request.setEndAddress("深圳北站");
        request.setEndDistrictId("");
        request.setEstimatedFareId(estimate.getData().getEstimatedFareId());
        long id = api.publishPassengerTrip(request).execute().body().getData();
        assertEquals(estimate.getData().getFares().get(0).getAmount(), detail(id).getPaymentAmount(), 0.001);
        return id;
    }

    private long publishCarOwnerTrip(int seats) throws IOException {
        CarOwnerTripPublishRequest request = new CarOwnerTripPublishRequest();
        request.setStartLatitude(22.5440);
        request.setStartLongitude(114.0600);
        request.setEndLatitude(22.6100);
        request.setEndLongitude(114.0300);
        request.setPlanStartTime("2030-01-01 08:50:00");
        request.setAvailableSeats(seats);
        return api.publishCarOwnerTrip(request).execute().body().getData();
    }

    private PassengerTripDetailResponse.PassengerTripDetailData detail(long passengerTripId) throws IOException {
        return api.getPassengerTripDetail(passengerTripId).execute().body().getData();
    }

    private CarOwnerTripDetailResponse.CarOwnerTripDetailData ownerTrip(long carOwnerTripId) throws IOException {
        return api.getCarOwnerTripDetail(carOwnerTripId).execute().body().getData();
    }

    /** Creates a payment order and reports it paid, as the app does; the error message, or null. */
    private String pay(long passengerTripId, int feeType, double amount) throws IOException {
        com.velsabex.android.network.model.PaymentCreateOrderResponse order =
                api.createPaymentOrder(new PaymentCreateOrderRequest(feeType, passengerTripId, amount)).execute().body();
        if (order.getStatus() != 0) {
            return order.getMessage();
        }
        long id = ((Number) order.getData()).longValue();
        PaymentCallbackRequest callback = new PaymentCallbackRequest();
        callback.setPaymentStatus(1);
        callback.setTransactionId(String.valueOf(id));
        callback.setPaymentMethod("app_payment");
        assertEquals(0, api.paymentCallback(id, callback).execute().body().getStatus());
        return null;
    }

    /** One status step by the owner; the error message, or null. */
    private String step(long carOwnerTripId, long passengerTripId, int operationType) throws IOException {
        TripStatusUpdateRequest request = new TripStatusUpdateRequest();
        request.setOperationType(operationType);
        request.setCarOwnerTripId(carOwnerTripId);
        request.setPassengerTripId(passengerTripId);
        request.setOperatorType(1);
        com.velsabex.android.network.model.TripStatusUpdateResponse response = api.updateTripStatus(request).execute().body();
        return response.getStatus() == 0 ? null : response.getMessage();
    }

    private void as(String token) {
        SharedPreferencesUtils.saveLoginInfo(context, "satoken", token, true, null, "login", "ANDROID_APP");
    }
}
