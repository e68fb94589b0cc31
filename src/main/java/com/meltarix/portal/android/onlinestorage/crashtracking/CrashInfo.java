/*
 * Holds process-wide crash data in static fields guarded by the class lock: a bounded trail of
 * breadcrumbs and a counter of handled crashes, logged through Timber.
 */
package com.meltarix.portal.android.onlinestorage.crashtracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import timber.log.Timber;

/**
 * Crash information of the cloud module: the last breadcrumbs (what happened before) and handled
 * crashes, which are logged with those breadcrumbs.
 */
public final class CrashInfo {

    static final int MAX_BREADCRUMBS = 100;

    /**
     * ArrayDeque is not thread-safe; every access goes through a static synchronized method or a
     * block on CrashInfo.class, and both take the same lock.
     */
    private static final Deque<GenericBreadcrumb> BREADCRUMBS = new ArrayDeque<>();

    private static int handledCrashes;

    private CrashInfo() {
    }

    /**
     * Keeps the breadcrumb; the oldest is dropped beyond MAX_BREADCRUMBS.
     */
    public static synchronized void addBreadcrumb(GenericBreadcrumb breadcrumb) {
        // The check runs before adding, so the deque never exceeds 100: the 101st breadcrumb
        // pushes out the first.
        if (BREADCRUMBS.size() == MAX_BREADCRUMBS) {
            BREADCRUMBS.removeFirst();
        }
        BREADCRUMBS.addLast(breadcrumb);
    }

    /**
     * An error the module recovered from: logged with the breadcrumbs so far.
     */
    public static void submitHandledCrash(Throwable throwable) {
        submitHandledCrash(throwable, "Handled crash");
    }

    /**
     * Like {@link #submitHandledCrash(Throwable)}, with a message telling what failed.
     */
    public static void submitHandledCrash(Throwable throwable, String message) {
        List<GenericBreadcrumb> breadcrumbs;
        synchronized (CrashInfo.class) {
            handledCrashes++;
            // The copy is taken under the lock, and logging happens after the lock is released, so
            // Timber never runs while other threads wait on it.
            breadcrumbs = new ArrayList<>(BREADCRUMBS);
        }
        Timber.e(throwable, "%s after %d breadcrumbs", message, breadcrumbs.size());
    }

    public static synchronized List<GenericBreadcrumb> getBreadcrumbs() {
        return new ArrayList<>(BREADCRUMBS);
    }

    public static synchronized int getHandledCrashCount() {
        return handledCrashes;
    }
}
