/*
 * Reads every stored log from MonitoringLogStore, parses it back into JSON and posts it through a
 * RemoteLoggerRequestPerformer that RemoteLoggerConfig makes for the configured monitoring URL.
 * The injected fields are filled by the application component at the start of each run, so they
 * are null before onRunJob. schedule and cancelAll act through the job manager by TAG.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.remotelogger.RemoteLoggerRequestPerformer;
import com.meltarix.portal.android.remotelogger.RemoteLoggerResult;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sends the stored monitoring logs to the remote logger, one post per log. A sent or refused log
 * is removed; a log the server could not take now stays and the job is rescheduled.
 */
public class MonitoringLogJob extends Job {

    public static final String TAG = "MonitoringLogJob";

    @Inject
    MonitoringLogStore monitoringLogStore;
    @Inject
    RemoteLoggerConfig remoteLoggerConfig;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    public static void schedule() {
        // Runs between 1 ms and 15 minutes from now, once a network is connected. setUpdateCurrent
        // replaces a pending request with the same tag, so repeated schedule calls leave one job.
        new JobRequest.Builder(TAG)
                .setExecutionWindow(1, java.util.concurrent.TimeUnit.MINUTES.toMillis(15))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build()
                .scheduleAsync();
    }

    public static void cancelAll() {
        JobManager.instance().cancelAllForTag(TAG);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        ComponentProvider.getApplicationComponent().inject(this);
        // Logs are only sent while an online-storage account is signed in.
        if (onlineStorageAccountManager.getAccountsCount() == 0) {
            // Stored logs stay in the store, and this run does not reschedule.
            return Result.SUCCESS;
        }
        RemoteLoggerRequestPerformer performer = remoteLoggerConfig.createRequestPerformer(
                getContext().getString(R.string.cloud_monitoring_log_url));
        ObjectMapper objectMapper = new ObjectMapper();
        // A single RETRY or failure makes the whole run reschedule, while the logs already sent in
        // this run are still removed.
        Result result = Result.SUCCESS;
        for (Map.Entry<String, String> log : monitoringLogStore.getAll().entrySet()) {
            try {
                // A stored text that is not valid JSON throws IOException here, so it stays in the
                // store and triggers a reschedule on every run.
                JsonNode document = objectMapper.readTree(log.getValue());
                RemoteLoggerResult loggerResult = performer.formatResponse(performer.preformRemoteLoggerRequest(document));
                if (loggerResult == RemoteLoggerResult.RETRY) {
                    result = Result.RESCHEDULE;
                } else {
                    // Any result other than RETRY, a refusal included, removes the log.
                    monitoringLogStore.remove(log.getKey());
                }
            } catch (IOException e) {
                Timber.e(e, "Sending the monitoring log failed");
                result = Result.RESCHEDULE;
            }
        }
        return result;
    }
}
