/*
 * Obtains one fresh location fix by racing three sources at once: the system GPS provider, the
 * system network provider and a NetworkLocationManager request. The first source to answer is
 * reported through LocationCallback. requestHighAccuracyLocation removes listeners left from an
 * earlier run and any test providers, checks the fine-location permission, registers the two
 * system listeners and starts the NetworkLocationManager request. The shared isRequestingLocation
 * flag decides the race: the first callback that sees it true clears it, calls stopLocationUpdates
 * and reports, and any later callback finds it false and drops its result. System fixes are
 * converted from WGS84 with CoordinateConverter before reporting, and release tears everything
 * down.
 */
package com.velsabex.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 应用定位管理器
 * 同时使用系统GPS定位、系统网络定位和腾讯网络定位
 * 统一回调接口，返回 GCJ02 坐标
 */
public class AppLocationManager {
    private static final String TAG = "AppLocationManager";

    // 定位回调接口 - 返回GCJ02坐标
    public interface LocationCallback {
        /**
         * source is a fixed label naming which of the three paths produced the fix; accuracy is
         * the reported radius in metres.
         */
        void onLocationSuccess(LatLng bdLocation, float accuracy, String source); // GCJ02坐标
        void onLocationFailed(String error);
    }

    private Context context;
    private LocationManager locationManager;
    private LocationListener gpsListener;
    private LocationListener networkListener;
    private NetworkLocationManager networkLocationManager;
    /**
     * Read by the listener callbacks when they fire, so it always points at the caller of the
     * currently accepted request.
     */
    private LocationCallback callback;
    /**
     * True from acceptance of a request until the first success, the first failure or a setup
     * error. Each success or failure path clears it before stopping listeners, so at most one
     * result per request reaches the callback.
     */
    private boolean isRequestingLocation = false;

    public AppLocationManager(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Created once per instance and kept until release, which is the only place that sets it
        // to null.
        this.networkLocationManager = new NetworkLocationManager(context);
    }

    /**
     * 请求高精度实时定位
     * @param callback 定位回调，返回GCJ02坐标
     */
    public void requestHighAccuracyLocation(LocationCallback callback) {
        if (callback == null) {
            Log.w(TAG, "回调为空，无法返回定位结果");
            return;
        }

        // A second call while a request is pending returns without calling its callback, so that
        // caller never hears back; the first caller keeps the result.
        if (isRequestingLocation) {
            Log.w(TAG, "正在请求定位中，忽略重复请求");
            return;
        }

        this.callback = callback;
        // Set before any listener is registered so that the earliest fix can already pass the
        // guard in the callbacks.
        this.isRequestingLocation = true;

        Log.i(TAG, "开始请求高精度实时定位（不使用缓存）");

        // 强制停止所有现有的定位监听器
        forceStopLocationUpdates();

        // 清除系统定位缓存
        clearAllLocationCache();

        // 检查权限
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only ACCESS_FINE_LOCATION is checked. Nothing has been registered yet, so resetting
            // the flag is all the cleanup needed before a later retry.
            Log.e(TAG, "没有定位权限");
            isRequestingLocation = false;
            callback.onLocationFailed("没有定位权限");
            return;
        }

