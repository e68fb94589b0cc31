/*
 * Stores the calDav configuration section and reads its enabled switch.
 */
package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * Remote switch for calendar sync (CalDAV).
 */
@Reusable
class CalDavConfigBlock(preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    /**
     * The section JSON is kept under this key; a configuration without calDav removes it, so the
     * switch reads false again.
     */
    private val section = ConfigSection(preferences, "config.calDav")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        // Replaces the whole stored section, so fields absent from the new section read as their
        // defaults.
        section.persist(configDocument.calDav)
    }

    override fun postConfigHook() {
        // nothing to do
    }

    /** Calendar sync (CalDAV) may be offered; off until the configuration switches it on. */
    fun isCalDavEnabled(): Boolean = section.boolean("enabled", false)
}
