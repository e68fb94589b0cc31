/*
 * Periodically fetches the onboarding wizard UI configuration by running its command from
 * CocosCommandProvider in a background job. schedule() creates one request under TAG only when the
 * library has none pending, so repeated calls do not stack runs. cancel() drops all requests for
 * TAG and lets a later schedule() start afresh.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.commands.CocosCommandProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import javax.inject.Inject

class DownloadOnboardingWizardConfigJob : Job() {

    @Inject
    lateinit var cocosCommandProvider: CocosCommandProvider

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        cocosCommandProvider.getOnboardingUIConfigCommand().doCommand()
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "download_onboarding_wizard_config_job"

        @JvmStatic
        fun schedule() {
            val jobRequests =
                JobManager.instance().getAllJobRequestsForTag(TAG)
            // A pending request with other settings is kept as it is, so new settings need a
            // cancel() first.
            if (jobRequests.isEmpty()) {
                ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(
                    GenericBreadcrumb(
                        message = "Schedule DownloadOnboardingWizardConfigJob",
                        category = "Job"
                    )
                )

                // Runs only on a connected network, every ONBOARDING_CONFIG_CHECK_TIMEOUT ms, with
                // the smallest flex the library allows.
                JobRequest.Builder(TAG)
                    .setRequirementsEnforced(true)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setPeriodic(
                        ONBOARDING_CONFIG_CHECK_TIMEOUT,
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
