/*
 * Treats newsletter opt-in as configured whenever the config block's active variant is anything
 * other than NONE. Availability does not depend on the account, and there is never an override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant

/**
 * Newsletter opt-in, on while the config names a variant.
 */
class NewsletterOptInFeature(private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = newsletterOptInConfigBlock.getActiveVariant() != NewsletterOptInVariant.NONE

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
