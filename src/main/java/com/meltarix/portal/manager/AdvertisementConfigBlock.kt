/*
 * Copies the advertisement section into flat preference keys and reads back the inbox ad timeout.
 * Each key is written with a default when the section or the field is absent.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * Remote advertisement settings: inbox ads and interstitials, stored under the keys ConfigHandler
 * reads, and the time an inbox ad may take to load.
 */
@Reusable
class AdvertisementConfigBlock(private val preferences: Lazy<SharedPreferences>, private val context: Context) :
    ConfigBlock<ConfigDocument> {

    @SuppressLint("ApplySharedPref")
    override fun persistConfiguration(configDocument: ConfigDocument) {
        // Converts the section to a Jackson tree so fields can be read by name. A missing section
        // becomes an empty object, so every key is overwritten with its default instead of keeping
        // an old value.
        val ads: JsonNode = configDocument.advertisement?.let { ObjectMapper().valueToTree<JsonNode>(it) }
            ?: ObjectMapper().createObjectNode()
        // path() on an absent field yields a missing node, whose asX returns the default. For
        // example, no interstitialFrequency stores 2, and no inboxAdTimeout stores 3000. commit
        // writes before it returns.
        preferences.get().edit()
            .putBoolean("nma.messagelist.enabled", ads.path("inboxAdEnabled").asBoolean(false))
            .putBoolean("adition.interstitial.messagelist.enabled", ads.path("interstitialEnabled").asBoolean(false))
            .putInt("adition.interstitial.messagelist.frequency", ads.path("interstitialFrequency").asInt(2))
            .putInt("adition.interstitial.messagelist.frequency.period", ads.path("interstitialFrequencyPeriod").asInt(168))
            .putString("interstitial.source", ads.path("interstitialSource").asText("adition"))
            .putLong(INBOX_AD_TIMEOUT, ads.path("inboxAdTimeout").asLong(DEFAULT_INBOX_AD_TIMEOUT))
            .commit()
    }

    override fun postConfigHook() {
        // nothing to do
    }

    /** Milliseconds an inbox ad may take to load before the list is shown without it. */
    fun getInboxAdTimeout(): Long = preferences.get().getLong(INBOX_AD_TIMEOUT, DEFAULT_INBOX_AD_TIMEOUT)

    private companion object {
        const val INBOX_AD_TIMEOUT = "nma.messagelist.timeout"
        // This is also what getInboxAdTimeout answers before any configuration has been stored.
        const val DEFAULT_INBOX_AD_TIMEOUT = 3000L
    }
}
