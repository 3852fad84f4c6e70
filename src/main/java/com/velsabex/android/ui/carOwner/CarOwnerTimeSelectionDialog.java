/*
 * Shows a bottom-anchored dialog where the user picks a departure time from three scrolling
 * columns: day, hour and minute. onCreate fills the columns from about five minutes from now
 * through the seventh day ahead. Each column is a LinearLayout inside a ScrollView, padded with
 * three blank items at each end that never enter the option lists. Each column's scroll listener
 * waits for scrolling to settle, then centers the nearest option and passes it to selectDate,
 * selectHour or selectMinute. Those methods rebuild the columns that depend on the choice, so
 * today never offers times before its start. The confirm button joins the shared selectedDate,
 * selectedHour and selectedMinute into one Date, hands it to the registered listener and closes
 * the dialog.
 */
package com.velsabex.android.ui.carOwner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CarOwnerTimeSelectionDialog extends Dialog {
    private Context context;
    private String title = "你预计的出发时间是";
    private Calendar maxDate;
    private Calendar minDate;
    private Calendar defaultDate;
    private boolean mustBeOnFuture = true;
    /**
     * Spacing of the minute column; the start-time rounding elsewhere in this class uses the
     * literal 5, which matches this default.
     */
    private int stepSizeMinutes = 5;
    /**
     * Supplies only the day of the result; confirmTimeSelection overwrites its hour, minute,
     * second and millisecond with the fields below.
     */
    private Calendar selectedDate;
    private int selectedHour;
    private int selectedMinute;
    
    // UI组件
    private LinearLayout dateColumn;
    /**
     * Each column must be the direct child of a ScrollView, because initViews casts its parent to
     * one.
     */
    private LinearLayout hourColumn;
    private LinearLayout minuteColumn;
    private Button btnConfirmTime;
    private ScrollView dateScrollView;
    private ScrollView hourScrollView;
    private ScrollView minuteScrollView;
    
    // 时间选项列表
    private List<TextView> dateOptions = new ArrayList<>();
    /**
     * Hold only real options, never the blank padding items, so snapping and index lookups can't
     * land on a blank; a list index is three less than the same view's child index in its column.
     */
    private List<TextView> hourOptions = new ArrayList<>();
    private List<TextView> minuteOptions = new ArrayList<>();
    
    // 监听器
    private OnTimeSelectedListener listener;
    
    /**
     * Called once, on confirm, with a Date whose seconds and milliseconds are zero.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(Date selectedDate);
    }
    
    /**
     * Only the context and a first guess at the time are stored here; the columns are built in
     * onCreate, so the option lists stay empty until the dialog is shown.
     */
    public CarOwnerTimeSelectionDialog(Context context, Date defaultDate) {
        super(context);
        this.context = context;
        initDefaultTime(defaultDate);
    }
    
    private void initDefaultTime(Date defaultDate) {
        selectedDate = Calendar.getInstance();
        if (defaultDate != null) {
            selectedDate.setTime(defaultDate);
        }
        
        // 设置初始值 - 对齐到5分钟
        int minute = selectedDate.get(Calendar.MINUTE);
        // Always moves up to the next 5-minute step, even from an exact one: minute 12 becomes 15,
        // minute 15 becomes 20, minute 57 becomes 60 and carries into the next hour.
        int alignedMinute = ((minute / 5) + 1) * 5;
        if (alignedMinute >= 60) {
            // 如果分钟数超过59，进位到下一小时
            selectedDate.add(Calendar.HOUR_OF_DAY, 1);
            selectedMinute = 0;
        } else {
            selectedMinute = alignedMinute;
        }
        // Read after the carry, so 23:57 gives hour 0, and the Calendar has already rolled onto
        // the next day.
        selectedHour = selectedDate.get(Calendar.HOUR_OF_DAY);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_owner_time_selection);
        
        // 设置对话框样式
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 
                                ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }
        
        // initViews must run first because the later steps use the column and button fields it
        // fills; generateTimeOptions then builds the options that updateUI colors.
        initViews();
        setupListeners();
        generateTimeOptions();
        updateUI();
    }
    
    private void initViews() {
        dateColumn = findViewById(R.id.date_column);
        hourColumn = findViewById(R.id.hour_column);
        minuteColumn = findViewById(R.id.minute_column);
        btnConfirmTime = findViewById(R.id.btn_confirm_time);
        
        // 获取ScrollView引用
        dateScrollView = (ScrollView) dateColumn.getParent();
        hourScrollView = (ScrollView) hourColumn.getParent();
        minuteScrollView = (ScrollView) minuteColumn.getParent();
        
        // 设置ScrollView滚动监听
        setupScrollListeners();
        
        // 设置关闭按钮
        ImageView btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> dismiss());
    }
    
    private void setupScrollListeners() {
        // 为每个ScrollView设置带延迟的滚动监听
        setupScrollListenerWithAutoSnap(dateScrollView, "date");
        setupScrollListenerWithAutoSnap(hourScrollView, "hour");
        setupScrollListenerWithAutoSnap(minuteScrollView, "minute");
    }
    
    private void setupScrollListenerWithAutoSnap(ScrollView scrollView, String type) {
        // One Handler and Runnable per column, so a new scroll in one column cancels only that
        // column's pending snap.
        final Handler handler = new Handler();
        final Runnable autoSnapRunnable = new Runnable() {
            @Override
            public void run() {
                // 只在ScrollView自然停止后执行对齐
                snapToNearestItem(scrollView, type);
            }
        };
        
        // 记录上次滚动位置和时间
        final int[] lastScrollY = {0};
        final long[] lastScrollTime = {0};
        final float[] scrollVelocity = {0};
        final float[] maxVelocity = {0}; // 记录最大速度
        
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every scroll change, including those caused by smoothScrollTo, passes through
                // here and pushes the pending snap further back.
                long currentTime = System.currentTimeMillis();
                
                // 计算滚动速度和最大速度
                if (lastScrollTime[0] > 0) {
                    long timeDiff = currentTime - lastScrollTime[0];
                    if (timeDiff > 0) {
                        int scrollDiff = Math.abs(scrollY - lastScrollY[0]);
                        // Speed in pixels per millisecond: moving 30 px in 15 ms gives 2.0.
                        scrollVelocity[0] = (float) scrollDiff / timeDiff;
                        
                        // 记录最大速度
                        if (scrollVelocity[0] > maxVelocity[0]) {
                            // The peak only grows within this listener, so each speed is compared
                            // with the fastest seen so far.
                            maxVelocity[0] = scrollVelocity[0];
                        }
                    }
                }
                
                lastScrollY[0] = scrollY;
                lastScrollTime[0] = currentTime;
                
                // 移除之前的检测
                handler.removeCallbacks(autoSnapRunnable);
                
                // 根据最大速度和当前速度动态调整延迟时间
                long delay;
                // Shorter waits once the scroll slows: with a peak of 2.0, a speed of 0.3 is at
                // most 0.4 and gives 50 ms, while 1.0 gives 100 ms. The snap runs only if no
                // further change arrives within the wait.
                if (maxVelocity[0] > 0) {
                    // 如果速度已经降到最大速度的20%以下，认为已经接近完全停止，使用短延迟
                    if (scrollVelocity[0] <= maxVelocity[0] * 0.2f) {
                        delay = 50; // 接近完全停止，50ms后对齐
                    } else {
                        delay = 100; // 还在滚动，使用中等延迟
                    }
                } else {
                    // The first event has no earlier sample to measure from, so the peak is still
                    // 0 and the longest wait applies.
                    delay = 200; // 初始状态，使用较长延迟
                }
                
                // 延迟检测滚动是否完全停止
                handler.postDelayed(autoSnapRunnable, delay);
            }
        });
    }
    
    private void snapToNearestItem(ScrollView scrollView, String type) {
        // 当滚动停止时，找到最接近的选项并居中显示
        int scrollViewHeight = scrollView.getHeight();
        int scrollY = scrollView.getScrollY();
        // Viewport center in the column's own coordinates, which are the ones option getTop and
        // getBottom report.
        int centerY = scrollY + scrollViewHeight / 2;
        
        View nearestView = null;
        int minDistance = Integer.MAX_VALUE;
        
        // 根据type获取对应的选项列表
        List<TextView> options = null;
        if ("date".equals(type)) {
            options = dateOptions;
        } else if ("hour".equals(type)) {
            options = hourOptions;
        } else if ("minute".equals(type)) {
            options = minuteOptions;
        }
        
        if (options != null) {
            for (TextView option : options) {
                int viewTop = option.getTop();
                int viewBottom = option.getBottom();
                int viewCenterY = (viewTop + viewBottom) / 2;
                
                int distance = Math.abs(viewCenterY - centerY);
                // Strict comparison keeps the earlier option when two are equally close.
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestView = option;
                }
            }
        }
        
        if (nearestView != null) {
            // Puts the option's center at the viewport center. With a 300 px viewport and an
            // option spanning 240 to 300, the center is 270 and the target is 270 - 150 = 120. The
            // result is clamped at 0 for options near the top.
            final int targetY = (nearestView.getTop() + nearestView.getBottom()) / 2 - scrollViewHeight / 2;
            // The selection is applied at once rather than when the smooth scroll ends. That
            // scroll fires the listener again, and the repeated snap finds the same option already
            // centered.
            scrollView.smoothScrollTo(0, Math.max(0, targetY));
            
            // 在滚动停止后处理选中项的逻辑
            processScrollStoppedLogic(nearestView, type);
        }
    }
    
    private void processScrollStoppedLogic(View targetView, String type) {
        // 在ScrollView滚动停止后更新选中项
        if ("date".equals(type)) {
            // 处理日期选择
            Long dateTimeMillis = (Long) targetView.getTag();
            // Date tags are Long and hour and minute tags are Integer, and the blank items use -1L
            // and -1 to match, so each cast here fits the column it reads.
            if (dateTimeMillis != -1L) {
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(dateTimeMillis);
                selectDate(date);
            }
        } else if ("hour".equals(type)) {
            // 处理小时选择
            int hour = (Integer) targetView.getTag();
            if (hour != -1) {
                selectHour(hour);
            }
        } else if ("minute".equals(type)) {
            // 处理分钟选择
            int minute = (Integer) targetView.getTag();
            if (minute != -1) {
                selectMinute(minute);
            }
        }
    }
    
    private void setupListeners() {
        // 确认按钮
        btnConfirmTime.setOnClickListener(v -> confirmTimeSelection());
    }
        
        private void generateTimeOptions() {
            // Empties both the columns and the lists so that rebuilding never duplicates options.
            clearTimeOptions();
            
            // 计算时间范围：当前时间 + 5分钟到7天后
            Calendar now = (Calendar) Calendar.getInstance().clone();
            
            // 起始时间：当前时间 + 5分钟，并对齐到5分钟间隔
            Calendar startTime = (Calendar) now.clone();
            // Five minutes of lead time before rounding: at 14:07 this gives 14:12, and the step
            // below turns that into 14:15.
            startTime.add(Calendar.MINUTE, 5);
            
            // 对齐到5分钟间隔
            int minute = startTime.get(Calendar.MINUTE);
            int alignedMinute = ((minute / 5) + 1) * 5;
            if (alignedMinute >= 60) {
                // 如果分钟数超过59，进位到下一小时
                startTime.add(Calendar.HOUR_OF_DAY, 1);
                startTime.set(Calendar.MINUTE, 0);
            } else {
                startTime.set(Calendar.MINUTE, alignedMinute);
            }
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
            
            // 结束时间：7天后
            Calendar endTime = Calendar.getInstance();
            // The range ends on the seventh day ahead at 23:55, the last 5-minute step of that
            // day.
            endTime.add(Calendar.DAY_OF_YEAR, 7);
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            endTime.set(Calendar.MINUTE, 55);
            endTime.set(Calendar.SECOND, 0);
            endTime.set(Calendar.MILLISECOND, 0);
            
            // 生成日期选项，添加前后占位项
            generateDateOptions(startTime, endTime);
            
            // 设置初始选中值
            selectedDate = (Calendar) startTime.clone();
            selectedHour = startTime.get(Calendar.HOUR_OF_DAY);
            selectedMinute = startTime.get(Calendar.MINUTE);
            
            // 更新小时和分钟选项
            updateHourAndMinuteOptions(startTime);
            // Colors are set before scrolling; scrolling is posted and runs after layout.
            updateSelectionUI();
            
            // 滚动到选中项
            scrollToSelectedItems();
        }
    
    private void generateDateOptions(Calendar startTime, Calendar endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("E", Locale.getDefault());
        
        // 添加前置占位项
        for (int i = 0; i < 3; i++) {
            // Blank, unclickable padding that lets the first real options scroll toward the
            // center; it is added to the column but not to dateOptions.
            TextView placeholderView = createTimeOption();
            placeholderView.setText("");
            placeholderView.setTag(-1L);
            placeholderView.setClickable(false);
            dateColumn.addView(placeholderView);
        }
        
        // 添加实际日期选项
        Calendar tomorrow = Calendar.getInstance();
        // Used only for the labels; they are taken from the clock separately from startTime.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar dayAfterTomorrow = Calendar.getInstance();
        dayAfterTomorrow.add(Calendar.DAY_OF_YEAR, 2);
        Calendar current = (Calendar) startTime.clone();
        // Inclusive of the end. Starting today at 14:15, the days run from today to the seventh
        // day ahead, eight options in all. If the start has already rolled past midnight, there
        // are seven.
        while (current.before(endTime) || current.equals(endTime)) {
            Calendar finalCurrent = (Calendar) current.clone();
            TextView dateView = createTimeOption();
            String dateText = dateFormat.format(current.getTime());
            String dayOfWeek = dayOfWeekFormat.format(current.getTime());
            
            // 检查是否为今天
            if (current.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                // The labels compare calendar days; all other days keep the month-day text.
                dateText = "今天";
            } else if (isSameDay(current, tomorrow)) {
                dateText = "明天";
            } else if (isSameDay(current, dayAfterTomorrow)) {
                dateText = "后天";
            }
            
            dateView.setText(dateText);
            // The tag keeps the start's time of day on every date, but only its day is used later.
            dateView.setTag(current.getTimeInMillis());
            dateColumn.addView(dateView);
            dateOptions.add(dateView);
            
            current.add(Calendar.DAY_OF_YEAR, 1);
        }
        
        // 添加后置占位项
        for (int i = 0; i < 3; i++) {
            TextView placeholderView = createTimeOption();
            placeholderView.setText("");
            placeholderView.setTag(-1L);
            placeholderView.setClickable(false);
            dateColumn.addView(placeholderView);
        }
    }
        
        
        
        private void generateHourOptions(int startHour, int endHour) {
            // Hours are rebuilt from scratch on every date change, so the old views and list
            // entries are dropped first.
            hourColumn.removeAllViews();
            hourOptions.clear();
            
            // 添加前置占位项
            for (int i = 0; i < 3; i++) {
                TextView placeholderView = createTimeOption();
                placeholderView.setText("");
                placeholderView.setTag(-1);
                placeholderView.setClickable(false);
                hourColumn.addView(placeholderView);
            }
            
            // 添加实际小时选项
            for (int hour = startHour; hour <= endHour; hour++) {
                // For startHour 14 this lists 14 through 23, each tagged with its Integer hour.
                TextView hourView = createTimeOption();
                hourView.setText(String.format(Locale.getDefault(), "%d点", hour));
                hourView.setTag(hour);
                hourColumn.addView(hourView);
                hourOptions.add(hourView);
            }
            
            // 添加后置占位项
            for (int i = 0; i < 3; i++) {
                TextView placeholderView = createTimeOption();
                placeholderView.setText("");
                placeholderView.setTag(-1);
                placeholderView.setClickable(false);
                hourColumn.addView(placeholderView);
            }
        }
    
    /**
     * Offers 0 to 55 in stepSizeMinutes steps; for the selected day being today, minutes below
     * startMinute are dropped.
     */
    private void generateMinuteOptions(int startMinute) {
        minuteColumn.removeAllViews();
        minuteOptions.clear();
        
        // 添加前置占位项
        for (int i = 0; i < 3; i++) {
            TextView placeholderView = createTimeOption();
            placeholderView.setText("");
            placeholderView.setTag(-1);
            placeholderView.setClickable(false);
            minuteColumn.addView(placeholderView);
        }
        
        // 添加实际分钟选项
        for (int minute = 0; minute < 60; minute += stepSizeMinutes) {
            // 如果当前选择的日期是今天，则跳过早于起始分钟的选项
            if (selectedDate != null) {
                // With today selected and startMinute 40, only 40, 45, 50 and 55 remain; on any
                // other day startMinute has no effect.
                Calendar today = Calendar.getInstance();
                if (isSameDay(selectedDate, today) && minute < startMinute) {
                    continue;
                }
            }
            
            TextView minuteView = createTimeOption();
            minuteView.setText(String.format(Locale.getDefault(), "%d分", minute));
            minuteView.setTag(minute);
            minuteColumn.addView(minuteView);
            
            minuteOptions.add(minuteView);
        }
        
        // 添加后置占位项
        for (int i = 0; i < 3; i++) {
            TextView placeholderView = createTimeOption();
            placeholderView.setText("");
            placeholderView.setTag(-1);
            placeholderView.setClickable(false);
            minuteColumn.addView(placeholderView);
        }
    }
    
    /**
     * Inflating with a null parent drops the layout_ attributes of the item's root, and addView
     * then gives it default LinearLayout params; the root of item_time_option must be a TextView.
     */
    private TextView createTimeOption() {
            // 使用布局文件创建列表项
            return (TextView) LayoutInflater.from(context)
                .inflate(R.layout.item_time_option, null);
        }
        
        /**
         * Keeps the earlier hour and minute where the new day allows them. Going from tomorrow at
         * 9:30 to today when the start is 14:10, hours become 14 to 23. Hour 9 is gone, so it
         * falls back to 14. Minutes become 10 to 55, and 30 is still listed, giving 14:30.
         */
        private void selectDate(Calendar date) {
            // 记住当前选中的时间
            int currentHour = selectedHour;
            int currentMinute = selectedMinute;
            
            // Set before the columns are rebuilt, because generateMinuteOptions checks
            // selectedDate to decide whether early minutes are dropped.
            selectedDate = (Calendar) date.clone();
            
            // 根据新选中的日期更新小时选项
            Calendar dateStartTime = calculateStartTimeForDate(selectedDate);
            
            // 生成新的小时选项
            generateHourOptions(dateStartTime.get(Calendar.HOUR_OF_DAY), 23);
            
            // 保持之前选中的小时，如果存在于新的小时列表中
            int finalHour = dateStartTime.get(Calendar.HOUR_OF_DAY);
            // Falls back to the day's first hour when the previous hour is not among the new
            // options.
            for (TextView hourOption : hourOptions) {
                if ((Integer) hourOption.getTag() == currentHour) {
                    finalHour = currentHour;
                    break;
                }
            }
            
            // 根据小时更新分钟选项并保持分钟值
            // Passing false leaves selectedMinute untouched so the previous minute can still be
            // matched below.
            updateMinuteOptionsForHour(finalHour, dateStartTime, false);
            
            // 保持之前选中的分钟，如果存在于新的分钟列表中
            int finalMinute = currentMinute;
            boolean minuteFound = false;
            for (TextView minuteOption : minuteOptions) {
                if ((Integer) minuteOption.getTag() == currentMinute) {
                    minuteFound = true;
                    break;
                }
            }
            
            // 如果当前选中的分钟不在列表中，选择第一个可用的分钟
            if (!minuteFound) {
                // The first listed minute is the earliest allowed for the chosen hour.
                if (!minuteOptions.isEmpty()) {
                    finalMinute = (Integer) minuteOptions.get(0).getTag();
                } else {
                    // Reached only when no minute is listed, which the aligned start time of
                    // today does not normally produce.
                    finalMinute = dateStartTime.get(Calendar.MINUTE);
                }
            }
            
            // 更新最终选中的时间
            selectedHour = finalHour;
            selectedMinute = finalMinute;
            
            updateSelectionUI();
            // 滚动到选中项
            scrollToSelectedItems();
        }
    
    /**
     * Picking an hour resets the minute to that hour's first option: with today's start at 14:10,
     * hour 15 gives minute 0 and hour 14 gives minute 10.
     */
    private void selectHour(int hour) {
        selectedHour = hour;
        
        // 根据新的小时更新分钟选项
        updateMinuteOptionsForHour(hour, calculateStartTimeForDate(selectedDate));
        
        updateSelectionUI();
        
        // 滚动到选中项
        scrollToSelectedItems();
    }
    
    private void selectMinute(int minute) {
        selectedMinute = minute;
        updateSelectionUI();
        
        // 滚动到选中项
        scrollToSelectedItems();
    }
    
    /**
     * Today's earliest moment is now plus 5 minutes, moved up to the next 5-minute step: at 14:03
     * it is 14:10. Other days start at midnight, so their first hour and minute are 0.
     */
    private Calendar calculateStartTimeForDate(Calendar date) {
        // For today the argument's own time is ignored and the start is taken from the clock at
        // call time, so repeated calls can move later.
        Calendar today = Calendar.getInstance();
        if (isSameDay(date, today)) {
            Calendar platformTime = (Calendar) today.clone();
            
            Calendar startTime;
            startTime = (Calendar) platformTime.clone();
            
            startTime.add(Calendar.MINUTE, 5); // 使用当前时间的5分钟后
            // The outer modulo makes an aligned minute add nothing, so 14:10 stays 14:10. Minute
            // 58 adds 2, and add carries that into the next hour.
            startTime.add(Calendar.MINUTE, (5 - startTime.get(Calendar.MINUTE) % 5) % 5);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
            return startTime;
        } else {
            // Any other day opens at midnight, so every hour from 0 and every minute is offered.
            Calendar startTime = (Calendar) date.clone();
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
            return startTime;
        }
    }
    
    /**
     * Both day-of-year and year must match, so the same date in different years counts as
     * different.
     */
    private boolean isSameDay(Calendar date1, Calendar date2) {
        return date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR) &&
               date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
    }
    
    /**
     * Call only after selectedDate is set, since the minute filter reads it.
     */
    private void updateHourAndMinuteOptions(Calendar startTime) {
        int minHour = startTime.get(Calendar.HOUR_OF_DAY);
        int minMinute = startTime.get(Calendar.MINUTE);
        
        generateHourOptions(minHour, 23);
        generateMinuteOptions(minMinute);
    }
    
    private void updateMinuteOptionsForHour(int hour, Calendar startTime) {
        updateMinuteOptionsForHour(hour, startTime, true);
    }
    
    /**
     * With updateSelection true, the minute is reset to the hour's first option; the minute column
     * is recolored either way.
     */
    private void updateMinuteOptionsForHour(int hour, Calendar startTime, boolean updateSelection) {
        int minHour = startTime.get(Calendar.HOUR_OF_DAY);
        int minMinute = startTime.get(Calendar.MINUTE);
        
        int finalMinute;
        // Only the day's starting hour is limited to its starting minute; later hours list every
        // step.
        if (hour == minHour) {
            // 最小小时，从最小分钟开始
            finalMinute = minMinute;
        } else {
            // 其他小时，从0分钟开始
            finalMinute = 0;
        }
        
        generateMinuteOptions(finalMinute);
        
        // 只有在需要更新选中状态时才更新
        if (updateSelection) {
            selectedMinute = finalMinute;
        }
        updateMinuteSelection();
    }
    
    /**
     * Colors the selected option of each column and grays the rest; it changes no values.
     */
    private void updateSelectionUI() {
        updateDateSelection();
        updateHourSelection();
        updateMinuteSelection();
    }
    
    /**
     * Indexes come from the option lists, which exclude the padding items. Columns whose selected
     * value is not listed are left where they are.
     */
    private void scrollToSelectedItems() {
        // 日期列表滚动
        if (!dateOptions.isEmpty()) {
            int selectedIndex = findSelectedDateIndex();
            if (selectedIndex >= 0) {
                scrollToItem(dateScrollView, dateOptions.get(selectedIndex));
            }
        }
        
        // 小时列表滚动
        if (!hourOptions.isEmpty()) {
            int selectedIndex = findSelectedHourIndex();
            if (selectedIndex >= 0) {
                scrollToItem(hourScrollView, hourOptions.get(selectedIndex));
            }
        }
        
        // 分钟列表滚动
        if (!minuteOptions.isEmpty()) {
            int selectedIndex = findSelectedMinuteIndex();
            if (selectedIndex >= 0) {
                scrollToItem(minuteScrollView, minuteOptions.get(selectedIndex));
            }
        }
    }
    
    private void scrollToItem(ScrollView scrollView, View item) {
        if (scrollView == null || item == null) return;
        
        // Posted so the position is read after the next layout pass, when newly added options have
        // their real top and height.
        scrollView.post(() -> {
            // 获取选中项的位置
            int itemTop = item.getTop();
            
            // 计算需要滚动的距离，让选中项居中显示
            int scrollViewHeight = scrollView.getHeight();
            int itemHeight = item.getHeight();
            
            // 计算居中位置：选中项的top - (scrollView高度的一半 - 选中项高度的一半)
            int targetScrollY = itemTop - (scrollViewHeight / 2 - itemHeight / 2);
            
            // 确保滚动位置不超出范围
            targetScrollY = Math.max(0, targetScrollY);
            
            scrollView.smoothScrollTo(0, targetScrollY);
        });
    }
    
    
    
    /**
     * Compares only the day and year of each tag, because the tags all carry the start's time of
     * day.
     */
    private int findSelectedDateIndex() {
        for (int i = 0; i < dateOptions.size(); i++) {
            long dateTimeMillis = (Long) dateOptions.get(i).getTag();
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(dateTimeMillis);
            if (date.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR) &&
                date.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
                return i;
            }
        }
        return -1;
    }
    
    private int findSelectedHourIndex() {
        for (int i = 0; i < hourOptions.size(); i++) {
            // The Integer tag is unboxed before comparison, so the value is compared and not the
            // object.
            if ((Integer) hourOptions.get(i).getTag() == selectedHour) {
                return i;
            }
        }
        return -1;
    }
    
    private int findSelectedMinuteIndex() {
        for (int i = 0; i < minuteOptions.size(); i++) {
            if ((Integer) minuteOptions.get(i).getTag() == selectedMinute) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Matches on day and year for the same reason as findSelectedDateIndex.
     */
    private void updateDateSelection() {
        for (TextView dateView : dateOptions) {
            long dateTimeMillis = (Long) dateView.getTag();
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(dateTimeMillis);
            if (date.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR) &&
                date.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
                dateView.setTextColor(context.getResources().getColor(R.color.black)); // 选中颜色
            } else {
                dateView.setTextColor(context.getResources().getColor(R.color.gray)); // 默认颜色
            }
        }
    }
    
    private void updateHourSelection() {
        for (TextView hourView : hourOptions) {
            int hour = (Integer) hourView.getTag();
            if (hour == selectedHour) {
                hourView.setTextColor(context.getResources().getColor(R.color.black)); // 选中颜色
            } else {
                hourView.setTextColor(context.getResources().getColor(R.color.gray)); // 默认颜色
            }
        }
    }
    
    private void updateMinuteSelection() {
        for (TextView minuteView : minuteOptions) {
            int minute = (Integer) minuteView.getTag();
            if (minute == selectedMinute) {
                minuteView.setTextColor(context.getResources().getColor(R.color.black)); // 选中颜色
            } else {
                minuteView.setTextColor(context.getResources().getColor(R.color.gray)); // 默认颜色
            }
        }
    }
    
    /**
     * Called before any column is rebuilt in generateTimeOptions.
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
     * Only recolors the columns; scrolling is left to the select methods and generateTimeOptions.
     */
    private void updateUI() {
        updateSelectionUI();
    }
    
    /**
     * Takes the day from selectedDate and the time from the fields: tomorrow with hour 9 and
     * minute 30 gives tomorrow at 09:30:00.000, whatever time the date tag carried.
     */
    private void confirmTimeSelection() {
        // 构建选中的时间
        Calendar selectedTime = (Calendar) selectedDate.clone();
        selectedTime.set(Calendar.HOUR_OF_DAY, selectedHour);
        selectedTime.set(Calendar.MINUTE, selectedMinute);
        selectedTime.set(Calendar.SECOND, 0);
        selectedTime.set(Calendar.MILLISECOND, 0);
        
        if (listener != null) {
            listener.onTimeSelected(selectedTime.getTime());
        }
        
        // Closes the dialog whether or not a listener is set.
        dismiss();
    }
    
    // 公共方法
    public void setOnTimeSelectionListener(OnTimeSelectedListener listener) {
        // Replaces any earlier listener; confirmTimeSelection calls it only if it is not null.
        this.listener = listener;
    }
}
