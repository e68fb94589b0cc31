/*
 * Maps the app's brand and the configured variant to the newsletter permission type to request,
 * wrapped as PermissionData with status UNKNOWN. Only the config block's variant counts here; the
 * debug variant used by NewsletterOptInTextProvider is not read.
 */
package com.meltarix.portal.newsletteroptin

import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType

/**
 * The newsletter permission this app asks about: chosen by the app's brand (GMX or WEB.DE) and the
 * active test variant; null when no opt-in runs.
 */
class NewsletterPermissionProvider(
    private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock,
    private val application: MailApplication
) {
    fun getPermission(): PermissionData? {
        val variant = newsletterOptInConfigBlock.getActiveVariant()
        // The brand comes from the package name; ids other than the two constants below fall
        // through to null.
        val type = when (BrandHelper.detectBrand(application.packageName)) {
            BRAND_GMX -> when (variant) {
                NewsletterOptInVariant.VARIANT_A -> PermissionType.NL_GMX_MOBILE_TEST_1
                NewsletterOptInVariant.VARIANT_B -> PermissionType.NL_GMX_MOBILE_TEST_2
                else -> null
            }
            BRAND_WEBDE -> when (variant) {
                NewsletterOptInVariant.VARIANT_A -> PermissionType.NL_WEBDE_MOBILE_TEST_1
                NewsletterOptInVariant.VARIANT_B -> PermissionType.NL_WEBDE_MOBILE_TEST_2
                else -> null
            }
            else -> null
        }
        // A null type, from NONE or an unknown brand, makes the result null. For example, brand id
        // 1 with VARIANT_B yields the matching TEST_2 type with status UNKNOWN.
        return type?.let { PermissionData(PermissionStatus.UNKNOWN, it) }
    }

    private companion object {
        // brand ids as returned by BrandHelper.detectBrand
        const val BRAND_GMX = 0
        const val BRAND_WEBDE = 1
    }
}
