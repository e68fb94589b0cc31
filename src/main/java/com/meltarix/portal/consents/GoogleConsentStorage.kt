/*
 * Keeps one boolean in its own shared preferences file, separate from the per-account consent
 * keys. The value reads false until it is first set, and each set writes it with apply.
 */
package com.meltarix.portal.consents

import android.content.Context

/**
 * The consent the Google ad requests use: whether the account on screen allows personalised ads.
 */
class GoogleConsentStorage(context: Context) {
    private val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var isPersonalizedAdsAllowed: Boolean
        get() = preferences.getBoolean(KEY_PERSONALIZED_ADS, false)
        set(value) = preferences.edit().putBoolean(KEY_PERSONALIZED_ADS, value).apply()

    private companion object {
        const val PREFS = "google_consents"
        const val KEY_PERSONALIZED_ADS = "personalized_ads"
    }
}
