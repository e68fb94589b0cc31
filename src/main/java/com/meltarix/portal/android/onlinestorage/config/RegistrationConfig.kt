/*
 * Stores the registration switch as one boolean in the shared application preferences file, which
 * is opened lazily.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

/**
 * Whether new users may register from the cloud module. Values come from the app settings (cocos) that ApplyAppSettingsCommandProvider stores;
 * the defaults hold until they arrive.
 */
class RegistrationConfig(context: Context) {

    private val preferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Defaults to true, so registration is offered before any value is stored. Each read goes to
     * the preferences, so a later store takes effect at once.
     */
    val isRegistrationEnabled: Boolean
        get() = preferences.getBoolean(KEY_REGISTRATION_ENABLED, true)

    fun store(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_REGISTRATION_ENABLED, enabled).apply()
    }

    companion object {
        const val KEY_REGISTRATION_ENABLED = "registration.enabled"
    }
}
