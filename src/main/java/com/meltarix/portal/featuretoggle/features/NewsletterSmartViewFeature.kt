/*
 * Gates the newsletter smart view on the "newsletterSmartView" smart inbox key and, per account,
 * on that account's newsletter flag. There is no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * Newsletter smart view in a mail.
 */
class NewsletterSmartViewFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("newsletterSmartView")

    override fun isAvailableForAccount(account: Account): Boolean = account.isSmartInboxNewsletterActive

    override fun isEnabledByOverride(): Boolean = false
}
