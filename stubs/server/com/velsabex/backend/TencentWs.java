/*
 * Part of the replacement of the app's backend (see BackendServer): the Tencent location web
 * services the app and its SDK stand-ins call — network location, recommended boarding spots,
 * transport hubs and their pick-up points, place suggestion and driving route — answered from the
 * places of GeoData by distance. Keys are those registered in data/config.json; a request that
 * carries a sig must be signed with its key's SK: MD5(path + "?" + sorted k=v&… + SK).
 */
package com.velsabex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

final class TencentWs {

    /** Boarding spots are searched this far from the given point. */
    private static final double SPOT_RADIUS_M = 1_000;
    /** Points on a straight-line route, ends included. */
    private static final int ROUTE_POINTS = 6;

    /** A WebService error: sent as {status, message}. */
    private static final class WsError extends RuntimeException {
        final int status;

        WsError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final GeoData geo;

    TencentWs(GeoData geo) {
        this.geo = geo;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Map<String, String> params = new TreeMap<>(BackendServer.queryParams(exchange.getRequestURI()));
            JsonObject body = BackendServer.parseObject(exchange.getRequestBody().readAllBytes());
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                // Arrays and objects sign as their JSON text, as NetworkLocationManager signs them.
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            checkKey(path, params);
            answer.put("status", 0);
            answer.put("message", "query ok");
            switch (path.endsWith("/") ? path.substring(0, path.length() - 1) : path) {
                case "/ws/location/v1/network": answer.put("result", networkLocation(body)); break;
                case "/ws/tpp/v1/search": answer.put("request_id", UUID.randomUUID().toString()); answer.put("data", spots(params)); break;
                case "/ws/tls/v1/tpp/fences": answer.put("data", fences(params)); break;
                case "/ws/tls/v1/tpp/search": answer.put("data", fencePoints(params)); break;
                case "/ws/place/v1/suggestion": suggestion(params, answer); break;
                case "/ws/direction/v1/driving": answer.put("result", driving(params)); break;
                default: throw new WsError(404, "服务不存在");
            }
        } catch (WsError e) {
            answer.clear();
            answer.put("status", e.status);
            answer.put("message", e.getMessage());
        } catch (BackendServer.ApiError e) {
            answer.clear();
            answer.put("status", 310);
            answer.put("message", "请求参数信息有误");
        }
        BackendServer.log(exchange.getRequestMethod() + " " + path + " -> " + answer.get("status") + " " + answer.get("message"));
        BackendServer.send(exchange, 200, "application/json; charset=UTF-8", BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The key must be registered; a sig, when sent, must be MD5(path?sorted params without sig + SK). */
    private void checkKey(String path, Map<String, String> params) {
        String key = params.get("key");
        if (key == null) {
            throw new WsError(300, "缺少必要字段key");
        }
        String sk = geo.webServiceKeys.get(key);
        if (sk == null) {
            throw new WsError(311, "key格式错误");
        }
        // A sig is checked only when the request carries one, so an unsigned call passes for any
        // registered key; Tencent's WebService rejects unsigned calls for a key that has signature
        // checking turned on.
        String sig = params.remove("sig");
        if (sig == null) {
            return;
        }
        StringBuilder text = new StringBuilder(path).append('?');
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.setLength(text.length() - 1);
        if (!md5(text + sk).equalsIgnoreCase(sig)) {
            throw new WsError(111, "签名验证失败");
        }
    }

    /** The signal-weighted centre of the known Wi-Fi access points, else of the known cells. */
    private Map<String, Object> networkLocation(JsonObject body) {
        // Only the access points and cells listed in GeoData's beacons are known here, so a scan
        // with none of them fails with 404, whereas Tencent's network location resolves them from
        // its own database of Wi-Fi and cells.
        double[] at = locate(array(body, "wifiinfo"), ap -> "wifi:" + ap.get("mac").getAsString().replaceAll("[:-]", "").toLowerCase(), "rssi");
        if (at == null) {
            at = locate(array(body, "cellinfo"), cell -> "cell:" + cell.get("mcc").getAsInt() + "-" + cell.get("mnc").getAsInt()
                    + "-" + cell.get("lac").getAsLong() + "-" + cell.get("cellid").getAsLong(), "rss");
        }
        if (at == null) {
            throw new WsError(404, "未能根据所给基站或WiFi信息定位");
        }
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("latitude", at[0]);
        location.put("longitude", at[1]);
        location.put("accuracy", Math.round(at[2]));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("location", location);
        Map<String, Object> address = geo.reverseGeocode(at[0], at[1]);
        result.put("address", address == null ? "" : address.get("address"));
        return result;
    }

    /** {lat, lng, range} averaged over the known beacons, weighted by signal; null when none is known. */
    private double[] locate(JsonArray seen, Function<JsonObject, String> key, String signal) {
        double lat = 0, lng = 0, range = 0, weight = 0;
        for (JsonElement e : seen) {
            GeoData.Beacon beacon = geo.beacons.get(key.apply(e.getAsJsonObject()));
            if (beacon != null) {
                double w = weight(e.getAsJsonObject(), signal);
                lat += beacon.lat * w;
                lng += beacon.lng * w;
                range += beacon.range * w;
                weight += w;
            }
        }
        return weight == 0 ? null : new double[]{Math.round(lat / weight * 1e6) / 1e6, Math.round(lng / weight * 1e6) / 1e6, range / weight};
    }

    /** Stronger signal, more weight: 1 at -100 dBm, 10 at -80 dBm. */
    private static double weight(JsonObject o, String field) {
        return o.has(field) ? Math.pow(10, (o.get(field).getAsDouble() + 100) / 20) : 1;
    }

    /** Boarding spots within SPOT_RADIUS_M of location, nearest first, at most page_size. */
    private List<Map<String, Object>> spots(Map<String, String> params) {
        double[] at = location(params);
        List<Map<String, Object>> list = new ArrayList<>();
        for (GeoData.Spot s : geo.spots) {
            long distance = Math.round(GeoData.distance(at[0], at[1], s.lat, s.lng));
            if (distance <= SPOT_RADIUS_M) {
                Map<String, Object> m = point(s, distance);
                m.put("park_time", s.parkTime);
                m.put("score", s.score);
                GeoData.District district = geo.districtAt(s.lat, s.lng);
                m.put("adcode", district == null ? 0 : Long.parseLong(district.id));
                m.put("ext", "{\"cross\":" + s.cross + "}");
                list.add(m);
            }
        }
        list.sort(Comparator.comparing(m -> (long) m.get("distance")));
        return list.subList(0, Math.min(list.size(), Integer.parseInt(params.getOrDefault("page_size", "10"))));
    }

    /** The hub whose polygon holds location: its sub-fences, and the ones holding location with their points. */
    private Map<String, Object> fences(Map<String, String> params) {
        double[] at = location(params);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("hit_hub_of_traffic", 0);
        for (GeoData.Fence hub : geo.hubs) {
            if (GeoData.inside(at[0], at[1], hub.polygon)) {
                List<Map<String, Object>> subFences = new ArrayList<>(), hits = new ArrayList<>();
                for (GeoData.Fence sub : hub.subFences) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", sub.id);
                    m.put("name", sub.name);
                    subFences.add(m);
                    if (GeoData.inside(at[0], at[1], sub.polygon)) {
                        Map<String, Object> hit = new LinkedHashMap<>(m);
                        hit.put("polygon", sub.polygon);
                        hit.put("data", points(sub, at));
                        hits.add(hit);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("name", hub.name);
                data.put("polygon", hub.polygon);
                data.put("sub_fence", subFences);
                data.put("hit_sub_fence", hits);
                detail.put("hit_hub_of_traffic", 1);
                detail.put("data", data);
            }
        }
        return inner(detail);
    }

    /** The pick-up points of the sub-fence fence_id, nearest to location first. */
    private Map<String, Object> fencePoints(Map<String, String> params) {
        double[] at = location(params);
        for (GeoData.Fence hub : geo.hubs) {
            for (GeoData.Fence sub : hub.subFences) {
                if (sub.id.equals(params.get("fence_id"))) {
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("name", sub.name);
                    detail.put("request_id", UUID.randomUUID().toString());
                    detail.put("polygon", sub.polygon);
                    detail.put("data", points(sub, at));
                    return inner(detail);
                }
            }
        }
        throw new WsError(301, "fence_id参数错误");
    }

    private static Map<String, Object> inner(Map<String, Object> detail) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", 0);
        data.put("message", "success");
        data.put("detail", detail);
        return data;
    }

    private static List<Map<String, Object>> points(GeoData.Fence fence, double[] at) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (GeoData.Spot s : fence.points) {
            list.add(point(s, Math.round(GeoData.distance(at[0], at[1], s.lat, s.lng))));
        }
        list.sort(Comparator.comparing(m -> (long) m.get("distance")));
        return list;
    }

