/*
 * Screen helpers for ad layout: whether the current configuration is landscape, and the 320 dp
 * banner width converted to pixels for this display.
 */
package com.welvofen.gplibs.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

public class UIUtils {
    /** A standard banner is 320 dp wide. */
    private static final float BANNER_WIDTH_DP = 320;

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getBannerWidthInPx(Context context) {
        // At density 2.0 this returns 640 px, rounded to the nearest whole pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_WIDTH_DP, context.getResources().getDisplayMetrics()));
    }
}
