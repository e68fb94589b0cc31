/*
 * Job that, when run, records a crash-tracking breadcrumb and starts BulkDownloadService as a
 * foreground service through ServiceStarter, using the context injected at construction. It does
 * no transfer work itself and reports SUCCESS once the start request has been made.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;

import javax.inject.Inject;

import timber.log.Timber;

public class DownloadServiceStartingJob extends Job {

    public static final String TAG = "download_service_starting_job";

    @Inject
    Context context;

    /**
     * Injection happens in the constructor, so the application component must already exist when
     * ModuleJobCreator builds this job.
     */
    DownloadServiceStartingJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Result onRunJob(Params params) {
        // The breadcrumb is added before the service start, so a crash during the start is
        // preceded by this entry in the crash log.
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("Running DownloadServiceStartingJob", "ACLOUD-441"));
        Timber.d("DownloadServiceStartingJob starts");
        Intent downloadServiceIntent = new Intent(context, BulkDownloadService.class);
        ServiceStarter.startServiceAsForeground(context, downloadServiceIntent);
        return Result.SUCCESS;
    }
}
