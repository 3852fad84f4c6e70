/*
 * Keeps one shared current position, with its geocoded address and district code, and hands it to
 * any number of registered listeners. A request first looks for a saved fix younger than 30
 * minutes and replays it. Otherwise it asks AppLocationManager for a fix, stores the coordinates
 * in fields, then sends them to the geocode API. Every geocode outcome ends by saving the result
 * to SharedPreferences and notifying listeners. A busy flag blocks overlapping fix requests, and
 * release() drops the singleton so the next getInstance call builds a fresh one.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.util.Log;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.GeocodeRequest;
import com.velsabex.android.network.model.GeocodeResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 统一定位管理器
 * 基于APP内部LocationManager，提供全局定位服务
 * 包含智能缓存机制，避免重复定位，提升用户体验
 */
public class UnifiedLocationManager {
    
    private static final String TAG = "UnifiedLocationManager";
    /**
     * Created by the first getInstance call and cleared by release().
     */
    private static UnifiedLocationManager instance;
    
    private AppLocationManager appLocationManager;
    private LocationManager locationManager;
    private Context context;
    
    // 缓存相关常量
    private static final String PREFS_NAME = "location_cache";
    private static final String KEY_LATITUDE = "cached_latitude";
    private static final String KEY_LONGITUDE = "cached_longitude";
    private static final String KEY_ADDRESS = "cached_address";
    private static final String KEY_DISTRICT_ID = "cached_district_id";
    private static final String KEY_ACCURACY = "cached_accuracy";
    private static final String KEY_PROVIDER = "cached_provider";
    /**
     * Written on every save and read by isLocationCacheValid. A missing value reads as 0, which
     * gives an age of the whole epoch time, so the cache counts as stale.
     */
    private static final String KEY_TIMESTAMP = "cached_timestamp";
    
    // SharedPreferences用于存储缓存
    private android.content.SharedPreferences sharedPreferences;
    
    // 当前位置信息（内部缓存）
    private LatLng currentLocation;
    /**
     * Together with currentLocation, these fields mirror the last fix. The constructor fills them
     * from SharedPreferences, each successful fix overwrites them, and setCurrentAddress changes
     * the address and district only in memory.
     */
    private String currentAddress;
    private String currentDistrictId;
    private float currentAccuracy;
    private String currentProvider;
    
    // 位置更新回调列表
    private List<LocationCallback> callbacks;
    
    // 是否正在请求定位
    private boolean isRequestingLocation = false;
    
    // 上次定位时间
    private long lastLocationTime = 0;
    
    /**
     * 位置回调接口
     */
    public interface LocationCallback {
        /**
         * The address is null when the geocode request fails or returns a nonzero status. A
         * listener added while a valid cache exists gets this call straight from
         * addLocationCallback.
         */
        void onLocationSuccess(LatLng location, float accuracy, String provider, String address);
        void onLocationFailed(String error);
    }
    
    /**
     * Only the application context is kept in the field, so the singleton does not hold on to the
     * caller's context.
     */
    private UnifiedLocationManager(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.appLocationManager = new AppLocationManager(context);
        this.callbacks = new ArrayList<>();
        
        // 初始化缓存
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This has to run after sharedPreferences is assigned, because loadLocationFromCache
        // returns early when it is null.
        loadLocationFromCache();
        
        Log.i(TAG, "统一定位管理器初始化完成");
    }
    
