/*
 * Forwards the operation queue's crash and breadcrumb reporting to the draft sync module adapter.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.draftsync.di.DraftSyncScope
import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter

@DraftSyncScope
class DraftOperationQueueModuleAdapter(private val draftSyncModuleAdapter: DraftSyncModuleAdapter) : OperationQueueModuleAdapter {

    override fun submitHandledCrash(throwable: Throwable, description: String) =
            draftSyncModuleAdapter.submitHandledCrash(throwable, description)

    /**
     * The category argument is dropped, since the draft sync adapter accepts only a message and
     * data.
     */
    override fun addBreadCrumb(message: String, category: String, data: Map<String, String>) =
            draftSyncModuleAdapter.addBreadCrumb(message, data)
}
