/*
 * Turns pixel submissions into batched tracking requests. submitPixel takes only the brain pixel
 * section from the host section and passes it with the value to sendPixel. sendPixel adds an event
 * to a shared BatchTrackingHelper and queues a request only when addEvent returns a non-empty URL.
 * forceSend queues whatever URL the helper currently holds and starts the worker thread. The
 * helper is a static field built lazily by the first instance that needs it, so all instances
 * share its state.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;
import com.meltarix.portal.android.mail.tracking.helper.AndroidOsInfoWrapper;
import com.meltarix.portal.android.mail.tracking.helper.BatchTrackingHelper;
import com.meltarix.portal.android.mail.tracking.helper.FirebaseWrapper;
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;

import java.net.URI;
import java.net.URISyntaxException;

import timber.log.Timber;

/** Class to submit tracking data to Portal Brain. */
public class BrainEndpoint implements TrackerEndpoint {

    /**
     * Whichever BrainEndpoint instance first calls sendPixel or forceSend supplies the base URL,
     * id, DAO and adapter. Later instances reuse that helper as it is, even if their own fields
     * differ.
     */
    private static BatchTrackingHelper batchTrackingHelper;

    private final TrackingModuleAdapter moduleAdapter;
    private final TrackingBatchDao trackingBatchDao;
    private final String thiloBatchBaseUrl;
    private final String agofId;

    /**
     * Constructor with moduleAdapter defined.
     *
     * @param moduleAdapter module data
     */
    public BrainEndpoint(
            TrackingModuleAdapter moduleAdapter,
            TrackingBatchDao trackingBatchDao,
            String thiloBatchBaseUrl,
            String agofId) {
        this.moduleAdapter = moduleAdapter;
        this.trackingBatchDao = trackingBatchDao;
        this.thiloBatchBaseUrl = thiloBatchBaseUrl;
        this.agofId = agofId;
    }

    @Override
    public void submitPixel(
            Context context,
            TrackingAccountInfo accoutInfo,
            final HostTrackerSection hostTrackerSection,
            String pixelValue)
            throws Exception {
        // The context and account info are not used; only the brain pixel section and the pixel
        // value reach the batch.
        final String pixelSection = hostTrackerSection.getBrainPixelSection();
        sendPixel(pixelSection, pixelValue);
    }

    private void sendPixel(String pixelSection, String pixelValue) throws URISyntaxException {
        if (batchTrackingHelper == null) {
            batchTrackingHelper =
                    new BatchTrackingHelper(
                            thiloBatchBaseUrl,
                            agofId,
                            trackingBatchDao,
                            moduleAdapter,
                            new FirebaseWrapper(),
                            new AndroidOsInfoWrapper());
        }

        BatchTrackingHelper.TrackingEvent event =
                new BatchTrackingHelper.TrackingEvent(pixelSection, pixelValue);

        Timber.v("Event: %s", event);

        // addEvent reports through its return value whether a URL is ready. Only a non-empty URL
        // is queued; an empty result queues nothing.
        String batchedUrl = batchTrackingHelper.addEvent(event);
        if (!StringUtils.isEmpty(batchedUrl)) {
            Timber.v("Batched url: %s", batchedUrl);
            // A malformed URL throws URISyntaxException, which propagates out of submitPixel to
            // the caller. Unlike forceSend, this path starts no worker thread.
            TrackerCommon.addToWorkQueue(new URI(batchedUrl));
        }
    }

    public void forceSend(Context context) {
        Timber.v("Forced to send batched events if any available.");

        if (batchTrackingHelper == null) {
            batchTrackingHelper =
                    new BatchTrackingHelper(
                            thiloBatchBaseUrl,
                            agofId,
                            trackingBatchDao,
                            moduleAdapter,
                            new FirebaseWrapper(),
                            new AndroidOsInfoWrapper());
        }

        String currentBatchedUrl = batchTrackingHelper.getCurrentBatchedUrl();

        // A send happens only when the current URL is non-empty and contains "?n"; otherwise
        // nothing is queued and no worker is started.
        if (!StringUtils.isEmpty(currentBatchedUrl)
                && currentBatchedUrl.contains("?n")) {
            Timber.d("Batched url: %s", currentBatchedUrl);
            // Any exception from queueing or from starting the worker is logged and swallowed, so
            // forceSend never throws to its caller.
            try {
                TrackerCommon.addToWorkQueue(new URI(currentBatchedUrl));
                TrackerCommon.spawnWorkerThead(context.getApplicationContext());
            } catch (Exception e) {
                Timber.e(e, "Tracking-preparations failed");
            }
        }
    }
}
