/*
 * Answers every interstitial request with nothing shown. The constructor fills the injected fields
 * from the application component. showInterstitial then only logs whether personalized ads are
 * allowed and returns false.
 */
package com.meltarix.portal.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

/** DoubleClick interstitials: none is ever loaded in this build, so nothing is shown. */
public class DoubleClickInterstitialManager {

    @Inject
    Context context;

    @Inject
    GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider;

    public DoubleClickInterstitialManager() {
        // Injection must finish before showInterstitial runs, because that method dereferences
        // googlePersonalizedAdsStatusProvider.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /** @return whether an interstitial was shown (never: no ad). */
    public boolean showInterstitial(Activity activity) {
        Timber.d("DoubleClick interstitial (personalized: %s): no ad",
                googlePersonalizedAdsStatusProvider.isPersonalizedAdsAllowed());
        return false;
    }
}
