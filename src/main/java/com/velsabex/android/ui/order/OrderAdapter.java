/*
 * Binds the order items loaded by OrderActivity into RecyclerView rows, using one of two row
 * layouts chosen by a tab index. Tab 0 gives the passenger layout, and any other value gives the
 * car-owner layout. The adapter owns its item list: updateData replaces it and appendData adds to
 * its end, each sending its own change notification. Since getItemViewType depends only on the
 * tab, setTabType must be followed by notifyDataSetChanged so rows are rebuilt. Both bind methods
 * share formatTime for departure times and getStatusText for the numeric status, and show amounts
 * with one decimal place in the device locale.
 */
package com.velsabex.android.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;
import com.velsabex.android.network.model.OrderListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单列表适配器
 * 支持乘客订单和车主行程两种样式
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * The two view types match the two tab indices. onCreateViewHolder uses them to pick a layout.
     */
    private static final int VIEW_TYPE_PASSENGER_ORDER = 0;
    private static final int VIEW_TYPE_CAR_OWNER_TRIP = 1;
    
    private final OrderActivity activity;
    /**
     * Changing this alone alters nothing on screen until the adapter is notified.
     */
    private int currentTab = 0; // 0-乘客订单, 1-车主行程
    
    // 数据列表（从API获取）
    private List<OrderListResponse.OrderItem> dataList = new ArrayList<>();
    
    public OrderAdapter(@NonNull OrderActivity activity, int currentTab) {
        this.activity = activity;
        this.currentTab = currentTab;
    }
    
    public void setTabType(int tabType) {
        this.currentTab = tabType;
    }
    
    /**
     * 更新数据列表
     */
    public void updateData(List<OrderListResponse.OrderItem> newData) {
        // Clearing first makes this a full replacement, and a null list leaves the adapter empty.
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not seen.
        this.dataList.clear();
        if (newData != null) {
            this.dataList.addAll(newData);
        }
        notifyDataSetChanged();
    }
    
    /**
     * 追加数据（用于加载更多）
     */
    public void appendData(List<OrderListResponse.OrderItem> moreData) {
        // A null or empty page changes nothing and sends no notification.
        if (moreData != null && !moreData.isEmpty()) {
            // Example: with 10 rows present and 10 new ones, the insert is reported as starting at
            // 10 with a count of 10, covering positions 10 to 19.
            int startPosition = this.dataList.size();
            this.dataList.addAll(moreData);
            notifyItemRangeInserted(startPosition, moreData.size());
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the list never mixes the two layouts.
        return currentTab == 0 ? VIEW_TYPE_PASSENGER_ORDER : VIEW_TYPE_CAR_OWNER_TRIP;
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PASSENGER_ORDER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_passenger, parent, false);
            return new PassengerOrderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_car_owner, parent, false);
            return new CarOwnerTripViewHolder(view);
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by currentTab, so each holder is bound by the method
        // that knows its fields.
        if (holder instanceof PassengerOrderViewHolder) {
            bindPassengerOrder((PassengerOrderViewHolder) holder, position);
        } else if (holder instanceof CarOwnerTripViewHolder) {
            bindCarOwnerTrip((CarOwnerTripViewHolder) holder, position);
        }
    }
    
    @Override
    public int getItemCount() {
        return dataList.size();
    }
    
    /**
     * 绑定乘客订单数据
     */
    private void bindPassengerOrder(PassengerOrderViewHolder holder, int position) {
        // The holder keeps whatever it showed before when the position lies past the list.
        if (position >= dataList.size()) {
            return;
        }
        
        OrderListResponse.OrderItem order = dataList.get(position);
        
        // 时间显示
        String timeStr = formatTime(order.getExpectedStartTime());
        // formatTime never returns null. It gives a placeholder for a missing value and the raw
        // string when parsing fails.
        holder.tvTime.setText(timeStr);
        
        // 标签显示
        holder.tvLabel.setText(order.getServiceTypeName() != null ? order.getServiceTypeName() : "拼一单");
        
        // 状态显示
        holder.tvStatus.setText(getStatusText(order.getStatus()));
        
        // 订单类型（固定为市内订单）
        holder.tvOrderType.setText("市内订单");
        
        // 起点和终点地址
        holder.tvStartAddress.setText(order.getStartAddress() != null ? order.getStartAddress() : "");
        // Null addresses become empty text so a recycled row does not keep the previous order's
        // address.
        holder.tvEndAddress.setText(order.getEndAddress() != null ? order.getEndAddress() : "");
        
        // 价格
        holder.tvPrice.setText(String.format(Locale.getDefault(), "%.1f元", order.getAmount()));
        
        // 点击事件
        holder.itemView.setOnClickListener(v -> {
        });
    }
    
    /**
     * 绑定车主行程数据
     */
    private void bindCarOwnerTrip(CarOwnerTripViewHolder holder, int position) {
        if (position >= dataList.size()) {
            return;
        }
        
        OrderListResponse.OrderItem order = dataList.get(position);
        
        // 时间显示
        String timeStr = formatTime(order.getExpectedStartTime());
        holder.tvTime.setText(timeStr);
        
        // 标签显示
        holder.tvLabel.setText(order.getServiceTypeName() != null ? order.getServiceTypeName() : "拼一单");
        
        // 状态显示
        holder.tvStatus.setText(getStatusText(order.getStatus()));
        
        // 结算状态
        holder.tvSettlementStatus.setText(order.getServiceTypeName() != null ? order.getServiceTypeName() : "拼一单");
        
        // 起点和终点地址
        holder.tvStartAddress.setText(order.getStartAddress() != null ? order.getStartAddress() : "");
        holder.tvEndAddress.setText(order.getEndAddress() != null ? order.getEndAddress() : "");
        
        // 支付状态
        if (order.isPaid()) {
            // Visibility is set in both branches because holders are recycled, so a row reused for
            // an unpaid order must hide the label again.
            holder.tvPaidStatus.setText("已支付");
            holder.tvPaidStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvPaidStatus.setVisibility(View.GONE);
        }
        
        // 价格
        holder.tvPrice.setText(String.format(Locale.getDefault(), "%.1f元", order.getAmount()));
        
        // 乘客信息
        if (order.getPassengerNickname() != null && !order.getPassengerNickname().isEmpty()) {
            // An empty nickname is treated like a missing one.
            holder.tvPassengerCode.setText(order.getPassengerNickname());
        } else {
            holder.tvPassengerCode.setText("无乘客");
        }
        
        // 点击事件
        holder.itemView.setOnClickListener(v -> {
        });
    }
    
    /**
     * 格式化时间显示
     */
    private String formatTime(String datetime) {
        if (datetime == null || datetime.isEmpty()) {
            return "时间未知";
        }
        
        try {
            // A new formatter is created on every call, so no SimpleDateFormat, which holds
            // mutable state, is shared. The input must begin with date and 24-hour time with
            // seconds. parse(String) reads from the start and ignores trailing text.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = inputFormat.parse(datetime);
            
            if (date == null) {
                return datetime;
            }
            
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            
            // Today is decided by comparing calendar dates in the default time zone, so 23:59
            // today and 00:01 tomorrow take different branches.
            String today = outputFormat.format(new Date());
            String targetDate = outputFormat.format(date);
            
            if (today.equals(targetDate)) {
                // Example: 08:05 on the current day yields the today prefix, "08:05" and the
                // departure suffix. Any other day shows month and day without the year.
                return "今天 " + timeFormat.format(date) + " 出发";
            } else {
                SimpleDateFormat displayFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
                return displayFormat.format(date) + " 出发";
            }
        } catch (ParseException e) {
            // Text not matching the input pattern is shown unchanged.
            return datetime;
        }
    }
    
    /**
     * 获取状态文本
     */
    private String getStatusText(int status) {
        // Only codes 0 to 3 have labels, and any other value shows the unknown label.
        switch (status) {
            case 0:
                return "匹配中";
            case 1:
                return "进行中";
            case 2:
                return "已完成";
            case 3:
                return "已取消";
            default:
                return "未知";
        }
    }
    
    /**
     * 乘客订单列表项 ViewHolder
     */
    static class PassengerOrderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvLabel;
        TextView tvStatus;
        TextView tvOrderType;
        TextView tvStartAddress;
        TextView tvEndAddress;
        TextView tvPrice;
        
        public PassengerOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding a recycled row only sets values.
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvOrderType = itemView.findViewById(R.id.tv_order_type);
            tvStartAddress = itemView.findViewById(R.id.tv_start_address);
            tvEndAddress = itemView.findViewById(R.id.tv_end_address);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
    
    /**
     * 车主行程列表项 ViewHolder
     */
    static class CarOwnerTripViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvLabel;
        TextView tvStatus;
        TextView tvSettlementStatus;
        TextView tvStartAddress;
        TextView tvEndAddress;
        TextView tvPrice;
        TextView tvPaidStatus;
        ImageView ivAvatar;
        TextView tvPassengerCode;
        
        public CarOwnerTripViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvSettlementStatus = itemView.findViewById(R.id.tv_settlement_status);
            tvStartAddress = itemView.findViewById(R.id.tv_start_address);
            tvEndAddress = itemView.findViewById(R.id.tv_end_address);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPaidStatus = itemView.findViewById(R.id.tv_paid_status);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvPassengerCode = itemView.findViewById(R.id.tv_passenger_code);
        }
    }
}
