/*
 * A null uuid yields the bare prefix, otherwise the prefix, a dot and the uuid. @JvmOverloads
 * gives Java callers a no-argument constructor for the app-wide id.
 */
package com.meltarix.portal.pcl.local

import com.meltarix.android.pcl.local.LocalPclIdProvider

/** Id of the local "notifications disabled" PCL: one app-wide (no uuid) or one per account. */
class NotificationsDisabledIdProvider @JvmOverloads constructor(private val accountUuid: String? = null) : LocalPclIdProvider {

    override fun getId(): String = if (accountUuid == null) PREFIX else "$PREFIX.$accountUuid"

    private companion object {
        const val PREFIX = "local.notifications_disabled"
    }
}
