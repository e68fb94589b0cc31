/*
 * Checks every account in Preferences and reports whether any of them has the TGP consent stored
 * as refused.
 */
package com.meltarix.portal.consents

import com.meltarix.portal.account.Preferences

/**
 * Consent questions across all accounts: reach tracking and surveys stop as soon as one user has
 * refused the TGP consent.
 */
class ConsentStatusProvider(private val preferences: Preferences, private val consentStorage: ConsentStorage) {

    /**
     * Only an explicit false counts; a consent the server never sent reads as null and is ignored.
     * With no accounts the result is false.
     */
    fun hasAnyUserTgpOptedOut(): Boolean =
        preferences.accounts.any { consentStorage.getConsent(it.id, ConsentStorage.TGP) == false }
}
