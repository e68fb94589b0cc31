/*
 * Runs tagged tasks one at a time on a supplied ExecutorService, so that queued or running work
 * can be cancelled by its tag. execute(id, task) wraps each task so that when it returns or
 * throws, scheduleNext polls the next queued task and submits it. A new task is submitted directly
 * only when nothing is active. Every read and write of the queue and of active holds this object's
 * lock, including the scheduleNext call made from the worker thread.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import androidx.core.util.Pair;

import com.meltarix.portal.android.lib.string.StringUtils;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

/**
 * Cancellable executor that doesn't run tasks in parallel.
 */
public class CancellableExecutor implements Executor {

    private final ExecutorService executor;
    private final BlockingQueue<Pair<String, CancellableRunnable>> tasks = new LinkedBlockingQueue<>();

    /**
     * The task currently submitted, or null when idle; a non-null value is what stops execute from
     * starting a second task alongside it.
     */
    private Pair<String, CancellableRunnable> active;

    public CancellableExecutor(final ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(final Runnable runnable) {
        // Only tagged submission through execute(String, CancellableRunnable) is accepted, since
        // cancelByTag matches on the tag.
        throw new UnsupportedOperationException("not supported");
    }

    public synchronized void execute(final String id, final CancellableRunnable task) {
        Pair<String, CancellableRunnable> pair = Pair.create(id, new CancellableRunnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Runs even when task.run throws, so one failing task cannot stall the queue.
                    scheduleNext();
                }
            }

            @Override
            public void cancel() {
                task.cancel();
            }
        });

        boolean offered = tasks.offer(pair);

        if (!offered) {
            Timber.w("failed inserting task: %s", id);
        }

        // When a task is already active, the new one just waits in the queue until that task's
        // finally block polls it.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void cancelByTag(final String idToCancel) {
        Iterator<Pair<String, CancellableRunnable>> iterator = tasks.iterator();

        // Every queued task whose tag matches is removed, so duplicate tags are all dropped, not
        // just the first.
        while (iterator.hasNext()) {
            final Pair<String, CancellableRunnable> id = iterator.next();
            if (StringUtils.areEqual(id.first, idToCancel)) {
                iterator.remove();
            }
        }

        // Queued tasks with the tag are removed above. Only the active task needs cancel(); its
        // finally block starts the next queued task once it has stopped.
        if (active != null && StringUtils.areEqual(idToCancel, active.first)) {
            active.second.cancel();
        }
    }

    private synchronized void scheduleNext() {
        // The slot is overwritten even with null, which marks the executor idle when the queue is
        // empty.
        active = tasks.poll();
        if (active != null) {
            executor.submit(active.second);
        }
    }
}
