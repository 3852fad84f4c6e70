/*
 * Part of the replacement of the app's backend (see BackendServer): reverse geocoding, the
 * district tree, service types per city and the price estimate, from the data files of GeoData.
 */
package com.velsabex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapApi {

    /** Average city driving speed, for durations. */
    static final double SPEED_KM_PER_HOUR = 30;

    private final Store store;
    private final GeoData geo;

    MapApi(Store store, GeoData geo) {
        this.store = store;
        this.geo = geo;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("maps/geocoder/geocode", this::geocode);
        routes.put("maps/district/getDistrictTree", r -> geo.tree(geo.provinces));
        routes.put("config/serviceType/getServiceTypesByCityId", r -> geo.serviceTypes(r.str("cityId")));
        routes.put("price/estimate", this::estimate);
    }

    private Object geocode(ApiRequest r) {
        double[] point = GeoData.latLng(r.required("location", "缺少位置参数"));
        if (point == null) {
            throw new BackendServer.ApiError("位置参数格式错误");
        }
        Map<String, Object> result = geo.reverseGeocode(point[0], point[1]);
        if (result == null) {
            throw new BackendServer.ApiError("该位置不在服务范围内");
        }
        return result;
    }

    /** Distance (the given one, else the great-circle one), duration and the fare of each service type. */
    private Object estimate(ApiRequest r) {
        double startLat = r.dbl("startLatitude"), startLng = r.dbl("startLongitude");
        double endLat = r.dbl("endLatitude"), endLng = r.dbl("endLongitude");
        if (startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0) {
            throw new BackendServer.ApiError("缺少起终点坐标");
        }
        GeoData.District district = geo.district(r.str("startDistrictId"));
        district = district != null && district.level == 3 ? district : geo.districtAt(startLat, startLng);
        Store.Estimate estimate = new Store.Estimate();
        estimate.id = store.nextId();
        estimate.cityId = district == null ? null : district.parent.id;
        estimate.distanceKm = r.dbl("estimatedDistanceKm") > 0 ? r.dbl("estimatedDistanceKm")
                : Math.round(GeoData.distance(startLat, startLng, endLat, endLng) / 100) / 10.0;
        estimate.durationMinutes = durationMinutes(estimate.distanceKm);
        store.estimates.put(estimate.id, estimate);
        int passengerCount = Math.max(1, r.integer("passengerCount", 1));
        List<Map<String, Object>> fares = new ArrayList<>();
        for (GeoData.ServiceType type : geo.serviceTypes(estimate.cityId)) {
            Map<String, Object> fare = new LinkedHashMap<>();
            fare.put("serviceType", type.serviceType);
            fare.put("serviceTypeName", type.serviceTypeName);
            fare.put("amount", fare(type, estimate.distanceKm, passengerCount));
            fares.add(fare);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("estimatedFareId", estimate.id);
        data.put("estimatedDistanceKm", estimate.distanceKm);
        data.put("estimatedDurationMinutes", estimate.durationMinutes);
        data.put("fares", fares);
        return data;
    }

    static int durationMinutes(double km) {
        return (int) Math.max(1, Math.round(km / SPEED_KM_PER_HOUR * 60));
    }

    /** base + per km, at least the minimum, plus the extra-passenger share; to 0.1 yuan. */
    static double fare(GeoData.ServiceType type, double km, int passengerCount) {
        double single = Math.max(type.minPrice, type.basePrice + type.pricePerKm * km);
        return Math.round(single * (1 + type.extraPassengerRate * (passengerCount - 1)) * 10) / 10.0;
    }
}
