package com.meltarix.portal.android.lib.tracking;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.URI;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import timber.log.Timber;

/**
 * Holds the tracking work queue and initializes worker threads.
 */
public class TrackerCommon {
    /**
     * Holds at most 256 URIs; once full, addToWorkQueue drops the oldest entry so the newest is
     * always accepted.
     */
    static final BlockingQueue<URI> WORK_QUEUE = new ArrayBlockingQueue<>(256);
    private static Thread WORKER_THREAD;
    private static boolean useCookie = true;

    private static WorkerRunnable workerRunnable;

    private TrackerCommon() {

    }

    /**
     * Adds a {@link URI} to the work queue.
     * @param uri the {@link URI}
     */
    public synchronized static void addToWorkQueue(final URI uri) {
        // Poll and add run under the class lock so two producers cannot both see one free slot and
        // then fail on add.
        if(WORK_QUEUE.remainingCapacity() < 1) {
            Timber.w("1&1 Tracking: queue full, removing oldest element");
            WORK_QUEUE.poll();
        }
        WORK_QUEUE.add(uri);
    }

    /**
     * Enables and disables sending of tracking cookies.
     * @param useCookies should cookies be sent?
     */
    public synchronized static void setUseCookies(final boolean useCookies) {
        useCookie = useCookies;
        if (workerRunnable != null) {
            workerRunnable.setUseCookies(useCookies);
        }
    }

    /**
     * Clears the worker thread.
     */
    public static synchronized void clearWorkerThread() {
        // Called by the worker as its last step, so the next spawn call starts a fresh thread.
        WORKER_THREAD = null;
    }

    /**
     * Spawns the worker thread with reference to the passed context. You can spawn it multiple times, after the worker is
     * done it will be removed.
     * @param context the application {@link Context}.
     */
    public static synchronized void spawnWorkerThead(final Context context) {
        // Only one worker runs at a time; a thread that is set but finished is replaced, not
        // restarted.
        if (WORKER_THREAD == null || !WORKER_THREAD.isAlive()) {
            final ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            workerRunnable = new WorkerRunnable(context, cm);
            // Copies the current cookie setting, since setUseCookies only reaches a runnable that
            // already exists.
            workerRunnable.setUseCookies(useCookie);
            WORKER_THREAD = new Thread(workerRunnable, "tracker-thread");
            WORKER_THREAD.setPriority(Thread.MIN_PRIORITY);
            // Daemon, so a pending tracking queue never keeps the process alive.
            WORKER_THREAD.setDaemon(true);
            WORKER_THREAD.start();
        }
    }
}
