/*
 * Answers every banner request with no ad. requestBanner logs the placement section and whether
 * personalized ads are allowed, then calls onNoAd on the callback before it returns.
 */
package com.meltarix.portal.ads.network.doubleclick;

import android.content.Context;

import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdNetwork;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

/** DoubleClick banners: no ad server is reached from this build, every request answers "no ad". */
public class DoubleclickNetwork implements AdNetwork {

    @Inject
    GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider;

    public DoubleclickNetwork() {
        // Member injection must fill googlePersonalizedAdsStatusProvider before any requestBanner
        // call, because that method dereferences it.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void requestBanner(Context context, AdConfiguration configuration, AdTargeting targeting, Callback callback) {
        Timber.d("DoubleClick banner for %s (personalized: %s): no ad", configuration.getAdPlacement().getSection(),
                googlePersonalizedAdsStatusProvider.isPersonalizedAdsAllowed());
        callback.onNoAd();
    }
}
