/*
 * Stores each monitoring log as a JSON string under a random UUID key in private shared
 * preferences, so entries never overwrite each other. MonitoringLogJob later reads them with
 * getAll and deletes each one by key. Writes use apply, so they reach disk in the background.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.onlinestorage.monitoring.context.Category
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContext
import java.util.UUID

/**
 * Keeps monitoring logs, serialized to JSON, until MonitoringLogJob has sent them.
 */
class MonitoringLogStore(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Stores the context under the category and returns the serialized log.
     */
    @Throws(JsonProcessingException::class)
    fun add(monitoringContext: MonitoringContext, category: Category): String {
        // Serialization happens before the write, so a context that fails to serialize leaves
        // nothing stored.
        val serialized = OBJECT_MAPPER.writeValueAsString(MonitoringLog(category, monitoringContext))
        preferences.edit().putString(UUID.randomUUID().toString(), serialized).apply()
        return serialized
    }

    /** @return every stored log by its key. */
    fun getAll(): Map<String, String> =
        preferences.all.mapNotNull { (key, value) -> (value as? String)?.let { key to it } }.toMap()

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun clearAll() {
        preferences.edit().clear().apply()
    }

    /**
     * Serializes as an object with the fields "category" and "context".
     */
    data class MonitoringLog(
        @get:JsonProperty("category") val category: Category,
        @get:JsonProperty("context") val context: MonitoringContext
    )

    private companion object {
        const val PREFERENCES_NAME = "monitoring_log_store"
        val OBJECT_MAPPER = ObjectMapper()
    }
}
