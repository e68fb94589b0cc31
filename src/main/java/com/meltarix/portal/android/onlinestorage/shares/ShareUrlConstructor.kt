package com.meltarix.portal.android.onlinestorage.shares

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.network.SessionController

/**
 * Makes the public link of a share from its id, below the share address of the module's settings.
 */
class ShareUrlConstructor(
    private val sessionController: SessionController,
    private val onlineStorageAccountManager: OnlineStorageAccountManager
) {

    fun constructShareUrl(shareId: String): String {
        val base = ComponentProvider.getApplicationComponent().getContext().getString(R.string.cloud_share_base_url)
        return base.trimEnd('/') + "/" + shareId.trimStart('/')
    }
}
