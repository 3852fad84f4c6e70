/*
 * Replacement of the navigation support library's NetManager (not served): makes the HTTP GET it
 * is given with OkHttp and hands the answer to the callback on the main looper, with the request's
 * code. The address goes through ServerConfig, so a configured server answers it.
 */
package com.tencent.navi.surport.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velsabex.android.config.ServerConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetManager {

    private static final String TAG = "NetManager";
    private static final NetManager INSTANCE = new NetManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnNetCallback {
        void onNetResult(int requestCode, NetResult result);
    }

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public void get(int requestCode, NetBuilder builder, OnNetCallback callback) {
        Request.Builder request = new Request.Builder().url(ServerConfig.url(builder.url));
        if (builder.contentType != null) {
            request.header("Content-Type", builder.contentType);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    deliver(new NetResult(answer.code(), answer.body() != null ? answer.body().string() : null));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "GET failed: " + e.getMessage());
                deliver(new NetResult(0, null));
            }

            private void deliver(NetResult result) {
                main.post(() -> callback.onNetResult(requestCode, result));
            }
        });
    }
}
