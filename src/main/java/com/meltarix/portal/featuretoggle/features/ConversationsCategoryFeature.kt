/*
 * Needs both the conversationsCategory key in SmartInboxConfigBlock and, per account, the
 * account's isConversationCategoryActive flag. With no override, an account without that flag is
 * never activated for the folder.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * Conversations virtual folder.
 */
class ConversationsCategoryFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("conversationsCategory")

    override fun isAvailableForAccount(account: Account): Boolean = account.isConversationCategoryActive

    override fun isEnabledByOverride(): Boolean = false
}
