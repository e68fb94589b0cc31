/*
 * Counts as configured only when the crash tracking config names SENTRY as its type; every other
 * type leaves it off. Every account qualifies, and there is no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock
import com.meltarix.portal.trackingcrashes.CrashTrackingType

/**
 * Sentry crash tracking, when the config picks Sentry.
 */
class SentryFeature(private val crashTrackingConfigBlock: CrashTrackingConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = crashTrackingConfigBlock.crashTrackingType == CrashTrackingType.SENTRY

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
