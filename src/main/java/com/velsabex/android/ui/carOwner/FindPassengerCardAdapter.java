/*
 * Shows passengers who may join a car owner's trip, one card per Item, with each Item's
 * inviteStatus deciding which buttons appear and respond. submit replaces the list,
 * onBindViewHolder fills a card and calls updateButtonStates, and the click handlers read the same
 * Item when tapped. Declining sets that Item's status to 13 in place and rebinds only its row.
 * Tapping a card opens PassengerOrderDetailActivity, so setCarOwnerTripId and setActivity should
 * run before any tap, or the trip ID goes out as 0 and no result comes back.
 */
package com.velsabex.android.ui.carOwner;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velsabex.android.R;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class FindPassengerCardAdapter extends RecyclerView.Adapter<FindPassengerCardAdapter.VH> {

    /**
     * Filled by the caller. Following the labels in updateButtonStates, inviteStatus 10 is
     * pending, 11 considering, 12 agreed and 13 declined, while 0 and any other value fall to the
     * not-invited case. Item does not override equals, so indexOf in declinePassenger matches by
     * identity.
     */
    public static class Item {
        public String matchRate;
        public String timeRange;
        public int inviteStatus;
        public String startText;
        public String endText;
        public int passengerCount;
        public String passengerNickname;
        public String passengerAvatar;
        public long passengerUserId; // 乘客用户ID
        public long tripId; // 乘客行程ID
        public long passengerTripId;
    }
    private final List<Item> data = new ArrayList<>();
    private Context context;
    private ApiService apiService;
    /**
     * Stays 0 until setCarOwnerTripId is called; navigateToPassengerDetail reads it at tap time,
     * so a later call also affects cards already shown.
     */
    private long carOwnerTripId = 0; // 车主行程ID
    /**
     * When set, the detail page opens with startActivityForResult, so this activity gets the
     * result under request code 1001.
     */
    private Activity activity; // Activity引用，用于startActivityForResult

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears first, so a null list empties the adapter. The caller's entries are copied into data,
     * so adding to or removing from that list later has no effect, though the Item objects stay
     * shared.
     */
    public void submit(List<Item> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_passenger_card, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The listeners below capture this Item, not the position, so they see status changes that
        // declinePassenger makes after binding.
        Item it = data.get(position);
        holder.rate.setText(it.matchRate);

        // 时间显示：如果传入空字符串，显示当前时间并格式化
        String timeDisplay;
        // A null or empty timeRange shows the current time from TimeFormatUtils; otherwise the
        // string is reformatted by formatToTodayTomorrow.
        if (it.timeRange != null && !it.timeRange.isEmpty()) {
            timeDisplay = TimeFormatUtils.formatToTodayTomorrow(it.timeRange);
        } else {
            // 无时间显示时，显示当前时间
            timeDisplay = TimeFormatUtils.getCurrentTimeFormatted();
        }
        holder.timeRange.setText(timeDisplay);

        holder.start.setText(it.startText);
        holder.end.setText(it.endText);

        // 设置乘客信息
        if (holder.tvPassengerName != null) {
            String displayName = it.passengerNickname != null ? it.passengerNickname : "乘客";
            holder.tvPassengerName.setText(displayName);
        }

        // 设置乘客人数
        if (holder.tvPassengerStatus != null) {
            // Example: passengerCount 3 gives "3人"; a count of 0 still shows "0人".
            String passengerCountText = it.passengerCount + "人";
            holder.tvPassengerStatus.setText(passengerCountText);
        }

        if (holder.ivPassengerAvatar != null) {
            // 加载乘客头像
            if (it.passengerAvatar != null && !it.passengerAvatar.isEmpty()) {
                // Glide shows ic_add while loading and on failure, and circleCrop makes the avatar
                // round. A null or empty URL skips Glide and sets ic_add directly.
                Glide.with(holder.itemView.getContext())
                        .load(it.passengerAvatar)
                        .placeholder(R.mipmap.ic_add)
                        .error(R.mipmap.ic_add)
                        .circleCrop()
                        .into(holder.ivPassengerAvatar);
            } else {
                // 默认头像
                holder.ivPassengerAvatar.setImageResource(R.mipmap.ic_add);
            }
        }

        // 设置按钮状态和文字
        updateButtonStates(holder, it);

        // 接受邀请按钮事件
        if (holder.btnAcceptInvite != null) {
            // Listeners are replaced on each bind. The status check runs at click time, so a tap
            // does nothing for any value other than 0 and 10, even though the default case shows
            // the button as enabled.
            holder.btnAcceptInvite.setOnClickListener(v -> {
                // 只有状态0和10可以点击
                if (it.inviteStatus == 0 ||
                    it.inviteStatus == 10) {
                    Log.d("FindPassengerCardAdapter", "点击接受邀请按钮，行程ID: " + it.tripId);
                    invitePassenger(holder.itemView.getContext(), it);
                }
            });
        }

        // 婉拒按钮事件
        if (holder.btnDeclinePassenger != null) {
            // Repeats the rule that only status 10 can decline, so a second tap after the row
            // turns to 13 is ignored.
            holder.btnDeclinePassenger.setOnClickListener(v -> {
                // 只有状态10可以婉拒
                if (it.inviteStatus == 10) {
                    Log.d("FindPassengerCardAdapter", "点击婉拒乘客按钮，行程ID: " + it.tripId);
                    declinePassenger(holder.itemView.getContext(), it);
                }
            });
        }

        // item点击事件：跳转到乘客订单详情页面
        holder.itemView.setOnClickListener(v -> {
            Log.d("FindPassengerCardAdapter", "点击乘客item，行程ID: " + it.tripId);
            navigateToPassengerDetail(v.getContext(), it);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 设置车主行程ID
     */
    public void setCarOwnerTripId(long carOwnerTripId) {
        this.carOwnerTripId = carOwnerTripId;
        Log.i("FindPassengerCardAdapter", "设置车主行程ID: " + carOwnerTripId);
    }

    /**
     * 获取当前的车主行程ID
     */
    private long getCarOwnerTripId() {
        return carOwnerTripId;
    }

    /**
     * 跳转到乘客订单详情页面
     * @param context 当前上下文
     * @param item 寻找乘客item数据
     */
    private void navigateToPassengerDetail(Context context, FindPassengerCardAdapter.Item item) {
        // Any exception from building or starting the intent is logged and turned into a "页面跳转失败"
        // toast instead of leaving the click handler.
        try {
            Intent intent = new Intent(context, PassengerOrderDetailActivity.class);

            // 传递寻找乘客的行程ID
            intent.putExtra("passengerTripId", item.tripId);

            // 传递车主行程ID
            long currentCarOwnerTripId = getCarOwnerTripId();
            intent.putExtra("carOwnerTripId", currentCarOwnerTripId);

            // 传递当前的邀请状态
            intent.putExtra("inviteStatus", item.inviteStatus);

            // 如果有Activity引用，使用startActivityForResult，这样可以接收返回结果
            if (activity != null) {
                // The result arrives in that Activity's onActivityResult with request code 1001,
                // which the activity has to check for.
                activity.startActivityForResult(intent, 1001); // 使用固定的请求码1001
            } else {
                // 如果没有Activity引用，使用普通方式跳转
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("FindPassengerCardAdapter", "跳转失败: " + e.getMessage());
            e.printStackTrace();

            // 显示错误提示
            Toast.makeText(context, "页面跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view once per inflated card. Views the layout lacks come back null, which
     * onBindViewHolder and updateButtonStates check before use.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView rate, timeRange, start, end;
        ImageView ivPassengerAvatar;
        TextView tvPassengerName, tvPassengerStatus;
        TextView btnAcceptInvite, btnDeclinePassenger;

        VH(@NonNull View itemView) {
            super(itemView);
            rate = itemView.findViewById(R.id.tv_rate);
            timeRange = itemView.findViewById(R.id.tv_time);
            start = itemView.findViewById(R.id.tv_route_start);
            end = itemView.findViewById(R.id.tv_route_end);
            ivPassengerAvatar = itemView.findViewById(R.id.iv_passenger_avatar);
            tvPassengerName = itemView.findViewById(R.id.tv_passenger_name);
            tvPassengerStatus = itemView.findViewById(R.id.tv_passenger_status);
            btnAcceptInvite = itemView.findViewById(R.id.btn_accept_invite);
            btnDeclinePassenger = itemView.findViewById(R.id.btn_decline_passenger);
        }
    }

    /**
     * 更新按钮状态和文字
     */
    private void updateButtonStates(VH holder, Item item) {
        // Runs on every bind, so each case sets the text, enabled state, alpha and visibility it
        // relies on; otherwise a recycled card would keep these from its previous item.
        if (holder == null || item == null) return;

        // 11, 12 and 13 each show a dimmed, disabled accept button with a label and hide decline.
        // 10 shows both buttons active. Any other value, 0 included, shows only an active "顺上乘客"
        // button.
        switch (item.inviteStatus) {
            case 10: // 待处理：可接受或婉拒
                if (holder.btnAcceptInvite != null) {
                    holder.btnAcceptInvite.setText("接受邀请");
                    holder.btnAcceptInvite.setEnabled(true);
                    holder.btnAcceptInvite.setAlpha(1.0f);
                    holder.btnAcceptInvite.setVisibility(View.VISIBLE);
                }
                if (holder.btnDeclinePassenger != null) {
                    holder.btnDeclinePassenger.setVisibility(View.VISIBLE);
                    holder.btnDeclinePassenger.setText("婉拒乘客");
                    holder.btnDeclinePassenger.setEnabled(true);
                    holder.btnDeclinePassenger.setAlpha(1.0f);
                }
                break;

            case 12: // 已同意
                if (holder.btnAcceptInvite != null) {
                    holder.btnAcceptInvite.setText("已同意");
                    holder.btnAcceptInvite.setEnabled(false);
                    holder.btnAcceptInvite.setAlpha(0.6f);
                    holder.btnAcceptInvite.setVisibility(View.VISIBLE);
                }
                if (holder.btnDeclinePassenger != null) {
                    holder.btnDeclinePassenger.setVisibility(View.GONE);
                }
                break;

            case 11: // 考虑中
                if (holder.btnAcceptInvite != null) {
                    holder.btnAcceptInvite.setText("考虑中");
                    holder.btnAcceptInvite.setEnabled(false); // 不可点击
                    holder.btnAcceptInvite.setAlpha(0.6f);
                    holder.btnAcceptInvite.setVisibility(View.VISIBLE);
                }
                if (holder.btnDeclinePassenger != null) {
                    holder.btnDeclinePassenger.setVisibility(View.GONE);
                }
                break;

            case 13: // 已拒绝
                if (holder.btnAcceptInvite != null) {
                    holder.btnAcceptInvite.setText("已拒绝");
                    holder.btnAcceptInvite.setEnabled(false);
                    holder.btnAcceptInvite.setAlpha(0.6f);
                    holder.btnAcceptInvite.setVisibility(View.VISIBLE);
                }
                if (holder.btnDeclinePassenger != null) {
                    holder.btnDeclinePassenger.setVisibility(View.GONE);
                }
                break;

            default:
                // 未邀请状态：显示"顺上乘客"按钮（可点击）
                if (holder.btnAcceptInvite != null) {
                    holder.btnAcceptInvite.setText("顺上乘客");
                    holder.btnAcceptInvite.setEnabled(true); // 可点击
                    holder.btnAcceptInvite.setAlpha(1.0f);
                    holder.btnAcceptInvite.setVisibility(View.VISIBLE);
                }
                if (holder.btnDeclinePassenger != null) {
                    holder.btnDeclinePassenger.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void invitePassenger(Context context, FindPassengerCardAdapter.Item item) {
        Log.i("FindPassengerCardAdapter", "顺上乘客: " + item.passengerNickname);
        // Only logs and shows a toast; inviteStatus is unchanged, so the card keeps its buttons.
        Toast.makeText(context, "已发送接单请求", Toast.LENGTH_SHORT).show();
    }

    private void declinePassenger(Context context, FindPassengerCardAdapter.Item item) {
        Log.i("FindPassengerCardAdapter", "婉拒乘客: " + item.passengerNickname);
        Toast.makeText(context, "已婉拒该乘客", Toast.LENGTH_SHORT).show();
        item.inviteStatus = 13; // 更新为已拒绝
        // The row found by indexOf is rebound, and updateButtonStates then shows the disabled
        // "已拒绝" state with decline hidden.
        notifyItemChanged(data.indexOf(item));
    }
}
