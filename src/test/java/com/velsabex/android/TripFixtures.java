package com.velsabex.android;

import android.content.Context;

import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.model.AcceptOrderRequest;
import com.velsabex.android.network.model.CarOwnerTripPublishRequest;
import com.velsabex.android.network.model.PassengerTripPublishRequest;
import com.velsabex.backend.TestServer;

import java.io.IOException;

/**
 * Trips for job tests, set up through the app's own ApiService against the backend replacement
 * (TestServer): a passenger trip and a certified car owner's trip along it, each user new and
 * signed in by SMS code; the passenger is left signed in. The server keeps every trip for the whole
 * run, so each fixture takes its own stretch of road (广州南站 → 广州塔, moved north 0.002° per
 * fixture): its owner trip is then its passenger trip's only 100% match.
 */
public final class TripFixtures {

    private static final double START_LAT = 22.9896, START_LNG = 113.2693, END_LAT = 23.1064, END_LNG = 113.3245;
    private static int count;

    public final long passengerTripId;
    public final long carOwnerTripId;
    private final Context context;
    private final String passengerPhone, ownerPhone;
    private final double shift;

    private TripFixtures(Context context) throws IOException {
        this.context = context;
        String tag = String.format("%04d", ++count);
        shift = count * 0.002;
        ownerPhone = "1551100" + tag;
        passengerPhone = "1552200" + tag;
        TestServer.signIn(context, ownerPhone);
        TestServer.certifyCarOwner(context, "粤A" + tag + "F");
        carOwnerTripId = publishCarOwnerTrip(0);
        TestServer.signIn(context, passengerPhone);
        PassengerTripPublishRequest trip = new PassengerTripPublishRequest();
        trip.setStartLatitude(START_LAT + shift);
        trip.setStartLongitude(START_LNG);
        trip.setEndLatitude(END_LAT + shift);
        trip.setEndLongitude(END_LNG);
        trip.setStartAddress("广州南站");
        trip.setEndAddress("广州塔");
        trip.setServiceType(1);
        trip.setPassengerCount(1);
        trip.setExpectedStartTime("2030-01-01 09:00:00");
        passengerTripId = api().publishPassengerTrip(trip).execute().body().getData();
    }

    /** A passenger trip and a car owner's trip along it; the passenger is signed in. */
    public static TripFixtures passengerTripWithCarOwner(Context context) throws IOException {
        return new TripFixtures(context);
    }

    /** Another trip of the car owner (who must be signed in), offset degrees north of the passenger's at both ends. */
    public long publishCarOwnerTrip(double offset) throws IOException {
        CarOwnerTripPublishRequest trip = new CarOwnerTripPublishRequest();
        trip.setStartLatitude(START_LAT + shift + offset);
        trip.setStartLongitude(START_LNG);
        trip.setEndLatitude(END_LAT + shift + offset);
        trip.setEndLongitude(END_LNG);
        trip.setStartAddress("广州南站");
        trip.setEndAddress("广州塔");
        trip.setPlanStartTime("2030-01-01 08:50:00");
        trip.setAvailableSeats(3);
        return api().publishCarOwnerTrip(trip).execute().body().getData();
    }

    public void signInCarOwner() throws IOException {
        TestServer.signIn(context, ownerPhone);
    }

    public void signInPassenger() throws IOException {
        TestServer.signIn(context, passengerPhone);
    }

    /** The car owner takes the passenger trip into his trip, as from his list; then the passenger is signed in again. */
    public void acceptByCarOwner() throws IOException {
        signInCarOwner();
        AcceptOrderRequest accept = new AcceptOrderRequest();
        accept.setCarOwnerTripId(carOwnerTripId);
        accept.setPassengerTripId(passengerTripId);
        accept.setMatchId(carOwnerTripId);
        api().acceptOrder(accept).execute();
        signInPassenger();
    }

    public ApiService api() {
        return TestServer.api(context);
    }
}
