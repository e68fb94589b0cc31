/*
 * Combines the "postAvise" features key with a brand check: an account is available only when the
 * Post Avise brand matcher accepts it. The override is always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher

/**
 * Post Avise (letter preview), for the brands that offer it.
 */
class PostAviseFeature(private val featuresConfigBlock: FeaturesConfigBlock, private val brandMatcher: PostAviseAccountBrandMatcher) : Feature {
    override fun isEnabledByConfig(): Boolean = featuresConfigBlock.isFeatureEnabled("postAvise")

    override fun isAvailableForAccount(account: Account): Boolean = brandMatcher.matches(account)

    override fun isEnabledByOverride(): Boolean = false
}
