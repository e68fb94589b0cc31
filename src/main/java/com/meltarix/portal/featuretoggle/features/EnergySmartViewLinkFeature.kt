/*
 * Gated apart from the smart view by its own energySmartViewLink key, yet it uses the same
 * isSmartInboxEnergyActive account flag, so the link can be switched off while the view stays on.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * Link from the energy smart view to the provider.
 */
class EnergySmartViewLinkFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("energySmartViewLink")

    override fun isAvailableForAccount(account: Account): Boolean = account.isSmartInboxEnergyActive

    override fun isEnabledByOverride(): Boolean = false
}
