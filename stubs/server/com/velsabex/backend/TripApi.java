/*
 * Part of the replacement of the app's backend (see BackendServer): passenger trips and car-owner
 * trips — publish, match by distance, invite, accept, status steps, cancel, details and lists.
 * Statuses are those the app shows: passenger orderStatus 1..8 and displayStatus 1..5, car-owner
 * tripStatus 0..6, inviteStatus 10 invited / 12 accepted / 13 declined.
 */
package com.velsabex.backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TripApi {

    /** Two routes match when their starts and their ends are each this near. */
    static final double MATCH_RADIUS_M = 20_000;
    /** The owner's home list shows passenger trips starting this near him. */
    static final double NEARBY_RADIUS_M = 50_000;

    private final Store store;
    private final GeoData geo;

    TripApi(Store store, GeoData geo) {
        this.store = store;
        this.geo = geo;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("passenger-trip/publish", this::publishPassengerTrip);
        routes.put("passenger-trip/list", this::passengerTripList);
        routes.put("passenger-trip/detail", r -> {
            Store.PassengerTrip p = store.passengerTrip(r.lng("passengerTripId"));
            if (p.userId != r.user.id && (p.carOwnerTripId == null || store.carOwnerTrip(p.carOwnerTripId).userId != r.user.id)) {
                throw new BackendServer.ApiError("乘客行程不存在");
            }
            return passengerDetail(p, 0, 0);
        });
        routes.put("passenger-trip/cancel", this::cancelPassengerTrip);
        routes.put("passenger-trip/invite-carowner", this::inviteCarOwner);
        routes.put("passenger-trip/page-carowner-trip", this::pageCarOwnerTrip);
        routes.put("passenger-trip/get-carowner-trip-detail", r -> {
            long passengerTripId = r.lng("passengerTripId");
            return carOwnerTripDetail(store.carOwnerTrip(r.lng("carOwnerTripId")), passengerTripId > 0 ? own(store.passengerTrip(passengerTripId), r) : null);
        });
        routes.put("carowner-trip/publish", this::publishCarOwnerTrip);
        routes.put("carowner-trip/list", this::carOwnerTripList);
        routes.put("carowner-trip/detail/*", r -> carOwnerTripDetail(own(store.carOwnerTrip(Long.parseLong(r.pathParam)), r), null));
        routes.put("carowner-trip/get-passenger-trip-detail", r ->
                passengerDetail(store.passengerTrip(r.lng("passengerTripId")), r.dbl("currentLatitude"), r.dbl("currentLongitude")));
        routes.put("carowner-trip/page-passenger-trip", this::pagePassengerTrip);
        routes.put("carowner-trip/page-recommended-passenger-trip", this::pageRecommendedPassengerTrip);
        routes.put("carowner-trip/accept-order", this::acceptOrder);
        routes.put("carowner-trip/accept-invite", this::acceptInvite);
        routes.put("carowner-trip/decline-invite", this::declineInvite);
        routes.put("carowner-trip/cancel", this::cancelCarOwnerTrip);
        routes.put("trip/status/update", this::updateStatus);
    }

    // ---------- publish ----------

    private Object publishPassengerTrip(ApiRequest r) {
        Store.PassengerTrip p = new Store.PassengerTrip();
        p.startLat = r.dbl("startLatitude");
        p.startLng = r.dbl("startLongitude");
        p.endLat = r.dbl("endLatitude");
        p.endLng = r.dbl("endLongitude");
        GeoData.District start = district(r.str("startDistrictId"), p.startLat, p.startLng, "起点");
        GeoData.District end = district(null, p.endLat, p.endLng, "终点");
        p.passengerCount = r.integer("passengerCount", 1);
        if (p.passengerCount < 1 || p.passengerCount > 4) {
            throw new BackendServer.ApiError("乘车人数需为1-4人");
        }
        p.expectedStartTime = r.required("expectedStartTime", "请选择出发时间");
        GeoData.ServiceType type = null;
        for (GeoData.ServiceType t : geo.serviceTypes(start.parent.id)) {
            if (t.serviceType == r.integer("serviceType", 1)) {
                type = t;
            }
        }
        if (type == null) {
            throw new BackendServer.ApiError("该城市暂不支持此服务类型");
        }
        double km = Math.round(GeoData.distance(p.startLat, p.startLng, p.endLat, p.endLng) / 100) / 10.0;
        if (r.str("estimatedFareId") != null) {
            Store.Estimate estimate = store.estimates.get(r.lng("estimatedFareId"));
            if (estimate == null) {
                throw new BackendServer.ApiError("预估价不存在");
            }
            km = estimate.distanceKm;
        } else if (r.dbl("estimatedDistanceKm") > 0) {
            km = r.dbl("estimatedDistanceKm");
        }
        p.id = store.nextId();
        p.userId = r.user.id;
        p.publish = r.body.deepCopy();
        p.startDistrictId = start.id;
        p.endDistrictId = end.id;
        p.startCity = start.parent.fullName;
        p.endCity = end.parent.fullName;
        p.startAddress = address(r.str("startAddress"), p.startLat, p.startLng);
        p.endAddress = address(r.str("endAddress"), p.endLat, p.endLng);
        p.serviceType = type.serviceType;
        p.serviceTypeName = type.serviceTypeName;
        p.expectedEndTime = r.str("expectedEndTime");
        p.highwayFeeType = r.integer("highwayFeeType", 0);
        p.estimatedDistanceKm = km;
        p.paymentAmount = MapApi.fare(type, km, p.passengerCount);
        p.createdAt = Store.now();
        store.passengerTrips.put(p.id, p);
        return p.id;
    }

    private Object publishCarOwnerTrip(ApiRequest r) {
        requireCarOwner(r);
        Store.CarOwnerTrip o = new Store.CarOwnerTrip();
        o.startLat = r.dbl("startLatitude");
        o.startLng = r.dbl("startLongitude");
        o.endLat = r.dbl("endLatitude");
        o.endLng = r.dbl("endLongitude");
        GeoData.District start = district(r.str("startDistrictId"), o.startLat, o.startLng, "起点");
        GeoData.District end = district(r.str("endDistrictId"), o.endLat, o.endLng, "终点");
        o.availableSeats = r.integer("availableSeats", 0);
        if (o.availableSeats < 1 || o.availableSeats > 4) {
            throw new BackendServer.ApiError("可用座位需为1-4个");
        }
        o.planStartTime = r.required("planStartTime", "请选择出发时间");
        String plateNo = r.str("plateNo");
        for (Store.Vehicle v : r.user.vehicles) {
            if (plateNo == null ? v.isDefault : v.plateNo.equals(plateNo)) {
                o.vehicle = v;
            }
        }
        if (o.vehicle == null) {
            throw new BackendServer.ApiError("车辆不存在: " + plateNo);
        }
        o.id = store.nextId();
        o.userId = r.user.id;
        o.startDistrictId = start.id;
        o.endDistrictId = end.id;
        o.startCity = start.parent.fullName;
        o.endCity = end.parent.fullName;
        o.startAddress = address(r.str("startAddress"), o.startLat, o.startLng);
        o.endAddress = address(r.str("endAddress"), o.endLat, o.endLng);
        o.autoAccept = "true".equals(r.str("autoAccept"));
        o.createdAt = Store.now();
        store.carOwnerTrips.put(o.id, o);
        return o.id;
    }

    // ---------- lists and details ----------

    /** The caller's active passenger trips, newest first. */
    private Object passengerTripList(ApiRequest r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.PassengerTrip p : store.passengerTrips.values()) {
            if (p.userId == r.user.id && !p.cancelled && !p.completed) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("passengerTripId", p.id);
                m.put("displayStatus", p.progress == 0 ? 1 : p.progress == 1 ? (p.paymentStatus == 1 ? 3 : 2) : p.progress <= 3 ? 4 : 5);
                m.put("expectedStartTime", p.expectedStartTime);
                m.put("expectedEndTime", p.expectedEndTime);
                m.put("paymentStatus", p.paymentStatus);
                m.put("paymentAmount", p.paymentAmount);
                m.put("endCity", p.endCity);
                m.put("endAddress", p.endAddress);
                list.add(0, m);
            }
        }
        return list;
    }

    /** The caller's car-owner trips: active ones first, newest first. */
    private Object carOwnerTripList(ApiRequest r) {
        List<Store.CarOwnerTrip> trips = new ArrayList<>();
        for (Store.CarOwnerTrip o : store.carOwnerTrips.values()) {
            if (o.userId == r.user.id) {
                trips.add(0, o);
            }
        }
        trips.sort(Comparator.comparing(o -> o.tripStatus >= 5));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.CarOwnerTrip o : trips) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("carOwnerTripId", o.id);
            m.put("tripStatus", o.tripStatus);
            m.put("planStartTime", o.planStartTime);
            m.put("startAddress", o.startAddress);
            m.put("startCity", o.startCity);
            m.put("endAddress", o.endAddress);
            m.put("endCity", o.endCity);
            m.put("startLatitude", o.startLat);
            m.put("startLongitude", o.startLng);
            m.put("endLatitude", o.endLat);
            m.put("endLongitude", o.endLng);
            m.put("availableSeats", o.availableSeats);
            m.put("passengers", passengers(o));
            list.add(m);
        }
        return list;
    }

    /** A passenger trip as the passenger and the car owner see it; distance from the viewer's point. */
    private Map<String, Object> passengerDetail(Store.PassengerTrip p, double viewerLat, double viewerLng) {
        Store.User passenger = store.users.get(p.userId);
        Store.CarOwnerTrip o = p.carOwnerTripId == null ? null : store.carOwnerTrips.get(p.carOwnerTripId);
        Long matchId = p.carOwnerTripId;
        for (Store.Invite invite : store.invites) {
            if (matchId == null && invite.passengerTripId == p.id && invite.status == Store.INVITED) {
                matchId = invite.carOwnerTripId;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("passengerTripId", p.id);
        m.put("carOwnerTripId", o == null ? 0 : o.id);
        m.put("tripId", p.id);
        m.put("matchId", matchId);
        m.put("passengerUserId", p.userId);
        m.put("expectedStartTime", p.expectedStartTime);
        m.put("expectedEndTime", p.expectedEndTime);
        m.put("startCity", p.startCity);
        m.put("endCity", p.endCity);
        m.put("startAddress", p.startAddress);
        m.put("startLongitude", p.startLng);
        m.put("startLatitude", p.startLat);
        m.put("endAddress", p.endAddress);
        m.put("endLongitude", p.endLng);
        m.put("endLatitude", p.endLat);
        m.put("passengerCount", p.passengerCount);
        m.put("serviceTypeName", p.serviceTypeName);
        m.put("highwayFeeType", p.highwayFeeType);
        m.put("paymentStatus", p.paymentStatus);
        m.put("paymentAmount", p.paymentAmount);
        m.put("thankFeeAmount", p.thankFeeAmount);
        m.put("requirementRemark", requirementRemark(p));
        m.put("estimatedDistanceKm", p.estimatedDistanceKm);
        m.put("distance", viewerLat == 0 && viewerLng == 0 ? 0 : Math.round(GeoData.distance(viewerLat, viewerLng, p.startLat, p.startLng)));
        m.put("inviteStatus", o == null ? 0 : Store.ACCEPTED);
        m.put("passengerAvatar", passenger.avatar);
        m.put("passengerNickname", passenger.nickname);
        if (o != null) {
            Store.User owner = store.users.get(o.userId);
            m.put("carOwnerUserId", owner.id);
            m.put("carOwnerNickname", owner.nickname);
            m.put("carOwnerAvatar", owner.avatar);
            m.put("licensePlate", o.vehicle.plateNo);
            m.put("vehicleModel", o.vehicle.vehicleModel);
            m.put("vehicleColor", o.vehicle.color);
            m.put("carOwnerStartLongitude", o.startLng);
            m.put("carOwnerStartLatitude", o.startLat);
            m.put("carOwnerStartAddress", o.startAddress);
            m.put("carOwnerEndLongitude", o.endLng);
            m.put("carOwnerEndLatitude", o.endLat);
            m.put("carOwnerEndAddress", o.endAddress);
        }
        m.put("orderStatus", orderStatus(p));
        m.put("nextOperation", String.valueOf(nextOperation(p)));
        return m;
    }

    /** A car-owner trip with its passengers; with a passenger trip, that trip's ends too. */
    private Map<String, Object> carOwnerTripDetail(Store.CarOwnerTrip o, Store.PassengerTrip p) {
        Store.User owner = store.users.get(o.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("carOwnerTripId", o.id);
        m.put("tripStatus", o.tripStatus);
        m.put("planStartTime", o.planStartTime);
        m.put("startAddress", o.startAddress);
        m.put("endAddress", o.endAddress);
        m.put("availableSeats", o.availableSeats);
        m.put("startLatitude", o.startLat);
        m.put("startLongitude", o.startLng);
        m.put("endLatitude", o.endLat);
        m.put("endLongitude", o.endLng);
        m.put("passengers", passengers(o));
        m.put("passengerStartLatitude", p == null ? 0 : p.startLat);
        m.put("passengerStartLongitude", p == null ? 0 : p.startLng);
        m.put("passengerEndLatitude", p == null ? 0 : p.endLat);
        m.put("passengerEndLongitude", p == null ? 0 : p.endLng);
        m.put("carOwnerStartLatitude", o.startLat);
        m.put("carOwnerStartLongitude", o.startLng);
        m.put("carOwnerEndLatitude", o.endLat);
        m.put("carOwnerEndLongitude", o.endLng);
        m.put("carOwnerUserId", owner.id);
        m.put("carOwnerNickname", owner.nickname);
        m.put("carOwnerAvatar", owner.avatar);
        m.put("plateNo", o.vehicle.plateNo);
        m.put("vehicleModel", o.vehicle.vehicleModel);
        m.put("vehicleColor", o.vehicle.color);
        return m;
    }

    /** The passengers of an owner trip in the app's PassengerData shape. */
    private List<Map<String, Object>> passengers(Store.CarOwnerTrip o) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (long id : o.passengerTripIds) {
            Store.PassengerTrip p = store.passengerTrips.get(id);
            Store.User passenger = store.users.get(p.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("passengerTripId", p.id);
            m.put("passengerCount", p.passengerCount);
            m.put("passengerNickname", passenger.nickname);
            m.put("passengerAvatar", passenger.avatar);
            m.put("pickupAddress", p.startAddress);
            m.put("pickupLongitude", p.startLng);
            m.put("pickupLatitude", p.startLat);
            m.put("endAddress", p.endAddress);
            m.put("endLongitude", p.endLng);
            m.put("endLatitude", p.endLat);
            m.put("expectedDepartureTime", p.expectedStartTime);
            m.put("serviceType", p.serviceType);
            m.put("isPaid", p.paymentStatus == 1);
            m.put("orderStatus", orderStatus(p));
            m.put("nextOperation", nextOperation(p));
            m.put("passengerUserId", p.userId);
            list.add(m);
        }
        return list;
    }

    // ---------- matching ----------

    /** Owner trips open to the passenger trip query.tripId (0: all open ones), best match first. */
    private Object pageCarOwnerTrip(ApiRequest r) {
        ApiRequest q = r.pageQuery();
        Store.PassengerTrip p = q.lng("tripId") > 0 ? own(store.passengerTrip(q.lng("tripId")), r) : null;
        List<Map<String, Object>> records = new ArrayList<>();
        for (Store.CarOwnerTrip o : store.carOwnerTrips.values()) {
            if (o.tripStatus > 1 || o.userId == r.user.id || o.availableSeats < (p == null ? 1 : p.passengerCount)) {
                continue;
            }
            double startDistance = p == null ? 0 : GeoData.distance(p.startLat, p.startLng, o.startLat, o.startLng);
            double endDistance = p == null ? 0 : GeoData.distance(p.endLat, p.endLng, o.endLat, o.endLng);
            if (startDistance > MATCH_RADIUS_M || endDistance > MATCH_RADIUS_M) {
                continue;
            }
            Store.Invite invite = p == null ? null : store.invite(p.id, o.id);
            Store.User owner = store.users.get(o.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tripId", o.id);
            m.put("carOwnerUserId", owner.id);
            m.put("carOwnerNickname", owner.nickname);
            m.put("carOwnerAvatar", owner.avatar);
            m.put("vehicleModel", o.vehicle.vehicleModel);
            m.put("vehicleColor", o.vehicle.color);
            m.put("startAddress", o.startAddress);
            m.put("endAddress", o.endAddress);
            m.put("planStartTime", o.planStartTime);
            m.put("availableSeats", o.availableSeats);
            m.put("routeMatching", p == null ? 0 : routeMatching(startDistance, endDistance));
            m.put("inviteStatus", invite == null ? 0 : invite.status);
            m.put("startDistance", Math.round(startDistance));
            m.put("endDistance", Math.round(endDistance));
            m.put("carOwnerStartLatitude", o.startLat);
            m.put("carOwnerStartLongitude", o.startLng);
            m.put("carOwnerEndLatitude", o.endLat);
            m.put("carOwnerEndLongitude", o.endLng);
            records.add(m);
        }
        records.sort(Comparator.comparing((Map<String, Object> m) -> -(int) m.get("routeMatching"))
                .thenComparing(m -> (String) m.get("planStartTime")));
        return Store.page(records, r);
    }

    /** The car owner's home list: open passenger trips near the given point, filtered and sorted. */
    private Object pagePassengerTrip(ApiRequest r) {
        ApiRequest q = r.pageQuery();
        double lat = q.dbl("latitude"), lng = q.dbl("longitude");
        List<String> cities = ids(q.str("cityIdArray")), districts = ids(q.str("districtIdArray"));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Store.PassengerTrip p : store.passengerTrips.values()) {
            boolean sameCity = p.startCity.equals(p.endCity);
            if (p.progress != 0 || p.cancelled || p.userId == r.user.id
                    || (q.integer("tripType", 0) == 1) == sameCity
                    || (!cities.isEmpty() && !cities.contains(geo.city(p.startDistrictId).id) && !cities.contains(geo.city(p.endDistrictId).id))
                    || (!districts.isEmpty() && !districts.contains(p.startDistrictId))
                    || (q.integer("paymentStatus", 0) == 1 && p.paymentStatus != 1)
                    || (q.str("serviceTypeName") != null && !q.str("serviceTypeName").equals(p.serviceTypeName))
                    || (q.str("startAddress") != null && !p.startAddress.contains(q.str("startAddress")))) {
                continue;
            }
            double distance = lat == 0 && lng == 0 ? 0 : GeoData.distance(lat, lng, p.startLat, p.startLng);
            if (distance > NEARBY_RADIUS_M) {
                continue;
            }
            Store.CarOwnerTrip invited = null;
            for (Store.Invite invite : store.invites) {
                Store.CarOwnerTrip o = store.carOwnerTrips.get(invite.carOwnerTripId);
                if (invite.passengerTripId == p.id && invite.status == Store.INVITED && o.userId == r.user.id && o.tripStatus <= 1) {
                    invited = o;
                }
            }
            Map<String, Object> m = passengerItem(p, invited);
            m.put("distance", Math.round(distance));
            records.add(m);
        }
        Comparator<Map<String, Object>> order;
        switch (q.integer("sortRule", 0)) {
            case 1: order = Comparator.comparing(m -> (String) m.get("expectedStartTime")); break;
            case 2: order = Comparator.comparing(m -> -(double) m.get("paymentAmount")); break;
            case 3: order = Comparator.comparing(m -> (long) m.get("distance")); break;
            default: order = Comparator.comparing((Map<String, Object> m) -> -(int) m.get("inviteStatus"))
                    .thenComparing(m -> (long) m.get("distance"))
                    .thenComparing(m -> (String) m.get("expectedStartTime"));
        }
        records.sort(order);
        return Store.page(records, r);
    }

    /** Open passenger trips whose route matches the caller's owner trip query.carOwnerTripId. */
    private Object pageRecommendedPassengerTrip(ApiRequest r) {
        Store.CarOwnerTrip o = own(store.carOwnerTrip(r.pageQuery().lng("carOwnerTripId")), r);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Store.PassengerTrip p : store.passengerTrips.values()) {
            double startDistance = GeoData.distance(p.startLat, p.startLng, o.startLat, o.startLng);
            double endDistance = GeoData.distance(p.endLat, p.endLng, o.endLat, o.endLng);
            if (p.progress != 0 || p.cancelled || p.userId == r.user.id || p.passengerCount > o.availableSeats
                    || startDistance > MATCH_RADIUS_M || endDistance > MATCH_RADIUS_M) {
                continue;
            }
            Store.Invite invite = store.invite(p.id, o.id);
            Map<String, Object> m = passengerItem(p, invite != null && invite.status == Store.INVITED ? o : null);
            m.put("routeMatching", routeMatching(startDistance, endDistance));
            records.add(m);
        }
        records.sort(Comparator.comparing((Map<String, Object> m) -> -(int) m.get("inviteStatus"))
                .thenComparing(m -> -(int) m.get("routeMatching")));
        return Store.page(records, r);
    }

    /** An open passenger trip in the owner lists; invited = the owner trip it invited, if any. */
    private Map<String, Object> passengerItem(Store.PassengerTrip p, Store.CarOwnerTrip invited) {
        Store.User passenger = store.users.get(p.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tripId", p.id);
        m.put("matchId", invited == null ? null : invited.id);
        m.put("expectedStartTime", p.expectedStartTime);
        m.put("expectedEndTime", p.expectedEndTime);
        m.put("startCity", p.startCity);
        m.put("endCity", p.endCity);
        m.put("serviceTypeName", p.serviceTypeName);
        m.put("highwayFeeType", p.highwayFeeType);
        m.put("paymentStatus", p.paymentStatus);
        m.put("thankFeeAmount", p.thankFeeAmount);
        m.put("estimatedDistanceKm", p.estimatedDistanceKm);
        m.put("startAddress", p.startAddress);
        m.put("endAddress", p.endAddress);
        m.put("passengerCount", p.passengerCount);
        m.put("passengerNickname", passenger.nickname);
        m.put("passengerAvatar", passenger.avatar);
        m.put("passengerUserId", p.userId);
        m.put("inviteStatus", invited == null ? 0 : Store.INVITED);
        m.put("paymentAmount", p.paymentAmount);
        m.put("requirementRemark", requirementRemark(p));
        if (invited != null) {
            m.put("carOwnerStartLatitude", invited.startLat);
            m.put("carOwnerStartLongitude", invited.startLng);
            m.put("carOwnerStartAddress", invited.startAddress);
            m.put("carOwnerEndLatitude", invited.endLat);
            m.put("carOwnerEndLongitude", invited.endLng);
            m.put("carOwnerEndAddress", invited.endAddress);
        }
        return m;
    }

    /** 100% when both ends coincide, 0% when both are MATCH_RADIUS_M apart. */
    private static int routeMatching(double startDistance, double endDistance) {
        return (int) Math.round(Math.max(0, 100 * (1 - (startDistance + endDistance) / (2 * MATCH_RADIUS_M))));
    }

    // ---------- invite and accept ----------

    private Object inviteCarOwner(ApiRequest r) {
        Store.PassengerTrip p = own(store.passengerTrip(r.lng("passengerTripId")), r);
        Store.CarOwnerTrip o = store.carOwnerTrip(r.lng("carownerTripId"));
        if (p.progress != 0 || p.cancelled) {
            throw new BackendServer.ApiError("行程已有车主接单或已取消");
        }
        if (o.userId == r.user.id) {
            throw new BackendServer.ApiError("不能邀请自己的车主行程");
        }
        if (o.tripStatus > 1 || o.availableSeats < p.passengerCount) {
            throw new BackendServer.ApiError("该车主行程已出发或座位不足");
        }
        Store.Invite invite = store.inviteFor(p.id, o.id);
        invite.status = Store.INVITED;
        invite.message = r.str("inviteMessage");
        invite.time = Store.now();
        if (o.autoAccept) {
            accept(p, o);
        }
        return null;
    }

    /** Takes a passenger trip into one of the caller's owner trips (the given one, else a matching one, else a new one). */
    private Object acceptOrder(ApiRequest r) {
        requireCarOwner(r);
        Store.PassengerTrip p = acceptable(store.passengerTrip(r.lng("passengerTripId")), r);
        Store.CarOwnerTrip o = null;
        if (r.lng("carOwnerTripId") > 0) {
            o = seatsFor(own(store.carOwnerTrip(r.lng("carOwnerTripId")), r), p);
        } else {
            Store.CarOwnerTrip invited = null;
            for (Store.CarOwnerTrip candidate : store.carOwnerTrips.values()) {
                if (candidate.userId == r.user.id && candidate.tripStatus <= 1 && candidate.availableSeats >= p.passengerCount) {
                    if (isInvited(p, candidate)) {
                        invited = candidate;
                    } else if (matches(p, candidate)) {
                        o = candidate;  // the latest matching one
                    }
                }
            }
            o = invited != null ? invited : o;
        }
        if (o == null) {
            o = new Store.CarOwnerTrip();
            o.id = store.nextId();
            o.userId = r.user.id;
            o.startLat = p.startLat;
            o.startLng = p.startLng;
            o.endLat = p.endLat;
            o.endLng = p.endLng;
            o.startAddress = p.startAddress;
            o.endAddress = p.endAddress;
            o.startDistrictId = p.startDistrictId;
            o.endDistrictId = p.endDistrictId;
            o.startCity = p.startCity;
            o.endCity = p.endCity;
            o.planStartTime = r.str("expectedDepartureTime") != null ? r.str("expectedDepartureTime") : p.expectedStartTime;
            for (Store.Vehicle v : r.user.vehicles) {
                if (v.isDefault) {
                    o.vehicle = v;
                }
            }
            o.availableSeats = 4;
            o.createdAt = Store.now();
            store.carOwnerTrips.put(o.id, o);
            seatsFor(o, p);
        }
        accept(p, o);
        return o.id;
    }

    private Object acceptInvite(ApiRequest r) {
        requireCarOwner(r);
        Store.PassengerTrip p = acceptable(store.passengerTrip(r.lng("passengerTripId")), r);
        Store.CarOwnerTrip o = seatsFor(own(store.carOwnerTrip(r.lng("carOwnerTripId")), r), p);
        if (!isInvited(p, o)) {
            throw new BackendServer.ApiError("邀请不存在或已处理");
        }
        accept(p, o);
        return o.id;
    }

    private Object declineInvite(ApiRequest r) {
        Store.CarOwnerTrip o = own(store.carOwnerTrip(r.lng("carOwnerTripId")), r);
        Store.Invite invite = store.invite(r.lng("passengerTripId"), o.id);
        if (invite == null || invite.status != Store.INVITED) {
            throw new BackendServer.ApiError("邀请不存在或已处理");
        }
        invite.status = Store.DECLINED;
        return null;
    }

    private Store.PassengerTrip acceptable(Store.PassengerTrip p, ApiRequest r) {
        if (p.cancelled) {
            throw new BackendServer.ApiError("乘客已取消行程");
        }
        if (p.progress != 0) {
            throw new BackendServer.ApiError("该订单已被其他车主接单");
        }
        if (p.userId == r.user.id) {
            throw new BackendServer.ApiError("不能接自己的订单");
        }
        return p;
    }

    private static Store.CarOwnerTrip seatsFor(Store.CarOwnerTrip o, Store.PassengerTrip p) {
        if (o.tripStatus > 1) {
            throw new BackendServer.ApiError("该行程已出发或已结束");
        }
        if (o.availableSeats < p.passengerCount) {
            throw new BackendServer.ApiError("剩余座位不足");
        }
        return o;
    }

    private boolean isInvited(Store.PassengerTrip p, Store.CarOwnerTrip o) {
        Store.Invite invite = store.invite(p.id, o.id);
        return invite != null && invite.status == Store.INVITED;
    }

    private static boolean matches(Store.PassengerTrip p, Store.CarOwnerTrip o) {
        return GeoData.distance(p.startLat, p.startLng, o.startLat, o.startLng) <= MATCH_RADIUS_M
                && GeoData.distance(p.endLat, p.endLng, o.endLat, o.endLng) <= MATCH_RADIUS_M;
    }

    /** The pair's invite becomes accepted, the passenger's other invites declined; seats are taken. */
    private void accept(Store.PassengerTrip p, Store.CarOwnerTrip o) {
        for (Store.Invite invite : store.invites) {
            if (invite.passengerTripId == p.id && invite.status == Store.INVITED) {
                invite.status = Store.DECLINED;
            }
        }
        Store.Invite invite = store.inviteFor(p.id, o.id);
        invite.status = Store.ACCEPTED;
        invite.time = Store.now();
        p.progress = 1;
        p.carOwnerTripId = o.id;
        o.availableSeats -= p.passengerCount;
        o.passengerTripIds.add(p.id);
        updateTripStatus(o);
    }

    // ---------- status steps and cancelling ----------

    /**
     * operationType 1 depart, 2 at pickup, 3 boarded, 4 at destination, 5 end: each moves a passenger
     * from progress k to k+1 (5 completes the trip and credits the owner's wallet with what was paid).
     * With a passengerTripId it acts on that passenger, else on every passenger at that step. The
     * owner acts; a passenger may report himself boarded (3).
     */
    private Object updateStatus(ApiRequest r) {
        Store.CarOwnerTrip o = store.carOwnerTrip(r.lng("carOwnerTripId"));
        int op = r.integer("operationType", 0);
        long passengerTripId = r.lng("passengerTripId");
        if (op < 1 || op > 5) {
            throw new BackendServer.ApiError("操作类型错误");
        }
        boolean passengerBoarding = op == 3 && passengerTripId > 0 && store.passengerTrip(passengerTripId).userId == r.user.id;
        if (o.userId != r.user.id && !passengerBoarding) {
            throw new BackendServer.ApiError("无权操作该行程");
        }
        List<Store.PassengerTrip> targets = new ArrayList<>();
        for (long id : o.passengerTripIds) {
            Store.PassengerTrip p = store.passengerTrips.get(id);
            if (!p.completed && p.progress == op && (passengerTripId <= 0 || p.id == passengerTripId)) {
                targets.add(p);
            }
        }
        if (targets.isEmpty()) {
            throw new BackendServer.ApiError("当前行程状态不能执行该操作");
        }
        for (Store.PassengerTrip p : targets) {
            if (op < 5) {
                p.progress = op + 1;
            } else {
                p.completed = true;
                store.credit(o.userId, (p.paymentStatus == 1 ? p.paymentAmount : 0) + p.thankFeeAmount);
            }
        }
        updateTripStatus(o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carOwnerTripId", o.id);
        data.put("tripStatus", o.tripStatus);
        return data;
    }

    private Object cancelPassengerTrip(ApiRequest r) {
        Store.PassengerTrip p = own(store.passengerTrip(r.lng("passengerTripId")), r);
        if (p.cancelled || p.completed) {
            throw new BackendServer.ApiError("行程已结束或已取消");
        }
        release(p, Store.DECLINED);
        for (Store.Invite invite : store.invites) {
            if (invite.passengerTripId == p.id) {
                invite.status = Store.DECLINED;
            }
        }
        p.cancelled = true;
        if (p.paymentStatus == 1) {
            p.paymentStatus = 5;  // refunded
        }
        return null;
    }

    /** The whole trip, or with orderId only that passenger; released passengers look for a car again. */
    private Object cancelCarOwnerTrip(ApiRequest r) {
        Store.CarOwnerTrip o = own(store.carOwnerTrip(r.lng("carOwnerTripId")), r);
        if (o.tripStatus >= 5) {
            throw new BackendServer.ApiError("行程已结束或已取消");
        }
        long orderId = r.lng("orderId");
        if (orderId > 0) {
            Store.PassengerTrip p = store.passengerTrip(orderId);
            if (p.carOwnerTripId == null || p.carOwnerTripId != o.id || p.completed) {
                throw new BackendServer.ApiError("该乘客不在此行程中");
            }
            release(p, Store.DECLINED);
            return null;
        }
        for (long id : new ArrayList<>(o.passengerTripIds)) {
            Store.PassengerTrip p = store.passengerTrips.get(id);
            if (!p.completed) {
                release(p, Store.DECLINED);
            }
        }
        for (Store.Invite invite : store.invites) {
            if (invite.carOwnerTripId == o.id && invite.status == Store.INVITED) {
                invite.status = Store.DECLINED;
            }
        }
        o.tripStatus = 6;
        return null;
    }

    /** Takes a matched passenger off his owner trip: seats back, the pair's invite set to inviteStatus. */
    private void release(Store.PassengerTrip p, int inviteStatus) {
        if (p.carOwnerTripId == null) {
            return;
        }
        Store.CarOwnerTrip o = store.carOwnerTrips.get(p.carOwnerTripId);
        o.passengerTripIds.remove(p.id);
        o.availableSeats += p.passengerCount;
        store.invite(p.id, o.id).status = inviteStatus;
        p.carOwnerTripId = null;
        p.progress = 0;
        updateTripStatus(o);
    }

    /** 0 without passengers, else the step of the least advanced passenger still riding (5 when all are done). */
    private void updateTripStatus(Store.CarOwnerTrip o) {
        if (o.tripStatus == 6) {
            return;
        }
        int status = o.passengerTripIds.isEmpty() ? 0 : 5;
        for (long id : o.passengerTripIds) {
            Store.PassengerTrip p = store.passengerTrips.get(id);
            if (!p.completed) {
                status = Math.min(status, p.progress);
            }
        }
        o.tripStatus = status;
    }

    // ---------- helpers ----------

    /** Passenger orderStatus: 7 finding a car, 8 matched and unpaid, 1..5 the steps, 5 ended, 6 cancelled. */
    private static int orderStatus(Store.PassengerTrip p) {
        if (p.cancelled) {
            return 6;
        }
        if (p.completed) {
            return 5;
        }
        if (p.progress == 0) {
            return 7;
        }
        return p.progress == 1 && p.paymentStatus != 1 ? 8 : p.progress;
    }

    /** The operationType the trip waits for, 0 when none. */
    private static int nextOperation(Store.PassengerTrip p) {
        return p.cancelled || p.completed ? 0 : p.progress;
    }

    private static List<Integer> requirementRemark(Store.PassengerTrip p) {
        List<Integer> list = new ArrayList<>();
        JsonElement remarks = p.publish.get("requirementRemark");
        if (remarks != null && remarks.isJsonArray()) {
            remarks.getAsJsonArray().forEach(e -> list.add(e.getAsInt()));
        }
        return list;
    }

    private static List<String> ids(String commaSeparated) {
        return commaSeparated == null ? List.of() : Arrays.asList(commaSeparated.split("\\s*,\\s*"));
    }

    /** The given district when it is one, else the one the point lies in. */
    private GeoData.District district(String adcode, double lat, double lng, String what) {
        if (lat == 0 || lng == 0) {
            throw new BackendServer.ApiError(what + "坐标不能为空");
        }
        GeoData.District d = geo.district(adcode);
        d = d != null && d.level == 3 ? d : geo.districtAt(lat, lng);
        if (d == null) {
            throw new BackendServer.ApiError(what + "不在服务范围内");
        }
        return d;
    }

    private String address(String given, double lat, double lng) {
        return given != null ? given : (String) geo.reverseGeocode(lat, lng).get("recommend");
    }

    private static void requireCarOwner(ApiRequest r) {
        if (!r.user.carOwner) {
            throw new BackendServer.ApiError("请先完成车主认证");
        }
    }

    private static Store.PassengerTrip own(Store.PassengerTrip p, ApiRequest r) {
        if (p.userId != r.user.id) {
            throw new BackendServer.ApiError("乘客行程不存在");
        }
        return p;
    }

    private static Store.CarOwnerTrip own(Store.CarOwnerTrip o, ApiRequest r) {
        if (o.userId != r.user.id) {
            throw new BackendServer.ApiError("车主行程不存在");
        }
        return o;
    }
}
