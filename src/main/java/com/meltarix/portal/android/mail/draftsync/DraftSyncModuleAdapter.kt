package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.draftsync.rest.DraftSyncServiceCommunicator
import com.meltarix.portal.core.exception.MessagingException

interface DraftSyncModuleAdapter {

    /**
     * Throws RequestException when no communicator can be built for the given account.
     */
    @Throws(RequestException::class)
    fun getDraftSyncServiceCommunicator(accountId: Long): DraftSyncServiceCommunicator

    fun getMaxMailSize(accountId: Long): Long

    /**
     * Throws MessagingException when no download URI can be obtained for the resource; null when
     * the account is unknown.
     */
    @Throws(MessagingException::class)
    fun requestSmartDriveAttachmentDownloadUri(accountId: Long, resourceId: String): String?

    fun getFreeSpaceForAccount(accountId: Long): Long

    fun addBreadCrumb(message: String, data: Map<String, String>)

    fun submitHandledCrash(throwable: Throwable, description: String)
}
