/*
 * Hosts the app's bottom-tab navigation and starts background services when the activity is
 * created. onCreate forces light mode, builds the layout and picks the start tab from the saved
 * login and car-owner state. It then wires the bottom bar to the NavController, refreshes
 * permissions and starts IM login, which fetches a user signature from the server before logging
 * in and registering push. A destination listener keeps the bottom-bar highlight on the owning tab
 * of child pages, and reselecting a tab pops back to its root and asks the visible fragment to
 * refresh. onNewIntent and onResume together re-run the permission refresh after returning from
 * login, and that refresh restarts IM login when it succeeds. On a tab root, back must be pressed
 * twice within the interval to exit.
 */
package com.velsabex.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.push.TIMPushCallback;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerApplicationInfoResponse;
import com.velsabex.android.network.model.GenerateUserSigResponse;
import com.velsabex.android.network.model.RefreshPermissionsResponse;
import com.velsabex.android.utils.CertificationGuideManager;
import com.velsabex.android.utils.CityInitializer;
import com.velsabex.android.utils.PermissionsManager;
import com.velsabex.android.utils.SharedPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    // 替换为实际的 IM SDKAppID
    private static final int IM_SDK_APP_ID = 0;
    /**
     * Created in onCreate before the navigation lookup; its navView is the bottom bar that the
     * navigation listeners below read and update.
     */
    private com.velsabex.android.databinding.ActivityMainBinding binding;
    
    // 返回键双击退出相关变量
    private long lastBackPressedTime = 0;
    private static final int BACK_PRESS_INTERVAL = 2000; // 2秒内双击返回键退出


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制应用使用浅色主题，禁用深色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        // super.onCreate runs after setDefaultNightMode so the forced light mode is already in
        // place when the activity sets itself up.
        super.onCreate(savedInstanceState);

        Log.i(TAG, "=== MainActivity onCreate 开始 ===");
        
        // 设置腾讯地图隐私协议已同意
        TencentMapInitializer.setAgreePrivacy(true);
        Log.i(TAG, "腾讯地图隐私协议已同意");
        
        Log.i(TAG, "腾讯地图SDK将自动初始化");
        
        // The content view must be set before findNavController below, since that call looks up
        // the nav host view by id in this layout.
        binding = com.velsabex.android.databinding.ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Log.i(TAG, "主布局已设置");

        // 应用启动时先初始化城市数据
        CityInitializer.init(getApplicationContext());
        
        // 设置根据用户状态确定启动页面
        int startDestination = getStartDestination();
        
        // 配置 BottomNavigationView
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_car_owner, R.id.navigation_message, R.id.navigation_me)
                .build();

        Log.i(TAG, "导航配置已创建，起始目标: " + getDestinationName(startDestination));

        // 设置导航控制器
        try {
            Log.i(TAG, "开始设置导航控制器");
            // Every navigation step sits in this try: if any of them throws, the error is logged
            // and onCreate carries on to the permission refresh and IM setup without the listeners
            // below.
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
            Log.i(TAG, "导航控制器获取成功");
            
            // setupWithNavController installs its own item-selected listener;
            // setupBottomNavigationListener, called next, replaces it with one that makes the same
            // onNavDestinationSelected call and adds a reselect handler.
            NavigationUI.setupWithNavController(binding.navView, navController);
            Log.i(TAG, "导航UI设置完成");
            
            // 设置底部导航栏重复点击事件，确保每次点击都执行刷新
            setupBottomNavigationListener(binding.navView, navController);
            
            // 添加导航目标变化监听器
            navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
                // Fires for every navigation, child pages included; handleTabSwitch runs first,
                // then the bottom-bar highlight is brought in line with the owning tab.
                Log.i(TAG, "Navigation destination changed to: " + destination.getLabel() + " (ID: " + destination.getId() + ")");
                
                // 处理tab切换时需要刷新的逻辑
                handleTabSwitch(destination.getId());
                
                // 同步 bottom nav 的选中态，避免从子页返回时底栏不同步
                int topLevelTab = getTopLevelTabId(destination.getId());
                // -1 means the destination has no owning tab, so the current highlight is left as
                // it is. Selecting the tab that is already selected would count as a reselect,
                // whose listener pops the back stack to the tab's root page.
                if (topLevelTab != -1 && binding.navView.getSelectedItemId() != topLevelTab) {
                    // Example: arriving at navigation_certification while the home tab is
                    // highlighted maps to navigation_car_owner, so that tab becomes highlighted.
                    binding.navView.setSelectedItemId(topLevelTab);
                }
                
            });
            
            // Only a fresh start that should open a tab other than home selects it through the
            // bottom bar, which runs the item-selected listener and navigates there; after
            // recreation the restored navigation state is kept as it is.
            if (savedInstanceState == null && startDestination != R.id.navigation_home) {
                binding.navView.setSelectedItemId(startDestination);
            }
            
            // 记录当前导航目标
            Log.i(TAG, "当前导航目标: " + navController.getCurrentDestination().getLabel());
        } catch (Exception e) {
            Log.e(TAG, "Navigation setup failed: " + e.getMessage(), e);
        }

        // 应用启动时刷新用户权限状态（如果用户已登录）
        refreshUserPermissionsOnAppStart();
        
        Log.i(TAG, "=== MainActivity onCreate 完成 ===");

        // Runs on every creation, logged in or not; whether IM login follows depends on the
        // server's answer to the user-signature request.
        initIMSSDK();

    }
    
    /**
     * 应用启动时刷新用户权限状态并处理认证资料状态
     */
    private void refreshUserPermissionsOnAppStart() {
        Log.i(TAG, "检查是否需要刷新用户权限...");
        
        // 检查用户是否已登录
        if (SharedPreferencesUtils.isLoggedIn(this)) {
            Log.i(TAG, "用户已登录，开始刷新权限...");
            
            // These callbacks only log, except for the application-info result, which is passed on
            // to the certification guide; the car-owner result is not saved from this callback.
            PermissionsManager.refreshPermissions(this, new PermissionsManager.PermissionsCallback() {
                @Override
                public void onSuccess(RefreshPermissionsResponse response, boolean isCarOwner) {
                    Log.i(TAG, "应用启动时权限刷新成功，carOwner=" + isCarOwner);
                    
                    if (isCarOwner) {
                        Log.i(TAG, "用户已成为认证车主！");
                    } else {
                        Log.i(TAG, "用户还不是认证车主");
                    }
                }
                
                @Override
                public void onFailure(String error) {
                    Log.w(TAG, "应用启动时权限刷新失败: " + error);
                }
                
                @Override
                public void onCarOwnerApplicationInfoSuccess(CarOwnerApplicationInfoResponse response) {
                    Log.i(TAG, "应用启动时司机申请信息查询成功");
                    handleCarOwnerApplicationInfoOnAppStart(response);
                }
                
                @Override
                public void onCarOwnerApplicationInfoFailure(String error) {
                    Log.w(TAG, "应用启动时司机申请信息查询失败: " + error);
                }
            });
        } else {
            Log.i(TAG, "用户未登录，跳过权限刷新");
        }
    }
    
    /**
     * 根据用户认证资料状态确定启动页面
     * @return 启动页面的destination ID
     */
    private int getStartDestination() {
        // 如果用户未登录，直接显示首页
        if (!SharedPreferencesUtils.isLoggedIn(this)) {
            Log.i(TAG, "用户未登录，默认显示首页");
            return R.id.navigation_home;
        }
        
        // 如果用户已登录，根据认证车主状态决定显示页面
        boolean isCarOwner = SharedPreferencesUtils.getCarOwnerStatus(this);
        
        // Uses only the locally saved flag, with no network call. Example: logged in with a saved
        // true gives navigation_car_owner; logged in with false, or logged out, gives
        // navigation_home.
        if (isCarOwner) {
            Log.i(TAG, "用户是认证车主，默认显示司机界面");
            return R.id.navigation_car_owner;
        } else {
            // 普通用户默认显示首页
            Log.i(TAG, "用户不是车主，默认显示首页");
            return R.id.navigation_home;
        }
    }
    
    
    /**
     * 获取目标页面的名称（用于日志）
     * @param destinationId 目标页面ID
     * @return 页面名称
     */
    private String getDestinationName(int destinationId) {
        // Only used to build log text; any id outside the four tabs yields "unknown".
        if (destinationId == R.id.navigation_home) {
            return "navigation_home";
        } else if (destinationId == R.id.navigation_car_owner) {
            return "navigation_car_owner";
        } else if (destinationId == R.id.navigation_message) {
            return "navigation_message";
        } else if (destinationId == R.id.navigation_me) {
            return "navigation_me";
        } else {
            return "unknown";
        }
    }
    
    /**
     * 判断页面是否需要登录验证
     * @param destinationId 目标页面ID
     * @return true表示需要登录验证
     */
    private boolean needsLoginVerification(int destinationId) {
        // 以下页面需要登录验证：
        // - 司机页面：包含认证车主功能、发布行程等功能
        // - 消息页面：需要显示用户的消息内容
        // - 我的页面：需要显示用户个人信息和设置选项
        return destinationId == R.id.navigation_car_owner 
            || destinationId == R.id.navigation_message 
            || destinationId == R.id.navigation_me;
    }
    
    /**
     * 设置底部导航栏点击监听器
     * @param bottomNavigationView 底部导航栏
     * @param navController 导航控制器
     */
    private void setupBottomNavigationListener(BottomNavigationView bottomNavigationView, NavController navController) {
        // 设置点击监听器
        bottomNavigationView.setOnItemSelectedListener(item -> {
            // 直接使用系统导航，不进行登录校验
            return NavigationUI.onNavDestinationSelected(item, navController);
        });
        
        // 设置重复点击监听器，确保重复点击时也能刷新数据
        bottomNavigationView.setOnItemReselectedListener(item -> {
            int itemId = item.getItemId();
            Log.i(TAG, "底部导航重复点击，执行刷新: " + itemId);
            
            // 重复点击时先弹回到该tab的根页面
            try {
                // With inclusive false, popBackStack removes the entries above this tab's root and
                // keeps the root. Example: car owner tab, then certification, then driving license
                // capture; reselecting the car owner tab pops back to navigation_car_owner. If the
                // id is not on the back stack nothing is popped, and the refresh below still runs.
                navController.popBackStack(itemId, false);
            } catch (Exception e) {
                Log.w(TAG, "popBackStack失败: " + e.getMessage());
            }
            
            // 然后手动触发刷新逻辑
            handleCurrentTabRefresh(itemId);
        });
    }
    
    /**
     * 处理当前tab的刷新逻辑
     * @param tabId 当前tab的ID
     */
    private void handleCurrentTabRefresh(int tabId) {
        // The refresh target is the first visible child of the nav host, and it must match the
        // tab: home needs a HomeFragment and car owner a CarOwnerContainerFragment. The message
        // and me tabs, a mismatched fragment, or no visible fragment lead to no refresh, and any
        // exception is logged rather than thrown.
        Log.i(TAG, "处理当前tab刷新: " + tabId);
        
        // 获取当前活跃的Fragment并触发刷新
        try {
            Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
            if (navHostFragment != null && navHostFragment.getChildFragmentManager() != null) {
                Fragment currentFragment = navHostFragment.getChildFragmentManager().getFragments().stream()
                        .filter(fragment -> fragment != null && fragment.isVisible())
                        .findFirst()
                        .orElse(null);
                
                if (currentFragment != null) {
                    Log.i(TAG, "当前活跃Fragment: " + currentFragment.getClass().getSimpleName());
                    
                    // 根据不同的tab触发不同的刷新逻辑
                    if (tabId == R.id.navigation_home
                            && currentFragment instanceof com.velsabex.android.ui.home.HomeFragment) {
                        // 刷新主页API数据（不重新创建Fragment）
                        Log.i(TAG, "刷新主页tab数据");
                        ((com.velsabex.android.ui.home.HomeFragment) currentFragment).refreshApiDataOnly();
                    } else if (tabId == R.id.navigation_car_owner
                            && currentFragment instanceof com.velsabex.android.ui.carOwner.CarOwnerContainerFragment) {
                        // 刷新车主tab数据
                        Log.i(TAG, "刷新车主tab数据");
                        ((com.velsabex.android.ui.carOwner.CarOwnerContainerFragment) currentFragment).refreshCurrentPage();
                    } else {
                        Log.i(TAG, "当前Fragment不支持刷新操作或tab不匹配");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "处理当前tab刷新时出错: " + e.getMessage(), e);
        }
    }
    
    /**
     * 处理tab切换
     * @param tabId 目标tab的ID
     */
    private void handleTabSwitch(int tabId) {
        // Called from the destination listener with the new destination id, but the id does not
        // steer the choice. Only the type of the first visible child fragment matters, and only a
        // HomeFragment gets its tab-switch flag set; failures are logged and swallowed.
        Log.i(TAG, "处理tab切换: " + tabId);
        
        // 获取当前活跃的Fragment并通知tab切换
        try {
            Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
            if (navHostFragment != null && navHostFragment.getChildFragmentManager() != null) {
                Fragment currentFragment = navHostFragment.getChildFragmentManager().getFragments().stream()
                        .filter(fragment -> fragment != null && fragment.isVisible())
                        .findFirst()
                        .orElse(null);
                
                if (currentFragment != null) {
                    Log.i(TAG, "当前活跃Fragment: " + currentFragment.getClass().getSimpleName());
                    
                    // 设置tab切换标志位，而不是直接调用刷新
                    if (currentFragment instanceof com.velsabex.android.ui.home.HomeFragment) {
                        Log.i(TAG, "切换到主页tab，设置tab切换标志位");
                        ((com.velsabex.android.ui.home.HomeFragment) currentFragment).setTabSwitchFlag();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "处理tab切换时出错: " + e.getMessage(), e);
        }
    }
    
    /**
     * 将二级页面映射到顶层 bottom nav 的 ID
     * @param destinationId 当前导航目标 ID
     * @return 对应的顶层 tab ID，如果不属于顶层 tab 则返回 -1
     */
    private int getTopLevelTabId(int destinationId) {
        // 顶层四个 tab 直接返回自己
        if (destinationId == R.id.navigation_home ||
            destinationId == R.id.navigation_car_owner ||
            destinationId == R.id.navigation_message ||
            destinationId == R.id.navigation_me) {
            // The four tab roots map to themselves, which is how onBackPressed recognises a tab
            // root.
            return destinationId;
        }
        
        // 车主相关二级页面映射到车主 tab
        if (destinationId == R.id.navigation_certification ||
            destinationId == R.id.navigation_driving_license_capture ||
            destinationId == R.id.navigation_driving_license_verification ||
            destinationId == R.id.navigation_vehicle_license_capture ||
            destinationId == R.id.navigation_vehicle_license_verification ||
            destinationId == R.id.navigation_face_recognition ||
            destinationId == R.id.navigation_face_recognition_result ||
            destinationId == R.id.navigation_completion) {
            // Example: navigation_face_recognition returns navigation_car_owner, so the
            // destination listener highlights the car owner tab and onBackPressed treats the page
            // as a child page because the two ids differ.
            return R.id.navigation_car_owner;
        }
        
        // Any other destination gives -1, and the destination listener then leaves the highlight
        // alone. onBackPressed treats such a page as a child page, since -1 never equals a
        // resource id.
        return -1;
    }
    
    /**
     * 显示司机界面
     */
    private void showCarOwnerInterface() {
        // Navigates straight to the car owner tab; a failure, such as the nav host not being
        // found, is logged and ignored.
        Log.i(TAG, "显示车主界面");
        // 直接跳转到司机tab
        try {
            NavController navController = Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment_activity_main);
            navController.navigate(R.id.navigation_car_owner);
            Log.i(TAG, "已跳转到司机tab");
        } catch (Exception e) {
            Log.e(TAG, "跳转到司机tab失败", e);
        }
    }
    
    /**
     * 显示认证界面
     */
    private void showCertificationInterface() {
        // Navigates to the certification page, which getTopLevelTabId maps to the car owner tab,
        // so the destination listener highlights that tab; failures are logged and ignored.
        Log.i(TAG, "显示认证界面");
        // 直接跳转到认证页面
        try {
            NavController navController = Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment_activity_main);
            navController.navigate(R.id.navigation_certification);
            Log.i(TAG, "已跳转到认证界面");
        } catch (Exception e) {
            Log.e(TAG, "跳转到认证界面失败", e);
        }
    }
    
    /**
     * 处理应用启动时各个认证资料的状态
     * 使用引导管理器处理各个步骤
     * @param response 司机申请信息响应
     */
    private void handleCarOwnerApplicationInfoOnAppStart(CarOwnerApplicationInfoResponse response) {
        // A null response stops here before the guide manager runs. Otherwise
        // CertificationGuideManager picks which callback to invoke from the response, and every
        // callback here only logs, so no screen changes as a result.
        if (response == null) {
            Log.w(TAG, "司机申请信息为空，无法处理");
            return;
        }
        
        Log.i(TAG, "分析用户认证资料状态...");
        
        // 使用引导管理器进行统一处理
        CertificationGuideManager.guideCertification(response, new CertificationGuideManager.CertificationGuideCallback() {
            @Override
            public void onNeedCarOwnerLicense() {
                Log.i(TAG, "用户需要上传驾驶证信息");
            }
            
            @Override
            public void onNeedVehicleLicenseFront() {
                Log.i(TAG, "用户需要上传行驶证正面照片");
            }
            
            @Override
            public void onNeedVehicleLicenseBack() {
                Log.i(TAG, "用户需要上传行驶证背面照片");
            }
            
            @Override
            public void onReadyToSubmit() {
                Log.i(TAG, "用户资料已完整，可以提交审核");
            }
            
            @Override
            public void onWaitingForReview() {
                Log.i(TAG, "用户资料已提交，等待审核中");
            }
            
            @Override
            public void onGuideFailure(String error) {
                Log.w(TAG, "认证引导失败: " + error);
            }
        });
    }

    /**
     * Called from onCreate and again after a successful permission refresh, so initSDK and the
     * whole login chain can run more than once per process. The order is fixed: initSDK, then the
     * user-signature request, then IM login, then push registration, then setting the registration
     * id, and each step after the request starts only in the previous step's success callback.
     */
    private void initIMSSDK() {
        
        // 初始化 IM SDK
        V2TIMSDKConfig config = new V2TIMSDKConfig();

        // 设置SDK日志等级
        config.setLogLevel(4);
        // 设置log监听器。
        config.setLogListener(new V2TIMLogListener() {
            @Override
            public void onLog(int logLevel, String logContent) {
                // Forwards every SDK log line to logcat under the tag "im" at info level, whatever
                // its SDK log level.
                Log.i("im", logContent);
            }
        });

        V2TIMManager.getInstance().initSDK(getApplicationContext(), IM_SDK_APP_ID, config);

        // 1. 从服务端获取 userId/userSig
        RetrofitClient.getInstance(getApplicationContext())
                .getApiService()
                .generateUserSig()
                .enqueue(new Callback<GenerateUserSigResponse>() {
                    @Override
                    public void onResponse(Call<GenerateUserSigResponse> call, Response<GenerateUserSigResponse> response) {
                        // All four checks must pass: HTTP success, a body, status 0 and a data
                        // object. Any other answer only logs the HTTP code, and IM login is not
                        // attempted.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0 && response.body().getData() != null) {
                            String userId = response.body().getData().getUserId();
                            String userSig = response.body().getData().getUserSig();

                            // 2. 使用返回的参数登录 IM
                            V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {

                                    V2TIMManager.getInstance().getLoginUser();

                                    V2TIMManager.getInstance().getLoginStatus();

                                    Log.i("imsdk", "success");

                                    // Push is registered only after IM login succeeds, using the
                                    // same app id that was given to initSDK.
                                    TIMPushManager.getInstance().registerPush(getApplicationContext(), IM_SDK_APP_ID, "YOUR_PUSH_APP_KEY", new TIMPushCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            // The success object is cast to String and handed back
                                            // as the registration id; a non-String value would
                                            // throw ClassCastException inside this callback.
                                            TIMPushManager.getInstance().setRegistrationID((String) o, new TIMPushCallback(){

                                                @Override
                                                public void onError(int errorCode, String desc, Object extraData) {
                                                    // Both overrides only call the base implementation.
                                                    super.onError(errorCode, desc, extraData);
                                                }

                                                @Override
                                                public void onSuccess(Object o) {
                                                    super.onSuccess(o);

                                                }
                                            });
                                        }

                                        // A failed push registration is neither logged nor retried
                                        // here; it is attempted again only when initIMSSDK runs
                                        // again.
                                        @Override
                                        public void onError(int i, String s, Object o) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    // Login failure is only logged; nothing retries it until
                                    // initIMSSDK is called again.
                                    Log.i("imsdk", "failure, code:" + errorCode + ", desc:" + errorMsg);
                                }
                            });
                        } else {
                            Log.w("imsdk", "generateUserSig 请求失败: " + (response != null ? response.code() : -1));
                        }
                    }

                    @Override
                    public void onFailure(Call<GenerateUserSigResponse> call, Throwable t) {
                        // Network or conversion failures of the user-signature request end here,
                        // with the SDK initialised but not logged in.
                        Log.e("imsdk", "generateUserSig 调用异常", t);
                    }
                });
    }
    
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 登录页以 CLEAR_TOP|SINGLE_TOP 回到已有的本页：换上新的Intent，onResume 才能读到 refresh_on_resume
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "=== MainActivity onResume 开始 ===");

        // 检查是否需要刷新权限（从登录页面返回时）
        Intent intent = getIntent();
        // The flag is read from the latest intent (onNewIntent sets it). It is removed once
        // handled, so later onResume calls do not refresh again.
        if (intent != null && intent.getBooleanExtra("refresh_on_resume", false)) {
            Log.i(TAG, "从登录页面返回，刷新权限和界面...");
            // The refresh is asynchronous. The extra is removed right after the refresh starts,
            // not when it finishes, so a quick second onResume will not start another one.
            refreshUserPermissionsAndReload();
            // 清除标志，避免重复刷新
            intent.removeExtra("refresh_on_resume");
        }
        
        // 通知HomeFragment进行数据刷新
        notifyHomeFragmentRefresh();
        
        Log.i(TAG, "=== MainActivity onResume 完成 ===");
    }
    
    /**
     * 刷新用户权限并重新加载Tab界面
     */
    private void refreshUserPermissionsAndReload() {
        // Unlike the start-up refresh, this one acts on the result. Success restarts IM login with
        // a fresh signature, saves the car-owner flag and goes to the home tab, and failure also
        // goes to the home tab.
        Log.i(TAG, "开始刷新用户权限并重新加载Tab界面...");

        // 首先检查用户是否已登录
        if (!SharedPreferencesUtils.isLoggedIn(this)) {
            Log.w(TAG, "用户未登录，跳过权限刷新");
            return;
        }
        
        // 使用PermissionsManager刷新权限
        PermissionsManager.refreshPermissions(this, new PermissionsManager.PermissionsCallback() {
            @Override
            public void onSuccess(RefreshPermissionsResponse response, boolean isCarOwner) {
                Log.i(TAG, "权限刷新成功，carOwner=" + isCarOwner);
                // 登录成功后重新初始化 IM 与 PUSH，保证注册使用新的 UserSig
                try {
                    // Runs before the flag is saved; any exception thrown while starting IM is
                    // logged, so the save and the navigation still happen.
                    initIMSSDK();
                    Log.i(TAG, "IM 与 PUSH 已重新初始化");
                } catch (Exception e) {
                    Log.e(TAG, "重新初始化 IM/PUSH 失败: " + e.getMessage());
                }

                // 保存认证车主状态
                SharedPreferencesUtils.saveCarOwnerStatus(MainActivity.this, isCarOwner);
                
                // 登录后默认回到首页
                Log.i(TAG, "登录后默认回到首页tab");
                NavController navController = Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment_activity_main);
                // Goes to the home tab whatever the car-owner result, so the saved flag only
                // affects the start tab on a later fresh start.
                navController.navigate(R.id.navigation_home);
            }
            
            @Override
            public void onFailure(String error) {
                Log.w(TAG, "权限刷新失败: " + error);
                // 即使权限刷新失败，也显示默认的主页界面
                NavController navController = Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment_activity_main);
                navController.navigate(R.id.navigation_home);
            }
            
            @Override
            public void onCarOwnerApplicationInfoSuccess(CarOwnerApplicationInfoResponse response) {
                // Application info is only logged on this path; the certification guide runs only
                // from the start-up refresh.
                Log.i(TAG, "司机申请信息查询成功");
                // 只记录日志
            }
            
            @Override
            public void onCarOwnerApplicationInfoFailure(String error) {
                Log.w(TAG, "司机申请信息查询失败: " + error);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; the result is then also delivered to the first visible child fragment
        // of the nav host, if there is one.
        super.onActivityResult(requestCode, resultCode, data);
        
        // 将onActivityResult转发给当前活跃的Fragment
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        if (navHostFragment != null && navHostFragment.getChildFragmentManager() != null) {
            Fragment currentFragment = navHostFragment.getChildFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment != null && fragment.isVisible())
                    .findFirst()
                    .orElse(null);
            
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    /**
     * 通知HomeFragment进行数据刷新
     */
    private void notifyHomeFragmentRefresh() {
        // 检查当前活跃的Fragment是否是HomeFragment
        try {
            // Called on every onResume, including the first after onCreate. It forces a trip
            // reload only when the first visible child fragment is a HomeFragment, and otherwise
            // logs and skips.
            Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
            if (navHostFragment != null && navHostFragment.getChildFragmentManager() != null) {
                Fragment currentFragment = navHostFragment.getChildFragmentManager().getFragments().stream()
                        .filter(fragment -> fragment != null && fragment.isVisible())
                        .findFirst()
                        .orElse(null);
                
                if (currentFragment instanceof com.velsabex.android.ui.home.HomeFragment) {
                    Log.i(TAG, "MainActivity onResume - 强制刷新HomeFragment订单列表");
                    ((com.velsabex.android.ui.home.HomeFragment) currentFragment).forceRefreshTrips();
                } else {
                    Log.i(TAG, "MainActivity onResume - 当前Fragment不是HomeFragment，跳过刷新");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "通知HomeFragment刷新时出错: " + e.getMessage(), e);
        }
    }
    
    @Override
    public void onBackPressed() {
        // A child page is any destination whose owning tab differs from its own id, which covers
        // both mapped pages and -1 pages, and those go straight back. A tab root, or no current
        // destination, goes on to the double-press check.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        if (navController.getCurrentDestination() != null
                && getTopLevelTabId(navController.getCurrentDestination().getId()) != navController.getCurrentDestination().getId()) {
            // 子页面直接返回上一页
            super.onBackPressed();
            return;
        }
        // Example with the 2000 ms interval: a press at 10000 after lastBackPressedTime 0 is 10000
        // apart, so the time is stored and the toast shows. A press at 11500 is then 1500 apart
        // and exits; a press at 12500 instead would be 2500 apart and restart the wait.
        long currentTime = System.currentTimeMillis();
        
        // 如果第一次按返回键或者已经超过2秒，重置计时器
        if (currentTime - lastBackPressedTime > BACK_PRESS_INTERVAL) {
            lastBackPressedTime = currentTime;
            Toast.makeText(this, "再按一次退出应用程序", Toast.LENGTH_SHORT).show();
        } else {
            // 在2秒内第二次按返回键，退出应用
            super.onBackPressed();
            // finish is called after super.onBackPressed, so the activity closes even if the
            // default back handling only popped a navigation entry.
            finish();
        }
    }

}
