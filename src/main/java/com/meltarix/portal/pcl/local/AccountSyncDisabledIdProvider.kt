/*
 * Builds a per-account local PCL id by appending the uuid to a fixed prefix; uuid abc gives
 * local.sync_disabled.abc.
 */
package com.meltarix.portal.pcl.local

import com.meltarix.android.pcl.local.LocalPclIdProvider

/** Id of the local "sync disabled" PCL of an account (or of the unified account). */
class AccountSyncDisabledIdProvider(private val accountUuid: String) : LocalPclIdProvider {

    override fun getId(): String = "local.sync_disabled.$accountUuid"
}
