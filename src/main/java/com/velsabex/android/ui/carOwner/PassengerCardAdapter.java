/*
 * Shows passengers found along a car owner's route as cards, one per Item, and opens
 * PassengerOrderDetailActivity when a card is tapped. updateData appends items and redraws all
 * rows. onBindViewHolder fills text and the avatar and sets the tap handler. The handler builds
 * the detail intent from the Item and, field by field, falls back to values stored by
 * setDefaultCarOwnerInfo and setDefaultCarOwnerCoordinates, so those setters should run before a
 * card is tapped.
 */
package com.velsabex.android.ui.carOwner;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velsabex.android.R;
import com.velsabex.android.network.ApiService;

import java.util.ArrayList;
import java.util.List;

public class PassengerCardAdapter extends RecyclerView.Adapter<PassengerCardAdapter.VH> {

    /**
     * The boxed fields may be null. A null car owner coordinate, or a null or empty car owner
     * address, is replaced at tap time by the adapter's defaults.
     */
    public static class Item {
        public String matchRate;
        public String expectedStartTime;
        public String distanceText;
        // 坐标信息
        public Double carOwnerStartLongitude;      // 车主行程起点经度
        public Double carOwnerStartLatitude;       // 车主行程起点纬度
        public Double carOwnerEndLongitude;        // 车主行程终点经度
        public Double carOwnerEndLatitude;         // 车主行程终点纬度
        public String carOwnerStartAddress;        // 车主行程起点地址
        public String carOwnerEndAddress;          // 车主行程终点地址
        public String startText;
        public String endText;
        public Integer passengerCount;
        public String passengerNickname;
        public String passengerAvatar;
        public Long passengerUserId;
        // 匹配记录字段
        public Long matchId;      // 匹配记录ID
        public Long tripId;       // 行程ID
        // 乘客状态字段
        public String phoneTail;
        public boolean online;
    }

    private final List<Item> data = new ArrayList<>();
    private Context context;

    // API相关字段
    private ApiService apiService;
    private long currentCarOwnerTripId;
    private double currentLatitude;
    private double currentLongitude;
    private String currentDistrictId;
    private String currentAddress;

    // 保存默认的车主行程地址（当item中没有提供时使用）
    private String defaultCarOwnerStartAddress;
    private String defaultCarOwnerEndAddress;
    /**
     * The only car owner trip ID sent to the detail page. Item has no such field, so every card
     * sends this same value, and it is 0 until setDefaultCarOwnerInfo is called.
     */
    private long defaultCarOwnerTripId;

    // 保存默认的车主行程坐标（当item中没有提供时使用）
    private Double defaultCarOwnerStartLatitude;
    /**
     * Each coordinate falls back on its own, so an Item can supply its start point and still take
     * the default end point.
     */
    private Double defaultCarOwnerStartLongitude;
    private Double defaultCarOwnerEndLatitude;
    private Double defaultCarOwnerEndLongitude;

    // 设置默认的车主行程地址
    public void setDefaultCarOwnerInfo(long carOwnerTripId, String startAddress, String endAddress) {
        this.defaultCarOwnerTripId = carOwnerTripId;
        this.defaultCarOwnerStartAddress = startAddress;
        this.defaultCarOwnerEndAddress = endAddress;
    }

