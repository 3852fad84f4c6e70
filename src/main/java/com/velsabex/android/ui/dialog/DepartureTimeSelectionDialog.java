/*
 * Shows a dialog anchored to the bottom of the screen, where the user scrolls date, hour and
 * minute columns to choose an earliest or a latest departure time, and hands the confirmed time to
 * a listener. The selection lives in selectedDate, selectedHour and selectedMinute. A derived
 * latestTime field holds the earliest choice plus 15 minutes and is refreshed only while earliest
 * mode is active. Each column is rebuilt from inflated TextView entries whose tags carry their
 * values, with blank entries tagged -1 above and below. When a column stops scrolling, a debounced
 * snap selects the centred entry, which may rebuild dependent columns, recolors entries and
 * scrolls them back toward the middle. The Builder copies its settings before the dialog is shown,
 * so onCreate builds the columns with them.
 */
package com.velsabex.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsabex.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 出发时间选择器
 * 支持滚动选择和限制范围
 */
public class DepartureTimeSelectionDialog extends Dialog {

    /**
     * Receives the confirmed time with seconds and milliseconds zeroed; the flag tells whether it
     * is the earliest or the latest departure time, taken from the mode active when confirm is
     * tapped.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(Calendar departureTime, boolean isEarliestTime);
    }

    private Context context;
    private OnTimeSelectedListener listener;
    
    // 视图组件
    private TextView tvEarliestTime, tvLatestTime;
    private TextView tvEarliestTimeDisplay, tvLatestTimeDisplay;
    private LinearLayout dateColumn, hourColumn, minuteColumn;
    private ScrollView dateScrollView, hourScrollView, minuteScrollView;
    private Button btnConfirmTime;
    
    // 状态
    private boolean isEarliestTime = true; // true=最早时间, false=最晚时间
    /**
     * Only the day of this Calendar is relied on for the selection; its own hour and minute can
     * differ, because the chosen hour and minute live in selectedHour and selectedMinute and are
     * applied on top wherever a full time is built.
     */
    private Calendar selectedDate;
    private int selectedHour;
    private int selectedMinute;
    /**
     * Earliest choice plus 15 minutes, written only while earliest mode is active and read by
     * generateMinuteOptions in latest mode to hide minutes before it.
     */
    private Calendar latestTime;
    
    // 配置参数
    private String title = "选择出发时间";
    private boolean mustBeOnFuture = true;
    /**
     * Spacing of the minute column and the rounding unit in updateMinuteOptionsForHour; it must be
     * positive, because the minute loop advances by it.
     */
    private int stepSizeMinutes = 5;
    private boolean curved = false;
    private Calendar minDate;
    private Calendar maxDate;
    private Calendar defaultDate;
    private boolean displayHours = true;
    private boolean displayMinutes = true;
    
    // 时间选项
    private List<TextView> dateOptions = new ArrayList<>();
    /**
     * Like dateOptions, these lists hold only the real entries of their column, in display order,
     * never the blank padding, so snapping, index lookups and recoloring see only selectable
     * values.
     */
    private List<TextView> hourOptions = new ArrayList<>();
    private List<TextView> minuteOptions = new ArrayList<>();
    
    // Builder 模式
    public static class Builder {
        /**
         * Each setting starts with the same default as the matching dialog field and reaches the
         * dialog only through applyBuilderConfig when build runs.
         */
        private Context context;
        private OnTimeSelectedListener listener;
        private String title = "选择出发时间";
        private boolean mustBeOnFuture = true;
        private int stepSizeMinutes = 5;
        private boolean curved = false;
        private Calendar minDate;
        private Calendar maxDate;
        private Calendar defaultDate;
        private boolean displayHours = true;
        private boolean displayMinutes = true;
        
        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder title(String title) {
            this.title = title;
            return this;
        }
        
        public Builder mustBeOnFuture(boolean mustBeOnFuture) {
            this.mustBeOnFuture = mustBeOnFuture;
            return this;
        }
        
        public Builder stepSizeMinutes(int stepSizeMinutes) {
            this.stepSizeMinutes = stepSizeMinutes;
            return this;
        }
        
        public Builder curved(boolean curved) {
            this.curved = curved;
            return this;
        }
        
        public Builder displayHours(boolean displayHours) {
            this.displayHours = displayHours;
            return this;
        }
        
        public Builder displayMinutes(boolean displayMinutes) {
            this.displayMinutes = displayMinutes;
            return this;
        }
        
        public Builder minDateRange(Calendar minDate) {
            this.minDate = minDate;
            return this;
        }
        
        public Builder maxDateRange(Calendar maxDate) {
            this.maxDate = maxDate;
            return this;
        }
        
        public Builder defaultDate(Calendar defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }
        
        public Builder listener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }
        
        /**
         * Passes context and listener to the constructor, then copies the remaining settings; both
         * happen before show, so onCreate already sees them when it builds the columns.
         */
        public DepartureTimeSelectionDialog build() {
            DepartureTimeSelectionDialog dialog = new DepartureTimeSelectionDialog(context, listener);
            dialog.applyBuilderConfig(this);
            return dialog;
        }
        
