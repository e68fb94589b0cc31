/*
 * Picks the string resources for the newsletter opt-in from the current variant, which getVariant
 * works out fresh on every call.
 */
package com.meltarix.portal.newsletteroptin

import androidx.annotation.StringRes
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences
import de.web.mobile.android.mail.R

/**
 * Texts of the newsletter opt-in (bottom sheet and legal page) for the active variant; the debug
 * variant wins when one is set.
 */
class NewsletterOptInTextProvider(
    private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock,
    private val newsletterOptInDebugPreferences: NewsletterOptInDebugPreferences
) {
    fun getVariant(): NewsletterOptInVariant {
        // valueOf needs the stored string to be an exact constant name, and any other value throws
        // IllegalArgumentException. Because NONE means no override, the debug setting cannot force
        // the opt-in off.
        val debugVariant = NewsletterOptInVariant.valueOf(newsletterOptInDebugPreferences.getOptInDebugVariant())
        return if (debugVariant != NewsletterOptInVariant.NONE) debugVariant else newsletterOptInConfigBlock.getActiveVariant()
    }

    @StringRes
    fun getTitle(): Int =
        if (getVariant() == NewsletterOptInVariant.VARIANT_B) R.string.newsletter_opt_in_title_b else R.string.newsletter_opt_in_title_a

    @StringRes
    fun getText(): Int =
        if (getVariant() == NewsletterOptInVariant.VARIANT_B) R.string.newsletter_opt_in_text_b else R.string.newsletter_opt_in_text_a

    @StringRes
    fun getLegalText(): Int = R.string.newsletter_opt_in_legal_text
}
