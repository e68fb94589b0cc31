/*
 * Copies the "url" field of the registration part of a configuration document into the shared
 * preferences, or removes the stored value when there is none; the hook does nothing.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable

/**
 * The remote registration URL, stored under the key ConfigHandler.getRegistrationUrl reads; no
 * URL in the configuration brings back the bundled one.
 */
@Reusable
class RegistrationConfigBlock(private val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {

    @SuppressLint("ApplySharedPref")
    override fun persistConfiguration(configDocument: ConfigDocument) {
        // A missing registration part, a missing field or a null value all end up as the empty
        // string.
        val url = configDocument.registration
            ?.let { ObjectMapper().valueToTree<JsonNode>(it).path("url").asText("") }
            .orEmpty()
        // One editor either removes or sets the key, then commit writes synchronously before
        // persistConfiguration returns.
        preferences.get().edit().apply {
            if (url.isEmpty()) remove(KEY) else putString(KEY, url)
        }.commit()
    }

    override fun postConfigHook() {
        // nothing to do
    }

    private companion object {
        const val KEY = "classical_registration.url"
    }
}
