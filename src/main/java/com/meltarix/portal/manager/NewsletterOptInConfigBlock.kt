/*
 * Stores the newsletter opt-in variant and the trusted mail sender from a config document into
 * shared preferences, and reads them back. Writing happens only when exactly one account exists
 * and the document has a newsletter section. Otherwise, earlier values stay as they were, and
 * unset keys read as NONE and an empty string.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.NewsletterOptInJson
import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant
import dagger.Lazy
import dagger.Reusable
import javax.inject.Inject
import timber.log.Timber

@Reusable
@SuppressLint("ApplySharedPref")
class NewsletterOptInConfigBlock @Inject constructor(
    val preferences: Lazy<SharedPreferences>,
    private val accountPreferences: Lazy<Preferences>
) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        // With zero accounts or several accounts, the method skips the update entirely and leaves
        // stored values untouched.
        if (accountPreferences.get().accounts.size != 1) {
            return
        }
        val newsletterOptInJsonConfig = configDocument.newsletterOptIn
        newsletterOptInJsonConfig?.let { newsletterOptInJson ->
            val preferenceEditor = preferences.get().edit()
            Timber.d("Got newsletter opt in settings configuration: %s", newsletterOptInJson.toString())
            // getActiveVariant passes this string to valueOf, so the stored form has to match a
            // constant name.
            preferenceEditor.putString(PREFERENCE_KEY_VARIANT, mapToVariant(newsletterOptInJson).toString())
            preferenceEditor.putString(PREFERENCE_KEY_TRUSTED_MAIL_SENDER, newsletterOptInJson.trustedMailSender)
            preferenceEditor.commit()
        }
    }

    /**
     * variantA is checked first. So A=true with B=true yields VARIANT_A, and both false yields
     * NONE.
     */
    private fun mapToVariant(newsletterOptInJson: NewsletterOptInJson): NewsletterOptInVariant =
        if (newsletterOptInJson.variantA) {
            NewsletterOptInVariant.VARIANT_A
        } else if (newsletterOptInJson.variantB) {
            NewsletterOptInVariant.VARIANT_B
        } else {
            NewsletterOptInVariant.NONE
        }

    override fun postConfigHook() {
    }

    fun getActiveVariant(): NewsletterOptInVariant {
        val variant = preferences.get()
            .getString(PREFERENCE_KEY_VARIANT, NewsletterOptInVariant.NONE.toString())
        // valueOf throws IllegalArgumentException if the stored string names no constant.
        return NewsletterOptInVariant.valueOf(variant ?: NewsletterOptInVariant.NONE.toString())
    }
    fun getTrustedMailSender(): String {
        // The "" default means an unset key returns an empty string instead of null.
        return preferences.get().getString(PREFERENCE_KEY_TRUSTED_MAIL_SENDER, "")!!
    }

    companion object {
        private const val PREFERENCE_KEY_TRUSTED_MAIL_SENDER = "feature.newsletter.optin.trustedmailsender"
        private const val PREFERENCE_KEY_VARIANT = "feature.newsletter.optin.variant"
    }
}