        // The listeners are rebuilt on every request because forceStopLocationUpdates has just
        // nulled the previous ones.
        try {
                // 创建GPS定位监听器
                gpsListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(@NonNull Location location) {
                        // The guard clears the flag, then removes all listeners including this
                        // one, and only then reports. A second fix already queued for the same
                        // looper therefore sees false and is dropped.
                        if (location != null && isRequestingLocation) {
                            Log.i(TAG, "GPS定位成功: " + location.getLatitude() + ", " +
                                    location.getLongitude() + ", 精度: " + location.getAccuracy() + "米");

                            if (isRequestingLocation) {
                                isRequestingLocation = false;

                                // 停止所有定位监听
                                stopLocationUpdates();

                                // 转换坐标：WGS84 -> GCJ02
                                LatLng wgs84Location = new LatLng(location.getLatitude(), location.getLongitude());
                                // For example, a GPS fix at lat 39.9, lng 116.4 goes through
                                // wgs84ToGcj02, and only the converted pair reaches the caller;
                                // the accuracy value is passed on unchanged.
                                LatLng gcj02Location = CoordinateConverter.wgs84ToGcj02(
                                        location.getLatitude(), location.getLongitude());

                                Log.i(TAG, "GPS定位坐标转换: WGS84(" + location.getLatitude() + "," + location.getLongitude() +
                                        ") -> GCJ02(" + gcj02Location.getLatitude() + "," + gcj02Location.getLongitude() + ")");

                                // 返回结果
                                if (AppLocationManager.this.callback != null) {
                                    AppLocationManager.this.callback.onLocationSuccess(gcj02Location, location.getAccuracy(), "GPS定位");
                                }
                            }
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        Log.d(TAG, "GPS状态变化: " + provider + ", 状态: " + status);
                    }

                    @Override
                    public void onProviderEnabled(@NonNull String provider) {
                        Log.d(TAG, "GPS提供者启用: " + provider);
                    }

                    @Override
                    public void onProviderDisabled(@NonNull String provider) {
                        Log.w(TAG, "GPS提供者禁用: " + provider);
                    }
                };

                // 创建网络定位监听器（系统网络定位）
                networkListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(@NonNull Location location) {
                        // Same guard as the GPS listener, so whichever system provider delivers
                        // first wins and the other's later fixes are ignored.
                        if (location != null && isRequestingLocation) {
                            Log.i(TAG, "网络定位成功: " + location.getLatitude() + ", " +
                                    location.getLongitude() + ", 精度: " + location.getAccuracy() + "米");

                            if (isRequestingLocation) {
                                isRequestingLocation = false;

                                // 停止所有定位监听
                                stopLocationUpdates();

                                // 转换坐标：WGS84 -> GCJ02
                                LatLng wgs84Location = new LatLng(location.getLatitude(), location.getLongitude());
                                LatLng gcj02Location = CoordinateConverter.wgs84ToGcj02(
                                        location.getLatitude(), location.getLongitude());

                                Log.i(TAG, "系统网络定位坐标转换: WGS84(" + location.getLatitude() + "," + location.getLongitude() +
                                        ") -> GCJ02(" + gcj02Location.getLatitude() + "," + gcj02Location.getLongitude() + ")");

                                // 返回结果
                                if (AppLocationManager.this.callback != null) {
                                    AppLocationManager.this.callback.onLocationSuccess(gcj02Location, location.getAccuracy(), "系统网络定位");
                                }
                            }
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        Log.d(TAG, "网络定位状态变化: " + provider + ", 状态: " + status);
                    }

                    @Override
                    public void onProviderEnabled(@NonNull String provider) {
                        Log.d(TAG, "网络定位提供者启用: " + provider);
                    }

                    @Override
                    public void onProviderDisabled(@NonNull String provider) {
                        Log.w(TAG, "网络定位提供者禁用: " + provider);
                    }
                };

                // 检查GPS和网络定位可用性
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // A disabled provider is simply skipped. With both off, only the
                // NetworkLocationManager request can end the request.
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                Log.i(TAG, "GPS可用: " + isGpsEnabled + ", 网络定位可用: " + isNetworkEnabled);

                // 同时启动GPS和网络定位，取先返回的结果
                if (isGpsEnabled) {
                    // Zero interval and zero distance ask for updates as often as the provider
                    // produces them; the first one ends the race anyway. This overload delivers on
                    // the calling thread's Looper, and a thread without one ends up in the generic
                    // catch below.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            0,  // 最小时间间隔0ms
                            0,  // 最小距离0米
                            gpsListener
                    );
                    Log.i(TAG, "已启动GPS定位");
                }

                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            0,  // 最小时间间隔0ms
                            0,  // 最小距离0米
                            networkListener
                    );
                    Log.i(TAG, "已启动网络定位");
                }

                // 同时请求腾讯网络定位
                Log.i(TAG, "立即同时尝试腾讯网络定位（不使用超时）");
                // Started regardless of the provider checks, so all three sources run in parallel
                // rather than one after another.
                tryNetworkLocationFallback();

        } catch (SecurityException e) {
            Log.e(TAG, "定位权限异常: " + e.getMessage());
            // If the second registration throws, the GPS listener stays registered until the next
            // stop call, but the cleared flag makes it ignore its fixes.
            isRequestingLocation = false;
            if (callback != null) {
                callback.onLocationFailed("定位权限异常: " + e.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "启动定位失败: " + e.getMessage());
            isRequestingLocation = false;
            if (callback != null) {
                callback.onLocationFailed("启动定位失败: " + e.getMessage());
            }
        }
    }

    /**
     * 彻底清除所有定位缓存
     */
    private void clearAllLocationCache() {
        // Each test-provider removal has its own try, because removeTestProvider throws when no
        // such test provider exists and one throw must not skip the others. The
        // last-known-location reads below only decide which log lines are written.
        Log.i(TAG, "彻底清除所有定位缓存");

        try {
            // 清除LocationManager中的测试提供者
            if (locationManager != null) {
                // 移除所有已注册的测试提供者
                try {
                    locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
                    Log.d(TAG, "已清除GPS测试提供者");
                } catch (Exception e) {
                    Log.d(TAG, "GPS测试提供者不存在或已清除");
                }

                try {
                    locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
                    Log.d(TAG, "已清除网络定位测试提供者");
                } catch (Exception e) {
                    Log.d(TAG, "网络定位测试提供者不存在或已清除");
                }

                try {
                    locationManager.removeTestProvider(LocationManager.PASSIVE_PROVIDER);
                    Log.d(TAG, "已清除被动定位测试提供者");
                } catch (Exception e) {
                    Log.d(TAG, "被动定位测试提供者不存在或已清除");
                }

                // 检查缓存位置并记录日志（需要有定位权限才能调用）
                try {
                    // getLastKnownLocation needs the permission, so the reads are skipped without
                    // it.
                    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                        // 检查GPS缓存位置
                        Location cachedGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (cachedGps != null) {
                            Log.d(TAG, "发现GPS缓存位置，已清除");
                        }

                        // 检查网络定位缓存位置
                        Location cachedNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (cachedNetwork != null) {
                            Log.d(TAG, "发现网络定位缓存位置，已清除");
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "清除系统定位缓存时出现异常: " + e.getMessage());
                }
            }

            Log.i(TAG, "定位缓存清除完成");

        } catch (Exception e) {
            Log.w(TAG, "清除定位缓存时出现异常: " + e.getMessage());
        }
    }

    /**
     * 强制停止所有定位更新并移除测试提供者
     */
    private void forceStopLocationUpdates() {
        // Each listener is nulled after removal, so repeated calls do nothing more and the next
        // request must build new listeners.
        Log.i(TAG, "强制停止所有定位更新");

        try {
            if (locationManager == null) {
                return;
            }

            // 1. 移除GPS监听器
            if (gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
                gpsListener = null;
            }

            // 2. 移除网络定位监听器
            if (networkListener != null) {
                locationManager.removeUpdates(networkListener);
                networkListener = null;
            }
        } catch (Exception e) {
            // An exception here returns before the test-provider removal below, which then only
            // happens on a later call.
            Log.w(TAG, "停止定位更新时出现异常: " + e.getMessage());
            return;
        }

        // 额外清理：移除测试提供者
        try {
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            // 忽略GPS测试提供者不存在的异常
        }
        try {
            locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            // 忽略网络测试提供者不存在的异常
        }
    }

    /**
     * 请求腾讯网络定位
     */
    private void tryNetworkLocationFallback() {
        Log.i(TAG, "启动腾讯网络定位备用方案");

        // networkLocationManager is null only after release.
        if (networkLocationManager == null) {
            Log.e(TAG, "网络定位管理器为空");
            if (callback != null) {
                callback.onLocationFailed("所有定位方案都失败");
            }
            return;
        }

        // The result may arrive after a system fix has already won; the flag check inside then
        // discards it.
        networkLocationManager.requestNetworkLocation(new NetworkLocationManager.NetworkLocationCallback() {
            @Override
            public void onLocationSuccess(LatLng location, float accuracy, String address) {
                Log.i(TAG, "腾讯网络定位成功: " + location.getLatitude() + ", " +
                        location.getLongitude() + ", 精度: " + accuracy + "米, 地址: " + address);

                // Unlike the system fixes, this location is passed to the callback without going
                // through CoordinateConverter.
                if (isRequestingLocation) {
                    isRequestingLocation = false;

                    // 停止所有定位监听
                    stopLocationUpdates();

                    // 腾讯定位结果直接返回
                    if (callback != null) {
                        callback.onLocationSuccess(location, accuracy, "腾讯网络定位");
                    }
                }
            }

            @Override
            public void onLocationFailed(String error) {
                Log.w(TAG, "腾讯网络定位失败: " + error);

                // If this failure arrives before any system fix, the whole request ends as failed.
                // The GPS and network listeners are then removed, so no later fixes arrive.
                if (isRequestingLocation) {
                    isRequestingLocation = false;

                    // 停止所有定位监听
                    stopLocationUpdates();

                    // 通知失败
                    if (callback != null) {
                        callback.onLocationFailed("所有定位方案都失败: GPS/网络定位和腾讯网络定位都失败(" + error + ")");
                    }
                }
            }
        });
    }

    /**
     * 停止定位更新
     */
    public void stopLocationUpdates() {
        // Also called by each source's winning callback after it has cleared the flag; the call
        // itself leaves the flag as it is.
        Log.i(TAG, "停止定位更新");
        forceStopLocationUpdates();
    }

    /**
     * 释放定位管理器资源
     */
    public void release() {
        Log.i(TAG, "释放定位管理器资源");

        // Listeners are removed while locationManager is still set; nulling it first would make
        // forceStopLocationUpdates return early and leave them registered.
        stopLocationUpdates();

        if (networkLocationManager != null) {
            networkLocationManager.release();
            networkLocationManager = null;
        }

        // After this the instance holds no context or system manager and is meant to be discarded.
        locationManager = null;
        context = null;
    }
}
