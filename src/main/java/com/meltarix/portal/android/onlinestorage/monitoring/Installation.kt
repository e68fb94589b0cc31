/*
 * Returns a stable random UUID for the installation, which is stored in the app settings on the
 * first call.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import java.util.UUID

/**
 * The id of this installation of the app: made once, on first use, and kept in the app settings.
 */
class Installation(private val appSettingsPreferences: AppSettingsPreferences) {

    /**
     * Synchronized, so two first calls on the same object cannot each create and store a different
     * id.
     */
    @Synchronized
    fun getId(): String {
        val stored = appSettingsPreferences.installationId
        // A blank stored value is treated as missing and replaced.
        if (!stored.isNullOrBlank()) {
            return stored
        }
        val generated = UUID.randomUUID().toString()
        appSettingsPreferences.installationId = generated
        return generated
    }
}
