/*
 * Converts dp to pixels with the display density, e.g. 10 dp at density 2.625 is 26.25, rounded to
 * 26 px.
 */
package com.meltarix.portal.android.lib.util;

import android.content.Context;

/**
 * Display helpers.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Density-independent pixels to pixels of the given context's display, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
