/*
 * Stores the upselling URL from a fetched config document in shared preferences and serves it
 * back, falling back to a string resource while nothing is stored.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import de.web.mobile.android.mail.R

import timber.log.Timber

@Reusable
@SuppressLint("ApplySharedPref")
class UpsellingConfigBlock(val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val configuration = configDocument.upselling
        // A null upselling section or an empty URL leaves any URL stored earlier untouched; commit
        // writes synchronously, which the ApplySharedPref suppression permits.
        if (configuration != null) {
            Timber.d("Got upselling configuration: %s", configuration.toString())
            if (configuration.url.isNotEmpty()) {
                preferences.get().edit()
                        .putString(URL_KEY, configuration.url)
                        .commit()
            }
        }
    }

    override fun postConfigHook() {
        //nothing to do
    }

    fun getUpsellingUrl(context: Context): String? {
        return preferences.get().getString(URL_KEY, context.getString(R.string.upselling_url))
    }

    companion object {
        private const val URL_KEY = "upselling.url"
    }
}
