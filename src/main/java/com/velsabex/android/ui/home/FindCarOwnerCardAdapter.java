/*
 * Shows a passenger a scrolling list of car-owner trip cards, binds each Item's route, time,
 * vehicle and invite state to a card view, and handles two taps on each card. Tapping the card
 * opens FindCarOwnerDetailActivity with the passenger route, the car owner's start point, the ids
 * and the match rate as extras. Tapping the invite button posts an invitation through ApiService.
 * Before any invite can succeed, the host must fill the list with submit and call
 * setAcceptOrderInfo and setPassengerTripId, because the invite path reads apiService and
 * passengerTripId. Invite progress is stored in each Item's inviteStatus, and a set of items with
 * requests in flight blocks duplicate sends.
 */
package com.velsabex.android.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velsabex.android.R;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.model.PassengerInviteCarownerRequest;
import com.velsabex.android.network.model.PassengerInviteCarownerResponse;
import com.velsabex.android.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one VH per recycled card; the click listeners are set again on every bind, so they always
 * act on the Item currently shown in that holder.
 */
public class FindCarOwnerCardAdapter extends RecyclerView.Adapter<FindCarOwnerCardAdapter.VH> {
    // 接单功能相关信息
    private ApiService apiService;
    private long currentCarOwnerTripId;
    private double currentLatitude;
    private double currentLongitude;
    private String currentDistrictId;
    private String currentAddress;
    
    // 默认车主信息
    private String defaultCarOwnerStartAddress;
    private String defaultCarOwnerEndAddress;
    private long defaultCarOwnerTripId;
    
    // 默认车主坐标（车主无坐标时使用）
    private Double defaultCarOwnerStartLatitude;
    /**
     * Together with the latitude above, this is the fallback car-owner start point used during
     * navigation when an item has no usable start coordinates of its own; both values must be
     * non-null and non-zero to be used.
     */
    private Double defaultCarOwnerStartLongitude;
    private Double defaultCarOwnerEndLatitude;
    private Double defaultCarOwnerEndLongitude;
    
    // 当前乘客行程ID（用于邀请车主）
    private long passengerTripId = 0L;
    
    // Context与Activity引用
    private Context context;
    /**
     * When set, opening the detail page uses startActivityForResult, so the host Activity gets a
     * result back; when null, the clicked view's context starts the page and nothing comes back.
     */
    private Activity activity;

    /**
     * Mutable card model: the host fills it, and the invite callback later writes inviteStatus on
     * the same instance. Item does not override equals or hashCode, so the list lookup and the
     * pending set both match items by object identity.
     */
    public static class Item {
        public String matchRate;   // 匹配率，如 "97%"
        public String timeRange;   // "10:00 - 11:00"
        public String startText;   // 起点文案
        public String endText;     // 终点文案
        public String phoneTail;   // 下单用户手机尾号（后4位），"" 表示无
        public boolean online;     // 是否在线
        public int passengerCount; // 同行人数
        public String vehicleModel; // 车型
        public String vehicleColor; // 车辆颜色
        public long carOwnerUserId; // 车主用户ID
        // 车主状态标签
        public String tag1; // 车主状态标签1
        public String tag2; // 车主状态标签2
        public String tag3; // 车主状态标签3
        public String tag4; // 车主状态标签4

        // 打车意向信息
        public String expectedStartTime;    // 期望开始时间
        public String passengerNickname;    // 乘客昵称
        public String passengerAvatar;      // 乘客头像
        public Double passengerStartLatitude;    // 乘客出发点纬度
        public Double passengerStartLongitude;   // 乘客出发点经度
        public Double passengerEndLatitude;      // 乘客目的地纬度
        public Double passengerEndLongitude;     // 乘客目的地经度
        public long tripId;                 // 车主行程ID
        public long passengerUserId;        // 乘客用户ID
        public String distanceText;         // 距离文本
        
        // 接单状态相关字段
        public Long matchId;                // 匹配ID
        public int inviteStatus;            // 邀请状态（0=未邀请，10=已邀请，11=考虑中，12=已同意，13=已拒绝）
        
