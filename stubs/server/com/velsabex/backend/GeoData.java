/*
 * Part of the replacement of the app's backend (see BackendServer): the small data files shipped
 * beside it (data/districts.json, data/places.json, data/config.json) and the geometry answered
 * from them — distances, the district of a point, reverse geocoding, polygons.
 */
package com.velsabex.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GeoData {

    /** A point farther than this from every district centre is outside the data. */
    private static final double MAX_DISTRICT_DISTANCE_M = 100_000;
    /** A place this near a point names it in reverse geocoding. */
    private static final double NEAR_PLACE_M = 2_000;

    static final class District {
        String id, name, fullName;
        int level;
        double[] center;
        List<District> children = new ArrayList<>();
        transient District parent;
    }

    static final class Place {
        String id, title, address, category, parent, adcode;
        int type;
        double lat, lng;
    }

    /** A boarding spot, or a pick-up point inside a hub's fence. */
    static final class Spot {
        String id, title;
        double lat, lng;
        int parkTime, cross;
        double score;
    }

    static final class Fence {
        String id, name, polygon;
        List<Spot> points = new ArrayList<>();
        List<Fence> subFences = new ArrayList<>();
    }

    /** A Wi-Fi access point or a cell: where it is and how far it reaches. */
    static class Beacon {
        double lat, lng, range;
    }

    private static final class Cell extends Beacon {
        int mcc, mnc;
        long lac, cellid;
    }

    private static final class Wifi extends Beacon {
        String mac;
    }

    static final class ServiceType {
        int serviceType;
        String serviceTypeName;
        double basePrice, pricePerKm, minPrice, extraPassengerRate;
    }

    private static final class Districts {
        List<District> provinces;
    }

    private static final class Places {
        List<Place> places;
        List<Spot> spots;
        List<Fence> hubs;
        List<Cell> cells;
        List<Wifi> wifi;
    }

    private static final class Config {
        Map<String, String> webServiceKeys;
        Map<String, List<ServiceType>> serviceTypes;
    }

    final List<District> provinces;
    final List<Place> places;
    final List<Spot> spots;
    final List<Fence> hubs;
    /** Beacons by "wifi:<mac>" and "cell:<mcc>-<mnc>-<lac>-<cellid>". */
    final Map<String, Beacon> beacons = new HashMap<>();
    /** Tencent WebService key -> its secret key (SK), as a developer console registers them. */
    final Map<String, String> webServiceKeys;
    private final Map<String, List<ServiceType>> serviceTypes;
    private final Map<String, District> byId = new LinkedHashMap<>();

    private GeoData(List<District> provinces, Places p, Config c) {
        this.provinces = provinces;
        places = p.places;
        spots = p.spots;
        hubs = p.hubs;
        for (Wifi w : p.wifi) {
            beacons.put("wifi:" + w.mac.toLowerCase(), w);
        }
        for (Cell cell : p.cells) {
            beacons.put("cell:" + cell.mcc + "-" + cell.mnc + "-" + cell.lac + "-" + cell.cellid, cell);
        }
        webServiceKeys = c.webServiceKeys;
        serviceTypes = c.serviceTypes;
        index(provinces, null);
    }

    static GeoData load() {
        return new GeoData(read("districts.json", Districts.class).provinces, read("places.json", Places.class), read("config.json", Config.class));
    }

    private static <T> T read(String name, Class<T> type) {
        try (InputStream in = GeoData.class.getResourceAsStream("data/" + name);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void index(List<District> nodes, District parent) {
        for (District d : nodes) {
            d.parent = parent;
            byId.put(d.id, d);
            index(d.children, d);
        }
    }

    District district(String adcode) {
        return adcode == null ? null : byId.get(adcode);
    }

    /** The city of a district or city adcode ("440304" -> 深圳 440300). */
    District city(String adcode) {
        District d = district(adcode);
        while (d != null && d.level > 2) {
            d = d.parent;
        }
        return d;
    }

    /** The district of the nearest district centre or place, or null outside the data. */
    District districtAt(double lat, double lng) {
        District best = null;
        double bestDistance = MAX_DISTRICT_DISTANCE_M;
        for (District d : byId.values()) {
            if (d.level == 3 && d.center != null && distance(lat, lng, d.center[0], d.center[1]) < bestDistance) {
                best = d;
                bestDistance = distance(lat, lng, d.center[0], d.center[1]);
            }
        }
        for (Place p : places) {
            if (distance(lat, lng, p.lat, p.lng) < bestDistance) {
                best = byId.get(p.adcode);
                bestDistance = distance(lat, lng, p.lat, p.lng);
            }
        }
        return best;
    }

    /** {address, recommend, standardAddress, adcode} of a point, or null outside the data. */
    Map<String, Object> reverseGeocode(double lat, double lng) {
        District district = districtAt(lat, lng);
        if (district == null) {
            return null;
        }
        Place near = null;
        for (Place p : places) {
            if (distance(lat, lng, p.lat, p.lng) < (near == null ? NEAR_PLACE_M : distance(lat, lng, near.lat, near.lng))) {
                near = p;
            }
        }
        District city = district.parent, province = city.parent;
        String standard = (province.fullName.equals(city.fullName) ? "" : province.fullName) + city.fullName + district.fullName;
        String prefix = city.fullName + district.fullName;
        String street = near != null && near.address.startsWith(prefix) ? near.address.substring(prefix.length()) : "";
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("address", standard + street);
        result.put("recommend", near == null ? district.fullName : district.fullName + near.title);
        result.put("standardAddress", standard);
        result.put("adcode", district.id);
        return result;
    }

    /** The districts tree as the app reads it: {id, name, fullName, level, children}. */
    List<Map<String, Object>> tree(List<District> nodes) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (District d : nodes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("name", d.name);
            m.put("fullName", d.fullName);
            m.put("level", d.level);
            m.put("children", tree(d.children));
            list.add(m);
        }
        return list;
    }

    /** The service types of a city (its adcode), or the default ones. */
    List<ServiceType> serviceTypes(String cityId) {
        List<ServiceType> types = cityId == null ? null : serviceTypes.get(cityId);
        return types != null ? types : serviceTypes.get("default");
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Whether a point lies inside a polygon written "lat,lng;lat,lng;…". */
    static boolean inside(double lat, double lng, String polygon) {
        String[] points = polygon.split(";");
        boolean in = false;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            String[] a = points[i].split(","), b = points[j].split(",");
            double latA = Double.parseDouble(a[0]), lngA = Double.parseDouble(a[1]);
            double latB = Double.parseDouble(b[0]), lngB = Double.parseDouble(b[1]);
            if ((lngA > lng) != (lngB > lng) && lat < (latB - latA) * (lng - lngA) / (lngB - lngA) + latA) {
                in = !in;
            }
        }
        return in;
    }

    /** "lat,lng" -> {lat, lng}; null when malformed. */
    static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
