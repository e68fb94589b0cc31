/*
 * Reports the module highlight as configured only when the features config block enables the
 * "highlightModule" key. Every account qualifies, and no override can switch it on.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

/**
 * Highlighting of a module tab.
 */
class HighlightModuleFeature(private val featuresConfigBlock: FeaturesConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = featuresConfigBlock.isFeatureEnabled("highlightModule")

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