        // 车主详细信息字段（用于FindCarOwnerDetailActivity）
        public Double carOwnerStartLatitude;    // 车主出发点纬度
        public Double carOwnerStartLongitude;   // 车主出发点经度
        public Double carOwnerEndLatitude;      // 车主目的地纬度
        public Double carOwnerEndLongitude;     // 车主目的地经度
        public String carOwnerStartAddress;     // 车主出发地址
        public String carOwnerEndAddress;       // 车主目的地址
        public String carOwnerNickname;         // 车主昵称
        public String carOwnerAvatar;           // 车主头像URL
    }

    /**
     * Holds the very Item instances passed to submit, which lets a late invite callback find its
     * row, or find nothing if the list has since been replaced.
     */
    private final List<Item> data = new ArrayList<>();

    // 正在发送邀请请求的条目（按对象身份区分）
    private final Set<Item> pendingInvites = new HashSet<>();

    /**
     * 设置默认车主信息
     */
    public void setDefaultCarOwnerInfo(long defaultCarOwnerTripId, String defaultCarOwnerStartAddress,
                                       String defaultCarOwnerEndAddress) {
        this.defaultCarOwnerTripId = defaultCarOwnerTripId;
        this.defaultCarOwnerStartAddress = defaultCarOwnerStartAddress;
        this.defaultCarOwnerEndAddress = defaultCarOwnerEndAddress;
    }
    
    /**
     * 设置默认车主坐标
     */
    public void setDefaultCarOwnerCoordinates(Double defaultCarOwnerStartLatitude, Double defaultCarOwnerStartLongitude,
                                              Double defaultCarOwnerEndLatitude, Double defaultCarOwnerEndLongitude) {
        // Passing null or 0 for either start value turns the fallback off, because navigation
        // requires both to be non-null and non-zero.
        this.defaultCarOwnerStartLatitude = defaultCarOwnerStartLatitude;
        this.defaultCarOwnerStartLongitude = defaultCarOwnerStartLongitude;
        this.defaultCarOwnerEndLatitude = defaultCarOwnerEndLatitude;
        this.defaultCarOwnerEndLongitude = defaultCarOwnerEndLongitude;
    }
    
    /**
     * 设置Context引用
     */
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * 设置Activity引用，用于支持startActivityForResult
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * 设置接单功能相关信息
     */
    public void setAcceptOrderInfo(ApiService apiService, long currentCarOwnerTripId,
                                  double currentLatitude, double currentLongitude, String currentDistrictId,
                                  String currentAddress) {
        // Only apiService is read by the code here: it must be set before a user taps invite. If
        // it is null, the call throws inside inviteCarOwner, and that method's catch clears the
        // pending entry and shows a failure toast.
        this.apiService = apiService;
        this.currentCarOwnerTripId = currentCarOwnerTripId;
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        this.currentDistrictId = currentDistrictId;
        this.currentAddress = currentAddress;
    }

