/*
 * Wraps the app-wide settings SharedPreferences file in typed properties. Each getter reads one
 * key with a fixed default, and each setter writes that key with apply(), which saves
 * asynchronously. The file is opened lazily on first use, so constructing the class touches no
 * storage. Push state can also be observed as a Flowable through the injected converter. The class
 * and its properties are open, so they can be overridden.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry

import io.reactivex.Flowable

open class AppSettingsPreferences(
    context: Context,
    private val preferencesToRxJavaConverter: PreferencesToRxJavaConverter
) {

    /***
     * The shared preferences file containing
     * the shared global application configurations.
     */
    private val preferences by lazy {
        context.getSharedPreferences(
            APPLICATION_PREFERENCES,
            Context.MODE_PRIVATE
        )
    }

    /**
     * Returns null until a value has been written. Under SharedPreferences rules, writing null
     * removes the key.
     */
    open var installationId: String?
        get() = preferences.getString(KEY_INSTALLATION_ID, null)
        set(installationId) {
            preferences.edit().putString(KEY_INSTALLATION_ID, installationId).apply()
        }

    open var hasUserDecidedForOfflineAvailableMigration: Boolean
        get() = preferences.getBoolean(KEY_OFFLINE_AVAILABLE_MIGRATION_DECISION, false)
        set(decision) {
            preferences.edit().putBoolean(KEY_OFFLINE_AVAILABLE_MIGRATION_DECISION, decision).apply()
        }

    /**
     * Unlike the other flags, this defaults to true, so a fresh install reads push as enabled
     * until it is set to false.
     */
    open var pushEnabled: Boolean
        get() = preferences.getBoolean(KEY_PUSH, true)
        set(decision) {
            preferences.edit().putBoolean(KEY_PUSH, decision).apply()
        }

    open var pushAnnouncementShouldShow: Boolean
        get() = preferences.getBoolean(KEY_PUSH_ANNOUNCEMENT_SHOULD_SHOW, false)
        set(decision) {
            preferences.edit().putBoolean(KEY_PUSH_ANNOUNCEMENT_SHOULD_SHOW, decision).apply()
        }

    open var pushAnnouncementHandled: Boolean
        get() = preferences.getBoolean(KEY_PUSH_ANNOUNCEMENT_HANDLED, false)
        set(decision) {
            preferences.edit().putBoolean(KEY_PUSH_ANNOUNCEMENT_HANDLED, decision).apply()
        }

    /**
     * Uses the same key and default as pushEnabled, so the stream observes the same stored value
     * that the property reads and writes.
     */
    fun getPushEnabledObserver(): Flowable<Boolean> =
        preferencesToRxJavaConverter.observeBoolean(
            preferences, KEY_PUSH, true)

    companion object {
        // Public, unlike the other keys, so code outside this class can refer to the installation
        // id key.
        const val KEY_INSTALLATION_ID = "generated.installation.id"
        private const val KEY_OFFLINE_AVAILABLE_MIGRATION_DECISION = "offline.available.migration.decision"
        private const val KEY_PUSH = "push"
        private const val KEY_PUSH_ANNOUNCEMENT_SHOULD_SHOW = "push.announcement.shouldshow"
        private const val KEY_PUSH_ANNOUNCEMENT_HANDLED = "push.announcement.handled"
        // MonitoringConfig opens the same file through this constant, so both classes share one
        // preferences file.
        val APPLICATION_PREFERENCES = ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName
    }
}
