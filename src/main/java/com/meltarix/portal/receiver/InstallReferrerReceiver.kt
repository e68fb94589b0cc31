package com.meltarix.portal.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.preference.PreferenceManager

import java.util.HashMap

import timber.log.Timber

class InstallReferrerReceiver: BroadcastReceiver() {
    companion object {
        /**
         * Key used to save the campaign parameter in the preferences.
         */
        const val INSTALL_REFERRER_PREFERENCES_KEY = "install_referrer_campaign"


        private const val CAMPAIGN_STRING_KEY = "utm_campaign"
        private const val TRACK_REFERRER_STRING_KEY = "referrer"
    }

    /**
     * Receive [BroadcastReceiver] callback checking the intent extra for any referrer attached
     * to the downloaded apk
     */
    override fun onReceive(context : Context, intent : Intent?) {
        // Logs the raw referrer before any parsing, including when the extra is missing.
        Timber.d("got an intent ${intent?.getStringExtra(TRACK_REFERRER_STRING_KEY)}")

        // A null intent makes the safe call yield null and the !! throws, so a missing intent
        // crashes rather than being skipped.
        if (intent?.hasExtra(TRACK_REFERRER_STRING_KEY)!!) {

            /* Fetch the referrer string from the intent */
            val referrerString = intent!!.getStringExtra(TRACK_REFERRER_STRING_KEY)
                    ?: throw NullPointerException()

            /* Split the referral string on '&' */
            val referrerArray = splitReferrerToMap(referrerString)

            /* Fetch the campaign parameters from the referrer string */
            val campaignString = referrerArray[CAMPAIGN_STRING_KEY]

            // Runs even when utm_campaign is absent, storing null and so removing any earlier
            // campaign value.
            saveToPreferences(context, campaignString)
        }
    }

    private fun saveToPreferences(context: Context, campaignString: String?) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(INSTALL_REFERRER_PREFERENCES_KEY, campaignString)
                .apply()
    }

    /**
     * Pairs without '=' are dropped; only the text between the first and second '=' is kept, so
     * "utm_campaign=a=b" maps to "a". Later duplicates overwrite earlier ones. Values are not
     * URL-decoded.
     */
    fun splitReferrerToMap(string: String) : Map<String, String> {
        val referrerListBySpaces = string.split("&")

        val resultMap = HashMap<String, String>()
        referrerListBySpaces.forEach{
            val parts = it.split("=")
            if (parts.size > 1){
                resultMap[parts[0]] = parts[1]
            }
        }

        return resultMap
    }
}
