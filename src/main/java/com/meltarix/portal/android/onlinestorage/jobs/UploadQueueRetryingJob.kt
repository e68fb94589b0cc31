/*
 * Periodic background job that, while auto upload is on and no item has failed for exceeded quota,
 * resets failed auto-upload items to pending and restarts the transfer services. The nested
 * Scheduler registers a periodic request under TAG only when none exists yet, and records a
 * breadcrumb for crash reports either way. cancel removes every request with that tag.
 * Dependencies are injected in init, so the application component must be available before the job
 * library creates the job.
 */
package com.meltarix.portal.android.onlinestorage.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * This job marks failed auto upload items as pending again and kicks the transfer services,
 * so that auto upload does not stop after some failures.
 */
class UploadQueueRetryingJob : Job() {

    @Inject
    internal lateinit var transferQueueHelper: TransferQueueHelper

    @Inject
    internal lateinit var autoUploadManager: AutoUploadManager

    /**
     * The job library constructs the job itself, so injection happens here; the lateinit fields
     * throw if onRunJob were reached without it.
     */
    init {
        ComponentProvider
                .getApplicationComponent()
                .inject(this)
    }

    override fun onRunJob(params: Params): Result {
        if (autoUploadManager.isAutoUploadEnabled) {
            // Do not retry to upload items while an item failed due to quota exceeded.
            if (transferQueueHelper.hasQuotaExceededFailedItem()) {
                return Result.SUCCESS
            }
            // Items must be pending before the kick, otherwise the restarted services would find
            // nothing to retry.
            transferQueueHelper.markAllFailedAutoUploadItemsPending()
            transferQueueHelper.kickTransferServices()
        }
        return Result.SUCCESS
    }

    class Scheduler {

        fun schedule() {
            Timber.d("Scheduling the UploadQueueRetryingJob")
            // Checking first keeps an existing request and its timer, because
            // setUpdateCurrent(true) below would otherwise replace it on every call.
            val jobRequestMissing = JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()
            val info = "Scheduling Periodic job: $TAG, jobRequestMissing: $jobRequestMissing"
            CrashInfo.addBreadcrumb(GenericBreadcrumb(info, "jobs"))
            if (jobRequestMissing) {
                // With an 8-day interval and a 2-day flex, each run falls between day 6 and day 8
                // of its period, and only on a connected network.
                JobRequest.Builder(TAG)
                        .setPeriodic(TimeUnit.DAYS.toMillis(8), TimeUnit.DAYS.toMillis(2))
                        .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                        .setUpdateCurrent(true)
                        .build()
                        .scheduleAsync()
            }
        }

        fun cancel() {
            JobManager.instance().cancelAllForTag(TAG)
        }
    }

    companion object {
        const val TAG = "upload_queue_retry_job_tag"
    }
}
