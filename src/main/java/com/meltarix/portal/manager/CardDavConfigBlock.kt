/*
 * Stores the cardDav configuration section and reads its enabled switch.
 */
package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * Remote switch for contact sync (CardDAV).
 */
@Reusable
class CardDavConfigBlock(preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    /**
     * The section JSON is kept under this key; a configuration without cardDav removes it, so the
     * switch reads false again.
     */
    private val section = ConfigSection(preferences, "config.cardDav")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        // Replaces the whole stored section, so fields absent from the new section read as their
        // defaults.
        section.persist(configDocument.cardDav)
    }

    override fun postConfigHook() {
        // nothing to do
    }

    /** Contact sync (CardDAV) may be offered; off until the configuration switches it on. */
    fun isCardDavEnabled(): Boolean = section.boolean("enabled", false)
}
