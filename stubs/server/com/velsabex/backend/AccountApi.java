/*
 * Part of the replacement of the app's backend (see BackendServer): SMS codes, SMS and WeChat
 * login, tokens, phone binding, permissions, logout and the IM user signature. WeChat's sign-in
 * service is not here: wx-app-login takes the code the WeChat SDK hands the app as the identity.
 */
package com.velsabex.backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers handlers that BackendServer.api runs while holding the Store's monitor, so they read
 * and write the shared Store maps without locks of their own. Both logins take one path: find a
 * user by phone or by WeChat code, else create one with newUser, then loginData stores a random
 * UUID token in Store.tokens, which later calls send as a header so the server can resolve it to
 * r.user. A code must be sent before sms-login or bindPhone, because checkCode fails when no code
 * is stored for the phone.
 */
final class AccountApi {

    static final String TOKEN_NAME = "satoken";
    /**
     * 30 days in seconds (30 × 24 × 3600 = 2,592,000), used both as the token timeout and as the
     * lifetime of IM signatures.
     */
    private static final long TOKEN_TIMEOUT_SECONDS = 30L * 24 * 3600;
    /**
     * 5 × 60 × 1000 = 300,000 ms, so a code lasts five minutes.
     */
    private static final long SMS_CODE_TTL_MS = 5 * 60 * 1000;
    /**
     * Made anew each time the class loads, so signatures differ after every restart of the
     * process.
     */
    private static final byte[] USER_SIG_SECRET = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AccountApi(Store store) {
        this.store = store;
    }

    /**
     * Route keys are paths after /api/; logout only drops the token from Store.tokens and returns
     * null data.
     */
    void register(Map<String, BackendServer.Route> routes) {
        routes.put("notifications/sms/sendVerificationCode", this::sendVerificationCode);
        routes.put("users/user-login/sms-login", this::smsLogin);
        routes.put("users/user-login/wx-app-login", this::wxAppLogin);
        routes.put("users/user/bindPhone", this::bindPhone);
        routes.put("users/user-account/refreshPermissions", this::refreshPermissions);
        routes.put("users/user-account/logout", r -> {
            store.tokens.remove(r.token);
            return null;
        });
        routes.put("chat/generateUserSig", this::generateUserSig);
    }

    private Object sendVerificationCode(ApiRequest r) {
        String phone = phone(r);
        Store.SmsCode code = new Store.SmsCode();
        // nextInt(10000) gives 0–9999 and %04d pads it, e.g. 42 becomes "0042", so a code always
        // has four digits.
        code.code = String.format("%04d", random.nextInt(10000));
        code.expiresAt = System.currentTimeMillis() + SMS_CODE_TTL_MS;
        // put replaces any earlier code for this phone, so only the latest one sent can pass
        // checkCode.
        store.smsCodes.put(phone, code);
        // No SMS gateway here: the code goes to the log.
        BackendServer.log("SMS code for " + phone + " (type " + r.str("smsCodeType") + "): " + code.code);
        return null;
    }

    private Object smsLogin(ApiRequest r) {
        String phone = phone(r);
        checkCode(phone, r.str("smsCode"));
        // Scans every user; no match means a first login, which creates the account.
        Store.User user = null;
        for (Store.User u : store.users.values()) {
            if (phone.equals(u.phone)) {
                user = u;
            }
        }
        if (user == null) {
            // The phone has already passed the 11-digit check, so substring(7) is its last four
            // digits, e.g. 13812345678 gives the prefix followed by 5678.
            user = newUser("用户" + phone.substring(7));
            user.phone = phone;
        }
        return loginData(user, r.str("loginDevice"));
    }

    private Object wxAppLogin(ApiRequest r) {
        // The WeChat code itself is stored as the open id; an absent or blank code is rejected
        // with this message.
        String openId = r.required("code", "缺少微信授权码");
        Store.User user = null;
        for (Store.User u : store.users.values()) {
            if (openId.equals(u.wxOpenId)) {
                user = u;
            }
        }
        if (user == null) {
            // The suffix is the user count before newUser adds this user, plus one: with 3 users
            // the new nickname ends in 4.
            user = newUser("微信用户" + (store.users.size() + 1));
            user.wxOpenId = openId;
        }
        return loginData(user, r.str("loginDevice"));
    }

