/*
 * Runs the app-side WeChat login: the constructor creates and registers a WeChat API handle,
 * login() runs a chain of checks and sends an auth request, and the result comes back to onResp
 * only when the host passes WeChat's callback intent to handleIntent. A granted auth code is
 * exchanged for a session through a Retrofit call, with an IMEI or, if READ_PHONE_STATE is
 * refused, a device unique id as the device field. When that permission has to be asked for, the
 * code is held in pendingCode until the host forwards onRequestPermissionsResult. Every outcome
 * ends in exactly one method of the callback passed to the latest login() call.
 */
package com.velsabex.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.WxLoginRequest;
import com.velsabex.android.network.model.WxLoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信登录管理器
 * 简化的微信登录管理器，支持Android 11+兼容性，采用后端流程
 */
public class WxLoginManager implements IWXAPIEventHandler {

    
    private static final String TAG = "WxLoginManager";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Must match the check in onRequestPermissionsResult, or the held auth code is never sent.
     */
    private static final int REQUEST_CODE_PHONE_STATE = 1002;
    private Activity activity;
    private IWXAPI api;

    /**
     * Replaced on each login() call and read by every later result path, each of which skips it
     * when null.
     */
    private WxLoginCallback callback;
    /**
     * Set only when the auth code arrived before READ_PHONE_STATE was granted, and reset to null
     * once a permission result is handled.
     */
    private String pendingCode; // 待处理的微信授权码
    
    public interface WxLoginCallback {
        void onSuccess(WxLoginResponse.LoginData loginData); // 接收整个loginData对象
        void onFailure(String error);
        void onNeedBindPhone(WxLoginResponse.LoginData loginData, String openId);
    }
    
    public WxLoginManager(Activity activity) {
        this.activity = activity;
        initWxApi();
    }
    
    /**
     * 初始化微信API
     */
    private void initWxApi() {
    // 检查是否是Android 12+设备
if (Android12Adapter.isAndroid12Plus()) {
    Log.i(TAG, "Android 12+ 设备，可能存在PendingIntent兼容性问题");
}

    
    // Every other method uses api without a null check, apart from destroy(), so it has to be set
    // here in the constructor.
    api = Android12Adapter.createWXAPIForAndroid12(activity);
    api.registerApp(WECHAT_APP_ID);

    
    Log.i(TAG, "微信API初始化完成");

    Log.i(TAG, "AppId: " + WECHAT_APP_ID);

    Log.i(TAG, "微信是否已安装: " + api.isWXAppInstalled());

    Log.i(TAG, "Android版本: " + Build.VERSION.SDK_INT);
    
}
    
    /**
     * 开始微信登录流程（简化的后端流程）
     * @param callback 登录回调
     */
    public void login(WxLoginCallback callback) {
        this.callback = callback;
        Log.i(TAG, "开始微信登录流程");

        Log.i(TAG, "微信AppId: " + WECHAT_APP_ID);
        Log.i(TAG, "微信是否已安装: " + api.isWXAppInstalled());

        
        // 检查微信权限
        if (!PermissionUtils.checkWeChatPermissions(activity)) {
            Log.e(TAG, "权限不足，需要申请权限");
            if (callback != null) {
                callback.onFailure("权限不足，请先申请必要权限");
            }
            return;
        }
        
        // 使用Android 11适配器检查微信状态
        if (!Android11Adapter.checkWeChatForAndroid11(activity)) {
            Log.e(TAG, "微信未安装或无法检测");
            if (callback != null) {
                callback.onFailure("微信未安装，请先安装微信应用");
            }
            return;
        }

        
        // 对于Android 11+设备，即使微信SDK无法检测到微信，也可以尝试直接发送请求
        if (!api.isWXAppInstalled()) {

            Log.i(TAG, "微信SDK无法检测到微信，但可能已安装");
            
            // 对于Android 11+设备，直接发送授权请求
            if (Android11Adapter.isAndroid11Plus()) {

                Log.i(TAG, "Android 11+ 设备，尝试直接发送微信授权请求");
                
            } else {
                Log.e(TAG, "微信SDK无法检测到微信");

                if (callback != null) {
                    callback.onFailure("微信SDK无法检测到微信，可能是签名不匹配或配置错误");

                }
                return;
            }
        }
        
        // 检查微信版本是否支持API调用
        if (!WxUtils.isWeChatVersionSupported(activity)) {
            Log.e(TAG, "微信版本过低，不支持API调用");
            if (callback != null) {
                callback.onFailure("微信版本过低，请更新微信到最新版本");
            }
            return;
        }
        
        Log.i(TAG, "发送微信授权请求");
        
        // 发送微信授权请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        
        // True only means the request was handed to WeChat; the user's answer arrives later
        // through handleIntent and onResp.
        boolean sendResult = api.sendReq(req);
        Log.i(TAG, "发送授权请求结果: " + sendResult);
        
        if (!sendResult) {
            if (callback != null) {
                callback.onFailure("发送微信授权请求失败");
            }
        }

    }
    
    /**
     * 处理微信回调
     */
    @Override
    public void onReq(BaseReq baseReq) {
        // 不处理微信发起的请求
    }
    
