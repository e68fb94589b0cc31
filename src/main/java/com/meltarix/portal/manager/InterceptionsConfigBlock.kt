/*
 * Reduces the interceptions part of a configuration document to one boolean, its "enabled" field,
 * and writes it to the shared preferences; the hook does nothing.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * Remote switch for interception pages; stored under the key ConfigHandler reads.
 */
@Reusable
class InterceptionsConfigBlock(private val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {

    @SuppressLint("ApplySharedPref")
    override fun persistConfiguration(configDocument: ConfigDocument) {
        // A missing interceptions part, a missing "enabled" field or a non-boolean value all give
        // false, although Jackson's asBoolean also accepts the text "true".
        val enabled = configDocument.interceptions
            ?.let { ObjectMapper().valueToTree<com.fasterxml.jackson.databind.JsonNode>(it).path("enabled").asBoolean(false) }
            ?: false
        // commit writes synchronously, which the lint suppression above allows.
        preferences.get().edit().putBoolean("interceptions.enabled", enabled).commit()
    }

    override fun postConfigHook() {
        // nothing to do
    }
}
