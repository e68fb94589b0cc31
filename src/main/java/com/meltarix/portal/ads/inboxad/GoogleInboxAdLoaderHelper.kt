/*
 * Answers each native ad request at once with onNoAd on the caller's thread, after logging the ad
 * unit id and the personalization flag.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context
import com.google.android.gms.ads.formats.UnifiedNativeAd
import timber.log.Timber

/**
 * Loads Google native ads for inbox ad slots. No Google ad server is reached from this build:
 * every request is answered with "no ad".
 */
class GoogleInboxAdLoaderHelper(private val context: Context) {

    /**
     * onAdLoaded is never invoked by this class.
     */
    interface Callback {
        fun onAdLoaded(ad: UnifiedNativeAd)

        fun onNoAd()
    }

    fun loadNativeAd(adUnitId: String, personalized: Boolean, callback: Callback) {
        Timber.d("Google native ad for %s (personalized: %s): no ad", adUnitId, personalized)
        callback.onNoAd()
    }
}
