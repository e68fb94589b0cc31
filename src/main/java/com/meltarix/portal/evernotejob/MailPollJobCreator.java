/*
 * Tells the job library which Job to build for a tag: each of the two matched tag strings yields a
 * new PollJob or ReschedulePollJob, and any other tag yields null, meaning this creator does not
 * handle it.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.poll.PollJob;
import com.meltarix.portal.poll.ReschedulePollJob;

public class MailPollJobCreator implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case "PollJob.TAG":
                return new PollJob();
            case "ReschedulePollJob.TAG":
                return new ReschedulePollJob();
            default:
                return null;
        }
    }
}
