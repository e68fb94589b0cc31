/*
 * Downloads the trusted dialog configuration through TrustedDialogRepo in a periodic,
 * network-bound background job. schedule() registers a single request under TAG when none exists
 * and logs a breadcrumb only in that case. cancel() clears every request for TAG.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import javax.inject.Inject

class DownloadTrustedDialogConfigJob : Job() {

    @Inject
    lateinit var trustedDialogRepo: TrustedDialogRepo

    init {
        // The repo is injected during construction, so it is set before the library invokes
        // onRunJob.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        trustedDialogRepo.downloadConfig()
        // The result is SUCCESS whatever downloadConfig did.
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "download_trusted_dialog_config_job"

        @JvmStatic
        fun schedule() {
            val jobRequests =
                JobManager.instance().getAllJobRequestsForTag(TAG)
            if (jobRequests.isEmpty()) {
                ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(
                    GenericBreadcrumb(
                        message = "Schedule trustedDialogConfigJob",
                        category = "Job"
                    )
                )
                // Enforced requirements delay each run until the network is connected. The period
                // is TRUSTED_DIALOG_CONFIG_CHECK_TIMEOUT ms, and the flex window is the library's
                // minimum.
                JobRequest.Builder(TAG)
                    .setRequirementsEnforced(true)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setPeriodic(
                        TRUSTED_DIALOG_CONFIG_CHECK_TIMEOUT,
                        JobRequest.MIN_FLEX
                    )
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
            }
        }

        fun cancel() {
            JobManager.instance().cancelAllForTag(TAG)
        }

        @JvmStatic
        fun scheduleNow() {
            // no-op
        }
    }
}
