/*
 * Connects the draft sync module to account preferences, the mail network layer, cloud file
 * metadata and crash reporting. Most methods first look up the account by id in preferences. When
 * no account is found, the size checks fall back to Long.MAX_VALUE, so they set no limit, and the
 * attachment download URI is null.
 */
package com.meltarix.portal.core

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.cloud.SmartDriveContentProviderHelper
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.modulecommunicators.DraftSyncServiceNetworkCommunicator
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

class MailDraftSyncModuleAdapter constructor(
    private val context: Context,
    private val preferences: Preferences,
    private val crashManager: CrashManager
) : DraftSyncModuleAdapter {

    override fun getDraftSyncServiceCommunicator(accountId: Long): DraftSyncServiceNetworkCommunicator {
        // The uuid is null when no account matches the id, and it is passed to the provider
        // unchanged.
        val uuid = preferences.getAccount(accountId)?.uuid

        val mailCommunicator: MailCommunicator = MailCommunicatorProvider().getMailCommunicator(uuid)

        return mailCommunicator.createDraftSyncNetworkCommunicator()
    }

    override fun requestSmartDriveAttachmentDownloadUri(accountId: Long, resourceId: String): String? {
        val account: Account? = preferences.getAccount(accountId)

        // When the account is missing, the result is null and the content resolver is never
        // queried.
        return account?.let {
            SmartDriveContentProviderHelper.requestMetaInfo(
                context.contentResolver,
                it,
                resourceId
            ).downloadUrl
        }
    }

    override fun getFreeSpaceForAccount(accountId: Long): Long {
        // A missing account or quota yields Long.MAX_VALUE, so unknown free space counts as
        // unlimited.
        return preferences.getAccount(accountId)?.mailaccountQuota?.freeSpace ?: Long.MAX_VALUE
    }

    override fun getMaxMailSize(accountId: Long): Long {
        return preferences.getAccount(accountId)?.let {
            it.mailaccountQuota.singleMessageLimit()
            it.mailaccountQuota.maxMailSizeBytes
        } ?: Long.MAX_VALUE
    }

    override fun submitHandledCrash(throwable: Throwable, description: String) {
        crashManager.submitHandledCrash(throwable, description)
    }

    override fun addBreadCrumb(message: String, data: Map<String, String>) {
        // Every breadcrumb from this adapter gets the "draftsync" category, so these entries can
        // be grouped apart from others in crash reports.
        crashManager.addBreadcrumb(
            GenericBreadcrumb(
                message = message,
                category = "draftsync",
                data = data
            )
        )
    }
}