    // 设置默认的车主行程坐标
    public void setDefaultCarOwnerCoordinates(Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude) {
        this.defaultCarOwnerStartLatitude = startLatitude;
        this.defaultCarOwnerStartLongitude = startLongitude;
        this.defaultCarOwnerEndLatitude = endLatitude;
        this.defaultCarOwnerEndLongitude = endLongitude;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sets all six values in one call; a later call overwrites every one of them.
     */
    public void setAcceptOrderInfo(ApiService apiService, long carOwnerTripId, double latitude, double longitude, String districtId, String address) {
        this.apiService = apiService;
        this.currentCarOwnerTripId = carOwnerTripId;
        this.currentLatitude = latitude;
        this.currentLongitude = longitude;
        this.currentDistrictId = districtId;
        this.currentAddress = address;
    }

    /**
     * Adds to the existing entries without clearing, so passing the same list twice shows each
     * passenger twice. A null list only triggers a redraw.
     */
    public void updateData(List<Item> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger_card, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The listeners capture this Item, so a tap reads the Item and the defaults as they are at
        // tap time, not at bind time.
        Item it = data.get(position);
        holder.rate.setText(it.matchRate);

        // 设置时间范围 - 隐藏"今天"前缀
        String timeText = it.expectedStartTime != null ? it.expectedStartTime : "10:15";
        // 如果时间文本包含"今天"，只显示时间部分
        if (timeText.contains("今天")) {
            // Example: "今天 08:30" becomes "08:30". A null expectedStartTime shows "10:15", and
            // text without "今天" is shown as given.
            timeText = timeText.replace("今天", "").trim();
        }
        holder.timeRange.setText(timeText);

        // 设置距离 - 固定显示"89m"
        holder.distance.setText("89m");

        // 设置km距离显示
        if (holder.itemView.findViewById(R.id.tv_distance_km) != null) {
            // VH holds no field for the km view, so it is looked up on each bind; the check above
            // skips layouts without that id.
            TextView distanceKmView = holder.itemView.findViewById(R.id.tv_distance_km);
            String distanceText = it.distanceText != null ? it.distanceText : "";
            // "km" is tested before "m" because any string containing "km" also contains "m".
            // Example: "12.5 km" keeps only digits and dots, giving "12.5km"; "800m" and an empty
            // string both show "4.6km".
            if (distanceText.contains("km")) {
                distanceText = distanceText.replaceAll("[^0-9.]", "") + "km";
                distanceKmView.setText(distanceText);
            } else if (distanceText.contains("m")) {
                // 单位为米时显示固定值4.6km
                distanceKmView.setText("4.6km");
            } else {
                // 默认显示4.6km
                distanceKmView.setText("4.6km");
            }
        }

        // 显示乘客行程信息
        holder.start.setText(it.startText);
        holder.end.setText(it.endText);

        // 显示乘客昵称
        if (holder.tvPassengerNickname != null) {
            holder.tvPassengerNickname.setText(it.passengerNickname != null ? it.passengerNickname : "李乘客");
        }

        // 显示拼车次数
        if (holder.tvPassengerStatus != null) {
            holder.tvPassengerStatus.setText("拼车1次");
        }

        // 显示头像
        if (holder.ivPassengerAvatar != null) {
            if (it.passengerAvatar != null && !it.passengerAvatar.isEmpty()) {
                // 加载头像图片
                Glide.with(holder.itemView.getContext())
                        .load(it.passengerAvatar)
                        .placeholder(R.mipmap.ic_add)
                        .error(R.mipmap.ic_add)
                        .circleCrop()
                        .into(holder.ivPassengerAvatar);
            } else {
                // 使用默认头像
                holder.ivPassengerAvatar.setImageResource(R.mipmap.ic_add);
            }
        }

        // 邀请接单按钮：目前只提示功能开发中
        if (holder.btnInvitePassenger != null) {
            // Only logs and shows a toast; neither the Item nor the adapter changes.
            holder.btnInvitePassenger.setOnClickListener(v -> {
                Log.d("PassengerCardAdapter", "点击邀请接单按钮，行程ID: " + it.tripId);
                Toast.makeText(holder.itemView.getContext(), "邀请接单功能开发中", Toast.LENGTH_SHORT).show();
            });
        }

        // item点击事件：跳转到乘客订单详情页面
        // 当item被点击时，获取行程ID并跳转到对应的订单详情页面，传递同行标识
        holder.itemView.setOnClickListener(v -> {
            Log.d("PassengerCardAdapter", "点击乘客item，行程ID: " + it.tripId);
            Intent intent = new Intent(holder.itemView.getContext(), PassengerOrderDetailActivity.class);
            intent.putExtra("passengerTripId", it.tripId);

            // 传递同行标识，表示从沿途乘客页面进入
            intent.putExtra("isFromAlongPassenger", true);

            // 优先使用item中的坐标，如果item中是null则使用默认值
            double carOwnerStartLatitude = it.carOwnerStartLatitude != null ? it.carOwnerStartLatitude : (defaultCarOwnerStartLatitude != null ? defaultCarOwnerStartLatitude : 0.0);
            double carOwnerStartLongitude = it.carOwnerStartLongitude != null ? it.carOwnerStartLongitude : (defaultCarOwnerStartLongitude != null ? defaultCarOwnerStartLongitude : 0.0);
            double carOwnerEndLatitude = it.carOwnerEndLatitude != null ? it.carOwnerEndLatitude : (defaultCarOwnerEndLatitude != null ? defaultCarOwnerEndLatitude : 0.0);
            double carOwnerEndLongitude = it.carOwnerEndLongitude != null ? it.carOwnerEndLongitude : (defaultCarOwnerEndLongitude != null ? defaultCarOwnerEndLongitude : 0.0);

            // 添加坐标日志，便于调试
            Log.d("PassengerCardAdapter", "传递车主坐标: start=(" + carOwnerStartLatitude + "," + carOwnerStartLongitude + "), end=(" + carOwnerEndLatitude + "," + carOwnerEndLongitude + ")");
            Log.d("PassengerCardAdapter", "item坐标: start=(" + it.carOwnerStartLatitude + "," + it.carOwnerStartLongitude + "), end=(" + it.carOwnerEndLatitude + "," + it.carOwnerEndLongitude + ")");
            Log.d("PassengerCardAdapter", "默认坐标: start=(" + defaultCarOwnerStartLatitude + "," + defaultCarOwnerStartLongitude + "), end=(" + defaultCarOwnerEndLatitude + "," + defaultCarOwnerEndLongitude + ")");

            intent.putExtra("carOwnerStartLatitude", carOwnerStartLatitude);
            intent.putExtra("carOwnerStartLongitude", carOwnerStartLongitude);
            intent.putExtra("carOwnerEndLatitude", carOwnerEndLatitude);
            intent.putExtra("carOwnerEndLongitude", carOwnerEndLongitude);

            // 优先使用从item中获取的车主行程地址，如果没有则使用默认值
            String carOwnerStartAddr = (it.carOwnerStartAddress != null && !it.carOwnerStartAddress.isEmpty())
                ? it.carOwnerStartAddress : defaultCarOwnerStartAddress;
            // Unlike the coordinates, an empty address also falls back. The default can itself be
            // null, in which case the extra carries null.
            String carOwnerEndAddr = (it.carOwnerEndAddress != null && !it.carOwnerEndAddress.isEmpty())
                ? it.carOwnerEndAddress : defaultCarOwnerEndAddress;

            intent.putExtra("carOwnerStartAddress", carOwnerStartAddr);
            intent.putExtra("carOwnerEndAddress", carOwnerEndAddr);

            // 传递车主行程ID
            intent.putExtra("carOwnerTripId", defaultCarOwnerTripId);

            // Uses plain startActivity from the item view's context, so no result comes back to
            // the screen holding this list.
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds each view once per inflated card. The avatar, nickname, status and invite views come
     * back null when the layout lacks them, which is why onBindViewHolder checks them.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView rate, timeRange, distance, start, end;



        TextView btnInvitePassenger;
        ImageView ivPassengerAvatar;  // 乘客头像
        TextView tvPassengerNickname; // 乘客昵称
        TextView tvPassengerStatus;   // 乘客状态/拼车次数

        VH(@NonNull View itemView) {
            super(itemView);
            rate = itemView.findViewById(R.id.tv_rate);
            timeRange = itemView.findViewById(R.id.tv_time_range);
            distance = itemView.findViewById(R.id.tv_distance);
            start = itemView.findViewById(R.id.tv_start);
            end = itemView.findViewById(R.id.tv_end);
            ivPassengerAvatar = itemView.findViewById(R.id.iv_passenger_avatar);
            tvPassengerNickname = itemView.findViewById(R.id.tv_passenger_nickname);
            tvPassengerStatus = itemView.findViewById(R.id.tv_passenger_status);
            btnInvitePassenger = itemView.findViewById(R.id.btn_invite_passenger);
        }
    }
}
