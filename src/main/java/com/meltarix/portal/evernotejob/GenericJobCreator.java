/*
 * Maps a job tag to a fresh job object for the job library. Each call to create returns a new
 * instance, chosen by exact tag equality. An unknown tag yields null, which the job library treats
 * as a tag this creator does not handle.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob;
import com.meltarix.portal.pcl.RequestPCLJob;

/**
 * Creates the app's non-mail jobs: PCL messages, the rating dialog, the config downloads and the
 * newsletter opt-in.
 */
public class GenericJobCreator implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        // Exact matching means a tag carrying any suffix falls to default and returns null. The
        // case labels must be compile-time constant strings for the switch to compile.
        switch (tag) {
            case RequestPCLJob.TAG:
                return new RequestPCLJob();
            case LocalPCLJob.TAG:
                return new LocalPCLJob();
            case RatingDialogJob.TAG:
                return new RatingDialogJob();
            case DownloadOnboardingWizardConfigJob.TAG:
                return new DownloadOnboardingWizardConfigJob();
            case DownloadFAQConfigJob.TAG:
                return new DownloadFAQConfigJob();
            case DownloadTrustedDialogConfigJob.TAG:
                return new DownloadTrustedDialogConfigJob();
            case NewsletterOptInOptOutJob.TAG:
                return new NewsletterOptInOptOutJob();
            default:
                return null;
        }
    }
}
