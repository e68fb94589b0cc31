/*
 * Collects inbox ad settings from three places: the static configuration, the shared app
 * preferences, and a private file holding one last-refresh time per account uuid. isRefreshDue and
 * setLastRefresh work as a pair to space downloads.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.manager.AdvertisementConfigBlock
import com.meltarix.portal.manager.ConfigHandler
import java.util.concurrent.TimeUnit

/**
 * Inbox ad settings: whether they are on (configuration), the ad server (a setting, empty: no
 * server, so no ads), how long a download may take, and when each account last got ads.
 */
class InboxAdPreferences(
    private val context: Context,
    private val advertisementConfigBlock: AdvertisementConfigBlock,
    private val preferences: Preferences
) {
    /**
     * Fetched on every access rather than held in a field.
     */
    private val store get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun isInboxAdEnabled(): Boolean = ConfigHandler.isInboxAdEnabled()

    /**
     * Both a missing key and a stored null give the empty string.
     */
    fun getInboxAdServerUrl(): String = preferences.preferences.getString(KEY_SERVER_URL, "") ?: ""

    /** The advertising id the app stored at start (MailApplication). */
    fun getAdvertisingId(): String? = preferences.preferences.getString("advertisingId", null)

    fun getInboxAdTimeout(): Long = advertisementConfigBlock.getInboxAdTimeout()

    fun isRefreshDue(accountUuid: String, now: Long): Boolean =
        now - store.getLong(KEY_LAST_REFRESH + accountUuid, 0L) >= REFRESH_INTERVAL

    fun setLastRefresh(accountUuid: String, time: Long) {
        store.edit().putLong(KEY_LAST_REFRESH + accountUuid, time).apply()
    }

    companion object {
        private const val PREFERENCES = "inbox_ad_preferences"
        const val KEY_SERVER_URL = "inbox_ad_server_url"
        private const val KEY_LAST_REFRESH = "last_refresh_"
        private val REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(1)
    }
}
