/*
 * A feature toggle whose config state comes only from PermissionPlayOutConfigBlock.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock

class PermissionPlayOutFeature(private val permissionPlayOutConfigBlock: PermissionPlayOutConfigBlock) : Feature {
    override fun isEnabledByConfig(): Boolean = permissionPlayOutConfigBlock.isPermissionPlayOutEnabled()

    /**
     * Every account qualifies, and no override ever applies, so the config decides alone.
     */
    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
