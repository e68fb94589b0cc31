/*
 * Handles banner requests by building the targeting map from AditionTargetingProvider for the
 * request's targeting. It logs that map with the placement section. It then always reports no ad
 * through the callback.
 */
package com.meltarix.portal.ads.network.adition;

import android.content.Context;

import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdNetwork;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.Map;

import timber.log.Timber;

/**
 * Adition banners. The Adition SDK is not part of this build, so the request is built (targeting
 * included) and answered with "no ad".
 */
public class AditionNetwork implements AdNetwork {

    private final AditionTargetingProvider aditionTargetingProvider;

    public AditionNetwork(AditionTargetingProvider aditionTargetingProvider) {
        this.aditionTargetingProvider = aditionTargetingProvider;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void requestBanner(Context context, AdConfiguration configuration,
            com.meltarix.portal.ads.AdTargeting targeting, Callback callback) {
        Map<String, String> targetingMap = aditionTargetingProvider.provideAditionTargetingMap(targeting, true);
        Timber.d("Adition banner for %s with targeting %s: no ad", configuration.getAdPlacement().getSection(),
                new java.util.TreeMap<>(targetingMap));
        // onNoAd is called on the caller's thread before requestBanner returns.
        callback.onNoAd();
    }
}
