/*
 * Stores the smartInbox part of the configuration under the "config.smartInbox" preference section
 * and answers per-feature checks from it; the hook does nothing.
 */
package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * Remote switches of the smart inbox features.
 */
@Reusable
class SmartInboxConfigBlock(preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    /**
     * isFeatureEnabled reads this section with a default of false, so a feature missing from the
     * stored configuration is off.
     */
    private val section = ConfigSection(preferences, "config.smartInbox")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.smartInbox)
    }

    override fun postConfigHook() {
        // nothing to do
    }

    /** Whether the smart inbox feature (for example "tntSmartView") is switched on. */
    fun isFeatureEnabled(feature: String): Boolean = section.boolean(feature, false)
}
