/*
 * Finds the device's position over the network by collecting nearby cell towers and Wi-Fi access
 * points, posting them as a signed JSON body to a location web service, and returning the parsed
 * coordinate through a callback. requestNetworkLocation drives the flow: it prompts a fresh Wi-Fi
 * scan and cell query, has buildLocationRequest gather both data sets and sign them through
 * generateSignature over key-sorted parameters, then enqueues an OkHttp call whose body goes to
 * parseLocationResponse. Failures found while building are reported on the caller's thread;
 * network results arrive on OkHttp's worker thread. The context and system managers are shared
 * state that release clears, after which both data sources read as absent and a new request
 * reports failure before anything is sent.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.config.LBSConfig;
import com.velsabex.android.network.ApiUrls;
import com.velsabex.android.network.TencentMapApiService;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯网络定位API管理类
 * 使用腾讯位置服务获取网络定位
 */
public class NetworkLocationManager {

    private static final String TAG = "NetworkLocationManager";

    /**
     * Outcome of one request; build failures arrive on the caller's thread, network and parse
     * results on OkHttp's worker thread, so callers touching UI must switch threads themselves.
     */
    public interface NetworkLocationCallback {
        /**
         * accuracy is the service's radius in meters narrowed to float; address is an empty string
         * when the response has no address field.
         */
        void onLocationSuccess(LatLng location, float accuracy, String address);
        void onLocationFailed(String error);
    }

    /**
     * Used for permission checks and the device id; release sets it to null.
     */
    private Context context;
    private OkHttpClient httpClient;
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    private TencentMapApiService apiService;

    /**
     * All three timeouts are 10 seconds, so a stalled service reaches onFailure within that bound
     * rather than hanging. Either system manager may be null on devices without the service, and
     * every reader checks for that.
     */
    public NetworkLocationManager(Context context) {
        this.context = context;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        this.apiService = null; // 不使用统一的接口，直接发送HTTP请求
    }

    /**
     * 获取网络定位（异步）
     * 网络定位不使用缓存，总是重新请求
     */
    public void requestNetworkLocation(NetworkLocationCallback callback) {
        // With no callback nothing is scanned or sent, since there would be nowhere to deliver the
        // result.
        if (callback == null) {
            Log.w(TAG, "回调为空，无法返回定位结果");
            return;
        }

        Log.i(TAG, "开始腾讯网络定位请求（不使用缓存）");

        // 清除之前的缓存，确保每次都是新请求
        clearNetworkLocationCache();

        // This try covers only building and enqueuing; exceptions thrown later inside the
        // asynchronous callbacks are handled by their own handlers.
        try {
            // 构建定位请求参数
            JSONObject requestParams = buildLocationRequest();

            // Null means neither at least one cell nor at least two access points were found, or
            // the JSON could not be built.
            if (requestParams == null) {
                callback.onLocationFailed("无法获取定位所需信息（WiFi或基站）");
                return;
            }

            // 添加详细的请求日志
            Log.i(TAG, "网络定位请求JSON: " + requestParams.toString());

            // 创建请求体
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    requestParams.toString()
            );

            // 获取API URL
            String apiUrl = getNetworkLocationApiUrl();

            // 创建请求
            Request request = new Request.Builder()
                    .url(apiUrl)
                    .post(requestBody)
                    .addHeader("Content-Type", "application/json")
                    .build();

            // 发送请求
            httpClient.newCall(request).enqueue(new Callback() {
                // Reached on connection errors, the 10-second timeouts or cancellation; no HTTP
                // status exists here.
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "网络定位请求失败: " + e.getMessage());
                    callback.onLocationFailed("网络请求失败: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // Only non-2xx HTTP codes stop here; errors the service reports inside a
                        // 200 body are caught by the status check in parseLocationResponse.
                        if (!response.isSuccessful()) {
                            Log.e(TAG, "网络定位响应失败: " + response.code());
                            response.close();
                            callback.onLocationFailed("服务器响应失败: " + response.code());
                            return;
                        }

                        // The body can be read only once, so it is kept as a string for both the
                        // log and the parser.
                        String responseBody = response.body().string();
                        Log.i(TAG, "网络定位响应: " + responseBody);

                        // 解析响应
                        parseLocationResponse(responseBody, callback);

                    } catch (Exception e) {
                        Log.e(TAG, "处理网络定位响应失败: " + e.getMessage());
                        callback.onLocationFailed("解析响应失败: " + e.getMessage());
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "构建网络定位请求失败: " + e.getMessage());
            callback.onLocationFailed("构建请求失败: " + e.getMessage());
        }
    }

