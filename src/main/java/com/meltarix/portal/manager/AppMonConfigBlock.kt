/*
 * Stores the appMon configuration section and answers whether app monitoring is on.
 */
package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * Remote switch for app monitoring.
 */
@Reusable
class AppMonConfigBlock(preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    /**
     * The section is kept as JSON under one key, which each configuration replaces or removes.
     */
    private val section = ConfigSection(preferences, "config.appMon")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.appMon)
    }

    override fun postConfigHook() {
        // nothing to do
    }

    /**
     * False until a stored section sets enabled.
     */
    fun isAppMonEnabled(): Boolean = section.boolean("enabled", false)
}
