/*
 * Builds the profile tab: shows the signed-in user's nickname, or a fallback, and for verified car
 * owners the plate of the default vehicle, and wires the menu entries to other screens.
 * onCreateView and onResume both check login, redirect to LoginActivity when it fails, and
 * otherwise call loadUserInfo. As a result, a freshly created view loads twice and a car owner
 * sends two requests. loadUserInfo reads stored preferences and, for car owners, calls
 * loadCarOwnerInfo, whose network callback hands data to updateVehicleInfo. The shared binding is
 * nulled in onDestroyView, and updateVehicleInfo checks for that because its response can arrive
 * after the view is gone.
 */
package com.velsabex.android.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentMeBinding;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.GetCurrentCarOwnerResponse;
import com.velsabex.android.ui.order.OrderActivity;
import com.velsabex.android.ui.user.LoginActivity;
import com.velsabex.android.utils.SharedPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeFragment extends Fragment {

    /**
     * Valid only between onCreateView and onDestroyView. Code that can run outside that window,
     * such as network callbacks, must check it for null.
     */
    private FragmentMeBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MeViewModel meViewModel = new ViewModelProvider(this).get(MeViewModel.class);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentMeBinding.inflate(inflater, container, false);
        ScrollView root = binding.getRoot();

        // 先检查登录状态
        if (checkLoginStatus()) {
            // 如果已登录，加载用户信息
            loadUserInfo();
        }

        // 设置点击事件
        setupClickListeners();

        return root;
    }

    /**
     * Each view is looked up and null-checked, so an ID absent from the layout leaves that entry
     * without a listener instead of crashing. Several entries only log when tapped.
     */
    private void setupClickListeners() {
        
        // 车辆卡片
        View vehicleCard = binding.getRoot().findViewById(R.id.card_vehicle_info);
        if (vehicleCard != null) {
            vehicleCard.setOnClickListener(v -> {
                Log.i("MeFragment", "车辆信息卡片被点击");
            });
        }
        
        // 全部行程
        LinearLayout llMyTrips = binding.getRoot().findViewById(R.id.ll_my_trips);
        if (llMyTrips != null) {
            llMyTrips.setOnClickListener(v -> {
                Log.i("MeFragment", "全部行程被点击");
                // getContext is used inside the click, which can only fire while the view is
                // attached.
                Intent intent = new Intent(getContext(), OrderActivity.class);
                startActivity(intent);
            });
        }
        
        // 钱包
        LinearLayout llWallet = binding.getRoot().findViewById(R.id.ll_wallet);
        if (llWallet != null) {
            llWallet.setOnClickListener(v -> {
                Log.i("MeFragment", "钱包被点击");
                Intent intent = new Intent(getContext(), WalletActivity.class);
                startActivity(intent);
            });
        }

        // 优惠券
        ImageView ivCoupon = binding.getRoot().findViewById(R.id.iv_coupon);
        if (ivCoupon != null) {
            ivCoupon.setOnClickListener(v -> {
                Log.i("MeFragment", "优惠券被点击");
            });
        }
        
        // 设置图标
        LinearLayout llSettings = binding.getRoot().findViewById(R.id.ll_settings);
        // The settings screen is bound to ll_settings when it exists. The iv_settings icon is used
        // only when ll_settings is absent, so the two never both get listeners.
        if (llSettings != null) {
            llSettings.setOnClickListener(v -> {
                Log.i("MeFragment", "设置被点击");
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                startActivity(intent);
            });
        } else {
            // 如果找不到 ll_settings，尝试直接找 ImageView
            ImageView ivSettings = binding.getRoot().findViewById(R.id.iv_settings);
            if (ivSettings != null) {
                ivSettings.setOnClickListener(v -> {
                    Log.i("MeFragment", "设置被点击");
                    Intent intent = new Intent(getContext(), SettingsActivity.class);
                    startActivity(intent);
                });
            }
        }
        
        // 邀请新用户
        RelativeLayout layoutInvite = binding.getRoot().findViewById(R.id.layout_invite);
        if (layoutInvite != null) {
            layoutInvite.setOnClickListener(v -> {
                Log.i("MeFragment", "邀请新用户被点击");
            });
        }
        
        // 意见反馈
        RelativeLayout layoutFeedback = binding.getRoot().findViewById(R.id.layout_feedback);
        if (layoutFeedback != null) {
            layoutFeedback.setOnClickListener(v -> {
                Log.i("MeFragment", "意见反馈被点击");
            });
        }
        
        // 规则中心
        RelativeLayout layoutRules = binding.getRoot().findViewById(R.id.layout_rules);
        if (layoutRules != null) {
            layoutRules.setOnClickListener(v -> {
                Log.i("MeFragment", "规则中心被点击");
            });
        }
    }

    /**
     * Returns early when the fragment is detached. The nickname view shows the stored nickname
     * when non-empty, else the phone, else "KAKA". For example, an empty nickname with a stored
     * phone shows the phone.
     */
    private void loadUserInfo() {
        if (getContext() == null) return;

        // 从 SharedPreferences 获取用户信息
        String phone = SharedPreferencesUtils.getPhone(getContext());
        String userNickname = SharedPreferencesUtils.getUserNickname(getContext());

        ImageView userAvatar = binding.getRoot().findViewById(R.id.iv_user_avatar);
        TextView userNicknameView = binding.getRoot().findViewById(R.id.tv_user_nickname);
        TextView vehicleNumberView = binding.getRoot().findViewById(R.id.tv_vehicle_number);

        // 显示用户昵称（优先显示昵称，如果没有昵称则显示手机号，都没有则显示默认值）
        if (userNicknameView != null) {
            if (userNickname != null && !userNickname.isEmpty()) {
                userNicknameView.setText(userNickname);
            } else if (phone != null && !phone.isEmpty()) {
                userNicknameView.setText(phone);
            } else {
                userNicknameView.setText("KAKA");
            }
        }

        // 读取头像地址，头像视图保持默认图片
        if (userAvatar != null) {
            SharedPreferencesUtils.getAvatarUrl(getContext());
        }

        // 先隐藏车辆信息，如果用户是认证车主，加载车主信息
        View cardVehicleInfo = binding.getRoot().findViewById(R.id.card_vehicle_info);
        
        // Both branches hide the vehicle card first. Only updateVehicleInfo can show it again, so
        // non-owners never see it and owners see it only once a default plate comes back from the
        // server.
        boolean isCarOwner = SharedPreferencesUtils.getCarOwnerStatus(getContext());
        if (isCarOwner) {
            // 用户是认证车主，隐藏车辆信息，加载车主信息
            if (cardVehicleInfo != null) {
                cardVehicleInfo.setVisibility(View.GONE);
            }
            loadCarOwnerInfo();
        } else {
            // 用户不是认证车主，隐藏车辆信息卡片
            if (cardVehicleInfo != null) {
                cardVehicleInfo.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 加载车主信息
     * 如果用户是认证车主，调用接口获取车主信息
     */
    private void loadCarOwnerInfo() {
        // Re-checks the stored owner flag so the request is skipped for non-owners even if a
        // caller other than loadUserInfo reaches this method.
        if (getContext() == null) return;
        
        // 检查用户是否是认证车主
        boolean isCarOwner = SharedPreferencesUtils.getCarOwnerStatus(getContext());
        if (!isCarOwner) {
            Log.i("MeFragment", "用户不是认证车主，不加载车主信息");
            return;
        }
        
        // 调用接口获取车主信息
        RetrofitClient.getInstance(getContext())
                .getApiService()
                .getCurrentCarOwner()
                .enqueue(new Callback<GetCurrentCarOwnerResponse>() {
                    // Retrofit on Android delivers these callbacks on the main thread, so views
                    // can be changed directly.
                    @Override
                    public void onResponse(Call<GetCurrentCarOwnerResponse> call, Response<GetCurrentCarOwnerResponse> response) {
                        // Data is used only when the HTTP status is 2xx, the body is non-null, its
                        // status field is 0 and it carries data. Otherwise the server message or
                        // the HTTP code is logged and the card stays hidden.
                        if (response.isSuccessful() && response.body() != null) {
                            GetCurrentCarOwnerResponse resp = response.body();
                            if (resp.getStatus() == 0 && resp.getData() != null) {
                                // 更新车辆信息（车辆卡片的显示逻辑已在 updateVehicleInfo 中处理）
                                updateVehicleInfo(resp.getData());
                            } else {
                                Log.w("MeFragment", "获取车主信息失败: " + resp.getMessage());
                            }
                        } else {
                            Log.w("MeFragment", "获取车主信息失败: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCurrentCarOwnerResponse> call, Throwable t) {
                        // Network errors are only logged. The card stays in the hidden state set
                        // by loadUserInfo.
                        Log.e("MeFragment", "获取车主信息异常", t);
                    }
                });
    }
    
    /**
     * 更新车辆信息显示
     * 只显示默认车辆，需要找到 getIsDefault() 为 true 的车辆
     */
    private void updateVehicleInfo(GetCurrentCarOwnerResponse.Data data) {
        // 视图已销毁时不再更新
        if (binding == null) {
            // The response may arrive after onDestroyView has cleared the binding, and touching
            // the root then would throw.
            return;
        }
        View cardVehicleInfo = binding.getRoot().findViewById(R.id.card_vehicle_info);
        TextView vehicleNumberView = binding.getRoot().findViewById(R.id.tv_vehicle_number);
        
        if (data == null || data.getVehicleLicenses() == null) {
            // 没有行驶证数据，隐藏车辆卡片
            if (cardVehicleInfo != null) {
                cardVehicleInfo.setVisibility(View.GONE);
            }
            return;
        }
        
        // 找到默认车辆
        String defaultPlateNo = null;
        // The first license whose isDefault is Boolean TRUE wins, and a null flag counts as false.
        // For licenses [A:false, B:true, C:true], B's plate is chosen and C is never looked at.
        for (GetCurrentCarOwnerResponse.VehicleLicense license : data.getVehicleLicenses()) {
            if (license.getIsDefault() != null && license.getIsDefault()) {
                defaultPlateNo = license.getPlateNo();
                break;
            }
        }
        
        // 有默认车辆时，使用该车辆作为显示车辆
        if (defaultPlateNo != null && !defaultPlateNo.isEmpty()) {
            // 显示车辆卡片，并设置车牌号
            if (vehicleNumberView != null) {
                // An empty plate on the chosen default counts as no default, and the card is
                // hidden even if a later license is also marked default. When a plate is shown, it
                // is also saved to preferences.
                vehicleNumberView.setText(defaultPlateNo);
                Log.i("MeFragment", "更新车牌号: " + defaultPlateNo);
            }
            if (cardVehicleInfo != null) {
                cardVehicleInfo.setVisibility(View.VISIBLE);
            }
            
            // 保存车辆信息到 SharedPreferences
            SharedPreferencesUtils.saveVehicleInfo(getContext(), defaultPlateNo);
        } else {
            // 没有设置默认车辆，隐藏车辆卡片
            if (cardVehicleInfo != null) {
                cardVehicleInfo.setVisibility(View.GONE);
            }
            Log.i("MeFragment", "没有找到默认车辆，隐藏车辆卡片");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次页面可见时检查登录状态
        if (!checkLoginStatus()) {
            // A failed check has already started the login screen, or the fragment is detached, so
            // nothing is reloaded.
            return; // 未登录，已跳转到登录页
        }
        
        // 重新加载用户信息
        loadUserInfo();
    }

    /**
     * 检查登录状态，如果未登录则跳转到登录页面
     * @return true 表示已登录，false 表示未登录（已跳转到登录页）
     */
    private boolean checkLoginStatus() {
        // A detached fragment returns false without redirecting, and callers then skip loading
        // because there is no context to read preferences with.
        if (getContext() == null) {
            return false;
        }

        boolean isLoggedIn = SharedPreferencesUtils.hasValidLoginInfo(getContext());
        if (!isLoggedIn) {
            // 用户未登录，跳转到登录界面
            Log.w("MeFragment", "用户未登录，跳转到登录界面");
            // Nothing here finishes the host activity. When the user comes back, onResume repeats
            // the check.
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return false;
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references because the fragment instance can outlive its view, for
        // example on the back stack.
        binding = null;
    }
}