    @Override
    public void onResp(BaseResp baseResp) {
        // Responses other than SendAuth.Resp are dropped without calling the callback.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            
            // Cancel and deny get their own messages; any other code, for example a sent-failed
            // error, falls through to the generic "授权失败".
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 用户同意授权
                    String code = resp.code;
                    Log.i(TAG, "微信授权成功");
                    // 使用获取到的code调用后端登录接口
                    callServerLogin(code);
                    break;
                    
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消授权
                    Log.i(TAG, "用户取消微信授权");
                    if (callback != null) {
                        callback.onFailure("用户取消授权");
                    }
                    break;
                    
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // 用户拒绝授权
                    Log.i(TAG, "用户拒绝微信授权");
                    if (callback != null) {
                        callback.onFailure("用户拒绝授权");
                    }
                    break;
                    
                default:
                    // 其他错误
                    Log.i(TAG, "微信授权失败，错误码: " + resp.errCode);
                    if (callback != null) {
                        callback.onFailure("授权失败");
                    }
                    break;
            }
        }
    }
    
    /**
     * 使用微信授权码调用后端登录接口
     * @param code 微信授权码
     */
    private void callServerLogin(String code) {
        // 检查是否有READ_PHONE_STATE权限
        if (DeviceUtils.hasPhoneStatePermission(activity)) {
            // 有权限，可以获取IMEI
            String imei = DeviceUtils.getIMEI(activity);

            executeLoginRequest(new WxLoginRequest(code, WECHAT_APP_ID, "ANDROID_APP", imei));
        } else {
            // 没有权限，申请权限
            Log.w(TAG, "没有READ_PHONE_STATE权限，申请权限");
            // 保存code，等权限回调后使用
            this.pendingCode = code;
            requestPhoneStatePermission();
        }
    }
    
    /**
     * 从LoginData中获取openid
     * 当前不从登录数据中读取openid，始终返回空字符串
     */
    private String getOpenIdFromLoginData(WxLoginResponse.LoginData loginData) {
        return "";
    }
    
    /**
     * 处理微信回调intent
     * @param intent 回调intent
     */
    public void handleIntent(Intent intent) {
        // The host activity must call this with the intent WeChat returns, because it is the only
        // path that reaches onResp.
        api.handleIntent(intent, this);
    }
    
    /**
     * 销毁资源
     */
    public void destroy() {
        // Only unregisters; the callback and pendingCode are kept.
        if (api != null) {
            api.unregisterApp();
        }
    }

    /**
     * 申请READ_PHONE_STATE权限
     */
    private void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(
            activity,
            new String[]{Manifest.permission.READ_PHONE_STATE},
            REQUEST_CODE_PHONE_STATE);
    }
    
    /**
     * 处理权限申请结果
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 权限结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PHONE_STATE) {
            // An empty grantResults array, as when the request is interrupted, is handled like a
            // denial and takes the device unique id branch.
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "READ_PHONE_STATE权限已授予，继续登录流程");
                // 继续登录流程
                if (pendingCode != null) {
                    // Goes through callServerLogin again, so the phone-state permission is checked
                    // once more before the IMEI is read.
                    callServerLogin(pendingCode);
                    pendingCode = null; // 清空pending状态
                }
            } else {
                Log.w(TAG, "READ_PHONE_STATE权限被拒绝，使用设备唯一标识");
                // 使用设备唯一标识继续流程
                if (pendingCode != null) {
                    String deviceUniqueId = DeviceUtils.getDeviceUniqueId(activity);
                    executeLoginRequest(new WxLoginRequest(pendingCode, WECHAT_APP_ID, "ANDROID_APP", deviceUniqueId));
                    pendingCode = null; // 清空pending状态
                }
            }
        }
    }
    
    /**
     * 执行登录请求
     * @param request 登录请求
     */
    private void executeLoginRequest(WxLoginRequest request) {
        // Enqueued asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so the callback methods can touch the UI.
        RetrofitClient.getInstance(activity).getApiService().wxAppLogin(request).enqueue(new Callback<WxLoginResponse>() {
            @Override
            public void onResponse(Call<WxLoginResponse> call, Response<WxLoginResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    WxLoginResponse loginResponse = response.body();
                    
                    // 检查响应状态
                    if (loginResponse.getStatus() != null && loginResponse.getStatus() == 0) {
                        // 登录成功
                        WxLoginResponse.LoginData loginData = loginResponse.getData();
                        
                        // 检查是否需要绑定手机号
                        if (loginData != null && loginData.getBindPhone() != null && !loginData.getBindPhone()) {
                            // 需要绑定手机号
                            Log.i(TAG, "微信登录成功，但需要绑定手机号");
                            if (callback != null) {
                                // 获取openid
                                String openid = getOpenIdFromLoginData(loginData);
                                callback.onNeedBindPhone(loginData, openid);
                            }
                        } else {
                            // 不需要绑定手机号，登录完成
                            Log.i(TAG, "微信登录成功");
                            if (callback != null) {
                                callback.onSuccess(loginData);
                            }
                        }
                    } else {
                        // 登录失败
                        String error = loginResponse.getMessage() != null ? 
                                loginResponse.getMessage() : "登录失败";
                        Log.e(TAG, "微信登录失败: " + error);
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                } else {
                    // 网络请求失败
                    String error = response.code() != 0 ? 
                            "网络请求失败 (HTTP " + response.code() + ")" : "网络请求失败";
                    Log.e(TAG, error);
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<WxLoginResponse> call, Throwable t) {
                // Reached on transport errors such as no connection or a body that cannot be
                // parsed, not on HTTP error statuses.
                String error = "网络连接失败: " + t.getMessage();
                Log.e(TAG, error, t);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }
}
