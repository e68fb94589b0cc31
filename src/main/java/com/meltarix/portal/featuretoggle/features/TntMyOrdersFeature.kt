/*
 * Shows the "My orders" list when the "tntMyOrders" smart inbox key is on. It uses the same
 * per-account track-and-trace flag as parcel tracking, and there is no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * The "My orders" list; for accounts with track and trace on.
 */
class TntMyOrdersFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("tntMyOrders")

    override fun isAvailableForAccount(account: Account): Boolean = account.isTrackAndTraceActive

    override fun isEnabledByOverride(): Boolean = false
}
