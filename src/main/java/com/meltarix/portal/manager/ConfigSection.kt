/*
 * Serializes one configuration section to JSON under a single preference key and reads its fields
 * back by name, with defaults.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import dagger.Lazy

/**
 * Keeps one section of the remote configuration as JSON under one preference key, so the config
 * blocks read its values by name; a section missing from a new configuration is removed, and its
 * values fall back to their defaults.
 */
internal class ConfigSection(private val preferences: Lazy<SharedPreferences>, private val key: String) {

    @SuppressLint("ApplySharedPref")
    fun persist(section: Any?) {
        preferences.get().edit().apply {
            // A null section removes the key. commit writes before it returns, so a postConfigHook
            // that runs next sees the new values.
            if (section == null) remove(key) else putString(key, MAPPER.writeValueAsString(section))
        }.commit()
    }

    /**
     * Parses the stored JSON on every read. No stored section, an absent field or a JSON null all
     * give null.
     */
    private fun value(field: String): JsonNode? =
        preferences.get().getString(key, null)
            ?.let { MAPPER.readTree(it).path(field) }
            ?.takeUnless { it.isMissingNode || it.isNull }

    fun boolean(field: String, default: Boolean) = value(field)?.asBoolean(default) ?: default

    fun long(field: String, default: Long) = value(field)?.asLong(default) ?: default

    /**
     * Null when the field is absent; callers supply their own fallback.
     */
    fun string(field: String): String? = value(field)?.asText()

    private companion object {
        val MAPPER = ObjectMapper()
    }
}
