/*
 * Archives a batch of track-and-trace orders for one account in the background, a few seconds
 * after they are scheduled. schedule stores the account ID and order IDs in the job extras under a
 * per-account tag. cancel drops every pending request with that tag, so a hide can be withdrawn
 * before it runs. When the job runs, Preferences resolves the account ID to a UUID,
 * TrackAndTraceRepo archives each order in turn, and each order's local visibility is then set to
 * VISIBLE. The job reports SUCCESS only if the account resolves and no archive call throws.
 */
package com.meltarix.portal.trackandtrace.command.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import javax.inject.Inject

import timber.log.Timber

class HidePendingOrdersJob : Job() {

    companion object {
        const val TAG = "hide_pending_orders_"
        private const val ORDER_IDS = "ORDER_IDS"
        private const val ACCOUNT_ID = "ACCOUNT_ID"

        /**
         * Adds a crash breadcrumb before queueing, so crash reports show that a hide was
         * requested.
         */
        @JvmStatic
        fun schedule(accountId: Long, orderIds: Array<String>) {

            val applicationComponent = ComponentProvider.getApplicationComponent()
            applicationComponent.getCrashManager().addBreadcrumb(GenericBreadcrumb(
                message = "Schedule HidePendingMailsJob",
                category = "Job"
            ))

            val extrasBundle = PersistableBundleCompat()
            extrasBundle.putStringArray(ORDER_IDS, orderIds)
            extrasBundle.putLong(ACCOUNT_ID, accountId)

            // One tag per account; each schedule keeps its own pending request and order list,
            // and cancel clears them all for the account. The job runs about 5 seconds
            // later.
            JobRequest.Builder(getTag(accountId))
                    .setExact(5000)
                    .setExtras(extrasBundle)
                    .setUpdateCurrent(false)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
        }

        @JvmStatic
        fun cancel(accountId: Long) {
            RxCommandExecutor().execute {
                JobManager.instance().cancelAllForTag(getTag(accountId))
            }
        }

        /**
         * For example, account 42 gives the tag hide_pending_orders_42, which both schedule and
         * cancel use.
         */
        private fun getTag(accountId: Long): String {
            return TAG + accountId
        }
    }

    @Inject lateinit var trackAndTraceRepo: TrackAndTraceRepo
    @Inject lateinit var preferences: Preferences

    /**
     * Injection happens in the constructor, so trackAndTraceRepo and preferences are set before
     * onRunJob reads them.
     */
    init {
        ComponentProvider
                .getApplicationComponent()
                .inject(this)
    }

    override fun onRunJob(params: Params): Result {
        ComponentProvider.getApplicationComponent().getCrashManager().addBreadcrumb(GenericBreadcrumb(
            message = "Starting HidePendingMailsJob",
            category = "job"
        ))
        Timber.d("startArchivePendingOrders")
        val orderIds = params.extras.getStringArray(ORDER_IDS)
        // Falls back to -1 when the extra is missing.
        val accountId = params.extras.getLong(ACCOUNT_ID, -1)
        var result = Result.FAILURE

        val account = preferences.getAccount(accountId)

        // If no account matches or the account has no UUID, the block is skipped and FAILURE is
        // returned.
        account?.uuid?.let {
            for (orderId in orderIds) {
                try {
                    trackAndTraceRepo.archiveOrder(accountId, it, orderId)
                    Timber.d("Order archival successful")
                } catch (e: Exception) {
                    Timber.e(e, "Error while archiving order")
                    // Stops at the first failing order, so later orders are not archived and
                    // result stays FAILURE.
                    return@let
                } finally {
                    // Runs after every attempt, including the one that threw, before the loop
                    // continues or the block exits.
                    trackAndTraceRepo.updateLocalVisibility(orderId, LocalVisibility.VISIBLE)
                }
            }
            result = Result.SUCCESS
        }

        return result
    }
}
