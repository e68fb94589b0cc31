/*
 * Returns an account's inbox ads, downloading first when its refresh is due. A due refresh builds
 * targeting from the account, turns it into a query map via AditionTargetingProvider, and
 * downloads with the configured url and timeout. It then saves the result and records the refresh
 * time. A failed download is logged and reported, and the stored ads are served instead. Expired
 * ads are filtered out on the way back.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.ads.AdController
import com.meltarix.portal.ads.AdPlacementLocation
import com.meltarix.portal.ads.AdTargeting
import com.meltarix.portal.ads.AditionTargetingProvider
import com.meltarix.portal.android.lib.appmon.events.ErrorEventName
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.AdvertisementHelperProvider
import com.meltarix.portal.manager.Gender
import java.io.IOException
import timber.log.Timber

/**
 * Inbox ads of an account: downloaded from the ad server (at most hourly) with the account's
 * targeting, kept in the inbox ad database. Ad-free customers and a switched-off configuration get none.
 */
class InboxAdRepo(
    private val context: Context,
    private val advertisementHelperProvider: AdvertisementHelperProvider,
    private val inboxAdPreferences: InboxAdPreferences,
    private val mailAppMonProxy: MailAppMonProxy,
    private val mailProviderClient: MailProviderClient,
    private val inboxAdDownloader: InboxAdDownloader,
    private val aditionTargetingProvider: AditionTargetingProvider
) {

    /** The account's current ads: fresh ones when a refresh is due, otherwise the stored ones. */
    fun getInboxAds(account: Account, now: Long = System.currentTimeMillis()): List<InboxAdResponse> {
        val database = InboxAdsDatabase.getInstance(context)
        // Both checks run before any download or database query.
        if (!inboxAdPreferences.isInboxAdEnabled() || AdController.isAdfree()) {
            return emptyList()
        }
        if (inboxAdPreferences.isRefreshDue(account.uuid, now)) {
            try {
                val ads = inboxAdDownloader.download(inboxAdPreferences.getInboxAdServerUrl(),
                    aditionTargetingProvider.provideAditionTargetingMap(createTargeting(account), false),
                    inboxAdPreferences.getInboxAdTimeout())
                database.saveInboxAds(account.uuid, ads)
                // Stamped only after a successful save, so a failed download is retried on the
                // next call.
                inboxAdPreferences.setLastRefresh(account.uuid, now)
            } catch (e: IOException) {
                Timber.w(e, "Inbox ads could not be downloaded")
                mailAppMonProxy.sendEvent(DOWNLOAD_FAILED)
            }
        }
        // Same rule as the list sync: expiry 0 never expires, and with now 5000 an expiry of 5000
        // is dropped.
        return database.getInboxAds(account.uuid).filter { it.expiryDate == 0L || it.expiryDate > now }
    }

    /**
     * Built fresh for each download, so a changed advertising id is picked up on the next refresh.
     */
    private fun createTargeting(account: Account): AdTargeting = AdTargeting()
        .setSection(AdPlacementLocation.MAILLIST_INBOX_FOLDER.section)
        .setCategoryType("inboxad")
        .setAdvertisingId(inboxAdPreferences.getAdvertisingId())
        .setAccountBrand(account.euebrand)
        .setHashedAccountId(account.hashedAccountId)
        .setOptOut(account.getTgpOptOutValue(1))
        .setGender(Gender.UNKNOWN)

    private companion object {
        val DOWNLOAD_FAILED = ErrorEventName("inbox_ad_download_failed")
    }
}
