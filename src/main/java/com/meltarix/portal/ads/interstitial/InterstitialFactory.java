/*
 * Decides whether an interstitial can be shown. It returns false at once unless ConfigHandler has
 * interstitials enabled and names InterstitialSource.DOUBLECLICK as the source. Otherwise it
 * passes back the answer of a newly built DoubleClickInterstitialManager.
 */
package com.meltarix.portal.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;

import javax.inject.Inject;

/** Shows an interstitial from the configured source when interstitials are on (only DoubleClick can serve one). */
public class InterstitialFactory {

    @Inject
    Context context;

    @Inject
    Tracker trackerHelper;

    public InterstitialFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /** @return whether an interstitial was shown */
    public boolean showInterstitial(Activity activity) {
        if (!ConfigHandler.isInterstitialEnabled()
                || ConfigHandler.getInterstitialSource() != ConfigHandler.InterstitialSource.DOUBLECLICK) {
            return false;
        }
        // A new manager is created on every call, so its member injection also runs every time.
        return new DoubleClickInterstitialManager().showInterstitial(activity);
    }
}
