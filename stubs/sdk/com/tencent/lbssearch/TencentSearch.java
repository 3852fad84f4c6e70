/*
 * Stand-in for the Tencent LBS search SDK's TencentSearch: like the real one it calls Tencent's
 * WebService API (https://apis.map.qq.com/ws/..., through ServerConfig), signing each request with
 * the secret key (sig = MD5 of path?sorted parameters + secret), and answers on the main looper.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.velsabex.android.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TencentSearch {

    private static final String HOST = "https://apis.map.qq.com";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String key;
    private final String secretKey;

    public TencentSearch(Context context, String key, String secretKey) {
        this.key = key;
        this.secretKey = secretKey;
    }

    public void suggestion(SuggestionParam param, HttpResponseListener<BaseObject> listener) {
        get("/ws/place/v1/suggestion", param.buildParameters(), SuggestionResultObject::new, listener);
    }

    public void getRoutePlan(DrivingParam param, HttpResponseListener<DrivingResultObject> listener) {
        get("/ws/direction/v1/driving/", param.buildParameters(), DrivingResultObject::new, listener);
    }

    private <T> void get(String path, TreeMap<String, String> params, Function<JSONObject, ? extends T> result,
                         HttpResponseListener<T> listener) {
        params.put("key", key);
        HttpUrl.Builder url = HttpUrl.get(ServerConfig.url(HOST + path)).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        url.addQueryParameter("sig", sign(path, params));
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    String body = answer.body() != null ? answer.body().string() : "";
                    if (!answer.isSuccessful()) {
                        main.post(() -> listener.onFailure(answer.code(), body, null));
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    int status = json.optInt("status", -1);
                    if (status != 0) {
                        main.post(() -> listener.onFailure(status, json.optString("message"), null));
                        return;
                    }
                    T object = result.apply(json);
                    main.post(() -> listener.onSuccess(answer.code(), object));
                } catch (IOException | JSONException e) {
                    main.post(() -> listener.onFailure(0, e.getMessage(), e));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure(0, e.getMessage(), e));
            }
        });
    }

    /** MD5 (lower-case hex) of path + "?" + the parameters sorted by name as k=v joined by & + secret key. */
    private String sign(String path, TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder(path).append('?');
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (text.charAt(text.length() - 1) != '?') {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue());
        }
        text.append(secretKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
