/*
 * Builds and schedules job requests with the job library for tags that ModuleJobCreator turns into
 * jobs. Transfer-start jobs and the quota job are scheduled on every call with update-current set,
 * replacing any pending request with the same tag. Periodic jobs are scheduled only when no
 * request for their tag exists yet, so repeated calls keep the existing period running. Periodic
 * intervals depend on whether the host build is a debug build.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ModuleJobScheduler {

    /**
     * Debug builds run the periodic config jobs every 15 minutes, release builds every 3 hours
     * (10,800,000 ms).
     */
    private long getPeriodicJobInterval() {
        return HostBuildConfig.isDebug() ? TimeUnit.MINUTES.toMillis(15) : TimeUnit.HOURS.toMillis(3);
    }

    /**
     * Flex is the span at the end of each period in which the job may run: 5 minutes in debug
     * builds and 15 minutes in release builds.
     */
    private long getPeriodicJobFlex() {
        return HostBuildConfig.isDebug() ? TimeUnit.MINUTES.toMillis(5) : TimeUnit.MINUTES.toMillis(15);
    }

    public void scheduleItemTransferJob(String jobTag, JobRequest.NetworkType networkType,
                                        boolean requireCharging, long backoffIntervalSeconds) {
        Timber.d("Scheduling transfer job of type: %s", jobTag);

        CrashInfo.addBreadcrumb(new GenericBreadcrumb("Scheduling TransferServiceStartingJob", "ACLOUD-441"));

        // Only the two service-starting tags are accepted; any other tag, null included, throws
        // before anything is scheduled.
        if (!UploadServiceStartingJob.TAG.equals(jobTag) && !DownloadServiceStartingJob.TAG.equals(jobTag)) {
            throw new IllegalArgumentException("Provided job tag does not seem to be one of Item Transfer Service starting job.");
        }

        JobRequest.Builder builder = new JobRequest.Builder(jobTag);
        // The builder takes both bounds in milliseconds: the window opens at the passed value and
        // closes TimeUnit.SECONDS.toMillis(1) = 1000 later, so passing 5000 gives a window from
        // 5000 to 6000.
        builder.setExecutionWindow(backoffIntervalSeconds, backoffIntervalSeconds + TimeUnit.SECONDS.toMillis(1));
        builder.setRequiredNetworkType(networkType);
        builder.setRequiresCharging(requireCharging);
        // Replaces any pending request with the same tag instead of queuing a second one, and the
        // enforced requirements keep the job from running until the network and charging
        // conditions hold.
        builder.setUpdateCurrent(true);
        builder.setRequirementsEnforced(true);

        builder.build().scheduleAsync();
    }

    /**
     * Schedules three periodic jobs; each is scheduled only if no request with its tag is pending.
     */
    public void scheduleConfigDownloadJobs() {
        schedulePeriodicJob("CocosConfigJob");
        schedulePeriodicJob(DownloadPclConfigJob.TAG);
        schedulePeriodicJob("FaqCocosJob");
    }

    private void schedulePeriodicJob(String jobTag) {
        Timber.d("Scheduling the %s.", jobTag);
        // Checks the library's stored requests for this tag and leaves an existing one untouched,
        // so a changed interval or flex takes effect only after that request is gone.
        boolean jobRequestMissing = JobManager.instance().getAllJobRequestsForTag(jobTag).isEmpty();
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("Scheduling Periodic job: " + jobTag + ", jobRequestMissing: " + jobRequestMissing, "jobs"));
        if (jobRequestMissing) {
            JobRequest.Builder builder = new JobRequest.Builder(jobTag);
            builder.setPeriodic(getPeriodicJobInterval(), getPeriodicJobFlex());
            builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
            builder.setUpdateCurrent(true);
            builder.setRequirementsEnforced(true);

            builder.build().scheduleAsync();
        }
    }

    public void scheduleIncreaseQuotaJob(String accountUid) {
        Timber.d("Scheduling the IncreaseQuotaJob with %s accountUid", accountUid);
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(IncreaseQuotaJob.ACCOUNT_UID_KEY, accountUid);
        JobRequest.Builder builder = new JobRequest.Builder(IncreaseQuotaJob.TAG);
        builder.setExtras(bundle);
        // Linear back-off from 30 s: each RESCHEDULE from IncreaseQuotaJob waits 30 s, then 60 s,
        // then 90 s, and so on.
        builder.setBackoffCriteria(TimeUnit.SECONDS.toMillis(30), JobRequest.BackoffPolicy.LINEAR);
        builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        // A window of 1 to 3 ms makes the job eligible almost at once, as soon as the network is
        // connected.
        builder.setExecutionWindow(1, 3);
        // All quota requests share IncreaseQuotaJob.TAG, so a call for another account replaces a
        // still-pending request for the previous one.
        builder.setUpdateCurrent(true);
        builder.setRequirementsEnforced(true);
        builder.build().scheduleAsync();
    }

    public void scheduleGlideDiskCacheCleanUpJob() {
        Timber.d("Scheduling the GlideDiskCacheCleanUpJob");
        boolean jobRequestMissing = JobManager.instance().getAllJobRequestsForTag("glide_disk_cache_clean_up_job_tag").isEmpty();
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("Scheduling Periodic job: glide_disk_cache_clean_up_job_tag, jobRequestMissing: " + jobRequestMissing, "jobs"));
        if (jobRequestMissing) {
            JobRequest.Builder builder = new JobRequest.Builder("glide_disk_cache_clean_up_job_tag");
            // Runs about every 120 days with a 15-day flex, with no network requirement and
            // without enforced requirements.
            builder.setPeriodic(TimeUnit.DAYS.toMillis(120), TimeUnit.DAYS.toMillis(15));
            builder.setUpdateCurrent(true);
            builder.build().scheduleAsync();
        }
    }
}
