/*
 * Runs a vacuum of the mail databases in the background about once a week through the android-job
 * library. schedule() registers a periodic request under TAG only if none exists. Each run injects
 * its dependencies on construction and passes them, with the context, to CompressMailDbsCommand.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.commands.housekeeping.CompressMailDbsCommand
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CleanMailDatabaseJob() : Job() {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var crashManager: CrashManager

    init {
        // Injecting in the constructor sets both lateinit fields before onRunJob can read them.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        CompressMailDbsCommand(context, preferences, crashManager).executeVacuumCommand()
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "clean_mail_database_job"

        @JvmStatic
        fun schedule() {
            val jobRequests =
                JobManager.instance().getAllJobRequestsForTag(TAG)
            // A request that is already pending keeps its old settings, so changed settings take
            // effect only once that request is gone.
            if (jobRequests.isEmpty()) {

                ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(
                    GenericBreadcrumb(
                        message = "Schedule CleanMailDatabaseJob",
                        category = "Job"
                    )
                )
                // Each run waits until the device is both idle and charging, with a period of
                // 604,800,000 ms and a flex of 3,600,000 ms.
                JobRequest.Builder(TAG)
                    .setRequirementsEnforced(true)
                    .setRequiresDeviceIdle(true)
                    .setRequiresCharging(true)
                    .setPeriodic(
                        TimeUnit.DAYS.toMillis(7), //min 7 days
                        TimeUnit.HOURS.toMillis(1) //flex 1h
                    )
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
            }
        }
    }
}
