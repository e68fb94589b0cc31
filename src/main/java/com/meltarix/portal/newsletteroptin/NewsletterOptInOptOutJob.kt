/*
 * Sends an account's stored newsletter opt-in state through SmartInboxPermissionNetworkHandler as
 * a background job of the android-job library. scheduleNow clears pending requests for this tag
 * and queues a near-immediate run that carries the account id in its extras. onRunJob reads that
 * id back, looks up the account's uuid through Preferences and loads the opt-in state, then passes
 * both to the handler. A false result from the handler queues a retry that waits for a connected
 * network. An invalid id or an exception ends the run with FAILURE and no retry. The init block
 * injects all three fields, so they are set before any run.
 */
package com.meltarix.portal.newsletteroptin

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler

import javax.inject.Inject

import timber.log.Timber

class NewsletterOptInOptOutJob : Job() {
    @Inject
    lateinit var smartInboxPermissionNetworkHandler: SmartInboxPermissionNetworkHandler
    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var newsletterOptInPreferences: NewsletterOptInPreferences

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        // -333 marks a missing account id in the job extras
        val accountId = params.extras.getLong(ACCOUNT_ID_EXTRA, -333)
        val account = preferences.getAccount(accountId)
        val accountUuid = account?.uuid

        // getAccount is still called with the sentinel id, and this check rejects the run whatever
        // it returns. A real id with no stored account, or an account without a uuid, fails here
        // as well.
        if (accountId == -333L || accountUuid == null) {
            Timber.e("Newsletter OptIn permission tried to be sent without valid account id")
            return Result.FAILURE
        }

        try {
            val permission = newsletterOptInPreferences.getNewsletterOptInState(accountId)
            Timber.d("Newsletter OptIn permission send for account: $accountId and status: ${permission.state}")
            // The handler receives the account's uuid, not its numeric id, along with the stored
            // opt-in state.
            val success = smartInboxPermissionNetworkHandler.setPermissionForAccount(accountUuid, permission)

            if (success) {
                return Result.SUCCESS
            } else {
                // Only a false result from the handler leads to a retry. The retry keeps the same
                // account id, so the next run re-reads the latest stored state.
                reScheduleAfterFailure(accountId)
                return Result.FAILURE
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Error while sending newsletter permission")
            return Result.FAILURE
        }
    }

    /**
     * The library calls this when it gives the job a new id. It only logs that id.
     */
    override fun onReschedule(newJobId: Int) {
        Timber.v("Newsletter OptIn permission job got rescheduled %s", newJobId)
    }

    companion object {
        const val TAG = "newsletter_opt_in_opt_out_job"
        private const val ACCOUNT_ID_EXTRA = "account_id_extra"

        @JvmStatic
        fun scheduleNow(accountId: Long) {
            // Any earlier request for this tag is cancelled, so only the newest schedule stays
            // pending.
            val requests = JobManager.instance().getAllJobRequestsForTag(TAG)
            if (requests.isNotEmpty()) {
                cancelAllPendingJobs()
            }

            val extras = PersistableBundleCompat()
            extras.putLong(ACCOUNT_ID_EXTRA, accountId)

            ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(
                    GenericBreadcrumb(message = "Schedule NewsletterOptInOptOutJob", category = "Job")
            )

            // The exact run starts about 100 ms after scheduling and has no network requirement.
            // setUpdateCurrent replaces any remaining request with the same tag.
            JobRequest.Builder(TAG)
                    .setExact(100)
                    .setExtras(extras)
                    .setUpdateCurrent(true)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)

        }

        private fun reScheduleAfterFailure(accountId: Long) {
            val extras = PersistableBundleCompat()
            extras.putLong(ACCOUNT_ID_EXTRA, accountId)

            ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(
                    GenericBreadcrumb(message = "Reschedule NewsletterOptInOptOutJob", category = "Job")
            )

            // The 1–2 ms window is short, but requirements are enforced. The run therefore waits
            // until a connected network is available.
            JobRequest.Builder(TAG)
                    .setRequirementsEnforced(true)
                    .setExtras(extras)
                    .setExecutionWindow(1,2)
                    .setUpdateCurrent(true)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
        }

        private fun cancelAllPendingJobs() {
            JobManager.instance().cancelAllForTag(TAG)
        }
    }
}
