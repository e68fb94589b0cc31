/*
 * With the config check fixed at true and no override, the result rests entirely on each account's
 * track-and-trace flag. The class holds no state of its own.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature


/**
 * Parcel tracking: needs no config, only the account's track-and-trace permission.
 */
class SmartInboxTrackAndTraceParcelTrackingFeature() : Feature {
    override fun isEnabledByConfig(): Boolean = true

    override fun isAvailableForAccount(account: Account): Boolean = account.isTrackAndTraceActive

    override fun isEnabledByOverride(): Boolean = false
}
