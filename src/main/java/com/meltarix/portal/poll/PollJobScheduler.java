/*
 * A thin instance wrapper over the static PollJob and ReschedulePollJob scheduling calls, which
 * lets the scheduling be injected, as into PollController.
 */
package com.meltarix.portal.poll;

import javax.inject.Inject;

/**
 * Schedules the poll jobs: the next poll, and a recomputation of the poll schedule after a
 * setting changed.
 */
public class PollJobScheduler {

    @Inject
    public PollJobScheduler() {
    }

    public void requestReschedulePollJob() {
        ReschedulePollJob.schedule();
    }

    public void schedulePollJob(int delayInSeconds) {
        PollJob.schedule(delayInSeconds);
    }

    public void cancelPollJob() {
        PollJob.cancelJob();
    }
}
