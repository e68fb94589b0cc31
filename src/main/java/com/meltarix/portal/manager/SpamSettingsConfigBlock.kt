/*
 * Stores the spamSettings part of the configuration under the "config.spamSettings" preference
 * section and reads the refresh timeout from it; the hook does nothing.
 */
package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * How often the account'"s
 */
@Reusable
class SpamSettingsConfigBlock(preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    /**
     * When no "refreshTimeout" is stored, the default is 24 × 60 × 60 × 1000 = 86,400,000
     * milliseconds.
     */
    private val section = ConfigSection(preferences, "config.spamSettings")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.spamSettings)
    }

    override fun postConfigHook() {
        // nothing to do
    }

    /** How long a fetched spam setting stays valid, in milliseconds (default one day). */
    fun getRefreshTimeout(): Long = section.long("refreshTimeout", 24 * 60 * 60 * 1000L)
}
