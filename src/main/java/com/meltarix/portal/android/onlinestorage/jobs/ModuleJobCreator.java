/*
 * Maps a job tag to a new job instance for the job library through a single switch, one case per
 * tag. Each call builds a fresh job, and the injected jobs pull their dependencies in their
 * constructors. Tags written as literals here must match the literal tags ModuleJobScheduler
 * schedules, such as the config, FAQ and disk-cache jobs.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosJob;

import timber.log.Timber;

public class ModuleJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        Job job = null;
        switch (tag) {
            case DownloadPclConfigJob.TAG:
                job = new DownloadPclConfigJob();
                break;
            case IncreaseQuotaJob.TAG:
                job = new IncreaseQuotaJob();
                break;
            case DownloadServiceStartingJob.TAG:
                job = new DownloadServiceStartingJob();
                break;
            case UploadServiceStartingJob.TAG:
                job = new UploadServiceStartingJob();
                break;
            // Literal tags must stay in step with the strings passed in ModuleJobScheduler; a
            // mismatch leaves a request scheduled that this creator never turns into a job.
            case "CocosConfigJob":
                job = new AppSettingsCocosJob();
                break;
            case "MonitoringLogJob":
                job = new MonitoringLogJob();
                break;
            case "glide_disk_cache_clean_up_job_tag":
                job = new GlideDiskCacheCleanUpJob();
                break;
            case "upload_queue_retry_job_tag":
                job = new UploadQueueRetryingJob();
                break;
            case "FaqCocosJob":
                job = new FaqCocosJob();
                break;
            case "AutoUploadResumingJob":
                job = new AutoUploadResumingJob();
                break;
            default:
                Timber.e("Unknown job created: %s", tag);
        }
        return job;
    }
}
