/*
 * Turns the new compose screen on purely through the "newCompose" key of the features config
 * block. Availability ignores the account, and the override is fixed at false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

/**
 * The new compose screen.
 */
class NewComposeFeature(private val featuresConfigBlock: FeaturesConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = featuresConfigBlock.isFeatureEnabled("newCompose")

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
