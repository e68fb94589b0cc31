/*
 * Passes the operation queue's handled crashes and breadcrumbs straight to CrashManager, wrapping
 * a breadcrumb's message, category and data into a GenericBreadcrumb.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import dagger.Reusable
import javax.inject.Inject

@Reusable
class MailOperationQueueModuleAdapter @Inject constructor(private val crashManager: CrashManager) :
    OperationQueueModuleAdapter {
    override fun submitHandledCrash(throwable: Throwable, description: String) {
        crashManager.submitHandledCrash(throwable, description)
    }

    override fun addBreadCrumb(message: String, category: String, data: Map<String, String>) {
        crashManager.addBreadcrumb(GenericBreadcrumb(message = message, category = category, data = data))
    }
}
