/*
 * Joins the selected account's API entry point and the share id with exactly one slash, removing
 * every slash at the join. For example, "base//" and "//abc" give "base/abc". The session
 * controller is not used in building the link.
 */
package com.meltarix.portal.android.onlinestorage.shares

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.network.SessionController

/**
 * Makes the public link of a share from its id, below the online-storage server that the selected account's mobile
 * context names.
 */
class ShareUrlConstructor(
    private val sessionController: SessionController,
    private val onlineStorageAccountManager: OnlineStorageAccountManager
) {

    fun constructShareUrl(shareId: String): String {
        val base = onlineStorageAccountManager.selectedAccount.smartDriveCommunicator.apiEntryPoint
        return base.trimEnd('/') + "/" + shareId.trimStart('/')
    }
}
