/*
 * Resumes auto upload from a background job, with a nested scheduler that enqueues or cancels that
 * job by its tag. Injection happens when the job is constructed, so the application component must
 * exist before the job library builds the job.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class AutoUploadResumingJob : Job() {

    @Inject
    lateinit var autoUploadManager: AutoUploadManager

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        autoUploadManager.resumeAutoUpload()
        return Result.SUCCESS
    }

    class Scheduler {

        /**
         * The window opens runInMillis from now and closes one minute later, so 5000 allows a run
         * between 5 and 65 seconds; a pending request with this tag is replaced.
         */
        fun scheduleInMillis(runInMillis: Long) {
            Timber.i("Scheduling AutoUploadResumingJob")
            JobRequest.Builder(TAG)
                    .setExecutionWindow(runInMillis, runInMillis + TimeUnit.MINUTES.toMillis(1))
                    .setUpdateCurrent(true)
                    .build()
                    .scheduleAsync()
        }

        fun cancel() {
            JobManager.instance().cancelAllForTag(TAG)
        }
    }

    companion object {
        const val TAG = "AutoUploadResumingJob"
    }
}
