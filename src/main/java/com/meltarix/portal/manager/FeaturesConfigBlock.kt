package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.util.ComposeToggle
import dagger.Lazy
import dagger.Reusable

/**
 * Remote feature switches; the new compose screen follows its switch as soon as a configuration
 * arrives.
 */
@Reusable
class FeaturesConfigBlock(preferences: Lazy<SharedPreferences>, private val composeToggle: ComposeToggle) :
    ConfigBlock<ConfigDocument> {
    private val section = ConfigSection(preferences, "config.features")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.features)
    }

    override fun postConfigHook() {
        composeToggle.toggleCompose(isFeatureEnabled("newCompose"))
    }

    fun isFeatureEnabled(feature: String): Boolean = section.boolean(feature, false)
}
