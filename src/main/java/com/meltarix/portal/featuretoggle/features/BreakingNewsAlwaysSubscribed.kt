/*
 * Follows the breakingNewsAlwaysSubscribed key of FeaturesConfigBlock. The override is always
 * false and every account passes the account check, so the config value alone decides.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

/**
 * Keeps the default account subscribed to breaking-news badges.
 */
class BreakingNewsAlwaysSubscribed(private val featuresConfigBlock: FeaturesConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = featuresConfigBlock.isFeatureEnabled("breakingNewsAlwaysSubscribed")

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
