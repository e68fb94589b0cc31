/*
 * Turned on only by AppMonConfigBlock.isAppMonEnabled. It has no override and is available to
 * every account, so the per-account check adds nothing.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.AppMonConfigBlock

/**
 * App monitoring events.
 */
class AppMonFeature(private val appMonConfigBlock: AppMonConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = appMonConfigBlock.isAppMonEnabled()

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
