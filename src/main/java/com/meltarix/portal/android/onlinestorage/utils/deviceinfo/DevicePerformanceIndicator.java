/*
 * Reads ActivityManager on every call. A device counts as high performing only when it is not
 * flagged low-RAM and its heap limit per app reaches the threshold.
 */
package com.meltarix.portal.android.onlinestorage.utils.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells whether the device is strong enough for the heavier list settings (full-colour thumbnails,
 * more prefetching): not a low-RAM device and at least HIGH_PERFORMING_MEMORY_CLASS MB of heap
 * per app.
 */
public class DevicePerformanceIndicator {

    /**
     * Compared with getMemoryClass(), which is in megabytes: a device reporting 256 passes, and
     * one reporting 128 does not.
     */
    static final int HIGH_PERFORMING_MEMORY_CLASS = 192;

    private final Context context;

    public DevicePerformanceIndicator(Context context) {
        this.context = context;
    }

    public boolean isHighPerformingDevice() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as low performing.
        return activityManager != null && !activityManager.isLowRamDevice()
                && activityManager.getMemoryClass() >= HIGH_PERFORMING_MEMORY_CLASS;
    }
}
