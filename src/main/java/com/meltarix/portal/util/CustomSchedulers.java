package com.meltarix.portal.util;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx schedulers beyond those of {@link Schedulers}.
 */
public final class CustomSchedulers {

    private CustomSchedulers() {
    }

    /** A scheduler running all its work, in order, on one new thread. */
    public static Scheduler newSingleThreadExecutorScheduler() {
        return Schedulers.from(Executors.newSingleThreadExecutor());
    }
}