    private static Map<String, Object> point(GeoData.Spot s, long distance) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("title", s.title);
        m.put("distance", distance);
        m.put("location", latLng(s.lat, s.lng));
        return m;
    }

    /** Places whose title or address holds the keyword, in region, nearest to location first; one page. */
    private void suggestion(Map<String, String> params, Map<String, Object> answer) {
        String keyword = params.get("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new WsError(300, "缺少必要字段keyword");
        }
        String region = params.get("region");
        double[] at = params.containsKey("location") ? location(params) : null;
        List<GeoData.Place> found = new ArrayList<>();
        for (GeoData.Place p : geo.places) {
            GeoData.District district = geo.district(p.adcode);
            if (p.parent == null && district != null && (p.title.contains(keyword.trim()) || p.address.contains(keyword.trim()))
                    && (region == null || district.parent.fullName.contains(region) || region.contains(district.parent.name))) {
                found.add(p);
            }
        }
        if (at != null) {
            found.sort(Comparator.comparing(p -> GeoData.distance(at[0], at[1], p.lat, p.lng)));
        }
        int size = Integer.parseInt(params.getOrDefault("page_size", "10"));
        int from = Math.min(found.size(), (Integer.parseInt(params.getOrDefault("page_index", "1")) - 1) * size);
        List<Map<String, Object>> data = new ArrayList<>(), subPois = new ArrayList<>();
        for (GeoData.Place p : found.subList(from, Math.min(found.size(), from + size))) {
            GeoData.District district = geo.district(p.adcode);
            Map<String, Object> m = place(p);
            m.put("province", district.parent.parent.fullName);
            m.put("city", district.parent.fullName);
            m.put("district", district.fullName);
            m.put("adcode", Integer.parseInt(district.id));
            if (at != null) {
                m.put("_distance", Math.round(GeoData.distance(at[0], at[1], p.lat, p.lng)));
            }
            data.add(m);
            for (GeoData.Place sub : geo.places) {
                if (p.id.equals(sub.parent) && "1".equals(params.get("get_subpois"))) {
                    Map<String, Object> s = place(sub);
                    s.put("parent_id", p.id);
                    subPois.add(s);
                }
            }
        }
        answer.put("count", found.size());
        answer.put("data", data);
        answer.put("sub_pois", subPois);
    }