        /**
         * Builds and shows in one call; the dialog instance is not returned to the caller.
         */
        public void display() {
            build().show();
        }
    }
    
    // 构造函数
    public DepartureTimeSelectionDialog(Context context, OnTimeSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // The default time set here is replaced in onCreate, because the dialog starts in earliest
        // mode and generateEarliestTimeOptions resets the selection.
        initDefaultTime();
    }
    
    /**
     * Copies every Builder setting onto this dialog; build calls it after the constructor, so it
     * overrides the field defaults.
     */
    private void applyBuilderConfig(Builder builder) {
        this.title = builder.title;
        this.mustBeOnFuture = builder.mustBeOnFuture;
        this.stepSizeMinutes = builder.stepSizeMinutes;
        this.curved = builder.curved;
        this.displayHours = builder.displayHours;
        this.displayMinutes = builder.displayMinutes;
        this.minDate = builder.minDate;
        this.maxDate = builder.maxDate;
        this.defaultDate = builder.defaultDate;
    }

    
    /**
     * Rounds the current time up to the next quarter hour, always strictly later: 10:07 gives
     * minute 15, 10:15 gives 30, and 10:50 gives 60, which moves to the next hour with minute 0.
     */
    private void initDefaultTime() {
        selectedDate = Calendar.getInstance();
        // 向上取整到下一个15分钟点
        int minute = selectedDate.get(Calendar.MINUTE);
        int nextQuarter = (minute / 15 + 1) * 15;
        if (nextQuarter >= 60) {
            // Adding to HOUR_OF_DAY rolls the date too, so at 23:50 the day advances and
            // selectedHour becomes 0.
            selectedDate.add(Calendar.HOUR_OF_DAY, 1);
            selectedMinute = 0;
        } else {
            selectedMinute = nextQuarter;
        }
        selectedHour = selectedDate.get(Calendar.HOUR_OF_DAY);
    }
    
    /**
     * Views must be looked up before listeners are attached and columns built; generateTimeOptions
     * then fills the columns and sets the selection, and updateUI colors labels and entries to
     * match it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_departure_time_selection);
        
        // 设置窗口属性
        if (getWindow() != null) {
            // A transparent background, full width and bottom gravity make the dialog sit as a
            // sheet along the bottom edge of the screen.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(android.view.Gravity.BOTTOM);
        }
        
        initViews();
        setupListeners();
        generateTimeOptions();
        updateUI();
    }
    
    /**
     * Looks up every view the rest of the dialog uses; the scroll listeners are attached here,
     * before any entries exist, and read the option lists only when a snap runs.
     */
    private void initViews() {
        // 时间模式选择
        tvEarliestTime = findViewById(R.id.tv_earliest_time);
        tvLatestTime = findViewById(R.id.tv_latest_time);
        tvEarliestTimeDisplay = findViewById(R.id.tv_earliest_time_display);
        tvLatestTimeDisplay = findViewById(R.id.tv_latest_time_display);
        
        // 时间选择列
        dateColumn = findViewById(R.id.date_column);
        hourColumn = findViewById(R.id.hour_column);
        minuteColumn = findViewById(R.id.minute_column);
        
        // 确认按钮
        btnConfirmTime = findViewById(R.id.btn_confirm_time);
        
        // ScrollView引用
        dateScrollView = (ScrollView) dateColumn.getParent();
        // Each column's direct parent must be a ScrollView or the cast fails; snapping and
        // centering compare item tops inside the column with the parent's scroll offset.
        hourScrollView = (ScrollView) hourColumn.getParent();
        minuteScrollView = (ScrollView) minuteColumn.getParent();
        
        // 设置滚动监听（包含自动吸附）
        setupScrollListeners();
        
        // 关闭按钮
        ImageView btnClose = findViewById(R.id.btn_close);
        // Closing this way dismisses without calling the listener.
        btnClose.setOnClickListener(v -> dismiss());
    }
    
    private void setupScrollListeners() {
        // 设置滚动监听，实现实时更新选中状态 + 自动吸附
        setupScrollListenerWithAutoSnap(dateScrollView, "date");
        setupScrollListenerWithAutoSnap(hourScrollView, "hour");
        setupScrollListenerWithAutoSnap(minuteScrollView, "minute");
    }
    
    /**
     * Gives one column its own debounced snap: every scroll event cancels the pending snap and
     * posts it again, so it runs only after events stop for the chosen delay. The delay depends on
     * how the latest speed compares with the fastest speed seen on this column.
     */
    private void setupScrollListenerWithAutoSnap(ScrollView scrollView, String type) {
        // The no-argument Handler binds to the looper of the thread running onCreate, so the snap
        // runs on that same thread.
        final Handler scrollHandler = new Handler();
        final Runnable autoSnapRunnable = new Runnable() {
            @Override
            public void run() {
                // 滚动停止时自动吸附到最近的item
                snapToNearestItem(scrollView, type);
            }
        };
        
        // 用于惯性滚动检测的状态变量
        final int[] lastScrollY = {0};
        // Single-element arrays let the anonymous listener update these values, since captured
        // locals must be effectively final; each column keeps its own set.
        final long[] lastScrollTime = {0};
        final float[] scrollVelocity = {0};
        final float[] maxVelocity = {0}; // 记录本次滚动的最大速度
        
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Speed is pixels moved per millisecond since the previous event; the first event
                // only records a starting point, and events in the same millisecond are skipped so
                // there is no division by zero.
                long currentTime = System.currentTimeMillis();
                
                // 计算滚动速度
                if (lastScrollTime[0] > 0 && currentTime - lastScrollTime[0] > 0) {
                    int distance = Math.abs(scrollY - lastScrollY[0]);
                    long timeDiff = currentTime - lastScrollTime[0];
                    scrollVelocity[0] = (float) distance / timeDiff;
                    
                    // 记录最大速度（用于判断是否是惯性滚动）
                    if (scrollVelocity[0] > maxVelocity[0]) {
                        maxVelocity[0] = scrollVelocity[0];
                    }
                }
                
                // Recorded after the speed step so the next event measures against this one.
                lastScrollY[0] = scrollY;
                lastScrollTime[0] = currentTime;
                
                // 取消之前的自动吸附
                scrollHandler.removeCallbacks(autoSnapRunnable);
                
                // 根据滚动速度动态调整延迟时间
                // 如果当前速度明显小于最大速度，说明惯性消耗得差不多了，应该快速吸附
                // 如果速度接近最大速度，说明还在快速滚动，延迟更长
                long delay;
                // Example: a fling that peaked at 4 px/ms and has slowed to 0.6 gives a ratio of
                // 0.15 and a 50 ms delay, while 2 px/ms gives 0.5 and 100 ms. Until a speed has
                // been measured the maximum is 0 and the delay is 200 ms. The maximum is kept
                // across gestures on this column.
                if (maxVelocity[0] > 0) {
                    float velocityRatio = scrollVelocity[0] / maxVelocity[0];
                    if (velocityRatio <= 0.2f) {
                        // 速度很慢，说明惯性消耗得差不多了，快速吸附（50ms）
                        delay = 50;
                    } else {
                        // 速度还比较快，延迟更长（100ms）
                        delay = 100;
                    }
                } else {
                    // 默认延迟
                    delay = 200;
                }
                
                scrollHandler.postDelayed(autoSnapRunnable, delay);
            }
        });
    }
    
    /**
     * Finds the real entry whose vertical center is closest to the viewport's center, scrolls to
     * center it and selects its value. The type string picks which option list is searched; an
     * unknown type or an empty list does nothing.
     */
    private void snapToNearestItem(ScrollView scrollView, String type) {
        int scrollViewHeight = scrollView.getHeight();
        // Viewport center in the column's coordinates: with height 300 and scroll offset 120 this
        // is 270, so an entry spanning 240 to 300 has distance 0.
        int centerY = scrollView.getScrollY() + scrollViewHeight / 2;
        
        TextView nearestItem = null;
        int minDistance = Integer.MAX_VALUE;
        
        // 找到距离中心最近的item
        if ("date".equals(type)) {
            for (TextView item : dateOptions) {
                int itemCenterY = (item.getTop() + item.getBottom()) / 2;
                int distance = Math.abs(itemCenterY - centerY);
                // The strict comparison keeps the earlier entry when two are equally close.
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestItem = item;
                }
            }
        } else if ("hour".equals(type)) {
            for (TextView item : hourOptions) {
                int itemCenterY = (item.getTop() + item.getBottom()) / 2;
                int distance = Math.abs(itemCenterY - centerY);
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestItem = item;
                }
            }
        } else if ("minute".equals(type)) {
            for (TextView item : minuteOptions) {
                int itemCenterY = (item.getTop() + item.getBottom()) / 2;
                int distance = Math.abs(itemCenterY - centerY);
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestItem = item;
                }
            }
        }
        
        // 平滑滚动到最近的item中心
        if (nearestItem != null) {
            // Offset that puts the entry's center at the viewport's center: for the entry above,
            // 270 minus 150 gives 120. Negative offsets, which entries near the top would need,
            // are clamped to 0.
            int targetScrollY = (nearestItem.getTop() + nearestItem.getBottom()) / 2 - scrollViewHeight / 2;
            targetScrollY = Math.max(0, targetScrollY); // 确保不会滚动到负数
            
            // The selection is applied right away while the smooth scroll is still animating,
            // using the entry found before scrolling. The selection methods then post their own
            // centering scroll, and when that moves the column it fires this listener again.
            scrollView.smoothScrollTo(0, targetScrollY);
            
            // 滚动停止后，根据当前居中的item执行选择逻辑
            processScrollStoppedLogic(nearestItem, type);
        }
    }
    
    /**
     * 处理滚动停止时的逻辑（选择更新、UI刷新等）
     */
    private void processScrollStoppedLogic(View viewToProcess, String type) {
        // Turns the snapped entry's tag into a selection. Date tags are Long timestamps and hour
        // or minute tags are Integer values, so each cast must match its column; the -1 checks
        // would skip blank entries, which snapping never passes here because they are not in the
        // option lists.
        if ("date".equals(type)) {
            long dateTimestamp = (Long) viewToProcess.getTag();
            if (dateTimestamp != -1) {
                Calendar clickedDate = Calendar.getInstance();
                // The timestamp carries the time of day of the column's start time; selectDate
                // relies only on its day.
                clickedDate.setTimeInMillis(dateTimestamp);
                selectDate(clickedDate);
            }
        } else if ("hour".equals(type)) {
            int hour = (Integer) viewToProcess.getTag();
            if (hour != -1) {
                selectHour(hour);
            }
        } else if ("minute".equals(type)) {
            int minute = (Integer) viewToProcess.getTag();
            if (minute != -1) {
                selectMinute(minute);
            }
        }
    }
    
    private void updateSelectedDateFromScroll() {
        updateDateSelection();
    }
    
    private void updateSelectedHourFromScroll() {
        updateHourSelection();
    }
    
    private void updateSelectedMinuteFromScroll() {
        updateMinuteSelection();
    }
    
    /**
     * Only the mode labels and the confirm button get click handlers; the columns react through
     * the scroll listeners.
     */
    private void setupListeners() {
        // 时间模式切换
        tvEarliestTime.setOnClickListener(v -> switchToEarliestTime());
        tvLatestTime.setOnClickListener(v -> switchToLatestTime());
        
        // 确认按钮
        btnConfirmTime.setOnClickListener(v -> confirmTimeSelection());
    }
    
    /**
     * Unlike switchToLatestTime there is no early return here, so tapping the earliest label while
     * already in earliest mode rebuilds the columns and resets the selection to the earliest
     * allowed time.
     */
    private void switchToEarliestTime() {
        isEarliestTime = true;
        updateTimeModeUI();
        generateTimeOptions();
        updateUI();
    }
    
    private void switchToLatestTime() {
        // Returning when already in latest mode keeps the latest choice: generateLatestTimeOptions
        // derives its values from the current selection, which in latest mode is the latest choice
        // itself.
        if (!isEarliestTime) {
            return;
        }
        isEarliestTime = false;
        updateTimeModeUI();
        generateTimeOptions(); // 这会调用generateLatestTimeOptions()
        // 确保UI更新
        updateUI();
    }
    
    /**
     * Marks the active mode by coloring its label and its time display green and the other pair in
     * the primary text color.
     */
    private void updateTimeModeUI() {
        if (isEarliestTime) {
            // 最早时间模式
            tvEarliestTime.setTextColor(context.getResources().getColor(R.color.green));
            tvLatestTime.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
            
            tvEarliestTimeDisplay.setTextColor(context.getResources().getColor(R.color.green));
            tvLatestTimeDisplay.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
        } else {
            // 最晚时间模式
            tvEarliestTime.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
            tvLatestTime.setTextColor(context.getResources().getColor(R.color.green));
            
            tvEarliestTimeDisplay.setTextColor(context.getResources().getColor(R.color.text_primary_dark));
            tvLatestTimeDisplay.setTextColor(context.getResources().getColor(R.color.green));
        }
    }
    
    /**
     * Rebuilds all three columns for the active mode. In latest mode the first real entry of each
     * column then becomes the selection, and each column jumps to that entry after the centering
     * scrolls that generateLatestTimeOptions already queued.
     */
    private void generateTimeOptions() {
        // The date generator only appends, so the columns and their lists must be emptied first.
        clearTimeOptions();
        
        if (isEarliestTime) {
            generateEarliestTimeOptions();
        } else {
            generateLatestTimeOptions();
            // 确保默认选择item被正确设置
            setDefaultSelections();
            updateUI();
            // 重新滚动到合适的位置
            scrollToFirstValidItem(dateScrollView, "date");
            scrollToFirstValidItem(hourScrollView, "hour");
            scrollToFirstValidItem(minuteScrollView, "minute");
        }
    }
    
    /**
     * Selects the first real entry of each non-empty column. After generateLatestTimeOptions this
     * matches its own choice for date and hour, because the first date entry is tagged with the
     * latest time itself and the hour column starts at the latest hour.
     */
    private void setDefaultSelections() {
        // 设置默认的选择状态，确保第一个有效item被正确选中
        if (!dateOptions.isEmpty()) {
            long timestamp = (Long) dateOptions.get(0).getTag();
            Calendar defaultDate = Calendar.getInstance();
            defaultDate.setTimeInMillis(timestamp);
            this.selectedDate = defaultDate;
        }
        
        if (!hourOptions.isEmpty()) {
            int hour = (Integer) hourOptions.get(0).getTag();
            this.selectedHour = hour;
        }
        
        if (!minuteOptions.isEmpty()) {
            int minute = (Integer) minuteOptions.get(0).getTag();
            this.selectedMinute = minute;
        }
    }
    
    /**
     * Builds the columns for the earliest time: dates from the earliest allowed time through seven
     * days ahead, hours and minutes from that time onward, and selects it. It also refreshes the
     * derived latest time before coloring and centering.
     */
    private void generateEarliestTimeOptions() {
        Calendar now = Calendar.getInstance();
        
        // 计算最早可用时间：当前时间 + 5分钟，向上取整到5分钟点
        Calendar earliestTime = (Calendar) now.clone();
        // Example: at 10:13 this gives 10:18, which the next step rounds up to 10:20; at 10:15 it
        // gives 10:20, which still moves on to 10:25 because the rounding always goes to the next
        // multiple of 5.
        earliestTime.add(Calendar.MINUTE, 5); // 当前时间 + 5分钟
        
        // 向上取整到下一个5分钟整数点
        int minute = earliestTime.get(Calendar.MINUTE);
        int nextFiveMinutes = (minute / 5 + 1) * 5;
        if (nextFiveMinutes >= 60) {
            // At 10:50 the rounding gives 60, so the time becomes 11:00; adding to HOUR_OF_DAY
            // also carries into the next day when the hour is 23.
            earliestTime.add(Calendar.HOUR_OF_DAY, 1);
            earliestTime.set(Calendar.MINUTE, 0);
        } else {
            earliestTime.set(Calendar.MINUTE, nextFiveMinutes);
        }
        earliestTime.set(Calendar.SECOND, 0);
        earliestTime.set(Calendar.MILLISECOND, 0);
        
        // 计算最晚可用时间：7天后的23:55
        Calendar latestTime = Calendar.getInstance();
        // With this bound the date column lists 8 days, today through seven days ahead, when the
        // earliest time is today, and 7 days when it has rolled into tomorrow.
        latestTime.add(Calendar.DAY_OF_MONTH, 7);
        latestTime.set(Calendar.HOUR_OF_DAY, 23);
        latestTime.set(Calendar.MINUTE, 55);
        latestTime.set(Calendar.SECOND, 0);
        latestTime.set(Calendar.MILLISECOND, 0);
        
        generateDateOptions(earliestTime, latestTime);
        
        // 设置默认的selectedDate为最早时间
        selectedDate = (Calendar) earliestTime.clone();
        selectedHour = earliestTime.get(Calendar.HOUR_OF_DAY);
        selectedMinute = earliestTime.get(Calendar.MINUTE);
        
        // selectedDate must already hold the earliest time here, because generateMinuteOptions
        // checks it to decide whether today's minute limit applies.
        updateHourAndMinuteOptions(earliestTime);
        
        // 默认选择最早时间时，自动计算并更新最晚时间
        updateLatestTimeFromEarliest();
        
        // 更新UI选择状态
        updateSelectionUI();
        
        // 确保滚动到正确的位置
        scrollToSelectedItems();
    }
    
    /**
     * Builds the columns for the latest time from the current earliest selection: dates from
     * earliest plus 15 minutes through an end time chosen below, hours from that hour to 23, and
     * minutes filtered against the latestTime field. The local latestTime shadows that field,
     * which generateMinuteOptions reads instead.
     */
    private void generateLatestTimeOptions() {
        // 计算最晚出发时间：最早时间 + 15分钟
        Calendar latestTime = calculateLatestTime();
        
        // calculateLatestTime returns null only when no date is selected; then the columns fall
        // back to defaults based on the current time.
        if (latestTime == null) {
            // 如果没有最早时间，使用默认逻辑
            generateDefaultLatestTimeOptions();
            return;
        }
        
        // 基于最晚时间生成选项
        // 最晚时间通常应该在未来，不需要检查当前时间
        Calendar startTime = (Calendar) latestTime.clone();
        
        // 结束时间：基于最晚时间的日期
        Calendar endTime = (Calendar) latestTime.clone();
        
        // 检查最早时间是否是当天23:45或之后，如果是则结束时间为次日的23:55，否则为当天的23:55
        Calendar originalEarliestTime = (Calendar) selectedDate.clone();
        // The earliest time is rebuilt from the selection, which still holds the earliest choice
        // here because selectedDate is overwritten only further down.
        originalEarliestTime.set(Calendar.HOUR_OF_DAY, selectedHour);
        originalEarliestTime.set(Calendar.MINUTE, selectedMinute);
        originalEarliestTime.set(Calendar.SECOND, 0);
        originalEarliestTime.set(Calendar.MILLISECOND, 0);
        
        // Example: earliest 10:20 gives latest 10:35 and an end of 23:55 on the same day, so the
        // date column holds a single entry.
        if (originalEarliestTime.get(Calendar.HOUR_OF_DAY) == 23 && 
            originalEarliestTime.get(Calendar.MINUTE) >= 45) {
            // 原始最早时间是当天23:45或之后，限制到次日的23:55
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            endTime.set(Calendar.MINUTE, 55);
        } else {
            // 否则限制到当天的23:55
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            endTime.set(Calendar.MINUTE, 55);
        }
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);
        
        // The date column starts at the latest time itself, so the first entry's tag is that exact
        // timestamp.
        generateDateOptions(startTime, endTime);
        
        // 使用最晚时间的小时作为初始显示
        int latestHour = latestTime.get(Calendar.HOUR_OF_DAY);
        
        // Hours before the latest hour are not offered; with latest 10:35 the column lists 10 to
        // 23.
        generateHourOptions(latestHour, 23);
        
        // 设置默认选择 - 使用最晚时间的完整信息
        selectedDate = (Calendar) latestTime.clone();
        // These must be set before generateMinuteOptions below, whose latest-mode filter reads
        // selectedDate and selectedHour: with latest 10:35 and step 5 only minutes 35 to 55
        // remain. setDefaultSelections later replaces these values with each column's first entry.
        selectedHour = latestHour;
        selectedMinute = latestTime.get(Calendar.MINUTE);
        // 生成所有可用的分钟选项，让滚动选择器能够正确显示
        generateMinuteOptions(0);
        updateSelectionUI();
        
        // 确保滚动到正确的位置
        scrollToSelectedItems();
        
        android.util.Log.d("DepartureTimeDialog", "generateLatestTimeOptions: latestTime=" + latestHour + ":" + latestTime.get(Calendar.MINUTE) + " on " + latestTime.get(Calendar.DAY_OF_MONTH) + "th");
    }
    
    /**
     * Fallback used when no date is selected: dates from the next quarter hour through 23:55
     * today, all 24 hours, and every minute step, since the minute filter is skipped while
     * selectedDate is null.
     */
    private void generateDefaultLatestTimeOptions() {
        Calendar now = Calendar.getInstance();
        
        // 计算默认最晚出发时间：向上取整到下一个15分钟点
        Calendar latestTime = (Calendar) now.clone();
        
        int minute = latestTime.get(Calendar.MINUTE);
        // Same strictly-later quarter-hour rounding as initDefaultTime, so 10:15 becomes 10:30. At
        // 23:50 the result is 00:00 tomorrow, which is after today's 23:55 end, so the date loop
        // adds no entry.
        int nextQuarter = (minute / 15 + 1) * 15;
        if (nextQuarter >= 60) {
            latestTime.add(Calendar.HOUR_OF_DAY, 1);
            latestTime.set(Calendar.MINUTE, 0);
        } else {
            latestTime.set(Calendar.MINUTE, nextQuarter);
        }
        latestTime.set(Calendar.SECOND, 0);
        latestTime.set(Calendar.MILLISECOND, 0);
        
        // 计算结束时间：今天的23:55
        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 55);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);
        
        generateDateOptions(latestTime, endTime);
        
        // 使用默认逻辑生成小时分钟选项
        generateHourOptions(0, 23);
        generateMinuteOptions(0);
    }
    
    /**
     * Appends padding, one entry per day from startDate to endDate inclusive, then padding again;
     * it never clears the column, so callers must. Each entry keeps startDate's time of day.
     */
    private void generateDateOptions(Calendar startDate, Calendar endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        
        // 添加顶部空白占位
        for (int i = 0; i < 3; i++) {
            // Three blank entries above and below give the real dates room in the scroll column;
            // their Long tag -1 matches the type of real date tags, and they are kept out of
            // dateOptions.
            TextView emptyEntry = createTimeOption();
            emptyEntry.setText("");
            emptyEntry.setTag(-1L);
            emptyEntry.setClickable(false);
            dateColumn.addView(emptyEntry);
        }
        
        // Example: a start today at 10:20 and an end seven days later at 23:55 yield 8 entries;
        // each pass adds one day, and the first day past endDate ends the loop.
        Calendar currentDate = (Calendar) startDate.clone();
        
        // 正常添加日期选项（包含开始日期和结束日期）
        while (currentDate.before(endDate) || currentDate.equals(endDate)) {
            // 为每个日期创建独立的Calendar对象
            Calendar dateForEntry = (Calendar) currentDate.clone();
            
            TextView dateEntry = createTimeOption();
            String dateStr = sdf.format(currentDate.getTime());
            String dayOfWeek = new SimpleDateFormat("E", Locale.getDefault()).format(currentDate.getTime());
            
            // The labels 今天, 明天 and 后天 are picked by a calendar day offset of 0, 1 and 2 from now,
            // and any other day keeps the MM月dd日 text.
            Calendar today = Calendar.getInstance();
            if (isSameDay(currentDate, today)) {
                dateStr = "今天";
            } else if (isSameDay(currentDate, daysFromToday(1))) {
                dateStr = "明天";
            } else if (isSameDay(currentDate, daysFromToday(2))) {
                dateStr = "后天";
            }
            
            dateEntry.setText(dateStr);
            // The tag is the entry's timestamp at startDate's time of day; selection code reads
            // only its day.
            dateEntry.setTag(currentDate.getTimeInMillis());
            dateColumn.addView(dateEntry);
            dateOptions.add(dateEntry);
            
            currentDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        
        // 添加底部空白占位
        for (int i = 0; i < 3; i++) {
            TextView emptyEntry = createTimeOption();
            emptyEntry.setText("");
            emptyEntry.setTag(-1L);
            emptyEntry.setClickable(false);
            dateColumn.addView(emptyEntry);
        }
    }
    
    /**
     * Clears and refills the hour column with blank padding around one entry per hour from
     * startHour to endHour inclusive; a startHour above endHour leaves only padding.
     */
    private void generateHourOptions(int startHour, int endHour) {
        hourColumn.removeAllViews();
        hourOptions.clear();
        
        // 添加顶部空白占位
        for (int i = 0; i < 3; i++) {
            TextView emptyEntry = createTimeOption();
            emptyEntry.setText("");
            emptyEntry.setTag(-1);
            emptyEntry.setClickable(false);
            hourColumn.addView(emptyEntry);
        }
        
        // 添加实际的小时选项
        for (int hour = startHour; hour <= endHour; hour++) {
            TextView hourEntry = createTimeOption();
            hourEntry.setText(String.format(Locale.getDefault(), "%d点", hour));
            hourEntry.setTag(hour);
            hourColumn.addView(hourEntry);
            hourOptions.add(hourEntry);
        }
        
        // 添加底部空白占位
        for (int i = 0; i < 3; i++) {
            TextView emptyEntry = createTimeOption();
            emptyEntry.setText("");
            emptyEntry.setTag(-1);
            emptyEntry.setClickable(false);
            hourColumn.addView(emptyEntry);
        }
    }
    
    /**
     * Clears and refills the minute column with multiples of stepSizeMinutes below 60, dropping
     * some by mode. In earliest mode startMinute is a lower bound only when selectedDate is today.
     * In latest mode startMinute is not used and the latestTime field decides instead.
     */
    private void generateMinuteOptions(int startMinute) {
        minuteColumn.removeAllViews();
        minuteOptions.clear();
        
        // 添加顶部空白占位
        for (int i = 0; i < 3; i++) {
            TextView emptyEntry = createTimeOption();
            emptyEntry.setText("");
            emptyEntry.setTag(-1);
            emptyEntry.setClickable(false);
            minuteColumn.addView(emptyEntry);
        }
        
        // 添加实际的分钟选项
        android.util.Log.d("DepartureTimeDialog", "generateMinuteOptions: startMinute=" + startMinute + ", isEarliestTime=" + isEarliestTime + ", isToday=" + (selectedDate != null ? isSameDay(selectedDate, Calendar.getInstance()) : false));
        
        // With step 5 the candidates are 0, 5 and so on up to 55; with step 7 they run from 0 to
        // 56.
        for (int minute = 0; minute < 60; minute += stepSizeMinutes) {
            // 对于最早时间，如果是今天，过滤掉小于当前时间的分钟
            // 对于最晚时间，确保分钟数至少比最早时间的分钟数晚15分钟
            boolean shouldSkip = false;
            
            // Example: today with startMinute 20 and step 5 keeps 20 to 55; on another day all
            // twelve steps stay.
            if (isEarliestTime) {
                // 最早时间模式：如果是今天，过滤掉小于startMinute的分钟
                if (selectedDate != null && isSameDay(selectedDate, Calendar.getInstance())) {
                    shouldSkip = minute < startMinute;
                }
            } else {
                // 最晚时间模式：确保分钟数至少比最早时间的分钟数晚15分钟
                if (selectedDate != null) {
                    // The latestTime field holds earliest time + 15 minutes, computed while
                    // earliest mode was active. On that day, minutes before it in its own hour
                    // are skipped, and so are earlier hours. For example, earliest 10:20 with
                    // step 5 keeps 35 to 55 for hour 10, and every minute for later hours.
                    // 如果选中的小时 < 最晚时间的小时，或同一小时内分钟数 < 最晚时间的分钟数，则跳过
                    shouldSkip = isSameDay(selectedDate, latestTime) &&
                                 ((selectedHour == latestTime.get(Calendar.HOUR_OF_DAY) && minute < latestTime.get(Calendar.MINUTE)) ||
                                  (selectedHour < latestTime.get(Calendar.HOUR_OF_DAY)));
                }
            }
            
            if (!shouldSkip) {
                TextView minuteEntry = createTimeOption();
                minuteEntry.setText(String.format(Locale.getDefault(), "%d分", minute));
                minuteEntry.setTag(minute);
                minuteColumn.addView(minuteEntry);
                minuteOptions.add(minuteEntry);
            }
        }
        
        // 添加底部空白占位
        for (int i = 0; i < 3; i++) {
            TextView emptyEntry = createTimeOption();
            emptyEntry.setText("");
            emptyEntry.setTag(-1);
            emptyEntry.setClickable(false);
            minuteColumn.addView(emptyEntry);
        }
    }
    
    /**
     * Inflates one entry with no parent; the layout's root must be a TextView or the cast fails.
     */
    private TextView createTimeOption() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_option, null);
        TextView textView = (TextView) view;
        return textView;
    }
    
    /**
     * Switches to a new day and rebuilds hours and minutes from that day's start time, keeping the
     * previous hour and minute when they are still offered. Example in earliest mode at 10:13,
     * going from tomorrow 08:30 back to today: the start is 10:18, hours run 10 to 23, 8 is gone
     * so the hour becomes 10, minutes run 20 to 55, and 30 is kept, giving 10:30.
     */
    private void selectDate(Calendar date) {
        // 记录当前选择
        int currentHour = selectedHour;
        int currentMinute = selectedMinute;
        
        selectedDate = (Calendar) date.clone();
        
        // 计算新的开始时间
        Calendar newStartTime = calculateStartTimeForDate(selectedDate);
        
        // 重新生成小时选项
        if (displayHours) {
            // For today the start hour is that of now plus 5 minutes; for any other day it is 0,
            // so all 24 hours appear.
            int startHour = newStartTime.get(Calendar.HOUR_OF_DAY);
            generateHourOptions(startHour, 23);
        }
        
        // 尝试保持相同的小时，如果不存在则选择第一个可用的
        boolean hourAvailable = false;
        // Checks the rebuilt hour list; when displayHours is false the list is still the one from
        // before.
        for (TextView hourOption : hourOptions) {
            if ((Integer) hourOption.getTag() == currentHour) {
                hourAvailable = true;
                break;
            }
        }
        int finalHour;
        if (hourAvailable) {
            finalHour = currentHour;
        } else {
            // 如果原小时不可用，选择开始时间的小时
            finalHour = newStartTime.get(Calendar.HOUR_OF_DAY);
        }
        
        // 重新生成分钟选项，确保正确过滤
        // 需要基于 selectedDate 和 finalHour 来计算分钟选项
        Calendar startTimeForMinutes = calculateStartTimeForDate(selectedDate);
        // updateMinuteOptionsForHour takes this start time's minute as its lower bound only when
        // finalHour is the start hour. That minute is 0 for a day other than today, and now + 5
        // for today. Later hours list minutes from 0.
        // false keeps selectedMinute untouched, so the previous minute can be restored below if it
        // survived the filter.
        updateMinuteOptionsForHour(finalHour, startTimeForMinutes, false);
        
        // 尝试保持相同的分钟，如果不存在则选择第一个可用的
        boolean minuteAvailable = false;
        for (TextView minuteOption : minuteOptions) {
            if ((Integer) minuteOption.getTag() == currentMinute) {
                minuteAvailable = true;
                break;
            }
        }
        int finalMinute;
        if (minuteAvailable) {
            finalMinute = currentMinute;
        } else {
            // 如果原分钟不可用，尝试选择第一个可用的分钟选项
            if (!minuteOptions.isEmpty()) {
                finalMinute = (Integer) minuteOptions.get(0).getTag();
            } else {
                // 如果没有可用的分钟选项，选择开始时间的分钟
                finalMinute = startTimeForMinutes.get(Calendar.MINUTE);
            }
        }
        
        selectedHour = finalHour;
        selectedMinute = finalMinute;
        
        // Only an earliest choice moves the derived latest time; in latest mode the latestTime
        // field stays as it was.
        if (isEarliestTime) {
            updateLatestTimeFromEarliest();
        }
        
        updateSelectionUI();
        
        // 确保滚动到正确的位置
        scrollToSelectedItems();
        
        android.util.Log.d("DepartureTimeDialog", "selectDate: current=" + currentHour + ":" + currentMinute + ", hourAvailable=" + hourAvailable + ", minuteAvailable=" + minuteAvailable + ", final=" + finalHour + ":" + finalMinute);
    }
    
    /**
     * Applies a new hour and resets the minute to the first allowed one for it: with today's start
     * 10:18 and step 5, hour 10 gives minute 20 and hour 11 gives minute 0. The minute column is
     * rebuilt each time the hour column settles.
     */
    private void selectHour(int hour) {
        this.selectedHour = hour;
        
        // 更新分钟选项，从当前小时的有效开始时间开始
        Calendar startTime = calculateStartTimeForDate(selectedDate);
        // Passing true resets selectedMinute to the start minute. That is the start time's minute,
        // rounded up to a step, when hour equals its hour, and 0 otherwise.
        updateMinuteOptionsForHour(hour, startTime);
        
        // 对于最早时间，需要同步更新最晚时间
        if (isEarliestTime) {
            updateLatestTimeFromEarliest();
        }
        
        updateSelectionUI();
        
        // 确保滚动到正确的位置
        scrollToSelectedItems();
    }
    
    /**
     * Stores the minute without rebuilding any column; only the display text and, in earliest
     * mode, the derived latest time change.
     */
    private void selectMinute(int minute) {
        this.selectedMinute = minute;
        
        // 对于最早时间，需要同步更新最晚时间
        if (isEarliestTime) {
            updateLatestTimeFromEarliest();
        }
        
        // 更新UI选择状态
        updateSelectionUI();
        
        // 确保滚动到正确的位置
        scrollToSelectedItems();
    }
    
    /**
     * 计算给定日期的开始时间
     */
    private Calendar calculateStartTimeForDate(Calendar date) {
        // Example at 10:13 today: the start is 10:18. For any other day it is that day at 00:00.
        // Seconds and milliseconds are zeroed in both cases.
        Calendar startTime;
        Calendar now = Calendar.getInstance();
        
        // 检查是否是今天
        if (isSameDay(date, now)) {
            // 如果是今天，从当前时间 + 5分钟开始
            startTime = (Calendar) now.clone();
            // The minute is not rounded here; updateMinuteOptionsForHour rounds it up to the step
            // when it builds the minute column.
            startTime.add(Calendar.MINUTE, 5);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
        } else {
            // 如果不是今天，从00:00开始
            startTime = (Calendar) date.clone();
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
        }
        
        return startTime;
    }
    
    /** Now, moved by the given number of calendar days. */
    private static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }
    
    /**
     * 检查两个日期是否是同一天
     */
    private boolean isSameDay(Calendar date1, Calendar date2) {
        // Days are compared by day of year and year, each read in its own Calendar's time zone;
        // the time of day plays no part.
        return date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR) &&
               date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
    }
    
    /**
     * The parameter shadows the selectedDate field and is the earliest allowed time; hours start
     * at its hour and minutes at its minute, each only when that column is shown.
     */
    private void updateHourAndMinuteOptions(Calendar selectedDate) {
        // 根据 displayHours 和 displayMinutes 配置决定是否更新
        if (displayHours) {
            // 更新小时选项
            // 对于最早时间，从当前时间+5分钟开始（如果是今天）
            int startHour = selectedDate.get(Calendar.HOUR_OF_DAY);
            generateHourOptions(startHour, 23);
        }
        
        if (displayMinutes) {
            // 更新分钟选项，确保分钟数大于当前时间的分钟数
            int startMinute = selectedDate.get(Calendar.MINUTE);
            generateMinuteOptions(startMinute);
        }
    }
    
    /**
     * 根据指定的小时更新分钟选项（使用当前日期）
     */
    private void updateMinuteOptionsForHour(int hour, Calendar selectedDate) {
        // This two-argument form also resets selectedMinute to the computed start minute.
        updateMinuteOptionsForHour(hour, selectedDate, true);
    }
    
    /**
     * 根据指定的小时更新分钟选项
     * @param hour 选中的小时
     * @param selectedDate 选中日期的有效开始时间
     * @param updateSelectedMinute 是否更新 selectedMinute 为起始分钟（避免循环更新）
     */
    private void updateMinuteOptionsForHour(int hour, Calendar selectedDate, boolean updateSelectedMinute) {
        // With minutes hidden, the column and selectedMinute are left as they are.
        if (!displayMinutes) {
            return;
        }
        
        // The start minute is rounded up to a multiple of the step only in the start hour: 18 with
        // step 5 gives (18 + 4) / 5 * 5 = 20, and 20 stays 20. A start minute of 56 to 59 rounds
        // to 60, which in earliest mode on today filters out every minute. Other hours start from
        // 0.
        int startMinute = 0;
        
        // 计算起始分钟：如果是选中小时的有效开始时间，从有效分钟开始；否则从0开始
        if (hour == selectedDate.get(Calendar.HOUR_OF_DAY)) {
            // 当前选中的小时是有效开始时间，使用有效时间的分钟（向上取整到步长）
            startMinute = (selectedDate.get(Calendar.MINUTE) + stepSizeMinutes - 1) / stepSizeMinutes * stepSizeMinutes;
        }
        
        android.util.Log.d("DepartureTimeDialog", "updateMinuteOptionsForHour: selectedHour=" + hour + ", startTimeHour=" + selectedDate.get(Calendar.HOUR_OF_DAY) + ", startMinute=" + startMinute + ", isToday=" + isSameDay(this.selectedDate, Calendar.getInstance()));
        generateMinuteOptions(startMinute);
        
        if (updateSelectedMinute) {
            // 只有在不是从 selectDate 调用时才更新 selectedMinute，避免循环更新
            this.selectedMinute = startMinute;
            android.util.Log.d("DepartureTimeDialog", "updateMinuteOptionsForHour: selectedMinute set to " + this.selectedMinute);
        }
        
        // Recolors the rebuilt entries so the selected minute, if listed, shows in black.
        updateMinuteSelection();
    }
    
    /**
     * Combines the selected day, hour and minute into the earliest time and adds 15 minutes;
     * Calendar.add carries into the hour, so 10:50 gives 11:05. Returns null only when no date is
     * selected.
     */
    private Calendar calculateLatestTime() {
        if (selectedDate == null) return null;
        
        // 计算最早出发时间：当前选择的时间点（精确到分钟）
        Calendar earliestTime = (Calendar) selectedDate.clone();
        earliestTime.set(Calendar.HOUR_OF_DAY, selectedHour);
        earliestTime.set(Calendar.MINUTE, selectedMinute);
        earliestTime.set(Calendar.SECOND, 0);
        earliestTime.set(Calendar.MILLISECOND, 0);
        
        // 计算最晚出发时间：最早时间 + 15分钟
        Calendar latestTime = (Calendar) earliestTime.clone();
        latestTime.add(Calendar.MINUTE, 15);
        
        // 检查最早时间是否是当天的23:45或之后，如果是则最晚时间再顺延一天
        Calendar originalEarliestTime = (Calendar) selectedDate.clone();
        originalEarliestTime.set(Calendar.HOUR_OF_DAY, selectedHour);
        originalEarliestTime.set(Calendar.MINUTE, selectedMinute);
        originalEarliestTime.set(Calendar.SECOND, 0);
        originalEarliestTime.set(Calendar.MILLISECOND, 0);
        
        // Starting at 23:45, adding 15 minutes already crosses midnight into the next day. For
        // example, 23:50 on day D gives 00:05 on D+1, and 23:40 gives 23:55 on the same day.
        if (originalEarliestTime.get(Calendar.HOUR_OF_DAY) == 23 && 
            originalEarliestTime.get(Calendar.MINUTE) >= 45) {
            // 最早时间是当天23:45或之后，最晚时间已在次日
            android.util.Log.d("DepartureTimeDialog", "calculateLatestTime: earliest >= 23:45, latest moved to next day");
        }
        
        android.util.Log.d("DepartureTimeDialog", "calculateLatestTime: earliest=" + originalEarliestTime.get(Calendar.HOUR_OF_DAY) + ":" + originalEarliestTime.get(Calendar.MINUTE) + ", latest=" + latestTime.get(Calendar.HOUR_OF_DAY) + ":" + latestTime.get(Calendar.MINUTE) + " on " + latestTime.get(Calendar.DAY_OF_MONTH) + "th");
        
        return latestTime;
    }
    
    private void updateLatestTimeDisplay() {
        // Also overwrites the latestTime field, so in earliest mode each recoloring pass keeps
        // that field in step with the selection.
        latestTime = calculateLatestTime();
        if (latestTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            String timeText = sdf.format(latestTime.getTime());
            
            Calendar now = Calendar.getInstance();
            // Days 0, 1 and 2 from now get a word label followed by HH:mm; later days keep the
            // month-and-day format.
            if (isSameDay(latestTime, now)) {
                timeText = "今天 " + String.format(Locale.getDefault(), "%02d:%02d", 
                    latestTime.get(Calendar.HOUR_OF_DAY), latestTime.get(Calendar.MINUTE));
            } else if (isSameDay(latestTime, daysFromToday(1))) {
                timeText = "明天 " + String.format(Locale.getDefault(), "%02d:%02d", 
                    latestTime.get(Calendar.HOUR_OF_DAY), latestTime.get(Calendar.MINUTE));
            } else if (isSameDay(latestTime, daysFromToday(2))) {
                timeText = "后天 " + String.format(Locale.getDefault(), "%02d:%02d", 
                    latestTime.get(Calendar.HOUR_OF_DAY), latestTime.get(Calendar.MINUTE));
            }
            
            tvLatestTimeDisplay.setText(timeText);
            android.util.Log.d("DepartureTimeDialog", "updateLatestTimeDisplay: " + timeText);
        }
    }
    
    private void updateLatestTimeFromEarliest() {
        // 当最早时间改变时，总是重新计算并更新最晚时间
        latestTime = calculateLatestTime();
        
        // 确保UI更新
        if (!isEarliestTime) {
            // 如果当前是最晚时间模式，立即刷新选项
            generateLatestTimeOptions();
        }
    }
    
    /**
     * Refreshes colors and labels without rebuilding or scrolling any column; in earliest mode it
     * also recomputes the latest time through updateLatestTimeDisplay.
     */
    private void updateSelectionUI() {
        // 更新所有滚动选择器的选中状态
        updateDateSelection();
        updateHourSelection();
        updateMinuteSelection();
        
        // 更新当前选择显示
        updateCurrentSelectionDisplay();
        
        // 如果是最早时间模式，也更新最晚时间显示
        if (isEarliestTime) {
            updateLatestTimeDisplay();
        }
    }
    
    /**
     * Centers each column on its selected entry; a column whose selected value is not listed keeps
     * its scroll position.
     */
    private void scrollToSelectedItems() {
        // 滚动到选中的日期
        if (!dateOptions.isEmpty()) {
            int selectedIndex = findSelectedDateIndex();
            if (selectedIndex >= 0) {
                scrollToItem(dateScrollView, dateOptions.get(selectedIndex));
            }
        }
        
        // 滚动到选中的小时
        if (!hourOptions.isEmpty()) {
            int selectedIndex = findSelectedHourIndex();
            if (selectedIndex >= 0) {
                scrollToItem(hourScrollView, hourOptions.get(selectedIndex));
            }
        }
        
        // 滚动到选中的分钟
        if (!minuteOptions.isEmpty()) {
            int selectedIndex = findSelectedMinuteIndex();
            if (selectedIndex >= 0) {
                scrollToItem(minuteScrollView, minuteOptions.get(selectedIndex));
            }
        }
    }
    
    /**
     * Example: an entry at top 400 and height 60 in a 300-pixel viewport gives 400 - 150 + 30 =
     * 280; entries near the top clamp to 0.
     */
    private void scrollToItem(ScrollView scrollView, View item) {
        if (scrollView != null && item != null) {
            // 使用post确保在布局完成后执行滚动
            scrollView.post(() -> {
                int scrollY = item.getTop();
                int scrollViewHeight = scrollView.getHeight();
                int itemHeight = item.getHeight();
                
                // 计算居中位置
                int centerPosition = scrollY - (scrollViewHeight / 2) + (itemHeight / 2);
                
                // 确保不会滚动到负数位置
                centerPosition = Math.max(0, centerPosition);
                
                // 平滑滚动到居中位置
                scrollView.smoothScrollTo(0, centerPosition);
            });
        }
    }
    
    /**
     * Jumps without animation to center the first real entry of the column. The runnable is
     * posted, so it runs after scroll runnables queued earlier on the same view, such as those
     * from scrollToSelectedItems inside generateLatestTimeOptions.
     */
    private void scrollToFirstValidItem(ScrollView scrollView, String type) {
        if (scrollView != null) {
            scrollView.post(() -> {
                View firstValidItem = null;
                if ("date".equals(type)) {
                    // 找到第一个有效的日期item
                    for (TextView item : dateOptions) {
                        if ((Long) item.getTag() != -1) {
                            firstValidItem = item;
                            break;
                        }
                    }
                } else if ("hour".equals(type)) {
                    // 找到第一个有效的小时item
                    for (TextView item : hourOptions) {
                        if ((Integer) item.getTag() != -1) {
                            firstValidItem = item;
                            break;
                        }
                    }
                } else if ("minute".equals(type)) {
                    // 找到第一个有效的分钟item
                    for (TextView item : minuteOptions) {
                        if ((Integer) item.getTag() != -1) {
                            firstValidItem = item;
                            break;
                        }
                    }
                }
                
                if (firstValidItem != null) {
                    int scrollY = firstValidItem.getTop();
                    int scrollViewHeight = scrollView.getHeight();
                    int itemHeight = firstValidItem.getHeight();
                    
                    // 计算居中位置
                    int centerPosition = scrollY - (scrollViewHeight / 2) + (itemHeight / 2);
                    
                    // 确保不会滚动到负数位置
                    centerPosition = Math.max(0, centerPosition);
                    
                    // 直接设置滚动位置
                    scrollView.scrollTo(0, centerPosition);
                }
            });
        }
    }
    
    /**
     * Matches by calendar day only, since date tags carry a time of day that may differ from
     * selectedDate's; returns -1 when the selected day is not listed.
     */
    private int findSelectedDateIndex() {
        // 查找选中日期的索引
        for (int i = 0; i < dateOptions.size(); i++) {
            TextView item = dateOptions.get(i);
            long dateTimestamp = (Long) item.getTag();
            Calendar itemDate = Calendar.getInstance();
            itemDate.setTimeInMillis(dateTimestamp);
            
            if (itemDate.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR) &&
                itemDate.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Returns the position within hourOptions, not within the column's child views, which also
     * include padding; -1 when the selected hour is not listed.
     */
    private int findSelectedHourIndex() {
        // 查找选中小时的索引
        for (int i = 0; i < hourOptions.size(); i++) {
            TextView item = hourOptions.get(i);
            int hour = (Integer) item.getTag();
            if (hour == selectedHour) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Same lookup for minutes; -1 when the selected minute is not in the rebuilt list.
     */
    private int findSelectedMinuteIndex() {
        // 查找选中分钟的索引
        for (int i = 0; i < minuteOptions.size(); i++) {
            TextView item = minuteOptions.get(i);
            int minute = (Integer) item.getTag();
            if (minute == selectedMinute) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Black marks the entry on the selected day and gray every other entry; hours and minutes use
     * the same scheme.
     */
    private void updateDateSelection() {
        // 更新日期选择的颜色
        for (TextView dateOption : dateOptions) {
            long dateTimestamp = (Long) dateOption.getTag();
            Calendar optionDate = Calendar.getInstance();
            optionDate.setTimeInMillis(dateTimestamp);
            
            if (optionDate.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR) &&
                optionDate.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
                dateOption.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                dateOption.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
    }
    
    private void updateHourSelection() {
        // 更新小时选择的颜色
        for (TextView hourOption : hourOptions) {
            int hour = (Integer) hourOption.getTag();
            if (hour == selectedHour) {
                hourOption.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                hourOption.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
    }
    
    private void updateMinuteSelection() {
        // 更新分钟选择的颜色
        android.util.Log.d("DepartureTimeDialog", "updateMinuteSelection: selectedMinute=" + selectedMinute + ", minuteOptions count=" + minuteOptions.size());
        for (TextView minuteOption : minuteOptions) {
            int minute = (Integer) minuteOption.getTag();
            if (minute == selectedMinute) {
                minuteOption.setTextColor(context.getResources().getColor(R.color.black));
                android.util.Log.d("DepartureTimeDialog", "updateMinuteSelection: minute " + minute + " selected");
            } else {
                minuteOption.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
    }
    
    /**
     * Writes the active mode's selection into that mode's display, so in latest mode the latest
     * display is fed here and in earliest mode by updateLatestTimeDisplay. Labels follow the same
     * day-offset rule as the date column.
     */
    private void updateCurrentSelectionDisplay() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        Calendar currentTime = (Calendar) selectedDate.clone();
        currentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
        currentTime.set(Calendar.MINUTE, selectedMinute);
        
        String timeText = sdf.format(currentTime.getTime());
        
        // 特殊日期显示
        Calendar now = Calendar.getInstance();
        if (isSameDay(currentTime, now)) {
            timeText = "今天 " + String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute);
        } else if (isSameDay(currentTime, daysFromToday(1))) {
            timeText = "明天 " + String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute);
        } else if (isSameDay(currentTime, daysFromToday(2))) {
            timeText = "后天 " + String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute);
        }
        
        if (isEarliestTime) {
            tvEarliestTimeDisplay.setText(timeText);
        } else {
            tvLatestTimeDisplay.setText(timeText);
        }
    }
    
    /**
     * Empties each column together with its list so the lists never refer to removed views.
     */
    private void clearTimeOptions() {
        dateColumn.removeAllViews();
        hourColumn.removeAllViews();
        minuteColumn.removeAllViews();
        
        dateOptions.clear();
        hourOptions.clear();
        minuteOptions.clear();
    }
    
    /**
     * Does not rebuild or scroll; after generateTimeOptions it brings the mode labels and
     * selection colors in line with the new selection.
     */
    private void updateUI() {
        updateTimeModeUI();
        // 确保UI选择状态正确更新
        updateSelectionUI();
    }
    
    /**
     * Reports the current selection as one Calendar: the selected day with the chosen hour and
     * minute and zeroed seconds. In earliest mode only the earliest time is passed, not the
     * derived latest time. The dialog is dismissed whether or not a listener is set.
     */
    private void confirmTimeSelection() {
        Calendar finalDate = (Calendar) selectedDate.clone();
        finalDate.set(Calendar.HOUR_OF_DAY, selectedHour);
        finalDate.set(Calendar.MINUTE, selectedMinute);
        finalDate.set(Calendar.SECOND, 0);
        finalDate.set(Calendar.MILLISECOND, 0);
        
        if (listener != null) {
            listener.onTimeSelected(finalDate, isEarliestTime);
        }
        
        dismiss();
    }
}
