/*
 * Renders wallet transactions as rows that show a type name, a shortened time and a whole-number
 * amount. updateData replaces the contents of the adapter's own list and refreshes every row.
 * onBindViewHolder delegates the texts to ViewHolder.bind and sets the divider, which is hidden
 * only on the last row.
 */
package com.velsabex.android.ui.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;
import com.velsabex.android.network.model.WalletResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表适配器
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    /**
     * This owned list is cleared and refilled by updateData but never replaced, so it is never
     * null.
     */
    private List<WalletResponse.Transaction> transactions = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(transactions.get(position));
        
        // 最后一项隐藏分隔线
        if (position == transactions.size() - 1) {
            // Visibility is set in both branches because holders are recycled, and a holder that
            // last showed the final row would otherwise keep its divider hidden.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * 更新数据
     */
    public void updateData(List<WalletResponse.Transaction> transactions) {
        // The given items are copied instead of keeping the caller's list, and null leaves the
        // adapter empty. notifyDataSetChanged rebinds all rows, so the divider also comes back on
        // the row that was last before.
        this.transactions.clear();
        if (transactions != null) {
            this.transactions.addAll(transactions);
        }
        notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvTime;
        private TextView tvAmount;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            divider = itemView.findViewById(R.id.divider);
        }

        public void bind(WalletResponse.Transaction transaction) {
            // 设置交易类型名称
            String typeName = getTransactionTypeName(transaction.getTransactionType());
            tvType.setText(typeName);

            // 设置时间（简化格式）
            String time = transaction.getBusinessTime();
            // Times longer than 10 characters are cut at fixed positions that assume a yyyy-MM-dd
            // HH:mm prefix, giving MM月dd日 HH:mm. Lengths 11 to 15 are shown unchanged, as are null
            // and shorter strings.
            if (time != null && time.length() > 10) {
                // 只显示月日和时间，如 "12月04日 14:11"
                String formattedTime = time;
                if (time.length() >= 16) {
                    String month = time.substring(5, 7);
                    String day = time.substring(8, 10);
                    String hour = time.substring(11, 16);
                    formattedTime = month + "月" + day + "日 " + hour;
                }
                tvTime.setText(formattedTime);
            } else {
                tvTime.setText(time);
            }

            // 设置金额（收入带+号）
            double amount = transaction.getChangeAmount();
            String amountText;
            // changeType 1 marks income and gets a plus sign, while other types get no added sign;
            // %.0f rounds to a whole number, e.g. 12.4 becomes +12元.
            if (transaction.getChangeType() == 1) {
                // 收入
                amountText = "+" + String.format("%.0f", amount) + "元";
            } else {
                // 支出
                amountText = String.format("%.0f", amount) + "元";
            }
            tvAmount.setText(amountText);
            tvAmount.setTextColor(0xFF151515); // 深灰色
        }

        private String getTransactionTypeName(int type) {
            // Any unknown code, including 0, maps to the fallback label.
            switch (type) {
                case 1:
                    return "订单收入";
                case 2:
                    return "活动收入";
                case 3:
                    return "提现支出";
                case 4:
                    return "系统调整";
                default:
                    return "其他";
            }
        }
    }
}
