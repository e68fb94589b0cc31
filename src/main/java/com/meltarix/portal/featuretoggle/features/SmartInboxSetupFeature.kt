/*
 * Shows the smart inbox setup entry when the "smartInboxSetup" key is on and the smart inbox brand
 * matcher accepts the account. It uses the same matcher as the wizard features, and there is no
 * override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher

/**
 * Smart inbox entry in the account settings.
 */
class SmartInboxSetupFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock, private val brandMatcher: SmartInboxAccountBrandMatcher) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("smartInboxSetup")

    override fun isAvailableForAccount(account: Account): Boolean = brandMatcher.matches(account)

    override fun isEnabledByOverride(): Boolean = false
}
