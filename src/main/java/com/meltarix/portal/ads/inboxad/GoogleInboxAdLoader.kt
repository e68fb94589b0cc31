/*
 * Keeps Google native ads per slot uuid in a concurrent map and announces each new one on a
 * subject. loadAd is gated by the feature toggle and a per-slot request time. preloadGoogleAds
 * clears those times, and cleanUp destroys the ads. Subscribers read the ad with getCached once
 * its uuid is emitted.
 */
package com.meltarix.portal.ads.inboxad

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.util.TimeProvider
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Google native ads of the mail list's Google inbox ad slots, cached by slot uuid. A loaded ad is
 * announced (by uuid) to subscribers, which then rebuild the list; a slot is asked again at most
 * once per minute.
 */
class GoogleInboxAdLoader(
    private val googleInboxAdLoaderHelper: GoogleInboxAdLoaderHelper,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val timeProvider: TimeProvider,
    private val googlePersonalizedAdsStatusProvider: GooglePersonalizedAdsStatusProvider
) {

    private val cache = ConcurrentHashMap<String, UnifiedNativeAd>()
    /**
     * Time of the last request per slot, recorded before the answer comes, so a slot that got no
     * ad is also held back.
     */
    private val lastRequest = ConcurrentHashMap<String, Long>()
    private val loaded = PublishSubject.create<String>()

    /**
     * A PublishSubject replays nothing, so only current subscribers hear of an ad; later ones must
     * call getCached.
     */
    fun subscribe(): Observable<String> = loaded.hide()

    fun getCached(uuid: String): UnifiedNativeAd? = cache[uuid]

    fun loadAd(uuid: String, adUnitId: String) {
        if (!featureManager.isFeatureEnabled(FeatureEnum.GOOGLE_INBOX_AD)) return
        val now = timeProvider.currentTimeMillis
        val last = lastRequest[uuid]
        // With a last request at 10000 ms, a call at 69999 returns here and one at 70000 proceeds.
        if (last != null && now - last < RETRY_INTERVAL) return
        lastRequest[uuid] = now
        googleInboxAdLoaderHelper.loadNativeAd(adUnitId, googlePersonalizedAdsStatusProvider.isPersonalizedAdsAllowed(),
            object : GoogleInboxAdLoaderHelper.Callback {
                override fun onAdLoaded(ad: UnifiedNativeAd) {
                    // The replaced ad, if any, is destroyed; caching before onNext lets
                    // subscribers find the new one.
                    cache.put(uuid, ad)?.destroy()
                    loaded.onNext(uuid)
                }

                override fun onNoAd() = Unit
            })
    }

    /** Opening a mail from a notification: the account's Google slots may soon be shown. */
    fun preloadGoogleAds(accountId: Long) {
        preferences.getAccount(accountId)?.uuid?.let { preloadGoogleAds(it) }
    }

    fun preloadGoogleAds(accountUuid: String) {
        if (!featureManager.isFeatureEnabled(FeatureEnum.GOOGLE_INBOX_AD)) return
        // Only slots whose uuid starts with the account uuid get their throttle lifted; no ad is
        // requested here.
        lastRequest.keys.filter { it.startsWith(accountUuid) }.forEach { lastRequest.remove(it) }
    }

    /** Drops the cached ads; with keepRequests false, slots may be asked again at once. */
    fun cleanUp(keepRequests: Boolean) {
        cache.values.forEach { it.destroy() }
        cache.clear()
        if (!keepRequests) lastRequest.clear()
    }

    private companion object {
        val RETRY_INTERVAL = TimeUnit.MINUTES.toMillis(1)
    }
}
