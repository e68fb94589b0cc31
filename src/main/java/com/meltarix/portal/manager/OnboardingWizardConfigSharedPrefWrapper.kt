/*
 * Reads and writes the onboarding wizard's reference name under one preference key.
 */
package com.meltarix.portal.manager

import android.content.Context
import android.content.SharedPreferences

/**
 * The onboarding wizard configuration that is in use: its reference name, which PCL display
 * filters compare against.
 */
class OnboardingWizardConfigSharedPrefWrapper(private val preferences: SharedPreferences, private val context: Context) {

    var configReferenceName: String?
        get() = preferences.getString(KEY_REFERENCE_NAME, null)
        set(value) {
            // apply updates memory at once and writes to disk in the background. A null value
            // removes the key, so the getter returns null again.
            preferences.edit().putString(KEY_REFERENCE_NAME, value).apply()
        }

    private companion object {
        const val KEY_REFERENCE_NAME = "onboarding_wizard.reference_name"
    }
}
