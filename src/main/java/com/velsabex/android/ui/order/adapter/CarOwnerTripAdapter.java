/*
 * Shows vehicle-owner trip records in a RecyclerView, one item_car_owner_trip row per record. The
 * adapter keeps the list and listener it was given, and onBindViewHolder passes both to the
 * holder's bind. bind fills the texts, avatar and invite button from the record's getters and
 * attaches the click handlers. A tap on a row goes to onItemClick, and a tap on the invite button
 * goes to onInviteClick, each with that row's record. The list is read only by position and size,
 * so changes made to it elsewhere appear once the adapter is notified.
 */
package com.velsabex.android.ui.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velsabex.android.R;
import com.velsabex.android.network.model.PageCarOwnerTripResponse;
import com.velsabex.android.utils.TimeFormatUtils;

import java.util.List;

public class CarOwnerTripAdapter extends RecyclerView.Adapter<CarOwnerTripAdapter.CarOwnerViewHolder> {
    
    /**
     * The caller's list is stored as is, not copied. getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    private List<PageCarOwnerTripResponse.CarOwnerTripRecord> carOwnerList;
    /**
     * May be null; bind checks it inside each click handler before calling it.
     */
    private OnCarOwnerClickListener listener;
    
    /**
     * Both methods receive the record that bind last attached to the tapped holder.
     */
    public interface OnCarOwnerClickListener {
        void onItemClick(PageCarOwnerTripResponse.CarOwnerTripRecord item);
        void onInviteClick(PageCarOwnerTripResponse.CarOwnerTripRecord item);
    }
    
