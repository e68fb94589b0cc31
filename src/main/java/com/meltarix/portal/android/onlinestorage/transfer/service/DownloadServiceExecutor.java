/*
 * Every submitted task runs on the same single thread in submission order. A second task submitted
 * to this instance therefore starts only after the first has returned.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * The one thread the download service works its queue on, so items are transferred one at a time.
 */
public class DownloadServiceExecutor implements Executor {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Inject
    public DownloadServiceExecutor() {
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
