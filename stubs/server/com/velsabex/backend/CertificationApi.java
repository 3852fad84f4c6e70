/*
 * Part of the replacement of the app's backend (see BackendServer): the car-owner application —
 * driving licence, vehicle licence, face check — and the car owner's vehicles. The user becomes a
 * car owner once all three are in; the vehicle of the vehicle licence is then added.
 */
package com.velsabex.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Keeps one Store.Application per user id, filled by three handlers (saveLicense,
 * saveVehicleLicense and faceAuthSuccess), each of which calls complete, which acts only once all
 * three parts exist. Only a valid saveLicense creates the application, and both the vehicle
 * licence and the face parameters demand one, so the licence must come first; faceAuthSuccess
 * further needs an order number issued by faceParams. complete approves the application, marks the
 * user as car owner and adds the licensed plate to his vehicles, which the current-owner and
 * vehicle-list routes return in one shape.
 */
final class CertificationApi {

    /**
     * Each of these must be a non-blank string in the body, as read by ApiRequest.str.
     */
    private static final String[] LICENSE_REQUIRED = {"name", "cardCode", "dateOfFirstIssue", "endDate", "classField"};

    private final Store store;

    CertificationApi(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("carowner/carOwnerApplication/queryCarOwnerApplicationInfo", this::applicationInfo);
        routes.put("carowner/carOwnerApplication/saveCarOwnerLicense", this::saveLicense);
        routes.put("carowner/carOwnerApplication/saveVehicleLicense", this::saveVehicleLicense);
        routes.put("kyc/face/getParams", this::faceParams);
        routes.put("system/faceAuth/getFaceAuthParams", this::faceParams);
        routes.put("faceAuth/notifyFaceAuthSuccess", this::faceAuthSuccess);
        routes.put("carowner/carOwner/getCurrentCarOwner", this::currentCarOwner);
        // Open to any logged-in user; someone who is not a car owner gets an empty list.
        routes.put("carowner/carOwner/getCarOwnerVehicleList", r -> vehicles(r.user));
    }

    private Object applicationInfo(ApiRequest r) {
        // Null data when the user has never submitted a valid licence.
        Store.Application app = store.applications.get(r.user.id);
        if (app == null) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("applicationId", String.valueOf(app.id));
        data.put("auditStatus", app.auditStatus);
        // "system" appears only once auditStatus is set, which only complete does.
        data.put("auditBy", app.auditStatus == null ? null : "system");
        data.put("auditTime", app.auditTime);
        data.put("auditRemark", app.auditRemark);
        data.put("carOwnerLicense", app.license);
        data.put("vehicleLicenseFrontInfo", app.vehicleFront);
        data.put("vehicleLicenseBackInfo", app.vehicleBack);
        return data;
    }