    public CarOwnerTripAdapter(List<PageCarOwnerTripResponse.CarOwnerTripRecord> carOwnerList, OnCarOwnerClickListener listener) {
        this.carOwnerList = carOwnerList;
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public CarOwnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car_owner_trip, parent, false);
        return new CarOwnerViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull CarOwnerViewHolder holder, int position) {
        PageCarOwnerTripResponse.CarOwnerTripRecord item = carOwnerList.get(position);
        holder.bind(item, listener);
    }
    
    @Override
    public int getItemCount() {
        return carOwnerList.size();
    }
    
    /**
     * The nine views are looked up once in the constructor. bind then rewrites every text, the
     * avatar and the invite button state on each call, so a recycled row keeps no values from an
     * earlier record.
     */
    static class CarOwnerViewHolder extends RecyclerView.ViewHolder {
        private TextView matchRateText;
        private TextView arrivalTimeText;
        private TextView startLocationText;
        private TextView endLocationText;
        private ImageView avatarImageView;
        private TextView vehicleModelText;
        private TextView orderCountText;
        private Button messageButton;
        private Button inviteButton;
        
        public CarOwnerViewHolder(@NonNull View itemView) {
            super(itemView);
            
            matchRateText = itemView.findViewById(R.id.match_rate_text);
            arrivalTimeText = itemView.findViewById(R.id.arrival_time_text);
            startLocationText = itemView.findViewById(R.id.start_location_text);
            endLocationText = itemView.findViewById(R.id.end_location_text);
            avatarImageView = itemView.findViewById(R.id.avatar_image_view);
            vehicleModelText = itemView.findViewById(R.id.vehicle_model_text);
            orderCountText = itemView.findViewById(R.id.order_count_text);
            messageButton = itemView.findViewById(R.id.message_button);
            inviteButton = itemView.findViewById(R.id.invite_button);
        }
        
        /**
         * Runs for every bind of a recycled holder. Both click listeners are set anew each time so
         * their lambdas capture the current item, not one from an earlier position. The order
         * count shown is tripId % 100, so tripId 1234 gives 接单34次.
         */
        public void bind(PageCarOwnerTripResponse.CarOwnerTripRecord item, OnCarOwnerClickListener listener) {
            // 设置顺路率
            matchRateText.setText(item.getRouteMatching() + "% 顺路");
            
            // 设置到达时间
            String arrivalTime = formatArrivalTime(item.getPlanStartTime());
            arrivalTimeText.setText(arrivalTime);
            
            // 设置接驾位置（起点距离+地址）
            String startLocation = String.format("%.0fm %s", item.getStartDistance(), item.getStartAddress());
            // %.0f rounds to a whole number in the default locale, e.g. a start distance of 1234.6
            // gives "1235m" followed by the address.
            startLocationText.setText(startLocation);
            
            // 设置终点位置（终点距离+地址）
            String endLocation = String.format("%.0fkm %s", item.getEndDistance() / 1000.0, item.getEndAddress());
            // The end distance is divided by 1000.0 and rounded to whole kilometres, so 15300
            // shows "15km", and any value under 500 shows "0km".
            endLocationText.setText(endLocation);
            
            // 加载车主头像
            if (item.getCarOwnerAvatar() != null && !item.getCarOwnerAvatar().isEmpty()) {
                // Only a non-empty avatar URL goes to Glide. Glide caches source and transformed
                // images on disk, shows ic_add while loading or on error, and crops the image to a
                // circle.
                Glide.with(itemView.getContext())
                        .load(item.getCarOwnerAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.ic_add)
                        .error(R.mipmap.ic_add)
                        .circleCrop()
                        .into(avatarImageView);
            } else {
                // 使用默认头像
                avatarImageView.setImageResource(R.mipmap.ic_add);
            }
            
            // 设置车型颜色
            String vehicleInfo = item.getVehicleModel();
            // The colour is appended after one space only when it is non-empty; otherwise the
            // model text stands alone.
            if (item.getVehicleColor() != null && !item.getVehicleColor().isEmpty()) {
                vehicleInfo += " " + item.getVehicleColor();
            }
            vehicleModelText.setText(vehicleInfo);
            
            // 设置接单次数（使用trip_id作为示例）
            orderCountText.setText("接单" + (item.getTripId() % 100) + "次");
            
            // 根据邀请状态更新按钮
            updateInviteButton(item);
            
            // 设置点击事件
            itemView.setOnClickListener(v -> {
                // The listener is checked at click time; with a null listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
            
            // A disabled button receives no clicks, so this handler fires only when
            // updateInviteButton has enabled it: for status 0 or any value outside 10 to 13.
            inviteButton.setOnClickListener(v -> {
                v.setClickable(true);
                if (listener != null) {
                    listener.onInviteClick(item);
                }
            });
        }
        
        /**
         * 根据邀请状态更新按钮文字和状态
         */
        private void updateInviteButton(PageCarOwnerTripResponse.CarOwnerTripRecord item) {
            // Statuses 10 to 13 each show their own label, disabled and dimmed to 60% alpha. 0 and
            // any unknown value fall to the default, which restores the enabled state and full
            // alpha. That matters because a recycled holder may still carry a disabled button.
            int inviteStatus = item.getInviteStatus();
            
            switch (inviteStatus) {
                case 10: // 已邀请
                    inviteButton.setText("已邀请");
                    inviteButton.setEnabled(false);
                    inviteButton.setAlpha(0.6f);
                    break;
                case 11: // 考虑中
                    inviteButton.setText("考虑中");
                    inviteButton.setEnabled(false);
                    inviteButton.setAlpha(0.6f);
                    break;
                case 12: // 已同意
                    inviteButton.setText("已同意");
                    inviteButton.setEnabled(false);
                    inviteButton.setAlpha(0.6f);
                    break;
                case 13: // 已拒绝
                    inviteButton.setText("已拒绝");
                    inviteButton.setEnabled(false);
                    inviteButton.setAlpha(0.6f);
                    break;
                case 0: // 未邀请
                default:
                    inviteButton.setText("邀请接单");
                    inviteButton.setEnabled(true);
                    inviteButton.setAlpha(1.0f);
                    break;
            }
        }
        
        /**
         * Null or empty input shows that the time is not set yet. A "yyyy-MM-dd HH:mm" time is
         * labelled by its day as TimeFormatUtils.formatToTodayTomorrow does.
         */
        private String formatArrivalTime(String planStartTime) {
            if (planStartTime == null || planStartTime.isEmpty()) {
                return "时间待定";
            }
            return TimeFormatUtils.formatToTodayTomorrow(planStartTime);
        }
    }
}
