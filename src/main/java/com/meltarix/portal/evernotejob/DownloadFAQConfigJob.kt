/*
 * Keeps the FAQ configuration fresh by running the FAQ config command from CocosCommandProvider in
 * a periodic background job. schedule() adds one network-bound request under TAG if none is
 * pending. cancel() removes every request under TAG, after which schedule() creates a new one.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.commands.CocosCommandProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import javax.inject.Inject

class DownloadFAQConfigJob : Job() {

    @Inject
    lateinit var cocosCommandProvider: CocosCommandProvider

    init {
        // Injection in the constructor fills cocosCommandProvider before the library calls
        // onRunJob.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        cocosCommandProvider.getFAQConfigCommand().doCommand()
        // Success is reported whatever doCommand did.
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "download_faq_config_job"

        @JvmStatic
        fun schedule() {
            val jobRequests =
                JobManager.instance().getAllJobRequestsForTag(TAG)
            if (jobRequests.isEmpty()) {
                ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(
                    GenericBreadcrumb(
                        message = "Schedule faqConfigJob",
                        category = "Job"
                    )
                )
                // Enforced requirements hold each run until a network connection exists. The
                // interval comes from FAQ_CONFIG_CHECK_TIMEOUT, and the flex is the smallest the
                // library allows.
                JobRequest.Builder(TAG)
                    .setRequirementsEnforced(true)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setPeriodic(
                        FAQ_CONFIG_CHECK_TIMEOUT,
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
