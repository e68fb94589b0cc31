/*
 * Persists the auto-upload settings in a private SharedPreferences file named by the module
 * registry. Every setter writes through one shared editor and applies at once, and every getter
 * reads the stored value or a default. Callers can watch the file through change listeners. clear
 * wipes every key, so all getters fall back to their defaults.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry

internal class AutoUploadStore(context: Context) {

    /**
     * Opened lazily on first use, so creating the store does not touch the preferences file.
     */
    private val preferences by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
    /**
     * One editor is reused by every setter; apply updates memory at once and writes to disk
     * asynchronously.
     */
    private val preferencesEditor by lazy { preferences.edit() }

    /**
     * SharedPreferences keeps only weak references to listeners, so callers must hold a strong
     * reference until they unregister it.
     */
    fun listenForChanges(listener: SharedPreferences.OnSharedPreferenceChangeListener) = preferences.registerOnSharedPreferenceChangeListener(listener)
    fun stopListeningForChanges(listener: SharedPreferences.OnSharedPreferenceChangeListener) = preferences.unregisterOnSharedPreferenceChangeListener(listener)

    fun setEnabledByUser(enabled: Boolean) = preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_ENABLED, enabled).apply()
    /**
     * Reads false when the user never set it; the other boolean getters behave the same way.
     */
    fun isEnabledByUser(): Boolean = preferences.getBoolean(PREF_AUTO_UPLOAD_ENABLED, false)

    fun setUsePhotoCellular(use: Boolean) = preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_PHOTO_CELLULAR, use).apply()
    fun isUsePhotoCellular(): Boolean = preferences.getBoolean(PREF_AUTO_UPLOAD_PHOTO_CELLULAR, false)

    fun setUseVideoCellular(use: Boolean) = preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_VIDEO_CELLULAR, use).apply()
    fun isUseVideoCellular(): Boolean = preferences.getBoolean(PREF_AUTO_UPLOAD_VIDEO_CELLULAR, false)

    fun setUploadWhileChargingOnly(whileCharging: Boolean) = preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_CONDITION_CHARGING, whileCharging).apply()
    fun isUploadWhileChargingOnly(): Boolean = preferences.getBoolean(PREF_AUTO_UPLOAD_CONDITION_CHARGING, false)

    fun setUploadWhileRoaming(whileRoaming: Boolean) = preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_CONDITION_ROAMING, whileRoaming).apply()
    fun isUploadWhileRoaming(): Boolean = preferences.getBoolean(PREF_AUTO_UPLOAD_CONDITION_ROAMING, false)

    /**
     * Removes every key in the file, including the pause time, which then reads back as
     * NOT_PAUSED.
     */
    fun clear() = preferencesEditor.clear().apply()

    fun setPausedUntil(timestamp: Long) = preferencesEditor.putLong(PREF_AUTO_UPLOAD_PAUSED_UNTIL, timestamp).apply()
    /**
     * Returns NOT_PAUSED (-1) when no pause time was stored or after clear.
     */
    fun getPausedUntil(): Long = preferences.getLong(PREF_AUTO_UPLOAD_PAUSED_UNTIL, NOT_PAUSED)

    companion object {
        // Keys are built from this prefix, for example "autoupload_enabled".
        private const val PREF_PREFIX = "autoupload_"
        const val PREF_AUTO_UPLOAD_ENABLED = PREF_PREFIX + "enabled"
        const val PREF_AUTO_UPLOAD_SELECTED_ACCOUNT = PREF_PREFIX + "account_account"
        const val PREF_AUTO_UPLOAD_PHOTO_CELLULAR = PREF_PREFIX + "photo_cellular"
        const val PREF_AUTO_UPLOAD_VIDEO_CELLULAR = PREF_PREFIX + "video_cellular"
        const val PREF_AUTO_UPLOAD_CONDITION_CHARGING = PREF_PREFIX + "condition_charging"
        const val PREF_AUTO_UPLOAD_CONDITION_ROAMING = PREF_PREFIX + "condition_roaming"
        const val PREF_AUTO_UPLOAD_PAUSED_UNTIL = PREF_PREFIX + "paused_until"
        const val NOT_PAUSED = -1L

        val PREFS_NAME = ModuleSharedPrefsRegistry.AUTOUPLOAD_STORE.preferenceName
    }
}
