/*
 * Runs as a background job of the android-job library: when run, it takes the apply-app-settings
 * command from an injected provider, executes it and reports success.
 */
package com.meltarix.portal.android.onlinestorage.jobs.config;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class AppSettingsCocosJob extends Job {

    public static final String TAG = "CocosConfigJob";
    @Inject
    ApplyAppSettingsCommandProvider cocosCommandProvider;

    public AppSettingsCocosJob() {
        // The job is built with no arguments, so it injects itself from the application component
        // here, before onRunJob reads cocosCommandProvider.
        ComponentProvider.getApplicationComponent().inject(AppSettingsCocosJob.this);
    }

    @Override
    protected Result onRunJob(Params params) {
        Timber.i("Starting job: %s", TAG);
        cocosCommandProvider.getApplyAppSettingsCommand().doCommand();
        // Success is returned whenever doCommand returns; this method catches no exception from
        // it.
        return Result.SUCCESS;
    }
}
