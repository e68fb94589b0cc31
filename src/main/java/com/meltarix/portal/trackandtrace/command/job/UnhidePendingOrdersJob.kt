/*
 * Restores a batch of track-and-trace orders for one account about 200 ms after they are
 * scheduled. schedule stores the account ID and order IDs in the job extras under a per-account
 * tag. Unlike the hide job, this job has no cancel. At run time Preferences resolves the account
 * ID to a UUID, and TrackAndTraceRepo restores each order, after which its local visibility is set
 * to VISIBLE. SUCCESS is returned only if the account resolves and no restore call throws.
 */
package com.meltarix.portal.trackandtrace.command.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import javax.inject.Inject

import timber.log.Timber

class UnhidePendingOrdersJob : Job() {
    companion object {
        const val TAG = "unhide_pending_orders_"
        private const val ORDER_IDS = "ORDER_IDS"
        private const val ACCOUNT_ID = "ACCOUNT_ID"

        @JvmStatic
        fun schedule(accountId: Long, orderIds: Array<String>) {

            val applicationComponent = ComponentProvider.getApplicationComponent()
            applicationComponent.getCrashManager().addBreadcrumb(GenericBreadcrumb(
                message = "Schedule UnhidePendingMailsJob",
                category = "Job"
            ))

            val extrasBundle = PersistableBundleCompat()
            extrasBundle.putStringArray(ORDER_IDS, orderIds)
            extrasBundle.putLong(ACCOUNT_ID, accountId)

            // One tag per account; each schedule keeps its own pending request and order list.
            // The job runs after about 200 ms.
            JobRequest.Builder(getTag(accountId))
                    .setExact(200)
                    .setExtras(extrasBundle)
                    .setUpdateCurrent(false)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
        }

        /**
         * For example, account 42 gives unhide_pending_orders_42, a tag separate from the hide
         * job's.
         */
        private fun getTag(accountId: Long): String {
            return TAG + accountId
        }
    }

    @Inject lateinit var trackAndTraceRepo: TrackAndTraceRepo
    @Inject lateinit var preferences: Preferences

    /**
     * Injection happens in the constructor, so trackAndTraceRepo and preferences are ready when
     * onRunJob runs.
     */
    init {
        ComponentProvider
                .getApplicationComponent()
                .inject(this)
    }


    override fun onRunJob(params: Params): Result {
        ComponentProvider.getApplicationComponent().getCrashManager().addBreadcrumb(GenericBreadcrumb(
            message = "Starting RestorePendingMailsJob",
            category = "job"
        ))
        Timber.d("startRestorePendingOrders")

        val orderIds = params.extras.getStringArray(ORDER_IDS)
        val accountId = params.extras.getLong(ACCOUNT_ID, -1)

        var result = Result.FAILURE

        val account = preferences.getAccount(accountId)

        // A missing account or a null UUID skips the loop and leaves result at FAILURE.
        account?.uuid?.let {
            for (orderId in orderIds) {
                try {
                    trackAndTraceRepo.restoreOrder(accountId, it, orderId)
                    Timber.d("Order restoration successful")
                } catch (e : Exception) {
                    Timber.e(e,"Error while restoring order")
                   // The first restore that throws ends the whole batch, so the remaining orders
                   // are not attempted.
                   return@let
                } finally {
                    // Also runs for the order whose restore threw, before the return leaves the
                    // block.
                    trackAndTraceRepo.updateLocalVisibility(orderId, LocalVisibility.VISIBLE)
                }
            }
            result = Result.SUCCESS
        }

        return result
    }
}