    /**
     * 获取单例实例
     */
    public static synchronized UnifiedLocationManager getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored until release()
        // resets the instance.
        if (instance == null) {
            instance = new UnifiedLocationManager(context);
        }
        return instance;
    }
    
    /**
     * 添加位置更新回调
     */
    public void addLocationCallback(LocationCallback callback) {
        // A listener already registered (by equals) is neither added twice nor replayed the cached
        // fix.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            Log.i(TAG, "添加定位回调，当前回调数量: " + callbacks.size());
            
            // 如果已经有缓存的位置信息，立即通知新添加的回调
            if (currentLocation != null && isLocationCacheValid()) {
                Log.i(TAG, "立即通知缓存的位置信息");
                try {
                    callback.onLocationSuccess(currentLocation, currentAccuracy, currentProvider, currentAddress);
                } catch (Exception e) {
                    Log.e(TAG, "通知缓存位置信息时发生异常: " + e.getMessage());
                }
            }
        }
    }
    
    /**
     * 移除位置更新回调
     */
    public void removeLocationCallback(LocationCallback callback) {
        if (callback != null) {
            // Removing a listener that was never added changes nothing.
            callbacks.remove(callback);
            Log.i(TAG, "移除定位回调，当前回调数量: " + callbacks.size());
        }
    }
    
    /**
     * 请求定位（使用缓存或重新定位）
     * 优化逻辑：优先使用缓存，避免重复定位
     */
    public void requestLocation() {
        requestLocation(false);
    }
    
    /**
     * 请求定位（可选择是否强制刷新）
     * @param forceRefresh 是否强制重新定位，忽略缓存
     */
    public void requestLocation(boolean forceRefresh) {
        // A duplicate request is dropped without any callback. Registered listeners still receive
        // the result of the request already in flight.
        if (isRequestingLocation) {
            Log.w(TAG, "正在请求定位中，忽略重复请求");
            return;
        }
        
        // 优化逻辑：如果缓存有效且不强制刷新，直接使用缓存
        if (!forceRefresh && isLocationCacheValid() && currentLocation != null) {
            Log.i(TAG, "使用缓存的位置信息，无需重新定位");
            // The cache is not saved again here, so its timestamp keeps the time of the last fix.
            notifyCallbacksOfSuccess(currentLocation, currentAccuracy, currentProvider, currentAddress);
            return;
        }
        
        // 开始新的定位请求
        Log.i(TAG, "开始请求定位" + (forceRefresh ? "（强制刷新）" : ""));
        // Set before the asynchronous call; both AppLocationManager callbacks clear it again.
        isRequestingLocation = true;
        
        appLocationManager.requestHighAccuracyLocation(new AppLocationManager.LocationCallback() {
            @Override
            public void onLocationSuccess(LatLng location, float accuracy, String provider) {
                // Cleared before geocoding starts, so a new request can begin while the address
                // lookup is still running.
                isRequestingLocation = false;
                lastLocationTime = System.currentTimeMillis();
                
                // 缓存位置信息
                currentLocation = location;
                currentAccuracy = accuracy;
                currentProvider = provider;
                
                Log.i(TAG, "定位成功: " + location.getLatitude() + ", " + location.getLongitude() + 
                      ", 精度: " + accuracy + "米, 提供者: " + provider);
                
                // 获取地址信息
                getAddressFromLocation(location);
            }
            
            @Override
            public void onLocationFailed(String error) {
                isRequestingLocation = false;
                Log.e(TAG, "定位失败: " + error);
                notifyLocationFailed(error);
            }
        });
    }
    
    /**
     * 从坐标获取地址信息
     */
    private void getAddressFromLocation(LatLng location) {
        // After release() clears context, this returns without geocoding, saving or notifying
        // listeners.
        if (context == null) return;
        // Cleared first so that a failed lookup saves a null district instead of the previous
        // place's code.
        currentDistrictId = null;
        
        // Locale.US keeps a dot as the decimal separator, so 39.9042, 116.4074 becomes
        // "39.904200,116.407400".
        String locationStr = String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
        
        RetrofitClient.getInstance().getApiService()
                .geocode(new GeocodeRequest(locationStr))
                .enqueue(new Callback<GeocodeResponse>() {
                    @Override
                    public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            GeocodeResponse geocodeResponse = response.body();
                            // Only status 0 with a data object counts as a resolved address.
                            if (geocodeResponse.getStatus() == 0 && geocodeResponse.getData() != null) {
                                GeocodeResponse.GeocodeData data = geocodeResponse.getData();
                                
                                // 缓存地址信息
                                currentAddress = data.getAddress(); // 获取格式化地址
                                currentDistrictId = data.getAdcode(); // 获取行政区域编码
                                
                                Log.i(TAG, "地址解析成功: " + currentAddress);
                                notifyLocationSuccess(currentLocation, currentAccuracy, currentProvider, currentAddress);
                            } else {
                                Log.w(TAG, "地址解析失败: " + geocodeResponse.getMessage());
                                // A failed address lookup is still reported as a location success,
                                // with a null address, and is saved to the cache.
                                notifyLocationSuccess(currentLocation, currentAccuracy, currentProvider, null);
                            }
                        } else {
                            Log.w(TAG, "地址解析请求失败");
                            notifyLocationSuccess(currentLocation, currentAccuracy, currentProvider, null);
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<GeocodeResponse> call, Throwable t) {
                        Log.e(TAG, "地址解析网络请求失败: " + t.getMessage());
                        // A network failure also ends as a success with a null address, so each
                        // fix reaches listeners exactly once through onLocationSuccess.
                        notifyLocationSuccess(currentLocation, currentAccuracy, currentProvider, null);
                    }
                });
    }
    
    /**
     * 通知所有回调定位成功
     * 并缓存位置信息
     */
    private void notifyLocationSuccess(LatLng location, float accuracy, String provider, String address) {
        // 保存到缓存
        saveLocationToCache(location, address, currentDistrictId, accuracy, provider);
        
        // Saving happens first, so a listener that calls requestLocation() from its callback finds
        // a fresh timestamp and gets the cached fix. The district saved comes from the field set
        // during geocoding, not from a parameter.
        notifyCallbacksOfSuccess(location, accuracy, provider, address);
    }
    
    /**
     * 通知所有回调定位成功
     */
    private void notifyCallbacksOfSuccess(LatLng location, float accuracy, String provider, String address) {
        // Iterating over a copy lets listeners add or remove themselves during the call without a
        // ConcurrentModificationException.
        for (LocationCallback callback : new ArrayList<>(callbacks)) {
            try {
                callback.onLocationSuccess(location, accuracy, provider, address);
            } catch (Exception e) {
                Log.e(TAG, "通知定位成功时发生异常: " + e.getMessage());
            }
        }
    }
    
    /**
     * 通知所有回调定位失败
     */
    private void notifyLocationFailed(String error) {
        // Uses a copy for the same reason as success notification, and catches exceptions per
        // listener so one failure doesn't stop the rest.
        for (LocationCallback callback : new ArrayList<>(callbacks)) {
            try {
                callback.onLocationFailed(error);
            } catch (Exception e) {
                Log.e(TAG, "通知定位失败时发生异常: " + e.getMessage());
            }
        }
    }
    
    /**
     * 获取当前缓存的位置信息
     */
    public LatLng getCurrentLocation() {
        return currentLocation;
    }
    
    /**
     * 获取当前缓存的地址信息
     */
    public String getCurrentAddress() {
        return currentAddress;
    }
    
    /**
     * 获取当前缓存的行政区域编码
     */
    public String getCurrentDistrictId() {
        return currentDistrictId;
    }
    
    /**
     * 获取当前缓存的精度信息
     */
    public float getCurrentAccuracy() {
        return currentAccuracy;
    }
    
    /**
     * 获取当前缓存的定位提供者
     */
    public String getCurrentProvider() {
        return currentProvider;
    }
    
    /**
     * 手动设置地址信息（用于外部传入的地址）
     */
    public void setCurrentAddress(String address, String districtId) {
        // Nothing is written to SharedPreferences here, and the next fix overwrites both values.
        this.currentAddress = address;
        this.currentDistrictId = districtId;
        Log.i(TAG, "手动设置地址: " + address);
    }
    
    /**
     * 快速定位（不使用缓存，直接发起定位请求）
     */
    public void requestQuickLocation() {
        // Skips the cache check entirely but shares the busy flag with requestLocation. After a
        // fix, the flow through geocoding, saving and notification is the same.
        if (isRequestingLocation) {
            Log.w(TAG, "正在请求定位中，忽略重复请求");
            return;
        }
        
        Log.i(TAG, "开始快速定位（优先网络定位）");
        isRequestingLocation = true;
        
        appLocationManager.requestHighAccuracyLocation(new AppLocationManager.LocationCallback() {
            @Override
            public void onLocationSuccess(LatLng location, float accuracy, String provider) {
                isRequestingLocation = false;
                lastLocationTime = System.currentTimeMillis();
                
                // 缓存位置信息
                currentLocation = location;
                currentAccuracy = accuracy;
                currentProvider = provider;
                
                Log.i(TAG, "快速定位成功: " + location.getLatitude() + ", " + location.getLongitude() + 
                      ", 精度: " + accuracy + "米, 提供者: " + provider);
                
                // 获取地址信息
                getAddressFromLocation(location);
            }
            
            @Override
            public void onLocationFailed(String error) {
                isRequestingLocation = false;
                Log.e(TAG, "快速定位失败: " + error);
                notifyLocationFailed(error);
            }
        });
    }
    
    /**
     * 智能缓存机制：检查缓存是否有效
     * 30分钟内的定位结果都认为是有效的，避免频繁重新定位
     */
    private boolean isLocationCacheValid() {
        // Without preferences there is no timestamp, so the cache is treated as invalid.
        if (sharedPreferences == null) return false;
        
        long cacheTimestamp = sharedPreferences.getLong(KEY_TIMESTAMP, 0);
        long currentTime = System.currentTimeMillis();
        long cacheAge = currentTime - cacheTimestamp;
        
        // 如果缓存时间少于30分钟，认为是有效的
        boolean isValid = cacheAge < 30 * 60 * 1000; // 30分钟
        
        Log.i(TAG, "缓存有效性检查: " + (isValid ? "有效" : "无效") + 
              ", 时间差: " + (cacheAge / 1000) + "秒");
        
        return isValid;
    }
    
    /**
     * 保存位置信息到缓存
     */
    private void saveLocationToCache(LatLng location, String address, String districtId, 
                                   float accuracy, String provider) {
        if (sharedPreferences == null) return;
        
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        // Coordinates are stored as floats, so a restored location carries float precision.
        editor.putFloat(KEY_LATITUDE, (float) location.getLatitude());
        editor.putFloat(KEY_LONGITUDE, (float) location.getLongitude());
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_DISTRICT_ID, districtId);
        editor.putFloat(KEY_ACCURACY, accuracy);
        editor.putString(KEY_PROVIDER, provider);
        // The timestamp is the save time, which comes after geocoding finishes, not the moment of
        // the fix.
        editor.putLong(KEY_TIMESTAMP, System.currentTimeMillis());
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // an immediate validity check sees the new timestamp.
        editor.apply();
        
        Log.i(TAG, "位置信息已保存到缓存: " + location.getLatitude() + ", " + location.getLongitude());
    }
    
    /**
     * 从缓存加载位置信息
     */
    private void loadLocationFromCache() {
        if (sharedPreferences == null) return;
        
        float lat = sharedPreferences.getFloat(KEY_LATITUDE, 0);
        float lng = sharedPreferences.getFloat(KEY_LONGITUDE, 0);
        String address = sharedPreferences.getString(KEY_ADDRESS, null);
        String districtId = sharedPreferences.getString(KEY_DISTRICT_ID, null);
        float accuracy = sharedPreferences.getFloat(KEY_ACCURACY, 0);
        String provider = sharedPreferences.getString(KEY_PROVIDER, null);
        
        // A default of 0 means nothing was stored, so a saved fix with a latitude or longitude of
        // exactly 0 is not restored.
        if (lat != 0 && lng != 0) {
            currentLocation = new LatLng(lat, lng);
            currentAddress = address;
            currentDistrictId = districtId;
            currentAccuracy = accuracy;
            currentProvider = provider;
            
            Log.i(TAG, "从缓存加载位置信息: " + lat + ", " + lng + ", 地址: " + address);
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        Log.i(TAG, "释放统一定位管理器资源");
        
        if (appLocationManager != null) {
            appLocationManager.release();
            appLocationManager = null;
        }
        
        callbacks.clear();
        locationManager = null;
        context = null;
        // Clearing the static reference makes the next getInstance build a new manager with a new
        // AppLocationManager and an empty listener list.
        instance = null;
    }
}
