/*
 * Stores each consent as a boolean in the app's Preferences under a key made from account id and
 * name, for example "consent.7.TGP" for account 7. storeConsents writes a map of consents.
 * getConsent tells apart stored true, stored false and nothing stored. updateGoogleConsentStorage
 * copies one account's ad consent into GoogleConsentStorage.
 */
package com.meltarix.portal.consents

import com.meltarix.portal.account.Preferences

/**
 * The TRACO consents of each account, as the server last sent them (name to granted).
 */
class ConsentStorage(private val preferences: Preferences, private val googleConsentStorage: GoogleConsentStorage) {

    fun storeConsents(accountId: Long, consents: Map<String, Boolean>) {
        val editor = preferences.preferences.edit()
        // Names missing from the map keep their earlier values. All entries go through one editor
        // and are applied together.
        consents.forEach { (name, granted) -> editor.putBoolean(key(accountId, name), granted) }
        editor.apply()
    }

    /** Null while the server has not told this consent for the account. */
    fun getConsent(accountId: Long, name: String): Boolean? {
        val sharedPreferences = preferences.preferences
        val key = key(accountId, name)
        // The false default is never used for a missing key, because contains is checked first.
        return if (sharedPreferences.contains(key)) sharedPreferences.getBoolean(key, false) else null
    }

    /** Google ads follow the consent of the account now on screen; without one they stay non-personalised. */
    fun updateGoogleConsentStorage(accountId: Long) {
        // A consent that was never stored (null) counts as not allowed.
        googleConsentStorage.isPersonalizedAdsAllowed = getConsent(accountId, PERSONALIZED_ADS) == true
    }

    companion object {
        const val TGP = "TGP"
        const val PERSONALIZED_ADS = "GOOGLE_PERSONALIZED_ADS"

        private fun key(accountId: Long, name: String) = "consent.$accountId.$name"
    }
}
