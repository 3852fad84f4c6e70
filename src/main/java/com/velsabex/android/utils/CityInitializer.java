/*
 * Loads the province and city tree once per process and hands it to CityDataManager. init first
 * restores the last saved JSON from SharedPreferences and prepares it. It then requests the tree
 * from the API and, on success, prepares and saves that copy for the next start. The started flag
 * turns every later call into a no-op, even after a failed request.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.DistrictTreeResponse;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拉取省市区数据并交给 CityDataManager 进行异步预处理。
 */
public class CityInitializer {
    private static final String TAG = "CityInitializer";
    /**
     * The first init with a non-null context sets this flag, and nothing resets it, so a failed
     * fetch is not retried within the process.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private static final String PREF_DISTRICT = "district_cache";
    private static final String KEY_DISTRICT_JSON = "district_tree_json";
    private static final Gson gson = new Gson();

    /**
     * 触发一次初始化（幂等）。
     */
    public static void init(Context context) {
        if (context == null) return;
        if (!started.compareAndSet(false, true)) return;

        // 1) 先从本地缓存恢复
        try {
            SharedPreferences sp = context.getSharedPreferences(PREF_DISTRICT, Context.MODE_PRIVATE);
            String json = sp.getString(KEY_DISTRICT_JSON, null);
            // Missing or empty JSON skips the cache step. Corrupt JSON is caught below and only
            // logged, so the network fetch still runs.
            if (json != null && !json.isEmpty()) {
                Type type = new TypeToken<List<DistrictTreeResponse.District>>(){}.getType();
                List<DistrictTreeResponse.District> provinces = gson.fromJson(json, type);
                Log.i(TAG, "城市数据从缓存加载，省份: " + (provinces != null ? provinces.size() : 0));
                CityDataManager.getInstance().prepareAsync(provinces, null);
            }
        } catch (Exception e) {
            Log.w(TAG, "读取城市缓存失败: " + e.getMessage());
        }

        // 2) 拉取最新数据并缓存
        RetrofitClient.getInstance(context).getApiService().getDistrictTree()
                .enqueue(new Callback<DistrictTreeResponse>() {
                    @Override
                    public void onResponse(Call<DistrictTreeResponse> call, Response<DistrictTreeResponse> response) {
                        // Besides HTTP success, the body's status must be 0. Any other status is
                        // logged with only the HTTP code.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                            List<DistrictTreeResponse.District> data = response.body().getData();
                            Log.i(TAG, "城市数据从网络获取，省份: " + (data != null ? data.size() : 0));
                            // If the cached copy has already finished preparing, prepareAsync
                            // returns without using this list, and the fresh data takes effect on
                            // the next start through the cache written below. If that task is
                            // still queued, this list replaces it.
                            CityDataManager.getInstance().prepareAsync(data, null);
                            // 3) 缓存到本地
                            try {
                                // apply writes in the background, and the context captured here is
                                // used after init has returned.
                                String json = gson.toJson(data);
                                context.getSharedPreferences(PREF_DISTRICT, Context.MODE_PRIVATE)
                                        .edit().putString(KEY_DISTRICT_JSON, json).apply();
                            } catch (Exception e) {
                                Log.w(TAG, "缓存城市数据失败: " + e.getMessage());
                            }
                        } else {
                            Log.e(TAG, "获取城市数据失败: HTTP " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<DistrictTreeResponse> call, Throwable t) {
                        // After a network failure, CityDataManager holds only the cached data, if
                        // there was any.
                        Log.e(TAG, "获取城市数据异常: " + t.getMessage());
                    }
                });
    }
}
