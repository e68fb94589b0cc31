/*
 * Backs both urls with string resources and the app's shared preferences file. faqUrl and
 * lookupUrl are worked out on every read, so a store is seen by the very next read of faqUrl.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import android.content.Context
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Where the help pages (FAQ) are: the address the FAQ config download stored last, else the module's default.
 * The download itself goes to the lookup url of the module's settings.
 */
class FaqConfig(private val context: Context) {

    private val preferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    val lookupUrl: String
        get() = context.getString(R.string.cloud_faq_lookup_url)

    /**
     * Only null falls back to the default. The download path never stores an empty address,
     * because it checks isNotEmpty first.
     */
    val faqUrl: String
        get() = preferences.getString(KEY_FAQ_URL, null) ?: context.getString(R.string.cloud_faq_default_url)

    fun store(faqUrl: String) {
        // apply writes to disk later but updates the in-memory value at once, so faqUrl returns
        // the new address right away.
        preferences.edit().putString(KEY_FAQ_URL, faqUrl).apply()
    }

    companion object {
        const val KEY_FAQ_URL = "faq.url"
    }
}
