/*
 * Depends on the energySmartView key in SmartInboxConfigBlock and on the account's
 * isSmartInboxEnergyActive flag. It cannot be overridden, so both must hold for an account.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * Energy smart view in a mail.
 */
class EnergySmartViewFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("energySmartView")

    override fun isAvailableForAccount(account: Account): Boolean = account.isSmartInboxEnergyActive

    override fun isEnabledByOverride(): Boolean = false
}
