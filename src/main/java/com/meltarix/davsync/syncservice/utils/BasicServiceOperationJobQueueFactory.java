/*
 * Builds job queues that run ServiceOperations against one authority's SyncSetup on a dedicated
 * thread, in the order the jobs were queued. Each queue owns its own executor. waitForCompletion
 * depends on that executor having a single thread to know that earlier jobs have finished, and
 * close stops the thread.
 */
package com.meltarix.davsync.syncservice.utils;

import android.content.Context;

import com.meltarix.davsync.syncservice.SyncSetup;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Creates job queues running the jobs of a setup service on a worker thread.
 */
public final class BasicServiceOperationJobQueueFactory
{
    private final Context context;

    public BasicServiceOperationJobQueueFactory(Context context)
    {
        this.context = context;
    }

    public ServiceOperationJobQueue<SyncSetup> jobQueue(SetupServiceIntents intents)
    {
        // One setup is created per queue and shared by all of that queue's jobs.
        SyncSetup setup = intents.service();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        return new ServiceOperationJobQueue<SyncSetup>()
        {
            @Override
            public void job(ServiceOperation<SyncSetup> operation)
            {
                executor.execute(() -> {
                    try
                    {
                        operation.perform(setup);
                    }
                    catch (Exception e)
                    {
                        // A failing job is logged and swallowed, so later jobs still run and
                        // waitForCompletion never sees the failure.
                        Timber.e(e, "Setup job of %s failed", intents.authority());
                    }
                });
            }

            @Override
            public void waitForCompletion() throws InterruptedException
            {
                try
                {
                    // An empty task is queued behind all earlier jobs. On a single thread it can
                    // only finish after them, so get() waits for everything queued up to this
                    // point.
                    executor.submit(() -> {
                    }).get();
                }
                catch (ExecutionException e)
                {
                    throw new IllegalStateException("Job queue failed", e);
                }
            }

            @Override
            public void close(Context context)
            {
                // Interrupts a running job and drops the queued ones. After this, the executor
                // rejects any further job calls.
                executor.shutdownNow();
            }
        };
    }
}
