/*
 * Builds the guest API for whichever account is selected when build is called, wrapping that
 * account's communicator.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network

import android.content.Context
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import okhttp3.OkHttpClient

/**
 * Gives the API external shares are read and written with: the RestFS guest API of the selected account's server,
 * reached through that account's RestFS client (mobile context, tokens, back-off), as all RestFS requests are.
 */
class ExternalShareRestApiBuilder(private val context: Context, private val okHttpClient: OkHttpClient) {

    @Throws(SmartDriveException::class)
    fun build(): ExternalShareRestApi {
        // The selected account is read on every call, so after an account switch a new build is
        // needed. With no selected account the call throws a SmartDriveException of type
        // GENERAL_BAD_CREDENTIALS instead of returning an API.
        val account = ComponentProvider.getApplicationComponent().onlineStorageAccountManager.selectedAccount
            ?: throw SmartDriveException(ErrorType.GENERAL_BAD_CREDENTIALS, "No account to open the share with")
        return ExternalShareRestApi(account.smartDriveCommunicator)
    }
}
