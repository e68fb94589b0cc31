/*
 * Contract for ad networks: requestBanner asks for one banner and reports back through Callback,
 * either with the view or with onNoAd.
 */
package com.meltarix.portal.ads;

import android.content.Context;
import android.view.View;

/** An ad network that can fill a banner slot. */
public interface AdNetwork {

    interface Callback {
        void onAdLoaded(View adView);

        void onNoAd();
    }

    void requestBanner(Context context, AdConfiguration configuration, AdTargeting targeting, Callback callback);
}
