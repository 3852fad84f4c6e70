/*
 * RecyclerView adapter that shows search-history entries in the parent row layout used for search
 * results, with the distance view and child-POI area hidden. setItems replaces the whole list, and
 * tapping a row hands that row's HistoryEntry to the click listener. The two highlight setters
 * take the same calls as SearchResultAdapter's but have empty bodies, so history rows are never
 * highlighted.
 */
package com.velsabex.android.ui.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录适配器
 * 显示最近的搜索地址
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {

    interface OnItemClickListener {
        void onClick(HistoryEntry item);
    }

    private OnItemClickListener onItemClickListener;
    private final List<HistoryEntry> items = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener listener) { this.onItemClickListener = listener; }
    public void setHighlightKeyword(String keyword) {}
    public void setHighlightColor(int color) {}

    /** 设置历史数据，一次替换所有 */
    public void setItems(List<HistoryEntry> data) {
        // Copies the entries into its own list, so later changes to the caller's list do not show
        // up; a null list clears the adapter.
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result_parent, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HistoryEntry it = items.get(position);
        // A null title or address is shown as empty text rather than passed to setText.
        holder.title.setText(it.title != null ? it.title : "");
        holder.address.setText(it.address != null ? it.address : "");
        // findViewById returns null for ids missing from the inflated layout, so each optional
        // view is checked before use.
        if (holder.icon != null) holder.icon.setImageResource(R.mipmap.ic_location);
        if (holder.distance != null) holder.distance.setVisibility(View.GONE);
        if (holder.childPoisContainer != null) holder.childPoisContainer.setVisibility(View.GONE);

        // The lambda keeps the entry bound at this moment, while the listener field is read only
        // when the row is tapped.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onClick(it);
        });
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon; TextView title; TextView address; TextView distance; LinearLayout childPoisContainer;
        Holder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_location_icon);
            title = itemView.findViewById(R.id.tv_location_name);
            address = itemView.findViewById(R.id.tv_location_address);
            distance = itemView.findViewById(R.id.tv_distance);
            childPoisContainer = itemView.findViewById(R.id.child_pois_container);
        }
    }
}
