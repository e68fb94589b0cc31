/*
 * Keeps one flag in the module's app settings preferences file. Reads default to false, and writes
 * go out asynchronously through apply. The getter and setter go to the preferences on every
 * access, so separate OnboardingStore instances always see the same value.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry

/**
 * Remembers whether the attention message onboarding of the cloud tab has been shown.
 */
class OnboardingStore(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName, Context.MODE_PRIVATE)

    var attentionMessageOnboardingShown: Boolean
        get() = preferences.getBoolean(KEY_ATTENTION_MESSAGE_ONBOARDING_SHOWN, false)
        set(value) = preferences.edit().putBoolean(KEY_ATTENTION_MESSAGE_ONBOARDING_SHOWN, value).apply()

    /**
     * Removing the key, rather than writing false, returns the getter to its default of false.
     * Other keys in the shared file stay untouched.
     */
    fun clear() {
        preferences.edit().remove(KEY_ATTENTION_MESSAGE_ONBOARDING_SHOWN).apply()
    }

    private companion object {
        const val KEY_ATTENTION_MESSAGE_ONBOARDING_SHOWN = "onboarding.attention_message.shown"
    }
}
