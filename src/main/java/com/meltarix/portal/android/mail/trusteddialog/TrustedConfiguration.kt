/*
 * Holds what the mail view needs to decorate a trusted mail; a null or empty logo url counts as no
 * logo.
 */
package com.meltarix.portal.android.mail.trusteddialog

/** How a mail from a trusted sender is decorated: seal and sender name logo (none by default). */
data class TrustedConfiguration(
    val shouldShowTrustedSeal: Boolean = false,
    val trustedSealUrl: String? = null,
    val trustedSenderNameLogoUrl: String? = null
) {
    fun shouldShowTrustedSenderNameLogo(): Boolean = !trustedSenderNameLogoUrl.isNullOrEmpty()
}