    private Object bindPhone(ApiRequest r) {
        String phone = phone(r);
        checkCode(phone, r.str("authCode"));
        for (Store.User u : store.users.values()) {
            // Skipping r.user lets a user bind again the phone he already has.
            if (phone.equals(u.phone) && u != r.user) {
                throw new BackendServer.ApiError("该手机号已绑定其他账号");
            }
        }
        // r.user is never null here, because bindPhone is not an open route and the server rejects
        // calls without a known user.
        r.user.phone = phone;
        return true;
    }

    private Object refreshPermissions(ApiRequest r) {
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("name", r.user.nickname);
        basic.put("phone", r.user.phone);
        basic.put("image", r.user.avatar);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carOwner", r.user.carOwner);
        data.put("bindPhone", r.user.phone != null);
        data.put("userBasicInfo", basic);
        data.put("tokenInfo", tokenInfo(store.tokens.get(r.token)));
        return data;
    }

    /** The IM user id and a signature over it and its expiry, made with this server's secret. */
    private Object generateUserSig(ApiRequest r) {
        String userId = String.valueOf(r.user.id);
        // Expiry in epoch seconds: now plus the 30-day timeout.
        long expire = System.currentTimeMillis() / 1000 + TOKEN_TIMEOUT_SECONDS;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(USER_SIG_SECRET, "HmacSHA256"));
            // Signs the text "userId:expire", e.g. "17:" followed by the expiry for user 17.
            byte[] sig = mac.doFinal((userId + ":" + expire).getBytes(StandardCharsets.UTF_8));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userId", userId);
            // The result is the expiry, a dot and the 32-byte HMAC in URL-safe Base64 without
            // padding (43 characters).
            data.put("userSig", expire + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(sig));
            return data;
        } catch (GeneralSecurityException e) {
            // Unchecked, so BackendServer.api reports it as an HTTP 500.
            throw new IllegalStateException(e);
        }
    }

    private static String phone(ApiRequest r) {
        String phone = r.str("phone");
        // Eleven digits, starting with 1 and then 3–9: 13812345678 passes, 12812345678 fails; a
        // missing or blank phone is null from str and fails as well.
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw new BackendServer.ApiError("手机号格式不正确");
        }
        return phone;
    }

    /** A code stays good until it expires or a newer one is sent (bind flows check it twice). */
    private void checkCode(String phone, String code) {
        Store.SmsCode sent = store.smsCodes.get(phone);
        // Checks run left to right, so a missing code or missing stored entry fails before equals;
        // the code is still accepted at the exact millisecond expiresAt.
        if (sent == null || code == null || !sent.code.equals(code) || System.currentTimeMillis() > sent.expiresAt) {
            throw new BackendServer.ApiError("验证码错误或已过期");
        }
    }

    private Store.User newUser(String nickname) {
        Store.User user = new Store.User();
        user.id = store.nextId();
        user.nickname = nickname;
        store.users.put(user.id, user);
        return user;
    }

    private Map<String, Object> loginData(Store.User user, String loginDevice) {
        Store.Token token = new Store.Token();
        token.value = UUID.randomUUID().toString();
        token.userId = user.id;
        token.loginDevice = loginDevice;
        // Every login adds a token; earlier tokens of the same user stay in the map.
        store.tokens.put(token.value, token);
        Map<String, Object> data = new LinkedHashMap<>();
        // Tells the app whether it still has to bind a phone.
        data.put("bindPhone", user.phone != null);
        data.put("tokenInfo", tokenInfo(token));
        return data;
    }

    /** Sa-Token's tokenInfo shape, which the app saves as its login. */
    private static Map<String, Object> tokenInfo(Store.Token token) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("tokenName", TOKEN_NAME);
        info.put("tokenValue", token.value);
        info.put("isLogin", true);
        info.put("loginId", String.valueOf(token.userId));
        info.put("loginType", "login");
        info.put("loginDevice", token.loginDevice);
        info.put("tokenTimeout", TOKEN_TIMEOUT_SECONDS);
        info.put("sessionTimeout", TOKEN_TIMEOUT_SECONDS);
        info.put("tokenSessionTimeout", -2);
        info.put("tokenActiveTimeout", -1);
        info.put("tag", null);
        return info;
    }
}
