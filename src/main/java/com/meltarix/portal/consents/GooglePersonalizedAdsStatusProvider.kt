/*
 * Combines the stored Google flag with the all-account TGP check.
 */
package com.meltarix.portal.consents

/**
 * Whether Google ads may be personalised: the account on screen allowed it and no user refused TGP.
 */
class GooglePersonalizedAdsStatusProvider(
    private val consentStatusProvider: ConsentStatusProvider,
    private val googleConsentStorage: GoogleConsentStorage
) {
    /**
     * Because && short-circuits, the accounts are only checked when the stored flag is true.
     */
    fun isPersonalizedAdsAllowed(): Boolean =
        googleConsentStorage.isPersonalizedAdsAllowed && !consentStatusProvider.hasAnyUserTgpOptedOut()
}
