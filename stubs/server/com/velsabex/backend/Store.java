/*
 * Part of the replacement of the app's backend (see BackendServer): the in-memory state — users,
 * tokens, SMS codes, car-owner applications, trips, invites, payments — and the paging shape.
 */
package com.velsabex.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {

    static final class User {
        long id;
        String phone;
        String wxOpenId;
        String nickname;
        String avatar;
        boolean carOwner;
        double balance;
        final List<Map<String, Object>> transactions = new ArrayList<>();
        final List<Vehicle> vehicles = new ArrayList<>();
    }

    static final class Vehicle {
        long id;
        String plateNo;
        String brand;
        String vehicleModel;
        String color;
        boolean isDefault;
    }

    static final class Token {
        String value;
        long userId;
        String loginDevice;
    }

    static final class SmsCode {
        String code;
        long expiresAt;
    }

    static final class Application {
        long id;
        long userId;
        JsonObject license;
        JsonObject vehicleFront;
        JsonObject vehicleBack;
        final Map<String, String> faceOrders = new HashMap<>();  // orderNo -> sceneType
        boolean faceDone;
        String auditStatus;
        String auditTime;
        String auditRemark;
    }

    /** A passenger trip. progress: 0 unmatched, 1 matched, 2 being picked up, 3 car at pickup, 4 on board, 5 at destination. */
    static final class PassengerTrip {
        long id;
        long userId;
        JsonObject publish;
        double startLat, startLng, endLat, endLng;
        String startAddress, endAddress, startDistrictId, endDistrictId, startCity, endCity;
        int serviceType;
        String serviceTypeName;
        int passengerCount;
        String expectedStartTime, expectedEndTime;
        int highwayFeeType;
        double estimatedDistanceKm;
        double paymentAmount;
        int paymentStatus;
        double thankFeeAmount;
        Long carOwnerTripId;
        int progress;
        boolean cancelled, completed;
        String createdAt;
    }

    /** A car owner's trip. tripStatus: 0 seeking, 1 waiting to start, 2 picking up, 3 at pickup, 4 delivering, 5 ended, 6 cancelled. */
    static final class CarOwnerTrip {
        long id;
        long userId;
        double startLat, startLng, endLat, endLng;
        String startAddress, endAddress, startDistrictId, endDistrictId, startCity, endCity;
        String planStartTime;
        Vehicle vehicle;
        int availableSeats;
        boolean autoAccept;
        int tripStatus;
        final List<Long> passengerTripIds = new ArrayList<>();
        String createdAt;
    }

    static final int INVITED = 10, ACCEPTED = 12, DECLINED = 13;

    static final class Invite {
        long passengerTripId, carOwnerTripId;
        int status;
        String message;
        String time;
    }

    static final class PaymentOrder {
        long id;
        long userId;
        long tripId;
        int feeType;
        double amount;
        int status;  // 0 created, 1 paid, 2 failed
    }

    static final class Estimate {
        long id;
        String cityId;
        double distanceKm;
        int durationMinutes;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<Long, Application> applications = new HashMap<>();  // by user id
    final Map<Long, PassengerTrip> passengerTrips = new LinkedHashMap<>();
    final Map<Long, CarOwnerTrip> carOwnerTrips = new LinkedHashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final Map<Long, PaymentOrder> paymentOrders = new HashMap<>();
    final Map<Long, Estimate> estimates = new HashMap<>();
    private long lastId = 10000;

    long nextId() {
        return ++lastId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    User userForToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null ? null : users.get(t.userId);
    }

    String smsCodeFor(String phone) {
        SmsCode code = smsCodes.get(phone);
        return code == null ? null : code.code;
    }

    PassengerTrip passengerTrip(long id) {
        PassengerTrip trip = passengerTrips.get(id);
        if (trip == null) {
            throw new BackendServer.ApiError("乘客行程不存在");
        }
        return trip;
    }

    CarOwnerTrip carOwnerTrip(long id) {
        CarOwnerTrip trip = carOwnerTrips.get(id);
        if (trip == null) {
            throw new BackendServer.ApiError("车主行程不存在");
        }
        return trip;
    }

    Invite invite(long passengerTripId, long carOwnerTripId) {
        for (Invite invite : invites) {
            if (invite.passengerTripId == passengerTripId && invite.carOwnerTripId == carOwnerTripId) {
                return invite;
            }
        }
        return null;
    }

    /** The pair's invite, made when there is none yet. */
    Invite inviteFor(long passengerTripId, long carOwnerTripId) {
        Invite invite = invite(passengerTripId, carOwnerTripId);
        if (invite == null) {
            invite = new Invite();
            invite.passengerTripId = passengerTripId;
            invite.carOwnerTripId = carOwnerTripId;
            invites.add(invite);
        }
        return invite;
    }

    /** Credits a car owner's wallet: transactionType 1 order income, changeType 1 income. */
    void credit(long userId, double amount) {
        if (amount <= 0) {
            return;
        }
        User user = users.get(userId);
        user.balance += amount;
        Map<String, Object> transaction = new LinkedHashMap<>();
        transaction.put("transactionType", 1);
        transaction.put("businessTime", now());
        transaction.put("changeAmount", amount);
        transaction.put("changeType", 1);
        user.transactions.add(0, transaction);
    }

    /** One page of records as the app reads it: {records,total,size,current,pages}. */
    static Map<String, Object> page(List<?> all, ApiRequest request) {
        int size = Math.max(1, request.integer("size", 10));
        int current = Math.max(1, request.integer("current", 1));
        int from = Math.min(all.size(), (current - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        page.put("total", all.size());
        page.put("size", size);
        page.put("current", current);
        page.put("pages", (all.size() + size - 1) / size);
        return page;
    }
}
