/*
 * Shows the track-and-trace smart view when the "tntSmartView" smart inbox key is on. Like the
 * orders list, it is limited to accounts with the track-and-trace flag, and there is no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * Track-and-trace smart view in a mail; for accounts with track and trace on.
 */
class TntSmartViewFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isFeatureEnabled("tntSmartView")

    override fun isAvailableForAccount(account: Account): Boolean = account.isTrackAndTraceActive

    override fun isEnabledByOverride(): Boolean = false
}
