/*
 * Fetches the signed-in user's permissions from the server, saves the returned token, car-owner
 * flag and profile fields through SharedPreferencesUtils, and then reports the result through
 * PermissionsCallback. Both network requests are enqueued, so the public methods return at once
 * and results arrive later on Retrofit's callback executor. When the server says the user is not a
 * car owner, a second request for driver application info is chained after onSuccess and reported
 * through the two application-info callback methods. A caller can therefore get onSuccess followed
 * by either onCarOwnerApplicationInfoSuccess or onCarOwnerApplicationInfoFailure for the same
 * refresh. The callback may be null, and every invocation checks for that.
 */
package com.velsabex.android.utils;

import android.content.Context;
import android.util.Log;

import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerApplicationInfoResponse;
import com.velsabex.android.network.model.RefreshPermissionsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 权限管理器
 * 用于管理用户车主状态和权限信息
 */
public class PermissionsManager {
    
    private static final String TAG = "PermissionsManager";
    
    /**
     * 刷新用户权限回调接口
     */
    public interface PermissionsCallback {
        /**
         * Called only after the token info, car-owner flag and basic profile have been written.
         * Because apply updates the in-memory preferences at once, a listener reading
         * SharedPreferencesUtils here sees the new values.
         */
        void onSuccess(RefreshPermissionsResponse response, boolean isCarOwner);
        /**
         * Receives server-reported failures, non-2xx or empty-body responses, and network errors;
         * in each of these cases nothing is written to preferences.
         */
        void onFailure(String errorMessage);
        /**
         * Reached only for users who are not car owners, and always after onSuccess for the same
         * refresh.
         */
        void onCarOwnerApplicationInfoSuccess(CarOwnerApplicationInfoResponse response);
        void onCarOwnerApplicationInfoFailure(String errorMessage);
    }
    