    /**
     * 清除网络定位缓存，确保获取最新数据
     */
    private void clearNetworkLocationCache() {
        Log.i(TAG, "清除网络定位缓存");
        
        // startScan only asks the system to begin a scan whose results land later, so getWifiInfo
        // in this same request reads whatever list the system holds at that moment. Every failure
        // here is logged and swallowed, so this step can never stop the request.
        try {
            // 清除WiFi扫描缓存
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                // 重新启动WiFi扫描以清除缓存
                try {
                    wifiManager.startScan();
                    Log.d(TAG, "已清除WiFi扫描缓存，重新扫描");
                } catch (Exception e) {
                    Log.d(TAG, "清除WiFi扫描缓存时出现异常: " + e.getMessage());
                }
            }
            
            // 清除基站信息缓存 - 通过重新获取基站信息
            if (telephonyManager != null) {
                try {
                    // The cell query needs fine location permission; without it this step is
                    // skipped without a log line.
                    if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == 
                        android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        // 重新获取基站信息，会刷新内部缓存
                        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                        if (cellInfoList != null) {
                            Log.d(TAG, "已刷新基站信息缓存，获取到 " + cellInfoList.size() + " 个基站");
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "清除基站信息缓存时出现异常: " + e.getMessage());
                }
            }
            
            Log.i(TAG, "网络定位缓存清除完成");
            
        } catch (Exception e) {
            Log.w(TAG, "清除网络定位缓存时出现异常: " + e.getMessage());
        }
    }

    /**
     * 构建腾讯网络定位请求
     */
    private JSONObject buildLocationRequest() {
        // Returns the full signed body, or null when location data is insufficient or a put fails.
        // Examples: one cell plus one access point is sent with both arrays; no cell and one
        // access point returns null; no cell and two access points is sent with Wi-Fi only.
        try {
            JSONObject params = new JSONObject();

            // 必需参数
            params.put("key", LBSConfig.getTencentMapApiKey());
            params.put("device_id", getDeviceId());

            // 可选参数
            params.put("get_poi", 0); // 不返回POI信息

            // 添加基站信息
            JSONArray cellinfoArray = getCellInfo();
            // getCellInfo already returns null for an empty list, so the length test only guards
            // the contract.
            boolean hasCellinfo = cellinfoArray != null && cellinfoArray.length() > 0;
            if (hasCellinfo) {
                params.put("cellinfo", cellinfoArray);
                Log.i(TAG, "添加基站信息: " + cellinfoArray.length() + "个");
            }

            // 添加WiFi信息
            JSONArray wifiinfoArray = getWifiInfo();
            if (wifiinfoArray != null && wifiinfoArray.length() > 0) {
                params.put("wifiinfo", wifiinfoArray);
                Log.i(TAG, "添加WiFi信息: " + wifiinfoArray.length() + "个");
            }
            // 仅靠WiFi定位时至少需要两个热点
            boolean hasWifiinfo = wifiinfoArray != null && wifiinfoArray.length() > 1;

            // 检查是否有足够的定位信息
            if (!hasCellinfo && !hasWifiinfo) {
                Log.w(TAG, "没有足够的定位信息（基站或WiFi）");
                return null;
            }

            // 生成签名
            String sig = generateSignature(params);
            // The signature is computed before sig is added, so it covers every other parameter
            // but not itself; any parameter added after this line would be sent unsigned.
            params.put("sig", sig);

            return params;

        } catch (JSONException e) {
            Log.e(TAG, "构建请求JSON失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 生成网络定位API的URL
     */
    private String getNetworkLocationApiUrl() {
        // generateSignature hashes its own fixed path, not this URL, so changing the endpoint here
        // also requires changing that path.
        return ApiUrls.getTencentMapNetworkLocationUrl();
    }

    /**
     * 生成腾讯网络定位API的签名
     * 按照腾讯地图API签名规则：
     * 1. API请求的请求路径（不含域名以及参数，如/ws/geocoder/v1/）
     * 2. 字符串"?"
     * 3. 请求参数（参数名按字典序升序排列，多个参数以字符"&"连接，此步骤生成的字符串即为请求参数串）
     * 4. 参数分割符号，字符串SK（请求签名校验密钥）（固定字符串）
     * 5. 计算md5哈希值，即：md5(请求路径?请求参数串SK)
     */
    private String generateSignature(JSONObject params) {
        // Example: with all parameters present the hashed text is the path, "?", then
        // cellinfo=...&device_id=...&get_poi=0&key=...&wifiinfo=... in ascending key order,
        // followed directly by the secret with no separator. On any exception it returns an empty
        // string and the request is still sent with that value.
        try {
            // 请求路径
            String requestPath = "/ws/location/v1/network";

            // 1. 对参数按字典序排序
            JSONObject sortedParams = sortJsonObject(params);

            // 2. 构建请求参数串
            String paramsString = buildQueryString(sortedParams);

            // 3. 构建待签名字符串：请求路径?请求参数串SK
            String rawString = requestPath + "?" + paramsString + LBSConfig.getTencentMapApiSecret();

            // Logs the signed text without the secret appended.
            Log.d(TAG, "签名计算数据: " + requestPath + "?" + paramsString);

            // 4. 计算MD5
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // UTF-8 bytes are hashed, so non-ASCII values such as an address-free device id still
            // hash consistently on both sides.
            byte[] messageDigest = md5.digest(rawString.getBytes("UTF-8"));

            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255: byte -1 becomes "ff", byte
                // 10 becomes "a" and is padded to "0a", giving 32 lowercase hex characters in all.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }

            String signature = sb.toString();
            Log.d(TAG, "生成的签名: " + signature);
            return signature;

        } catch (Exception e) {
            Log.e(TAG, "生成签名失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * 对JSON对象按字典序排序
     */
    private JSONObject sortJsonObject(JSONObject jsonObject) throws JSONException {
        // Android's org.json keeps keys in insertion order, so inserting them in ascending String
        // order makes buildQueryString walk them sorted. Only top-level keys are ordered; values,
        // including nested arrays, are reused as they are.
        JSONObject sortedJson = new JSONObject();
        List<String> keys = new ArrayList<>();

        // 获取所有key
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }

        // 排序
        Collections.sort(keys);

        // 按排序后的key重新构建JSON
        for (String key : keys) {
            sortedJson.put(key, jsonObject.get(key));
        }

        return sortedJson;
    }

    /**
     * 构建查询参数串
     * 格式：key1=value1&key2=value2&key3=value3
     */
    private String buildQueryString(JSONObject params) throws JSONException {
        // Each value is written as its JSON text with no URL encoding, e.g. get_poi=0 or
        // cellinfo=[{"mcc":...}], joined by "&" with none before the first pair. Both branches
        // below produce the same toString output.
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = params.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = params.get(key);

            if (sb.length() > 0) {
                sb.append("&");
            }

            // 处理复杂对象（JSONArray, JSONObject）
            String valueStr;
            if (value instanceof JSONArray || value instanceof JSONObject) {
                // 对于复杂对象，直接使用toString()
                valueStr = value.toString();
            } else {
                // 对于简单对象，使用toString()
                valueStr = value.toString();
            }

            // 直接拼接参数，不进行URL编码
            sb.append(key).append("=").append(valueStr);
        }

        return sb.toString();
    }

    /**
     * 获取设备ID
     */
    private String getDeviceId() {
        // Uses the per-device ANDROID_ID setting; "unknown_device" is sent instead only when the
        // lookup throws.
        try {
            return Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );
        } catch (Exception e) {
            Log.w(TAG, "获取设备ID失败: " + e.getMessage());
            return "unknown_device";
        }
    }

    /**
     * 获取基站信息
     */
    private JSONArray getCellInfo() {
        // Every failure path returns null rather than an empty array, and the caller treats both
        // the same. LTE tracking area code and cell identity are written under "lac" and "cellid",
        // so GSM, LTE and WCDMA entries share one field layout.
        try {
            if (telephonyManager == null) {
                Log.w(TAG, "TelephonyManager为空");
                return null;
            }

            // 检查权限
            if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != 
                android.content.pm.PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "没有定位权限，无法获取基站信息");
                return null;
            }

            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();

            if (cellInfoList == null || cellInfoList.isEmpty()) {
                Log.w(TAG, "无法获取基站信息");
                return null;
            }

            // 构建基站信息数组
            JSONArray cellinfoArray = new JSONArray();
            for (CellInfo cellInfo : cellInfoList) {
                // Each cell has its own try so one unreadable entry does not discard the rest.
                try {
                    JSONObject cellObj = new JSONObject();

                    if (cellInfo instanceof CellInfoGsm) {
                        CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                        cellObj.put("mcc", gsm.getCellIdentity().getMcc());
                        cellObj.put("mnc", gsm.getCellIdentity().getMnc());
                        cellObj.put("lac", gsm.getCellIdentity().getLac());
                        cellObj.put("cellid", gsm.getCellIdentity().getCid());
                        cellObj.put("rss", gsm.getCellSignalStrength().getDbm());
                    } else if (cellInfo instanceof CellInfoLte) {
                        CellInfoLte lte = (CellInfoLte) cellInfo;
                        cellObj.put("mcc", lte.getCellIdentity().getMcc());
                        cellObj.put("mnc", lte.getCellIdentity().getMnc());
                        cellObj.put("lac", lte.getCellIdentity().getTac());
                        cellObj.put("cellid", lte.getCellIdentity().getCi());
                        cellObj.put("rss", lte.getCellSignalStrength().getDbm());
                    } else if (cellInfo instanceof CellInfoWcdma) {
                        CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
                        cellObj.put("mcc", wcdma.getCellIdentity().getMcc());
                        cellObj.put("mnc", wcdma.getCellIdentity().getMnc());
                        cellObj.put("lac", wcdma.getCellIdentity().getLac());
                        cellObj.put("cellid", wcdma.getCellIdentity().getCid());
                        cellObj.put("rss", wcdma.getCellSignalStrength().getDbm());
                    }

                    // Cell types other than the three handled leave the object empty and are
                    // skipped here.
                    if (cellObj.length() > 0) {
                        cellinfoArray.put(cellObj);
                        Log.d(TAG, "添加基站: " + cellObj.toString());
                    }
                } catch (Exception e) {
                    Log.w(TAG, "处理基站信息失败: " + e.getMessage());
                }
            }

            return cellinfoArray.length() > 0 ? cellinfoArray : null;

        } catch (Exception e) {
            Log.e(TAG, "获取基站信息失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取WiFi信息
     */
    private JSONArray getWifiInfo() {
        // Each access point is sent as its BSSID without colons in lowercase plus its signal level
        // in dBm; for example "AA:BB:CC:11:22:33" becomes "aabbcc112233". Results lacking a BSSID
        // are skipped.
        try {
            if (wifiManager == null) {
                Log.w(TAG, "WifiManager为空");
                return null;
            }

            if (!wifiManager.isWifiEnabled()) {
                Log.w(TAG, "WiFi未启用");
                return null;
            }

            // 检查权限
            if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != 
                android.content.pm.PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "没有定位权限，无法获取WiFi信息");
                return null;
            }

            List<ScanResult> scanResults = wifiManager.getScanResults();

            if (scanResults == null || scanResults.isEmpty()) {
                Log.w(TAG, "无法获取WiFi扫描结果");
                return null;
            }

            // 构建WiFi信息数组
            JSONArray wifiinfoArray = new JSONArray();
            for (ScanResult scanResult : scanResults) {
                try {
                    JSONObject wifiObj = new JSONObject();

                    String bssid = scanResult.BSSID;
                    if (bssid != null) {
                        wifiObj.put("mac", bssid.replace(":", "").toLowerCase());
                        wifiObj.put("rssi", scanResult.level);

                        wifiinfoArray.put(wifiObj);
                        Log.d(TAG, "添加WiFi: " + wifiObj.toString());
                    }
                } catch (Exception e) {
                    Log.w(TAG, "处理WiFi信息失败: " + e.getMessage());
                }
            }

            return wifiinfoArray.length() > 0 ? wifiinfoArray : null;

        } catch (Exception e) {
            Log.e(TAG, "获取WiFi信息失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 解析定位响应
     */
    private void parseLocationResponse(String response, NetworkLocationCallback callback) {
        // Status 0 means success; any other status passes the service's message to
        // onLocationFailed. Missing status, message, result or coordinate fields throw
        // JSONException and are reported as a parse failure; other exceptions reach the handler in
        // onResponse.
        try {
            JSONObject jsonResponse = new JSONObject(response);

            int status = jsonResponse.getInt("status");
            String message = jsonResponse.getString("message");

            if (status != 0) {
                Log.e(TAG, "定位服务返回错误: " + status + ", " + message);
                callback.onLocationFailed("定位服务错误: " + message);
                return;
            }

            JSONObject result = jsonResponse.getJSONObject("result");
            JSONObject location = result.getJSONObject("location");

            double lat = location.getDouble("latitude");
            double lng = location.getDouble("longitude");
            // Accuracy is read as a double and narrowed to float to fit the callback signature.
            float accuracy = (float) location.getDouble("accuracy");

            // 获取详细地址信息
            String address = result.optString("address", "");

            // 添加详细的定位日志
            Log.i(TAG, "腾讯网络定位原始坐标: " + lat + ", " + lng + ", 精度: " + accuracy + "米, 地址: " + address);

            // 转换为LatLng对象
            LatLng latLng = new LatLng(lat, lng);

            // 添加成功日志
            Log.i(TAG, "腾讯网络定位成功: " + lat + ", " + lng + ", 精度: " + accuracy + "米, 地址: " + address);

            callback.onLocationSuccess(latLng, accuracy, address);

        } catch (JSONException e) {
            Log.e(TAG, "解析定位响应失败: " + e.getMessage());
            callback.onLocationFailed("解析响应失败: " + e.getMessage());
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Shutting down the dispatcher's executor stops OkHttp's worker threads; the nulled
        // managers make any later request fail at the build step.
        Log.i(TAG, "释放网络定位管理器资源");
        if (httpClient != null) {
            httpClient.dispatcher().executorService().shutdown();
        }
        context = null;
        telephonyManager = null;
        wifiManager = null;
    }
}
