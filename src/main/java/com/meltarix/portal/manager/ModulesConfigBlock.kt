/*
 * Stores the modules part of the configuration under the "config.modules" preference section and
 * answers per-module checks from it; the hook has nothing to do.
 */
package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * Remote switches of the app's modules.
 */
@Reusable
class ModulesConfigBlock(preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    /**
     * Unlike the features and smart inbox switches, which default to off, a module absent from
     * this section counts as on.
     */
    private val section = ConfigSection(preferences, "config.modules")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.modules)
    }

    override fun postConfigHook() {
        // nothing to do
    }

    /** Whether the module (for example "cloud") is switched on; modules are on unless switched off. */
    fun isModuleEnabled(module: String): Boolean = section.boolean(module, true)
}
