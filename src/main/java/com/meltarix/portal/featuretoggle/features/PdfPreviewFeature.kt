/*
 * Enables the PDF attachment preview only through the "pdfPreview" key of the features config
 * block. Every account qualifies, and there is no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

/**
 * PDF attachment preview.
 */
class PdfPreviewFeature(private val featuresConfigBlock: FeaturesConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = featuresConfigBlock.isFeatureEnabled("pdfPreview")

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
