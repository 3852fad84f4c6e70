/*
 * Turns a double price into display text without redundant trailing zeros: whole values print as
 * integers, other values are formatted to a fixed number of decimals and then trimmed.
 */
package com.velsabex.android.utils;

/**
 * 价格格式化工具类
 * 用于处理价格显示，去除不必要的.00或末尾的0
 */
public class PriceFormatUtils {
    
    /**
     * 格式化价格，去除不必要的.00或末尾的0
     * @param price 原始价格
     * @return 格式化后的价格字符串
     */
    public static String formatPrice(double price) {
        // Values within 1e-10 of a whole number print as integers, for example 12.0 gives "12".
        if (Math.abs(price - Math.round(price)) < 1e-10) {
            return String.valueOf((int) Math.round(price));
        } else {
            // Two decimals are then trimmed: 12.5 becomes "12.50" and then "12.5", 3.001 becomes
            // "3.00" and then "3", and 12.34 stays as it is.
            String formatted = String.format("%.2f", price);
            if (formatted.endsWith(".00")) {
                return formatted.substring(0, formatted.length() - 3);
            } else if (formatted.endsWith("0")) {
                return formatted.substring(0, formatted.length() - 1);
            } else {
                return formatted;
            }
        }
    }
    
    /**
     * 格式化价格，去除不必要的.00或末尾的0
     * @param price 原始价格
     * @param decimalPlaces 保留小数位数
     * @return 格式化后的价格字符串
     */
    public static String formatPrice(double price, int decimalPlaces) {
        if (Math.abs(price - Math.round(price)) < 1e-10) {
            return String.valueOf((int) Math.round(price));
        } else {
            // The trimming follows from the chosen precision: with 1 place, 2.04 becomes "2.0" and
            // then "2"; with 2 places, 1.5 becomes "1.50" and then "1.5".
            String formatted = String.format("%." + decimalPlaces + "f", price);
            if (formatted.endsWith(".00")) {
                return formatted.substring(0, formatted.length() - 3);
            } else if (formatted.endsWith(".0")) {
                return formatted.substring(0, formatted.length() - 2);
            } else if (formatted.endsWith("0")) {
                return formatted.substring(0, formatted.length() - 1);
            } else {
                return formatted;
            }
        }
    }
}
