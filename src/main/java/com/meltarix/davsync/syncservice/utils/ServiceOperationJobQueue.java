/*
 * Contract for queues that run jobs against a service one at a time.
 * BasicServiceOperationJobQueueFactory builds the single-thread version.
 */
package com.meltarix.davsync.syncservice.utils;

import android.content.Context;

/**
 * Runs jobs with a service, one after the other, off the calling thread.
 */
public interface ServiceOperationJobQueue<T>
{
    /**
     * Returns at once; the job runs later.
     */
    void job(ServiceOperation<T> operation);

    /**
     * Blocks until all jobs queued so far are done.
     */
    void waitForCompletion() throws InterruptedException;

    /**
     * Ends the queue; jobs still queued are dropped.
     */
    void close(Context context);
}
