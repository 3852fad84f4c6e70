/*
 * RecyclerView adapter for location search results with two row kinds, chosen by each result's
 * level: level 0 uses the parent layout and any other level uses the child layout. searchResults
 * holds the rows on screen, while allResults is a separate pool searched each time a parent row is
 * bound, to build buttons for results with level 1 whose parentId equals the parent's id. Titles
 * and addresses get the first case-insensitive match of highlightKeyword colored. Rows and child
 * buttons report a SearchResult to OnItemClickListener, and child buttons send a copy titled
 * "parent-child". setAllResults does not notify, so its data appears only when rows are next
 * bound.
 */
package com.velsabex.android.ui.location;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    
    private List<SearchResult> searchResults = new ArrayList<>();
    /**
     * Changes here trigger no rebind; child buttons pick them up only when a parent row is bound
     * again.
     */
    private List<SearchResult> allResults = new ArrayList<>(); // 保存所有结果用于子节点查询
    private OnItemClickListener onItemClickListener;
    private String highlightKeyword = "";
    /**
     * Zero means no color, and applyHighlight then adds no span.
     */
    private int highlightColor = 0;
    
    public interface OnItemClickListener {
        void onItemClick(SearchResult result);
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setHighlightKeyword(String keyword) {
        // A null keyword becomes empty, which turns highlighting off; every row is then rebound.
        this.highlightKeyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
        notifyDataSetChanged();
    }
    
    public void setSearchResults(List<SearchResult> results) {
        this.searchResults.clear();
        if (results != null) {
            this.searchResults.addAll(results);
        }
        notifyDataSetChanged();
    }
    
    /**
     * 设置所有搜索结果（用于子节点查询）
     */
    public void setAllResults(List<SearchResult> results) {
        this.allResults.clear();
        if (results != null) {
            this.allResults.addAll(results);
        }
    }
    
    public void addSearchResults(List<SearchResult> results) {
        if (results != null) {
            // Appends without a full refresh. Example: with 10 rows and 5 new results, the insert
            // is reported at position 10 with a count of 5.
            int startPosition = searchResults.size();
            searchResults.addAll(results);
            notifyItemRangeInserted(startPosition, results.size());
        }
    }
    
    public void clearResults() {
        // Clears only the rows on screen; allResults stays, so child lookups still find the old
        // data.
        searchResults.clear();
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        // The view type comes from getItemViewType, which is the result's level, so level 0 gives
        // a parent row and any other value gives a child row.
        if (viewType == 0) {
            layoutId = R.layout.item_search_result_parent;
        } else {
            layoutId = R.layout.item_search_result_child;
        }
        
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ViewHolder(view, viewType);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchResult result = searchResults.get(position);
        holder.bind(result);
    }
    
    @Override
    public int getItemViewType(int position) {
        return searchResults.get(position).getLevel();
    }
    
    @Override
    public int getItemCount() {
        return searchResults.size();
    }
    
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLocationIcon;
        private TextView tvLocationName;
        private TextView tvLocationAddress;
        private TextView tvDistance;
        private LinearLayout childPoisContainer;
        private int viewType;
        
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            ivLocationIcon = itemView.findViewById(R.id.iv_location_icon);
            tvLocationName = itemView.findViewById(R.id.tv_location_name);
            tvLocationAddress = itemView.findViewById(R.id.tv_location_address);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            childPoisContainer = itemView.findViewById(R.id.child_pois_container);
            
            itemView.setOnClickListener(v -> {
                // The position is read when the row is tapped rather than captured at bind time,
                // so rows inserted later do not send the wrong item; NO_POSITION, as during a
                // removal, is ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(searchResults.get(position));
                }
            });
        }
        
        public void bind(SearchResult result) {
            // 对于子节点，显示 "父-子" 格式
            String displayTitle = result.getTitle();
            // Example: a level-1 row with parent title "Station" and title "Exit A" shows
            // "Station-Exit A". An empty parent title leaves the plain title.
            if (viewType == 1 && result.getParentTitle() != null && !result.getParentTitle().isEmpty()) {
                displayTitle = result.getParentTitle() + "-" + result.getTitle();
            }
            tvLocationName.setText(applyHighlight(displayTitle));
            tvLocationAddress.setText(applyHighlight(result.getFullAddress()));
            // tvDistance has no null check, so both layouts must contain that id.
            tvDistance.setText(result.getFormattedDistance());
            
            // Every view type except 1 gets the parent icon and the child-button lookup, including
            // a level above 1 that was inflated with the child layout.
            if (viewType != 1) {
                // 父节点样式
                if (ivLocationIcon != null) {
                    ivLocationIcon.setImageResource(R.mipmap.ic_location);
                }
                
                // 查找并显示子节点
                if (childPoisContainer != null) {
                    setupChildPoisButtons(result);
                }
            }
        }
        
        /**
         * 设置子节点按钮
         */
        private void setupChildPoisButtons(SearchResult parentResult) {
            // 清除之前的按钮
            childPoisContainer.removeAllViews();
            
            // 查找该父节点的所有子节点
            List<SearchResult> childPois = new ArrayList<>();
            // A linear scan of allResults each time a row is bound. It calls equals on the
            // parent's id, so that id must not be null.
            for (SearchResult item : allResults) {
                if (item.getLevel() == 1 && parentResult.getId().equals(item.getParentId())) {
                    childPois.add(item);
                }
            }
            
            if (!childPois.isEmpty()) {
                // The buttons were removed above, so a recycled row never keeps buttons from the
                // result it showed before; with no children the container is hidden.
                childPoisContainer.setVisibility(View.VISIBLE);
                
                // 创建按钮
                for (SearchResult childPoi : childPois) {
                    Button childButton = createChildPoiButton(childPoi);
                    childPoisContainer.addView(childButton);
                }
            } else {
                childPoisContainer.setVisibility(View.GONE);
            }
        }
        
        /**
         * 创建子节点按钮
         */
        private Button createChildPoiButton(SearchResult childPoi) {
            Button button = new Button(itemView.getContext());
            button.setText(childPoi.getTitle());
            // setTextSize with a single argument uses sp units.
            button.setTextSize(11);
            button.setTextColor(itemView.getContext().getResources().getColor(R.color.text_primary));
            button.setBackgroundResource(R.drawable.button_blue_small);
            
            // 设置布局参数 - 高度40dp
            int buttonHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, itemView.getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                buttonHeight);
            // LayoutParams margins are in raw pixels, unlike the 40dp height above, which is
            // converted with the display density (120px at density 3).
            params.setMargins(0, 5, 20, 5);
            button.setLayoutParams(params);
            
            // 设置最小高度和宽度
            button.setMinHeight(buttonHeight);
            // A minimum width of 0 lets short child titles shrink the button to fit their text.
            button.setMinWidth(0);
            
            button.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // 对于子节点，构建 "父-子" 格式的标题
                    if (childPoi.getParentTitle() != null && !childPoi.getParentTitle().isEmpty()) {
                        String fullTitle = childPoi.getParentTitle() + "-" + childPoi.getTitle();
                        // Builds a new result instead of changing childPoi, so allResults keeps
                        // the plain child title; the copy is marked as having no children, sets
                        // level 1 and gets the parent title back.
                        SearchResult displayResult = new SearchResult(
                            childPoi.getId(),
                            fullTitle,
                            childPoi.getAddress(),
                            childPoi.getDistrict(),
                            childPoi.getCity(),
                            childPoi.getProvince(),
                            childPoi.getLocation(),
                            childPoi.getDistance(),
                            childPoi.getCategory(),
                            childPoi.getType(),
                            childPoi.getParentId(),
                            false, // hasChildren
                            1      // level
                        );
                        displayResult.setParentTitle(childPoi.getParentTitle());
                        onItemClickListener.onItemClick(displayResult);
                    } else {
                        // With no parent title, the stored child object itself is passed on.
                        onItemClickListener.onItemClick(childPoi);
                    }
                }
            });
            
            return button;
        }

        private CharSequence applyHighlight(String text) {
            if (text == null) return "";
            if (highlightKeyword == null || highlightKeyword.isEmpty()) return text;
            // Both strings are lowercased and only the first match is used. Example: "Park Road"
            // with keyword "road" gets a span from 5 to 9.
            String lower = text.toLowerCase();
            String k = highlightKeyword.toLowerCase();
            int start = lower.indexOf(k);
            if (start < 0) return text;
            int end = start + k.length();
            SpannableString sp = new SpannableString(text);
            // With no color set, the text still comes back wrapped in a SpannableString, just with
            // no span on it.
            if (highlightColor != 0) {
                sp.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sp;
        }
    }
}
