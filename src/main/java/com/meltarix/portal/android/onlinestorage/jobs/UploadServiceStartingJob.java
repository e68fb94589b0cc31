/*
 * Job that, when run, adds a crash-tracking breadcrumb and asks ServiceStarter to start
 * BulkUploadService in the foreground with the injected context. Its result is SUCCESS whenever
 * the start call returns, whatever the service does afterwards.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;

import javax.inject.Inject;

public class UploadServiceStartingJob extends Job {

    public static final String TAG = "upload_service_starting_job";

    @Inject
    Context context;

    /**
     * The constructor pulls the context from the application component, so that component must
     * exist before ModuleJobCreator creates this job.
     */
    UploadServiceStartingJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Result onRunJob(Params params) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("Running UploadServiceStartingJob", "ACLOUD-441"));
        Intent uploadServiceIntent = new Intent(context, BulkUploadService.class);
        ServiceStarter.startServiceAsForeground(context, uploadServiceIntent);
        return Result.SUCCESS;
    }
}
