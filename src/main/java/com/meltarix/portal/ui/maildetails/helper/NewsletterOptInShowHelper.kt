/*
 * Decides whether the newsletter opt-in bottom sheet is shown for a mail and records what the user
 * did with it. shouldShowBottomSheet reads either the debug preferences or the remote config plus
 * per-account preferences. bottomSheetShown and optInClicked then store a PermissionData and
 * schedule the opt-out job. generatePermissionWithStatus picks the PermissionType from the brand
 * id and the active variant. When it returns null, nothing is stored and no job is scheduled.
 */
package com.meltarix.portal.ui.maildetails.helper

import android.content.Context

import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper
import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType

import timber.log.Timber

class NewsletterOptInShowHelper(
    private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock,
    private val newsletterOptInPreferences: NewsletterOptInPreferences,
    private val newsletterOptInDebugPreferences: NewsletterOptInDebugPreferences,
    private val newsletterOptInTrackerHelper: NewsletterOptInTrackerHelper,
    private val context: Context,
    private val newsletterOptInOptOutJobWrapper: NewsletterOptInOptOutJobWrapper
) {

    fun shouldShowBottomSheet(
        accountId: Long,
        sender: String,
        isTrusted: Boolean
    ): Boolean {
        // Any exception while reading config or preferences means the sheet is not shown.
        try {
            // The debug path ignores accountId and the A/B variant and compares only against
            // debug-stored values.
            return if (newsletterOptInDebugPreferences.isDebugOverrideEnabled) {
                val isSenderTrusted =
                    sender == newsletterOptInDebugPreferences.getTrustedSender()
                val isOptInStateUnknown =
                    newsletterOptInDebugPreferences.getNewsletterOptInDebugState() == PermissionStatus.UNKNOWN
                isSenderTrusted && isOptInStateUnknown && isTrusted
            } else {
                val isNewsletterOptInABTestEnabled =
                    newsletterOptInConfigBlock.getActiveVariant() != NewsletterOptInVariant.NONE
                val isSenderTrusted =
                    sender == newsletterOptInConfigBlock.getTrustedMailSender()
                // A stored state is required: an account with no entry gets false here, not
                // UNKNOWN.
                val isOptInStateUnknown = newsletterOptInPreferences.hasNewsletterOptInState(
                    accountId
                ) && (newsletterOptInPreferences.getNewsletterOptInState(
                    accountId
                ).state == PermissionStatus.UNKNOWN)
                // All four conditions must hold. Example: variant A, the sender equals the
                // configured sender, the stored state is UNKNOWN and isTrusted is true gives true.
                // A stored VALID or INVALID, or variant NONE, gives false.
                return isNewsletterOptInABTestEnabled && isSenderTrusted && isOptInStateUnknown && isTrusted
            }
        } catch (e: Exception) {
            Timber.e(e, "Error while evaluating if BottomSheet should be shown.")
            return false
        }
    }

    fun bottomSheetShown(accountId: Long) {
        newsletterOptInPreferences.markNewsletterOptInDialogAsShown(accountId)
        // The tracker receives the same brand id that generatePermissionWithStatus switches on.
        newsletterOptInTrackerHelper.callTracker(MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_SHOW, BrandHelper.detectBrand(context.packageName))
        if (newsletterOptInDebugPreferences.isDebugOverrideEnabled) {
            newsletterOptInDebugPreferences.setDebugOptInState(PermissionStatus.INVALID)
        }
        // Displaying the sheet alone records INVALID for the account, replacing UNKNOWN when a
        // permission type applies.
        generatePermissionWithStatus(PermissionStatus.INVALID)?.let { permissionData ->
            newsletterOptInPreferences.storeNewsletterOptInState(accountId, permissionData)
            newsletterOptInOptOutJobWrapper.scheduleNewsletterOptInOptOutJob(accountId)
        }
    }

    fun optInClicked(accountId: Long) {
        if (newsletterOptInDebugPreferences.isDebugOverrideEnabled) {
            newsletterOptInDebugPreferences.setDebugOptInState(PermissionStatus.VALID)
        }
        // Same storing and scheduling as bottomSheetShown, but with VALID and without marking the
        // dialog or tracking.
        generatePermissionWithStatus(PermissionStatus.VALID)?.let { permissionData ->
            newsletterOptInPreferences.storeNewsletterOptInState(accountId, permissionData)
            newsletterOptInOptOutJobWrapper.scheduleNewsletterOptInOptOutJob(accountId)
        }
    }

    private fun generatePermissionWithStatus(optInStatus: PermissionStatus): PermissionData? {
        val newsletterOptInVariant = newsletterOptInConfigBlock.getActiveVariant()
        val brand = BrandHelper.detectBrand(context.packageName)

        // brand ids as returned by BrandHelper.detectBrand
        return when (brand) {
            // Brand ids 0 and 1 each map to their own test permission types. VARIANT_A selects the
            // _TEST_1 type and VARIANT_B the _TEST_2 type. Other variants or brand ids give null.
            0 -> {
                when (newsletterOptInVariant) {
                    NewsletterOptInVariant.VARIANT_A -> {
                        PermissionData(optInStatus, PermissionType.NL_GMX_MOBILE_TEST_1)
                    }
                    NewsletterOptInVariant.VARIANT_B -> {
                        PermissionData(optInStatus, PermissionType.NL_GMX_MOBILE_TEST_2)
                    }
                    else -> null
                }
            }
            1 -> {
                when (newsletterOptInVariant) {
                    NewsletterOptInVariant.VARIANT_A -> {
                        PermissionData(optInStatus, PermissionType.NL_WEBDE_MOBILE_TEST_1)
                    }
                    NewsletterOptInVariant.VARIANT_B -> {
                        PermissionData(optInStatus, PermissionType.NL_WEBDE_MOBILE_TEST_2)
                    }
                    else -> null
                }
            }
            else -> null
        }
    }
}
