/*
 * Offers the app-start wizard to accounts accepted by the smart inbox brand matcher. The config
 * check also depends on the stored onboarding wizard configuration, and there is no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher

/**
 * Wizard shown at app start; needs a downloaded wizard configuration.
 */
class SmartInboxWizardOnAppStartFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock, private val brandMatcher: SmartInboxAccountBrandMatcher, private val wizardConfig: OnboardingWizardConfigSharedPrefWrapper) : Feature {
    /**
     * Needs both the key and a stored configuration reference name. While the wrapper holds no
     * name, the feature stays off even if the key is on.
     */
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("smartInboxWizardShowOnAppStart") && wizardConfig.configReferenceName != null

    override fun isAvailableForAccount(account: Account): Boolean = brandMatcher.matches(account)

    override fun isEnabledByOverride(): Boolean = false
}
