/*
 * Reads the debug tracking flag on every submission, so switching it takes effect at the next
 * pixel.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

/** Debug aid: shows each pixel as a toast while the "debug tracking toasts" setting is on. */
public class ToastDisplayingEndpoint implements TrackerEndpoint {

    private final TrackingModuleAdapter moduleAdapter;

    public ToastDisplayingEndpoint(TrackingModuleAdapter moduleAdapter) {
        this.moduleAdapter = moduleAdapter;
    }

    @Override
    public void submitPixel(Context context, TrackingAccountInfo accountInfo, HostTrackerSection section,
            String pixelValue) {
        if (!moduleAdapter.getAppInfo().getDebugTracking()) {
            return;
        }
        // Example: section "mail.inbox" with value "count=3" shows "mail.inbox count=3"; a null or
        // empty value shows the section alone.
        String text = section.getBrainPixelSection() + (pixelValue == null || pixelValue.isEmpty() ? "" : " " + pixelValue);
        Context appContext = context.getApplicationContext();
        // Toasts need a Looper thread, so the toast is posted to the main thread and submitPixel
        // may run on any thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
    }
}
