/*
 * Converts dp and sp lengths to whole pixels for the current display.
 */
package com.tencent.recommendspot.util;

import android.content.Context;

/**
 * dp、sp 换算成像素（四舍五入）
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.75 is 27.5, and
        // adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
