/*
 * Coordinates several location sources for a Tencent map screen and reports a single best position
 * to a caller-supplied LocationCallback. startLocation checks permission, system providers and the
 * map, then starts the network lookup and the continuous Tencent SDK updates. Each source writes
 * its latest fix and accuracy into shared fields: network results go to the api fields, while SDK
 * and AppLocationManager results go to the gps fields. After every write, getBestLocation and
 * getBestLocationAccuracy pick the more accurate pair. release should be called when the screen
 * goes away, since it detaches the SDK listener and releases both helper managers.
 */
package com.velsabex.android.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.utils.AppLocationManager;
import com.velsabex.android.utils.NetworkLocationManager;

public class LocationManager {
    
    private static final String TAG = "LocationManager";
    
    private Context context;
    
    private TencentMap tencentMap;
    
    // 位置源数据
    private LatLng apiLocation = null; // API定位结果
    /**
     * Float.MAX_VALUE stands for "no fix yet", so any real accuracy compares as better; the same
     * holds for the gps and best accuracy fields below.
     */
    private float apiLocationAccuracy = Float.MAX_VALUE; // API定位精度（米）
    private LatLng gpsLocation = null; // GPS定位结果
    private float gpsLocationAccuracy = Float.MAX_VALUE; // GPS定位精度（米）
    
    // 最终使用的位置（根据精度比较结果）
    private LatLng bestLocation = null;
    /**
     * Accuracy paired with bestLocation. It is returned only when bestLocation is neither the
     * current api object nor the current gps object, for example after the quick fallback has
     * written it directly.
     */
    private float bestLocationAccuracy = Float.MAX_VALUE;
    
    // 定位精度阈值（米）
    private final static float MIN_ACCURACY_THRESHOLD = 100.0f;
    
    /**
     * Set only by initTencentLocationSDK. stopTencentLocationSDK and release do nothing while it
     * is still null.
     */
    private TencentLocationManager tencentLocationManager;
    /**
     * Kept so release can pass this exact instance to removeUpdates. It is assigned inside the
     * requestLocationUpdates call itself.
     */
    private TencentLocationListener tencentLocationListener;
    private AppLocationManager appLocationManager; // 应用定位管理器
    /**
     * Created lazily on the first network request and set back to null by release, so a later
     * startLocation builds a fresh instance.
     */
    private NetworkLocationManager networkLocationManager; // 网络定位管理器
    
    // 腾讯定位SDK常量
    private static final int LOCATION_SCENE = 12; // 出行场景
    
    /**
     * onLocationSuccess can fire many times for one startLocation call, because several sources
     * report independently and the SDK keeps reporting. onLocationFailed from one source does not
     * stop later successes from another.
     */
    public interface LocationCallback {
        void onLocationSuccess(LatLng location, float accuracy, String provider);
        void onLocationFailed(String error);
    }
    
    /**
     * appLocationManager is built here, eagerly, while the network manager waits until it is first
     * needed; the Tencent SDK manager is obtained only when startLocation reaches
     * initTencentLocationSDK.
     */
    public LocationManager(Context context, TencentMap tencentMap) {
        this.context = context;
        this.tencentMap = tencentMap;
        this.appLocationManager = new AppLocationManager(context); // 初始化应用定位管理器
    }
    
    /**
     * 开始定位
     */
    public void startLocation(LocationCallback callback) {
        Log.i(TAG, "=== 开始定位 ===");
        
        // 检查定位权限并显示结果
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) 
            == PackageManager.PERMISSION_GRANTED;
        Log.i(TAG, "定位权限状态: " + (hasPermission ? "已授予" : "未授予"));
        
        // Without fine location permission the method returns before touching the map or any
        // location source, so no state changes.
        if (!hasPermission) {
            Log.e(TAG, "没有定位权限，无法进行定位");
            if (callback != null) {
                callback.onLocationFailed("没有定位权限，请先授予位置权限");
            }
            return;
        }
        
