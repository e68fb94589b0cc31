/*
 * Gates the teaser on its own "newsletterSmartViewTeaser" key. The override is fixed at false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * Teaser for the newsletter smart view, shown to accounts that have not switched it on.
 */
class NewsletterTeaserSmartViewFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("newsletterSmartViewTeaser")

    /**
     * Exact negation of the newsletter smart view's account check, so one account is available for
     * either the view or the teaser, never both.
     */
    override fun isAvailableForAccount(account: Account): Boolean = !account.isSmartInboxNewsletterActive

    override fun isEnabledByOverride(): Boolean = false
}