    private Object saveLicense(ApiRequest r) {
        List<String> missing = new ArrayList<>();
        for (String field : LICENSE_REQUIRED) {
            // Collects every missing field instead of stopping at the first: missing name and
            // endDate give two messages.
            if (r.str(field) == null) {
                missing.add("驾驶证信息缺少: " + field);
            }
        }
        Store.Application app = store.applications.get(r.user.id);
        // A single missing field leaves the stored application untouched and creates none.
        if (missing.isEmpty()) {
            if (app == null) {
                app = new Store.Application();
                app.id = store.nextId();
                app.userId = r.user.id;
                store.applications.put(r.user.id, app);
            }
            // The whole body is stored, extra fields included; a later valid submission replaces
            // it.
            app.license = r.body.deepCopy();
            complete(app);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // Null when a first submission fails validation, since no application exists yet.
        data.put("applicationId", app == null ? null : app.id);
        data.put("passed", missing.isEmpty());
        data.put("validationMessages", missing);
        if (!missing.isEmpty()) {
            // The error carries data, so the client still receives passed=false and every message,
            // with the first one as the error message.
            throw new BackendServer.ApiError(1, missing.get(0), data);
        }
        return data;
    }

    private Object saveVehicleLicense(ApiRequest r) {
        Store.Application app = store.applications.get(r.user.id);
        if (app == null || app.license == null) {
            throw new BackendServer.ApiError("请先提交驾驶证信息");
        }
        String applicationId = r.str("applicationId");
        // An absent applicationId skips this check; a present one must match the stored
        // application id.
        if (applicationId != null && Long.parseLong(applicationId) != app.id) {
            throw new BackendServer.ApiError("申请单不存在");
        }
        JsonObject front = r.obj("frontInfo");
        // The plate number must be present, not JSON null and not blank, because complete uses it
        // as the vehicle's key.
        if (!front.has("plateNo") || front.get("plateNo").isJsonNull() || front.get("plateNo").getAsString().trim().isEmpty()) {
            throw new BackendServer.ApiError("行驶证信息缺少车牌号");
        }
        app.vehicleFront = front.deepCopy();
        // A missing backInfo is stored as an empty object.
        app.vehicleBack = r.obj("backInfo").deepCopy();
        // If the face check is already done, this call finishes the approval.
        complete(app);
        return app.id;
    }

    /** Face-check parameters for the face SDK: an order number, a face id, a nonce and their sign. */
    private Object faceParams(ApiRequest r) {
        Store.Application app = store.applications.get(r.user.id);
        if (app == null) {
            throw new BackendServer.ApiError("请先提交驾驶证信息");
        }
        // Uses the client's order number if given, else one such as FACE12 from the store's id
        // counter.
        String orderNo = r.str("orderNo") != null ? r.str("orderNo") : "FACE" + store.nextId();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String faceId = UUID.randomUUID().toString().replace("-", "");
        // Records the order with its scene type, "0" when none is sent; repeated calls add more
        // orders, and any of them is accepted later.
        app.faceOrders.put(orderNo, r.str("sceneType") == null ? "0" : r.str("sceneType"));
        // The TreeSet sorts the four strings and drops duplicates before joining, e.g. user "5",
        // "FACE12" and two lowercase-hex ids concatenate as "5", the digit-led id, "FACE12", then
        // the letter-led id.
        TreeSet<String> values = new TreeSet<>(List.of(orderNo, nonce, faceId, String.valueOf(r.user.id)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faceId", faceId);
        data.put("sign", sha1(String.join("", values)));
        data.put("orderNo", orderNo);
        data.put("nonce", nonce);
        return data;
    }

    private Object faceAuthSuccess(ApiRequest r) {
        Store.Application app = store.applications.get(r.user.id);
        String orderNo = r.str("orderNo");
        // Only order numbers issued by faceParams for this user's application are accepted.
        if (app == null || orderNo == null || !app.faceOrders.containsKey(orderNo)) {
            throw new BackendServer.ApiError("人脸核身订单不存在");
        }
        app.faceDone = true;
        complete(app);
        // True only if complete found all three parts present.
        return r.user.carOwner;
    }

    /** All three steps in: approved, the user is a car owner and the licensed vehicle is his. */
    private void complete(Store.Application app) {
        // Any missing part leaves the application unaudited.
        if (app.license == null || app.vehicleFront == null || !app.faceDone) {
            return;
        }
        // Runs again on every later call once complete, re-stamping the audit time each time.
        app.auditStatus = "1";
        app.auditTime = Store.now();
        app.auditRemark = "审核通过";
        Store.User user = store.users.get(app.userId);
        user.carOwner = true;
        String plateNo = app.vehicleFront.get("plateNo").getAsString();
        // A plate already listed is not added twice; approval has already been recorded by then.
        for (Store.Vehicle v : user.vehicles) {
            if (v.plateNo.equals(plateNo)) {
                return;
            }
        }
        Store.Vehicle vehicle = new Store.Vehicle();
        vehicle.id = store.nextId();
        vehicle.plateNo = plateNo;
        vehicle.brand = text(app.vehicleFront, "brand");
        vehicle.vehicleModel = text(app.vehicleFront, "vehicleModel");
        vehicle.color = text(app.vehicleFront, "color");
        // The user's first vehicle becomes the default.
        vehicle.isDefault = user.vehicles.isEmpty();
        user.vehicles.add(vehicle);
    }

    private Object currentCarOwner(ApiRequest r) {
        // Only users approved by complete pass.
        if (!r.user.carOwner) {
            throw new BackendServer.ApiError("您还不是车主");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carOwnerId", r.user.id);
        data.put("name", r.user.nickname);
        data.put("vehicleLicenses", vehicles(r.user));
        return data;
    }

    private static List<Map<String, Object>> vehicles(Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Vehicle v : user.vehicles) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vehicleId", v.id);
            m.put("plateNo", v.plateNo);
            m.put("brand", v.brand);
            m.put("vehicleModel", v.vehicleModel);
            m.put("color", v.color);
            m.put("isDefault", v.isDefault);
            list.add(m);
        }
        return list;
    }

    private static String text(JsonObject o, String name) {
        // An absent field or a JSON null gives null.
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // %02X prints each byte as two uppercase hex digits (a negative byte such as -1
                // prints as FF), so the 20-byte digest gives 40 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
