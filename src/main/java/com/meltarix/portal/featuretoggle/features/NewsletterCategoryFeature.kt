/*
 * Lets the smart inbox config block decide the newsletter virtual folder through its
 * "newsletterCategory" key. Availability does not depend on the account, and the override is
 * always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * Newsletter virtual folder.
 */
class NewsletterCategoryFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("newsletterCategory")

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
