/*
 * Converts dp and sp to pixels and reports the screen size, using the context's display metrics.
 */
package com.raltazo.iweight.utils;

import android.content.Context;

/**
 * dp/sp to pixel conversion and screen size.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 rounds positive values to the nearest pixel; 10 dp at density 2.625 gives
        // 26.25 + 0.5, which is 26.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spVal) {
        // scaledDensity includes the user's font scale.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