    private static Map<String, Object> place(GeoData.Place p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("title", p.title);
        m.put("address", p.address);
        m.put("category", p.category);
        m.put("type", p.type);
        m.put("location", latLng(p.lat, p.lng));
        return m;
    }

    /**
     * The straight line from `from` to `to` as the route: its great-circle length, a duration at the
     * average city speed, and a few points in the WebService compressed polyline (first pair
     * absolute, then differences × 1e6).
     */
    private Map<String, Object> driving(Map<String, String> params) {
        double[] from = GeoData.latLng(params.getOrDefault("from", ""));
        double[] to = GeoData.latLng(params.getOrDefault("to", ""));
        if (from == null || to == null) {
            throw new WsError(300, "缺少必要字段from或to");
        }
        // Both the distance and the polyline come from the straight line between the ends, whereas
        // Tencent's driving route follows the roads, so its length and points differ.
        long distance = Math.round(GeoData.distance(from[0], from[1], to[0], to[1]));
        JsonArray polyline = new JsonArray();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i < ROUTE_POINTS; i++) {
            long lat = Math.round((from[0] + (to[0] - from[0]) * i / (ROUTE_POINTS - 1)) * 1e6);
            long lng = Math.round((from[1] + (to[1] - from[1]) * i / (ROUTE_POINTS - 1)) * 1e6);
            if (i == 0) {
                polyline.add(lat / 1e6);
                polyline.add(lng / 1e6);
            } else {
                polyline.add(lat - lastLat);
                polyline.add(lng - lastLng);
            }
            lastLat = lat;
            lastLng = lng;
        }
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("mode", "DRIVING");
        route.put("distance", distance);
        route.put("duration", MapApi.durationMinutes(distance / 1000.0));
        route.put("polyline", polyline);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("routes", List.of(route));
        return result;
    }

    private static double[] location(Map<String, String> params) {
        double[] at = GeoData.latLng(params.getOrDefault("location", ""));
        if (at == null) {
            throw new WsError(300, "缺少必要字段location");
        }
        return at;
    }

    private static Map<String, Object> latLng(double lat, double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lat", lat);
        m.put("lng", lng);
        return m;
    }

    private static JsonArray array(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
