/*
 * Shows the wizard drawer entry when the "smartInboxWizardDrawerEntry" key is on and the smart
 * inbox brand matcher accepts the account. The override is always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher

/**
 * Drawer entry that opens the smart inbox wizard.
 */
class SmartInboxWizardDrawerEntryFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock, private val brandMatcher: SmartInboxAccountBrandMatcher) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("smartInboxWizardDrawerEntry")

    override fun isAvailableForAccount(account: Account): Boolean = brandMatcher.matches(account)

    override fun isEnabledByOverride(): Boolean = false
}
