/*
 * Background job that, on each run, builds a new downloader from the injected configuration and
 * context and calls refreshProductCommunicationLayers on it, keeping nothing between runs.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;

import com.evernote.android.job.Job;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class DownloadPclConfigJob extends Job {

    public static final String TAG = "download_pcl_config_job_tag";

    @Inject
    CocosPCLConfiguration pclConfiguration;

    @Inject
    Context context;

    /**
     * Package-private, so only same-package code such as ModuleJobCreator constructs it; the
     * fields are filled from the application component here, so that component must be ready
     * before the job is created.
     */
    DownloadPclConfigJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Result onRunJob(Params params) {
        Timber.d("Running the DownloadPclConfigJob");

        final PCLDownloaderFactory factory = new PCLDownloaderFactory();
        factory.createCocosInstance(pclConfiguration, context).refreshProductCommunicationLayers();

        // SUCCESS is returned unconditionally; an exception thrown by the refresh propagates out
        // of onRunJob instead of becoming a job result.
        return Result.SUCCESS;
    }
}