    /**
     * 刷新用户权限信息，获取用户的车主认证状态
     * 
     * @param context 上下文
     * @param callback 回调接口
     */
    public static void refreshPermissions(Context context, PermissionsCallback callback) {
        Log.i(TAG, "开始刷新用户权限...");
        
        RetrofitClient retrofitClient = RetrofitClient.getInstance(context);
        Call<RefreshPermissionsResponse> call = retrofitClient.getApiService().refreshPermissions();
        // The request is asynchronous, so this method returns before any callback runs and before
        // any preferences change.
        call.enqueue(new Callback<RefreshPermissionsResponse>() {
            @Override
            public void onResponse(Call<RefreshPermissionsResponse> call, Response<RefreshPermissionsResponse> response) {
                // A non-2xx status or an empty body goes to the else branch, which reports only
                // the HTTP code.
                if (response.isSuccessful() && response.body() != null) {
                    RefreshPermissionsResponse permissionsResponse = response.body();
                    
                    Log.i(TAG, "权限刷新响应: status=" + permissionsResponse.getStatus() + 
                          ", message=" + permissionsResponse.getMessage());
                    
                    // The body's own success flag is separate from HTTP success, so a 200 reply
                    // can still end in onFailure.
                    if (permissionsResponse.isSuccess()) {
                        // 检查是否为车主
                        boolean isCarOwner = permissionsResponse.isCarOwner();
                        Log.i(TAG, "权限刷新成功，carOwner=" + isCarOwner);
                        
                        // 更新 tokenInfo 信息
                        if (permissionsResponse.getPermissionsData() != null && 
                            permissionsResponse.getPermissionsData().tokenInfo != null) {
                            // Stored login data is rewritten only when tokenInfo is present;
                            // otherwise the previous token and login fields stay as they were.
                            RefreshPermissionsResponse.TokenInfo tokenInfo = 
                                permissionsResponse.getPermissionsData().tokenInfo;
                            
                            // 处理 isLogin 字段，可能为 null
                            boolean isLogin = false;
                            // A missing isLogin is stored as false, and hasValidLoginInfo then
                            // returns false even if a token value was saved.
                            if (tokenInfo.isLogin != null) {
                                isLogin = tokenInfo.isLogin.booleanValue();
                            }
                            
                            // 更新登录信息
                            SharedPreferencesUtils.saveLoginInfo(
                                context,
                                tokenInfo.tokenName,
                                tokenInfo.tokenValue,
                                isLogin,
                                tokenInfo.loginId,
                                tokenInfo.loginType,
                                tokenInfo.loginDevice
                            );
                            
                            Log.i(TAG, "Token信息已更新: loginId=" + tokenInfo.loginId);
                        }
                        
                        // 保存车主状态到本地存储
                        SharedPreferencesUtils.saveCarOwnerStatus(context, isCarOwner);
                        // The car-owner flag is saved on every successful refresh, whether or not
                        // token info or profile data came back.
                        Log.i(TAG, "车主状态已保存到本地: " + isCarOwner);
                        
                        // 保存用户基本信息（如果有的话）
                        RefreshPermissionsResponse.PermissionsData permissionsData = permissionsResponse.getPermissionsData();
                        // Each profile field is passed through as given. A null name, image or
                        // phone goes into putString, which removes that key, so the matching
                        // getter then returns "".
                        if (permissionsData != null && permissionsData.userBasicInfo != null) {
                            SharedPreferencesUtils.saveUserNickname(context, permissionsData.userBasicInfo.name);
                            SharedPreferencesUtils.saveAvatarUrl(context, permissionsData.userBasicInfo.image);
                            SharedPreferencesUtils.savePhone(context, permissionsData.userBasicInfo.phone);
                            Log.i(TAG, "用户基本信息已保存: name=" + permissionsData.userBasicInfo.name);
                        }
                        
                        // 调用成功回调
                        if (callback != null) {
                            // This runs before the chained query starts, which is what guarantees
                            // that onSuccess comes before any application-info callback.
                            callback.onSuccess(permissionsResponse, isCarOwner);
                        }
                        
                        // 如果不是车主，自动调用查询司机申请信息接口
                        if (!isCarOwner) {
                            Log.i(TAG, "用户还不是车主，开始查询司机申请信息...");
                            // The same callback object is reused, so its application-info methods
                            // must be ready even when the caller only wanted the permissions.
                            queryCarOwnerApplicationInfo(context, callback);
                        }
                    } else {
                        // This is the server-level failure path; the server's error message gets a
                        // fixed prefix before it reaches onFailure.
                        String errorMessage = permissionsResponse.getErrorMessage();
                        Log.e(TAG, "权限刷新失败: " + errorMessage);
                        if (callback != null) {
                            callback.onFailure("权限刷新失败: " + errorMessage);
                        }
                    }
                } else {
                    // For example, an HTTP 500 gives a message ending in ": 500".
                    String errorMessage = "权限刷新响应异常: " + response.code();
                    Log.e(TAG, errorMessage);
                    if (callback != null) {
                        callback.onFailure(errorMessage);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<RefreshPermissionsResponse> call, Throwable t) {
                // The throwable's message can be null, which produces a text ending in ": null".
                String errorMessage = "权限刷新网络请求失败: " + t.getMessage();
                Log.e(TAG, errorMessage, t);
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }
        });
    }
    
    /**
     * 检查用户是否为车主
     * 
     * @param context 上下文
     * @param callback 回调接口
     */
    public static void checkCarOwnerStatus(Context context, PermissionsCallback callback) {
        // Always goes to the network; it does not read the car-owner flag stored by
        // getCarOwnerStatus.
        Log.i(TAG, "检查用户车主状态...");
        
        // 直接调用权限刷新接口
        refreshPermissions(context, callback);
    }
    
    /**
     * 查询司机申请信息
     * 在权限刷新确认用户不是车主后调用
     * 
     * @param context 上下文
     * @param callback 回调接口
     */
    private static void queryCarOwnerApplicationInfo(Context context, PermissionsCallback callback) {
        // Called only from refreshPermissions after a successful refresh where the user is not a
        // car owner. Nothing from this reply is stored locally.
        Log.i(TAG, "开始查询司机申请信息...");
        
        RetrofitClient retrofitClient = RetrofitClient.getInstance(context);
        Call<CarOwnerApplicationInfoResponse> call = retrofitClient.getApiService().queryCarOwnerApplicationInfo();
        call.enqueue(new Callback<CarOwnerApplicationInfoResponse>() {
            @Override
            public void onResponse(Call<CarOwnerApplicationInfoResponse> call, Response<CarOwnerApplicationInfoResponse> response) {
                // A non-2xx status or an empty body is reported through
                // onCarOwnerApplicationInfoFailure with only the HTTP code.
                if (response.isSuccessful() && response.body() != null) {
                    CarOwnerApplicationInfoResponse infoResponse = response.body();
                    
                    Log.i(TAG, "司机申请信息查询响应: status=" + infoResponse.getStatus() + 
                          ", message=" + infoResponse.getMessage());
                    
                    // The whole response object goes to the caller, which has to read whatever
                    // application details it needs.
                    if (infoResponse.isSuccess()) {
                        Log.i(TAG, "司机申请信息查询成功");
                        
                        // 调用成功回调，传递司机申请信息
                        if (callback != null) {
                            callback.onCarOwnerApplicationInfoSuccess(infoResponse);
                        }
                    } else {
                        // A server-level failure gets the prefix "查询失败: " rather than the longer
                        // prefix used on the permissions path.
                        String errorMessage = infoResponse.getErrorMessage();
                        Log.e(TAG, "司机申请信息查询失败: " + errorMessage);
                        if (callback != null) {
                            callback.onCarOwnerApplicationInfoFailure("查询失败: " + errorMessage);
                        }
                    }
                } else {
                    String errorMessage = "司机申请信息查询响应异常: " + response.code();
                    Log.e(TAG, errorMessage);
                    if (callback != null) {
                        callback.onCarOwnerApplicationInfoFailure(errorMessage);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<CarOwnerApplicationInfoResponse> call, Throwable t) {
                // A transport error such as a timeout ends here, and t.getMessage() may be null.
                String errorMessage = "司机申请信息查询网络请求失败: " + t.getMessage();
                Log.e(TAG, errorMessage, t);
                if (callback != null) {
                    callback.onCarOwnerApplicationInfoFailure(errorMessage);
                }
            }
        });
    }
}
