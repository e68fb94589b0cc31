/*
 * Stores the agof configuration section and answers whether the survey is on.
 */
package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * Remote switch for the AGOF reach survey.
 */
@Reusable
class AgofConfigBlock(preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    /**
     * The values live as JSON under one key, and a configuration without the section removes it.
     */
    private val section = ConfigSection(preferences, "config.agof")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.agof)
    }

    override fun postConfigHook() {
        // nothing to do
    }

    /**
     * False while no section or no such field is stored.
     */
    fun isSurveyEnabled(): Boolean = section.boolean("surveyEnabled", false)
}
