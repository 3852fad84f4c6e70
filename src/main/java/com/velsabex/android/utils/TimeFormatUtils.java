/*
 * Turns a server date-time string into a label relative to the device's current day. parse tries
 * each pattern of DATE_FORMATS in order with strict parsing and keeps the first that succeeds;
 * format then compares the date's calendar day with today and with tomorrow. Both steps use the
 * default locale and time zone and build a new SimpleDateFormat on each call.
 */
package com.velsabex.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示格式化：把服务器的日期时间显示为"今天 HH:mm"、"明天 HH:mm"或"M月d日 HH:mm"。
 */
public class TimeFormatUtils {

    /**
     * Tried in this order; a string matching none makes parse return null, e.g. "2030/01/01 09:00"
     * fails the first three and matches the last.
     */
    private static final String[] DATE_FORMATS = {
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy/MM/dd HH:mm"
    };

    /**
     * 格式化为今天/明天/日期 + 时间；无法解析时原样返回。
     */
    public static String formatToTodayTomorrow(String dateTime) {
        // Null gives an empty string, while an unparseable string comes back unchanged and
        // untrimmed.
        if (dateTime == null) {
            return "";
        }
        Date date = parse(dateTime.trim());
        return date == null ? dateTime : format(date);
    }

    /**
     * 当前时间，格式同 formatToTodayTomorrow。
     */
    public static String getCurrentTimeFormatted() {
        return format(new Date());
    }

    private static Date parse(String dateTime) {
        for (String pattern : DATE_FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                // Strict parsing makes out-of-range fields such as month 13 throw, so the next
                // pattern is tried instead of the date rolling over.
                sdf.setLenient(false);
                return sdf.parse(dateTime);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }

    private static String format(Date date) {
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (isSameDay(target, today)) {
            return "今天 " + time;
        }
        // DAY_OF_YEAR rolls into the next year, so with today 31 December a 1 January date still
        // gives "明天 09:00"; any other day, past ones included, gives e.g. "1月5日 09:00" with no
        // year.
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(target, today)) {
            return "明天 " + time;
        }
        return new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
