/*
 * Stores debug values for the newsletter opt-in flow in a private SharedPreferences file: an
 * opt-in state, a trusted sender string and a variant string. Each setter writes one key through
 * the core-ktx edit block, which applies asynchronously by default. Getters fall back to defaults
 * when a key is absent. isDebugOverrideEnabled is fixed to false, so callers that check it never
 * use these values.
 */
package com.meltarix.portal.ui.maildetails.helper

import android.content.Context

import androidx.core.content.edit

import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant
import com.meltarix.portal.ui.smartinbox.PermissionStatus

import dagger.Reusable

@Reusable
class NewsletterOptInDebugPreferences(context: Context) {

    private val newsletterOptInDebugSharedPreferences =
        context.getSharedPreferences(NEWSLETTER_OPT_IN_DEBUG_PREFERENCES_CLASS, Context.MODE_PRIVATE)

    /**
     * Constant false; no stored key affects it.
     */
    val isDebugOverrideEnabled: Boolean
        get() = false

    fun setDebugOptInState(permissionStatus: PermissionStatus) {
        newsletterOptInDebugSharedPreferences.edit {
            // Stores the enum's int value; getNewsletterOptInDebugState turns it back with
            // PermissionStatus.fromInt.
            putInt(DEBUG_NEWSLETTER_OPT_IN_STATE, permissionStatus.value)
        }

    }

    fun getNewsletterOptInDebugState(): PermissionStatus {
        //default to unknown
        return PermissionStatus.fromInt(
            newsletterOptInDebugSharedPreferences.getInt(
                DEBUG_NEWSLETTER_OPT_IN_STATE,
                PermissionStatus.UNKNOWN.value
            )
        )
    }

    fun getTrustedSender(): String {
        // The Elvis covers getString's nullable platform return when a null was stored.
        return newsletterOptInDebugSharedPreferences.getString(DEBUG_NEWSLETTER_OPT_IN_SENDER, DEFAULT_TRUSTED_SENDER) ?: DEFAULT_TRUSTED_SENDER
    }

    fun setTrustedSender(trustedId: String) {
        newsletterOptInDebugSharedPreferences.edit {
            putString(DEBUG_NEWSLETTER_OPT_IN_SENDER, trustedId)
        }
    }

    fun getOptInDebugVariant(): String {
        // Variants are kept as strings; the default is NONE's toString, so callers comparing
        // against variant names get NONE when nothing was set.
        return newsletterOptInDebugSharedPreferences.getString(NEWSLETTER_OPT_IN_VARIANT_DEBUG_KEY, NewsletterOptInVariant.NONE.toString()) ?: NewsletterOptInVariant.NONE.toString()
    }

    fun setOptInDebugVariant(variant: String) {
        newsletterOptInDebugSharedPreferences.edit {
            putString(NEWSLETTER_OPT_IN_VARIANT_DEBUG_KEY, variant)
        }
    }

    companion object {
        private const val NEWSLETTER_OPT_IN_DEBUG_PREFERENCES_CLASS = "debug.newsletter.opt.in.preference"
        private const val DEBUG_NEWSLETTER_OPT_IN_STATE = "debug.newsletter.opt.in.state"
        private const val DEBUG_NEWSLETTER_OPT_IN_SENDER = "debug.feature.newsletter.opt.in.trusted.sender"
        private const val DEFAULT_TRUSTED_SENDER = ""
        private const val NEWSLETTER_OPT_IN_VARIANT_DEBUG_KEY = "debug.feature.newsletter.opt.in.variant"
    }
}
