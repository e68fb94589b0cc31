/*
 * Contract for every pixel destination: submitPixel gets the context, optional account, section
 * and value, and may throw any exception to its caller.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

/** One destination of tracking pixels. accountInfo may be null (no account). */
public interface TrackerEndpoint {

    void submitPixel(Context context, TrackingAccountInfo accountInfo, HostTrackerSection section, String pixelValue)
            throws Exception;
}
