/*
 * Turns a section's trop path into a full pixel url and sends it through TrackerCommon.
 * submitPixel asks buildUrl for the url and, only when one comes back, adds it to the shared work
 * queue and then starts a worker with the application context.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

import java.net.URI;

/**
 * Sends the page-impression pixel of sections that have a trop path: the trop base url with the
 * path appended and the brand as parameter. Opted-out users are not sent.
 */
public class TropEndpoint implements TrackerEndpoint {

    private final TrackingModuleAdapter moduleAdapter;
    private final String eueTropUrl;

    public TropEndpoint(TrackingModuleAdapter moduleAdapter, String eueTropUrl) {
        this.moduleAdapter = moduleAdapter;
        this.eueTropUrl = eueTropUrl;
    }

    @Override
    public void submitPixel(Context context, TrackingAccountInfo accountInfo, HostTrackerSection section,
            String pixelValue) throws Exception {
        // A malformed url makes new URI throw URISyntaxException, which leaves through the throws
        // clause before anything is queued.
        String url = buildUrl(accountInfo, section);
        if (url != null) {
            TrackerCommon.addToWorkQueue(new URI(url));
            TrackerCommon.spawnWorkerThead(context.getApplicationContext());
        }
    }

    /** Null when nothing is to be sent. */
    String buildUrl(TrackingAccountInfo accountInfo, HostTrackerSection section) {
        String tropSection = section.getTropPixelSection();
        // Any one of these ends the submission: no trop path, no base url, or an opted-out account
        // profile; a null account skips the opt-out check.
        if (StringUtils.isEmpty(tropSection) || StringUtils.isEmpty(eueTropUrl)
                || (accountInfo != null && accountInfo.getMobsiProfile().getOptedOut())) {
            return null;
        }
        // appendEncodedPath adds the path without re-encoding, so a section such as "mail/inbox"
        // becomes two path segments, followed by version and, with an account, brand.
        Uri.Builder builder = Uri.parse(eueTropUrl).buildUpon().appendEncodedPath(tropSection)
                .appendQueryParameter("version", moduleAdapter.getAppInfo().getVersionNameAndCalculatedVersionCode());
        if (accountInfo != null) {
            builder.appendQueryParameter("brand", accountInfo.getBrand().getBrand());
        }
        return builder.build().toString();
    }
}
