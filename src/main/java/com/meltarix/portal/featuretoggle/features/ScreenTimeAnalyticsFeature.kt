/*
 * Leaves screen time tracking entirely to the analytics config block's own switch. Every account
 * qualifies, and nothing can override it.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.AnalyticsConfigBlock

/**
 * Screen time tracking.
 */
class ScreenTimeAnalyticsFeature(private val analyticsConfigBlock: AnalyticsConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = analyticsConfigBlock.isScreenTimeTrackingEnabled()

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
