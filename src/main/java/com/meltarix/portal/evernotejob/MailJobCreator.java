/*
 * Maps a tag to a new mail job for the job library and returns null for tags it does not know.
 * Tags of folder refresh and order hide or unhide jobs are matched by prefix, and all other tags
 * by exact value.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.push.RestartPushJob;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;

/**
 * Creates the mail jobs: folder refresh, retries, push restart, database cleaning, PAC request and
 * the track and trace order jobs. Tags of per-folder and per-account jobs carry an id suffix.
 */
public class MailJobCreator implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        // The prefix checks run before the switch because a tag such as RefreshFolderJob.TAG
        // followed by an id would never equal the constant. They are tried in order, so the first
        // prefix that matches wins.
        if (tag.startsWith(RefreshFolderJob.TAG)) {
            return new RefreshFolderJob();
        }
        if (tag.startsWith(HidePendingOrdersJob.TAG)) {
            return new HidePendingOrdersJob();
        }
        if (tag.startsWith(UnhidePendingOrdersJob.TAG)) {
            return new UnhidePendingOrdersJob();
        }
        switch (tag) {
            case RetryOperationsJob.TAG:
                return new RetryOperationsJob();
            case RestartPushJob.TAG:
                return new RestartPushJob();
            case CleanMailDatabaseJob.TAG:
                return new CleanMailDatabaseJob();
            case PacsRequestJob.TAG:
                return new PacsRequestJob();
            default:
                return null;
        }
    }
}