        // 检查定位服务是否开启
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // When the system LocationManager is unavailable, the provider check is skipped and
        // startup continues.
        if (lm != null) {
            boolean gpsEnabled = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            boolean networkEnabled = lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
            Log.i(TAG, "定位服务状态 - GPS: " + (gpsEnabled ? "已开启" : "未开启") + 
                  ", 网络定位: " + (networkEnabled ? "已开启" : "未开启"));
            
            // Startup is refused only when both GPS and network providers are off. If either one
            // is on, location continues.
            if (!gpsEnabled && !networkEnabled) {
                Log.w(TAG, "定位服务未开启，可能影响定位功能");
                if (callback != null) {
                    callback.onLocationFailed("请开启定位服务以获得更好的定位体验");
                }
                return;
            }
        }
        
        // The map is required even though the network and SDK sources do not use it. With a null
        // map neither source is started.
        if (tencentMap != null) {
            try {
                // 启用定位功能（LocationSource已在HomeFragment中设置）
                tencentMap.setMyLocationEnabled(true);
                
                // 启用定位按钮
                tencentMap.getUiSettings().setMyLocationButtonEnabled(true);
                
                // 验证定位功能配置
                boolean isLocationEnabled = tencentMap.isMyLocationEnabled();
                boolean isLocationButtonEnabled = tencentMap.getUiSettings().isMyLocationButtonEnabled();
                Log.i(TAG, "定位功能配置验证 - 定位已启用: " + isLocationEnabled + 
                      ", 定位按钮已启用: " + isLocationButtonEnabled);
                
                // This check only writes a warning to the log; the location sources start in
                // either case.
                if (isLocationEnabled && isLocationButtonEnabled) {
                    Log.i(TAG, "✓ 定位功能配置完成，定位按钮现在应该能正常工作");
                } else {
                    Log.w(TAG, "⚠ 定位功能配置可能有问题，请检查");
                }
                
                // 使用SDK网络定位作为主要方案
                startTencentNetworkLocation(callback);
                // The network request is started first and the continuous SDK updates second. Both
                // write to the same fields, so whichever reports last determines the next
                // best-location result.
                initTencentLocationSDK(callback);
                
                Log.i(TAG, "✓ 定位功能配置完成，LocationSource 由 HomeFragment 设置");
                
            } catch (Exception e) {
                // If map setup throws, the caller gets a failure message. If the exception comes
                // after the network request was issued, that request may still report success
                // later.
                Log.e(TAG, "启用腾讯地图定位功能失败: " + e.getMessage());
                if (callback != null) {
                    callback.onLocationFailed("启用定位功能失败: " + e.getMessage());
                }
            }
        } else {
            Log.w(TAG, "地图对象为空，无法启用定位功能");
            if (callback != null) {
                callback.onLocationFailed("地图对象为空，无法启用定位功能");
            }
        }
    }
    
    /**
     * 初始化腾讯定位SDK
     */
    private void initTencentLocationSDK(LocationCallback callback) {
        try {
            // Exceptions here are only logged; the caller's callback is not told that SDK setup
            // failed.
            Log.i(TAG, "=== 开始初始化腾讯定位SDK ===");
            
            // 获取定位管理器实例
            tencentLocationManager = TencentLocationManager.getInstance(context);
            
            // 设置设备ID（唯一标识）
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The Android secure ID is passed to the SDK as the device identifier before any
            // request is made.
            tencentLocationManager.setDeviceID(context, deviceId);
            
            // 创建定位请求 - 出行场景
            TencentLocationRequest request = TencentLocationRequest.create();
            request.setInterval(3000); // 3秒更新一次
            // The request asks for updates every 3000 ms, no cached fixes and GPS allowed.
            request.setRequestLevel(4);
            request.setAllowCache(false); // 不使用缓存
            request.setAllowGPS(true); // 允许GPS定位
            
            // 开始定位 - 使用出行场景
            int result = tencentLocationManager.requestLocationUpdates(request, tencentLocationListener = new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    // The SDK reports success as error code 0 together with a non-null location.
                    // Any other combination goes to the fallback branch.
                    if (error == 0 && location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        String provider = location.getProvider();
                        float accuracy = location.getAccuracy();
                        
                        Log.i(TAG, "腾讯定位SDK定位成功: " + latLng.getLatitude() + ", " + latLng.getLongitude());
                        Log.i(TAG, "定位精度: " + accuracy + "米");
                        Log.i(TAG, "定位提供者: " + provider);
                        
                        // 验证位置准确性
                        if (isLocationValid(latLng, accuracy)) {
                            // 更新SDK定位到gpsLocation变量
                            gpsLocation = latLng;
                            // gpsLocation is updated only after the accuracy check, so a fix
                            // rejected by isLocationValid() does not take part in getBestLocation().
                            gpsLocationAccuracy = accuracy;
                            
                            Log.i(TAG, "已更新GPS位置（腾讯定位SDK）: " + gpsLocation.getLatitude() + ", " + gpsLocation.getLongitude() + ", 精度: " + gpsLocationAccuracy + "米");
                            
                            // 比较API和GPS精度，选择更优的位置
                            bestLocation = getBestLocation();
                            bestLocationAccuracy = getBestLocationAccuracy();
                            
                            // The caller receives the merged best position, not necessarily this
                            // SDK fix. For example, SDK 40 m against an earlier network 25 m still
                            // returns the network point.
                            if (callback != null) {
                                callback.onLocationSuccess(bestLocation, bestLocationAccuracy, provider);
                            }
                        } else {
                            Log.i(TAG, "位置过滤未通过，不使用当前定位结果");
                        }
                    } else {
                        // Every failed SDK update starts another AppLocationManager request and
                        // also sends a failure, so the caller can get a failure followed by a
                        // success from the fallback.
                        Log.w(TAG, "腾讯定位SDK定位失败: " + error + ", 原因: " + reason);
                        
                        // 启动应用定位管理器作为备用方案
                        Log.i(TAG, "腾讯定位失败，启动应用定位管理器作为备用方案");
                        startAppLocationManager(callback);
                        
                        if (callback != null) {
                            callback.onLocationFailed("腾讯定位失败，尝试备用定位方案");
                        }
                    }
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                    Log.i(TAG, "定位状态更新: " + name + ", 状态: " + status + ", 描述: " + desc);
                }
            });
            
            // A result of 0 counts as a successful start; any other code is only logged.
            if (result == 0) {
                Log.i(TAG, "✓ 腾讯定位SDK场景定位启动成功");
                Log.i(TAG, "使用场景: 出行场景");
                Log.i(TAG, "定位模式: 高精度连续定位，优先使用卫星定位");
            } else {
                Log.e(TAG, "⚠ 腾讯定位SDK场景定位启动失败，错误码: " + result);
            }
            
        } catch (Exception e) {
            Log.e(TAG, "初始化腾讯定位SDK失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 应用启动时强制启动智能硬件定位
     */
    private void forceLocationOnAppStart(LocationCallback callback) {
        // Same permission gate as startLocation, but it skips the provider and map checks and goes
        // straight to AppLocationManager.
        Log.i(TAG, "=== 强制启动智能硬件定位（应用启动时立即请求） ===");
        
        // 检查定位权限
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) 
            == PackageManager.PERMISSION_GRANTED;
        Log.i(TAG, "智能硬件定位权限状态: " + (hasPermission ? "已授予" : "未授予"));
        
        if (!hasPermission) {
            Log.e(TAG, "没有定位权限，无法进行智能硬件定位");
            if (callback != null) {
                callback.onLocationFailed("没有定位权限，请先授予位置权限");
            }
            return;
        }
        
        if (appLocationManager != null) {
            // 启动智能硬件定位
            Log.i(TAG, "启动应用定位管理器进行智能硬件定位");
            appLocationManager.requestHighAccuracyLocation(new AppLocationManager.LocationCallback() {
                @Override
                public void onLocationSuccess(LatLng result, float accuracy, String provider) {
                    Log.i(TAG, "智能硬件定位成功: " + result.getLatitude() + ", " + result.getLongitude() + ", 精度: " + accuracy + "米, 提供者: " + provider);
                    
                    // 存储GPS定位结果
                    gpsLocation = result;
                    // Unlike the SDK path, this fix is stored without the 100 m accuracy check, so
                    // a coarse hardware result can still become the best location.
                    gpsLocationAccuracy = accuracy;
                    Log.i(TAG, "已更新GPS位置: " + gpsLocation.getLatitude() + ", " + gpsLocation.getLongitude() + ", 精度: " + gpsLocationAccuracy + "米");
                    
                    // 比较API和GPS精度，选择更优的位置
                    bestLocation = getBestLocation();
                    // Accuracy is derived after bestLocation is set. It calls getBestLocation
                    // again and matches the result by reference.
                    bestLocationAccuracy = getBestLocationAccuracy();
                    
                    if (callback != null) {
                        callback.onLocationSuccess(bestLocation, bestLocationAccuracy, provider);
                    }
                }

                @Override
                public void onLocationFailed(String error) {
                    Log.e(TAG, "智能硬件定位失败: " + error);
                    if (callback != null) {
                        callback.onLocationFailed("智能硬件定位失败: " + error);
                    }
                }
            });
        } else {
            Log.e(TAG, "AppLocationManager为空，无法进行智能硬件定位");
            if (callback != null) {
                callback.onLocationFailed("AppLocationManager为空，无法进行智能硬件定位");
            }
        }
    }
    

    
    /**
     * 启动腾讯网络定位（优先方案）
     */
    private void startTencentNetworkLocation(LocationCallback callback) {
        // The one-shot network request fills the api fields. It is the only source that writes
        // apiLocation.
        Log.i(TAG, "=== 启动腾讯网络定位（优先方案） ===");
        
        // The instance is reused across calls until release clears it.
        if (networkLocationManager == null) {
            networkLocationManager = new NetworkLocationManager(context);
        }
        
        networkLocationManager.requestNetworkLocation(new NetworkLocationManager.NetworkLocationCallback() {
            @Override
            public void onLocationSuccess(LatLng location, float accuracy, String provider) {
                Log.i(TAG, "腾讯网络定位成功: " + location.getLatitude() + ", " + location.getLongitude() + 
                      ", 精度: " + accuracy + "米");
                
                // 存储API定位结果
                apiLocation = location;
                // The network result replaces any earlier api fix unconditionally, with no
                // accuracy threshold.
                apiLocationAccuracy = accuracy;
                
                Log.i(TAG, "已更新API位置: " + apiLocation.getLatitude() + ", " + apiLocation.getLongitude() + 
                      ", 精度: " + apiLocationAccuracy + "米");
                
                // 更新最优位置
                bestLocation = getBestLocation();
                bestLocationAccuracy = getBestLocationAccuracy();
                
                // A fixed label is reported here instead of the provider string the network
                // manager passed in.
                if (callback != null) {
                    callback.onLocationSuccess(bestLocation, bestLocationAccuracy, "腾讯网络定位");
                }
            }

            @Override
            public void onLocationFailed(String error) {
                Log.w(TAG, "腾讯网络定位失败: " + error);
                
                if (callback != null) {
                    callback.onLocationFailed("腾讯网络定位失败: " + error);
                }
            }
        });
    }
    
    /**
     * 启动应用定位管理器（备用方案）
     */
    private void startAppLocationManager(LocationCallback callback) {
        // After release this field is null, so a later SDK failure lands here and reports an error
        // instead of requesting a location.
        if (appLocationManager == null) {
            Log.w(TAG, "AppLocationManager为空，无法启动定位");
            if (callback != null) {
                callback.onLocationFailed("AppLocationManager为空，无法启动定位");
            }
            return;
        }
        
        Log.i(TAG, "启动应用定位管理器");
        // Results are written to the gps fields, so fallback fixes compete with, and overwrite,
        // SDK fixes.
        appLocationManager.requestHighAccuracyLocation(new AppLocationManager.LocationCallback() {
            @Override
            public void onLocationSuccess(LatLng result, float accuracy, String provider) {
                Log.i(TAG, "应用定位管理器定位成功: " + result.getLatitude() + ", " + result.getLongitude() + ", 精度: " + accuracy + "米, 提供者: " + provider);
                
                // 存储GPS定位结果
                gpsLocation = result;
                gpsLocationAccuracy = accuracy;
                Log.i(TAG, "已更新GPS位置（应用定位管理器）: " + gpsLocation.getLatitude() + ", " + gpsLocation.getLongitude() + ", 精度: " + gpsLocationAccuracy + "米");
                
                // 比较API和GPS精度，选择更优的位置
                bestLocation = getBestLocation();
                bestLocationAccuracy = getBestLocationAccuracy();
                
                if (callback != null) {
                    callback.onLocationSuccess(bestLocation, bestLocationAccuracy, provider);
                }
            }

            @Override
            public void onLocationFailed(String error) {
                Log.w(TAG, "应用定位管理器定位失败: " + error);
                if (callback != null) {
                    callback.onLocationFailed("应用定位管理器定位失败: " + error);
                }
            }
        });
    }
    
    /**
     * 启动快速定位备用方案
     */
    private void startQuickLocationFallback(LocationCallback callback) {
        try {
            // Asks Android's network provider directly with zero time and distance intervals and
            // keeps only the first fix. That fix bypasses the api and gps fields.
            Log.i(TAG, "=== 启动快速定位备用方案 ===");
            android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                boolean networkEnabled = lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
                Log.i(TAG, "网络定位可用: " + networkEnabled);
                
                // Requires both an enabled network provider and fine permission. Otherwise it only
                // logs, and the callback is never called.
                if (networkEnabled && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // 启动网络定位作为快速备用方案
                    lm.requestLocationUpdates(
                        android.location.LocationManager.NETWORK_PROVIDER,
                        0, 0, // 无时间间隔，无距离间隔
                        new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                if (location != null) {
                                    Log.i(TAG, "快速定位备用方案成功：基站定位");
                                    Log.i(TAG, "基站位置: " + location.getLatitude() + ", " + location.getLongitude());
                                    Log.i(TAG, "基站精度: " + location.getAccuracy() + "米");
                                    
                                    // 更新最优位置
                                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    // bestLocation is written directly here. The next source that
                                    // updates the api or gps fields recomputes it through
                                    // getBestLocation and may replace it.
                                    bestLocation = latLng;
                                    bestLocationAccuracy = location.getAccuracy();
                                    
                                    if (callback != null) {
                                        callback.onLocationSuccess(bestLocation, bestLocationAccuracy, "基站定位");
                                    }
                                    
                                    // Unregistering after the first non-null fix makes this a
                                    // one-shot request. A null location leaves the listener
                                    // registered.
                                    lm.removeUpdates(this);
                                }
                            }
                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {}
                            @Override
                            public void onProviderEnabled(String provider) {}
                            @Override
                            public void onProviderDisabled(String provider) {}
                        }
                    );
                    Log.i(TAG, "快速定位备用方案已启动，正在请求基站定位");
                } else {
                    Log.w(TAG, "网络定位不可用或无权限，跳过快速定位备用方案");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "启动快速定位备用方案失败: " + e.getMessage());
        }
    }
    
    /**
     * 验证位置准确性
     */
    private boolean isLocationValid(LatLng newLocation, float accuracy) {
        // 只检查精度是否达标，不检查距离阈值
        if (accuracy > MIN_ACCURACY_THRESHOLD) {
            // Only accuracy is tested. A value of exactly 100 m passes because the comparison is
            // strict: 85 m is accepted, 120 m is rejected.
            Log.i(TAG, "位置精度不够，跳过使用（精度: " + accuracy + "米，要求: " + MIN_ACCURACY_THRESHOLD + "米）");
            return false;
        } else {
            Log.i(TAG, "位置验证通过，使用新位置（精度: " + accuracy + "米）");
            return true;
        }
    }
    
    /**
     * 比较API和GPS精度，返回精度更好的位置
     */
    public LatLng getBestLocation() {
        // 如果两个位置都不为空，比较精度
        if (apiLocation != null && gpsLocation != null) {
            // When both fixes exist the smaller radius wins, and a tie goes to the API fix. For
            // example, gps 12 m against api 30 m returns gps, while 20 m against 20 m returns api.
            if (gpsLocationAccuracy < apiLocationAccuracy) {
                Log.i(TAG, "GPS精度更高: " + gpsLocationAccuracy + "米 < " + apiLocationAccuracy + "米，使用GPS位置");
                return gpsLocation;
            } else {
                Log.i(TAG, "API精度更高: " + apiLocationAccuracy + "米 < " + gpsLocationAccuracy + "米，使用API位置");
                return apiLocation;
            }
        }
        
        // 如果只有API位置可用
        if (apiLocation != null) {
            Log.i(TAG, "只有API位置可用，使用API位置");
            return apiLocation;
        }
        
        // 如果只有GPS位置可用
        if (gpsLocation != null) {
            Log.i(TAG, "只有GPS位置可用，使用GPS位置");
            return gpsLocation;
        }
        
        // 如果都没有，返回之前的最优位置
        Log.w(TAG, "没有API或GPS位置，使用最佳位置作为备用");
        // Reached only while neither source has reported, so it returns the quick-fallback value
        // or null.
        return bestLocation;
    }
    
    /**
     * Identifies the source by reference equality with the stored LatLng objects and returns that
     * source's accuracy. This keeps the point and its accuracy consistent even when both fixes
     * have equal coordinates.
     */
    public float getBestLocationAccuracy() {
        LatLng best = getBestLocation();
        // getBestLocation runs a second time here, so its log lines appear twice for each update.
        if (best == apiLocation) {
            return apiLocationAccuracy;
        } else if (best == gpsLocation) {
            return gpsLocationAccuracy;
        } else {
            return bestLocationAccuracy;
        }
    }
    
    /**
     * 停止腾讯定位SDK
     */
    public void stopTencentLocationSDK() {
        // Does nothing until initTencentLocationSDK has obtained the SDK manager.
        if (tencentLocationManager != null) {
            try {
                // Stops by scene constant rather than by listener. The stored listener reference
                // is left as it is for release.
                tencentLocationManager.stopLocationWithScene(LOCATION_SCENE, null);
                Log.i(TAG, "腾讯定位SDK已停止");
            } catch (Exception e) {
                Log.e(TAG, "停止腾讯定位SDK失败: " + e.getMessage());
            }
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // Only the listener from the most recent initTencentLocationSDK call is removed, and the
        // field is then cleared so a second release skips this step.
        if (tencentLocationManager != null && tencentLocationListener != null) {
            tencentLocationManager.removeUpdates(tencentLocationListener);
            tencentLocationListener = null;
        }
        // The app manager is released. Setting it to null makes later fallback requests
        // report a failure instead of using a released instance.
        if (appLocationManager != null) {
            appLocationManager.release();
            appLocationManager = null;
        }
        // After this, startTencentNetworkLocation creates a new manager if location is started
        // again.
        if (networkLocationManager != null) {
            networkLocationManager.release();
            networkLocationManager = null;
        }
    }
}