    /**
     * Replaces the whole list and redraws every row; a null argument simply leaves the list empty.
     */
    public void submit(List<Item> newItems) {
        data.clear();
        if (newItems != null) data.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself once the holder is
        // returned.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_find_car_owner_card, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Declared final so the click lambdas below capture this exact Item, and a later tap acts
        // on the item that was bound, not on whatever sits at the position then.
        final Item it = data.get(position);
        
        holder.rate.setText(it.matchRate);
        
        // 格式化时间显示，无时间时显示当前时间
        String formattedTime = it.timeRange != null && !it.timeRange.isEmpty()
                ? TimeFormatUtils.formatToTodayTomorrow(it.timeRange)
                : TimeFormatUtils.getCurrentTimeFormatted();
        // A missing or empty timeRange falls back to the current time, so the time field is never
        // left blank.
        holder.timeRange.setText(formattedTime);
        
        holder.start.setText(it.startText);
        holder.end.setText(it.endText);
        
        // 设置跟单距离信息
        // 顶部：出发地跟单距离 89m，目的地跟单距离 4.6km
        if (holder.distanceStart != null) {
            holder.distanceStart.setText("89m");
        }
        if (holder.distanceEnd != null) {
            holder.distanceEnd.setText("4.6km");
        }
        
        // 车主名称显示（优先使用车型信息，其次车主昵称）
        if (holder.tvCarOwnerName != null) {
            // Fallback order: a non-empty vehicleModel wins; otherwise any non-null nickname, even
            // an empty one; otherwise the default label. For example, model "" with nickname null
            // shows the default.
            String carOwnerName = "车主";
            if (it.vehicleModel != null && !it.vehicleModel.isEmpty()) {
                carOwnerName = it.vehicleModel;
            } else if (it.carOwnerNickname != null) {
                carOwnerName = it.carOwnerNickname;
            }
            holder.tvCarOwnerName.setText(carOwnerName);
        }
        
        // 车主状态显示（使用车辆颜色信息）
        if (holder.tvCarOwnerStatus != null) {
            // A non-empty vehicleColor replaces the default status text; null or empty keeps it.
            String statusText = "5.0分 · 1000+单"; // 默认状态
            // 优先使用车辆颜色信息，如果没有车辆颜色信息则使用默认状态
            if (it.vehicleColor != null && !it.vehicleColor.isEmpty()) {
                statusText = it.vehicleColor;
            }
            holder.tvCarOwnerStatus.setText(statusText);
        }
        
        // 车主头像显示
        if (holder.ivCarOwnerAvatar != null) {
            // 检查是否有车主头像URL
            if (it.carOwnerAvatar != null && !it.carOwnerAvatar.isEmpty()) {
                // 使用车主头像URL加载图片
                Glide.with(holder.itemView.getContext())
                     .load(it.carOwnerAvatar)
                     .placeholder(R.mipmap.ic_add) // 加载时的占位图
                     .error(R.mipmap.ic_add) // 加载失败时的默认图片
                     .circleCrop() // 圆形裁剪
                     .into(holder.ivCarOwnerAvatar);
            } else {
                // 如果没有车主头像URL，使用默认头像
                holder.ivCarOwnerAvatar.setImageResource(R.mipmap.ic_add);
            }
        }
        
        // 根据邀请状态更新按钮
        updateInviteButtonState(holder.btnInviteCarOwner, it.inviteStatus);
        
        // 按钮点击事件 - 仅在未邀请状态下生效
        if (holder.btnInviteCarOwner != null) {
            // The check reads inviteStatus at click time, not at bind time. Statuses 10 to 13 also
            // disable the button, but an unknown status such as 5 leaves it enabled and labelled
            // as invitable, and a tap then only logs.
            holder.btnInviteCarOwner.setOnClickListener(v -> {
                // 只有在未邀请状态下才允许点击
                if (it.inviteStatus == 0) { // 未邀请
                    Log.d("FindCarOwnerCardAdapter", "点击邀请接单按钮，行程ID: " + it.tripId);
                    inviteCarOwner(holder.itemView.getContext(), it);
                } else {
                    Log.d("FindCarOwnerCardAdapter", "邀请状态不是未邀请，无法点击，当前状态: " + it.inviteStatus);
                }
            });
        }
        
        // 点击item跳转到寻找车主详情页
        holder.itemView.setOnClickListener(v -> {
            // Every tap on the card body opens the detail page, whatever the invite status.
            Log.d("FindCarOwnerCardAdapter", "点击司机item，行程ID: " + it.tripId);
            navigateToCarOwnerSearchDetail(holder.itemView.getContext(), it);
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the last submit exactly; with no submit it is 0.
        return data.size();
    }

    // ViewHolder：卡片的所有视图组件
    static class VH extends RecyclerView.ViewHolder {
        // 卡片基本信息
        TextView rate, timeRange, start, end;
        
        // 卡片中的跟单距离组件
        TextView distanceStart;   // 出发地跟单距离（89m）
        TextView distanceEnd;     // 目的地跟单距离（4.6km）
        
        // 车主信息显示组件（显示车主头像、名称和状态）
        ImageView ivCarOwnerAvatar;  // 车主头像显示
        TextView tvCarOwnerName;     // 车主名称显示（如：比亚迪秦）
        TextView tvCarOwnerStatus;   // 车主状态显示（如：0.0分 · 8单）
        
        // 邀请车主按钮组件
        TextView btnInviteCarOwner;  // 邀请车主按钮

        /**
         * Each view is looked up once per holder. Any of them may be null if the inflated layout
         * lacks its id, which is why onBindViewHolder null-checks the optional ones.
         */
        VH(View v) {
            super(v);
            
            // 初始化卡片布局组件
            rate = v.findViewById(R.id.tv_rate);
            timeRange = v.findViewById(R.id.tv_time);
            start = v.findViewById(R.id.tv_route_start);
            end = v.findViewById(R.id.tv_route_end);
            
            // 初始化跟单距离组件
            distanceStart = v.findViewById(R.id.tv_distance_start);  // 出发地跟单距离
            distanceEnd = v.findViewById(R.id.tv_distance_end);      // 目的地跟单距离
            
            // 初始化车主信息组件
            ivCarOwnerAvatar = v.findViewById(R.id.iv_car_owner_avatar);   // 车主头像
            tvCarOwnerName = v.findViewById(R.id.tv_car_owner_name);       // 车主名称
            tvCarOwnerStatus = v.findViewById(R.id.tv_car_owner_status);   // 车主状态
            
            // 初始化邀请按钮组件
            btnInviteCarOwner = v.findViewById(R.id.btn_invite_car_owner);
        }
    }

    /**
     * 设置乘客行程ID（用于邀请车主）
     */
    public void setPassengerTripId(long passengerTripId) {
        // The default 0 makes inviteCarOwner refuse with a toast, so this must be called with a
        // positive id first. The same value also goes into the detail page's trip_id and
        // passenger_trip_id extras.
        this.passengerTripId = passengerTripId;
        Log.i("FindCarOwnerCardAdapter", "设置乘客行程ID: " + passengerTripId);
    }
    
    /**
     * 获取乘客行程ID
     */
    private long getPassengerTripId() {
        return passengerTripId;
    }
    
    /**
     * 跳转到寻找车主详情页，显示乘客与车主之间的接单情况
     */
    private void navigateToCarOwnerSearchDetail(Context context, Item item) {
        try {
            // The whole build-and-start sequence sits in one try, so any failure while building
            // extras or starting the page ends in the catch's toast instead of a crash.
            Intent intent = new Intent(context, FindCarOwnerDetailActivity.class);
            
            // 添加乘客行程信息（起点和终点）- 从卡片数据获取
            if (item.passengerStartLatitude != null && item.passengerStartLatitude != 0 && 
                item.passengerStartLongitude != null && item.passengerStartLongitude != 0) {
                // A coordinate exactly 0 counts as missing, and then the extra is omitted
                // entirely; the detail page must cope when start_lat and start_lng are absent. The
                // boxed Double is unboxed for the comparison with 0.
                intent.putExtra("start_lat", item.passengerStartLatitude);
                intent.putExtra("start_lng", item.passengerStartLongitude);
            }
            intent.putExtra("start_address", item.startText);
            
            if (item.passengerEndLatitude != null && item.passengerEndLatitude != 0 && 
                item.passengerEndLongitude != null && item.passengerEndLongitude != 0) {
                intent.putExtra("end_lat", item.passengerEndLatitude);
                intent.putExtra("end_lng", item.passengerEndLongitude);
            }
            intent.putExtra("end_address", item.endText);
            
            // 添加车主出发点信息
            // 优先使用车主的真实坐标，如果没有则使用默认坐标
            if (item.carOwnerStartLatitude != null && item.carOwnerStartLatitude != 0 && 
                item.carOwnerStartLongitude != null && item.carOwnerStartLongitude != 0) {
                // 使用车主的真实坐标
                intent.putExtra("carOwner_lat", item.carOwnerStartLatitude);
                // The item's own start point is preferred. Otherwise the adapter-wide default is
                // used, and if neither pair is usable, carOwner_lat and carOwner_lng are not sent.
                intent.putExtra("carOwner_lng", item.carOwnerStartLongitude);
            } else if (defaultCarOwnerStartLatitude != null && defaultCarOwnerStartLatitude != 0 && 
                      defaultCarOwnerStartLongitude != null && defaultCarOwnerStartLongitude != 0) {
                // 使用默认车主坐标
                intent.putExtra("carOwner_lat", defaultCarOwnerStartLatitude);
                intent.putExtra("carOwner_lng", defaultCarOwnerStartLongitude);
            }
            
            // 添加车主信息（传匹配ID，无则为0）
            intent.putExtra("carOwner_id", String.valueOf(item.matchId != null ? item.matchId : 0));
            
            // 添加行程信息：车主行程ID与乘客行程ID组合
            String tripId = String.valueOf(item.tripId);
            long passengerTripId = getPassengerTripId(); // 获取乘客行程ID
            // Joins both ids with an underscore: car-owner trip 42 with passenger trip 7 gives
            // "42_7", and an unset passenger trip gives "42_0". carOwner_id above carries the
            // matchId, or "0" when it is null.
            intent.putExtra("trip_id", tripId + "_" + passengerTripId);
            intent.putExtra("passenger_trip_id", passengerTripId);
            
            // 添加车主行程ID
            intent.putExtra("car_owner_trip_id", item.tripId);
            
            intent.putExtra("invite_status", item.inviteStatus); // 传递邀请状态
            intent.putExtra("carOwner_name", item.carOwnerNickname);
            
            // 添加匹配率信息
            if (item.matchRate != null && !item.matchRate.isEmpty()) {
                try {
                    // 从"90%"格式中提取数字部分
                    String rateText = item.matchRate.replace("%", "");
                    // Only the percent sign is stripped, so "97%" gives 97. "97.5%" or " 97%"
                    // throws NumberFormatException, and match_percentage is then left out.
                    int matchPercentage = Integer.parseInt(rateText);
                    intent.putExtra("match_percentage", matchPercentage);
                } catch (NumberFormatException e) {
                    // 解析失败时不传匹配率，由FindCarOwnerDetailActivity自己处理
                }
            }
            
            // 添加时间信息
            intent.putExtra("time", item.timeRange);
            
            Log.d("FindCarOwnerCardAdapter", "跳转到FindCarOwnerDetailActivity，车主ID: " + item.matchId + ", 行程ID: " + item.tripId);
            
            // 如果有Activity引用，使用startActivityForResult；否则使用普通startActivity
            if (activity != null) {
                // The host Activity receives the result in onActivityResult under request code
                // 1001.
                activity.startActivityForResult(intent, 1001);
            } else {
                context.startActivity(intent);
            }
            
        } catch (Exception e) {
            // Also catches startup failures such as ActivityNotFoundException. The toast uses the
            // context passed in, not the adapter's field.
            Log.e("FindCarOwnerCardAdapter", "跳转到FindCarOwnerDetailActivity失败: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(context, "页面跳转失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 根据邀请状态更新按钮显示和行为
     */
    private void updateInviteButtonState(TextView button, int inviteStatus) {
        // Layouts without the invite button are skipped silently.
        if (button == null) return;
        
        // Status 0 and any unlisted value leave the button enabled at full opacity. Each of 10,
        // 11, 12 and 13 sets its own label, disables the button and dims it to 0.6, so disabled
        // states can be told apart from the active one.
        switch (inviteStatus) {
            case 0: // 未邀请
                button.setText("邀请接单");
                button.setEnabled(true);
                button.setAlpha(1.0f);
                break;
            case 10: // 已邀请
                button.setText("已邀请");
                button.setEnabled(false);
                button.setAlpha(0.6f);
                break;
            case 12: // 已同意
                button.setText("已同意");
                button.setEnabled(false);
                button.setAlpha(0.6f);
                break;
            case 13: // 已拒绝
                button.setText("已拒绝");
                button.setEnabled(false);
                button.setAlpha(0.6f);
                break;
            case 11: // 考虑中
                button.setText("考虑中");
                button.setEnabled(false);
                button.setAlpha(0.6f);
                break;
            // An unknown status gets the invitable look, but the click handler still acts only on
            // 0.
            default:
                // 默认状态，显示邀请接单
                button.setText("邀请接单");
                button.setEnabled(true);
                button.setAlpha(1.0f);
                break;
        }
    }
    
    /**
     * 邀请车主功能
     */
    private void inviteCarOwner(Context context, Item item) {
        try {
            // 检查必要的参数
            if (passengerTripId <= 0 || item.tripId <= 0) {
                // This check runs before the pending set is touched, so a refused tap leaves no
                // entry behind to block later attempts.
                Toast.makeText(context, "缺少必要信息，无法发送邀请", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // 已有请求在途时不重复发送
            if (!pendingInvites.add(item)) {
                // add returns false when this same Item instance is already in flight, so repeat
                // taps are dropped without a toast. Every response path, the failure path and the
                // catch remove the entry again.
                return;
            }
            
            Log.i("FindCarOwnerCardAdapter", "发送邀请请求: passengerTripId=" + passengerTripId + ", carOwnerTripId=" + item.tripId);
            
            // 创建邀请请求
            PassengerInviteCarownerRequest request = new PassengerInviteCarownerRequest();
            // The passenger trip comes from the adapter and the car-owner trip from the tapped
            // card; both were checked above to be positive.
            request.setPassengerTripId(passengerTripId);
            request.setCarownerTripId(item.tripId);
            request.setInviteMessage("您好，我想邀请您接单，期待与您同行！");
            
            // 显示加载提示
            Toast.makeText(context, "正在发送邀请...", Toast.LENGTH_SHORT).show();
            
            // 调用邀请API
            apiService.inviteCarowner(request).enqueue(new Callback<PassengerInviteCarownerResponse>() {
                @Override
                public void onResponse(Call<PassengerInviteCarownerResponse> call, Response<PassengerInviteCarownerResponse> response) {
                    // Removed before the outcome is inspected, so the user can retry after any
                    // result. Retrofit on Android runs this callback on the main thread, which is
                    // why the toasts and notifyItemChanged below can be called directly.
                    pendingInvites.remove(item);
                    if (response.isSuccessful() && response.body() != null) {
                        PassengerInviteCarownerResponse inviteResponse = response.body();
                        // A successful HTTP response still needs body status 0. Any other status
                        // shows the server's message and leaves inviteStatus unchanged, so the
                        // button stays invitable.
                        if (inviteResponse.getStatus() == 0) { // 成功状态
                            Log.i("FindCarOwnerCardAdapter", "邀请发送成功: " + inviteResponse.getMessage());
                            Toast.makeText(context, "邀请已发送，等待车主回复", Toast.LENGTH_LONG).show();
                            
                            // 更新按钮状态为已邀请
                            item.inviteStatus = 10; // 已邀请
                            // The identity lookup returns -1 if submit has replaced the list while
                            // the request was in flight. The mutated item is then no longer shown,
                            // and only the row refresh is skipped.
                            int index = data.indexOf(item);
                            // 列表可能已被替换，条目不在列表中时无需刷新
                            if (index >= 0) {
                                notifyItemChanged(index);
                            }
                            
                        } else {
                            Log.e("FindCarOwnerCardAdapter", "邀请发送失败: " + inviteResponse.getMessage());
                            Toast.makeText(context, "邀请发送失败: " + inviteResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-2xx codes, or a 2xx response with no body, end here without changing
                        // inviteStatus.
                        Log.e("FindCarOwnerCardAdapter", "邀请API调用失败: " + response.code());
                        Toast.makeText(context, "邀请发送失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
                
                @Override
                public void onFailure(Call<PassengerInviteCarownerResponse> call, Throwable t) {
                    // Transport errors such as timeouts or no connectivity arrive here; the item
                    // stays at status 0, so tapping again resends.
                    pendingInvites.remove(item);
                    Log.e("FindCarOwnerCardAdapter", "邀请网络请求失败: " + t.getMessage());
                    Toast.makeText(context, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
            
        } catch (Exception e) {
            // Reached when building or sending the request throws, for example with apiService
            // still unset; clearing the entry keeps the item from being locked out of later
            // invites.
            pendingInvites.remove(item);
            Log.e("FindCarOwnerCardAdapter", "邀请车主失败: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(context, "邀请发送失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
