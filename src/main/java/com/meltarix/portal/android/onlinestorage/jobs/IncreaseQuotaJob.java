/*
 * Job that reads an account uid from its extras, runs an IncreaseQuotaCommand for it with the
 * application component's QuotaNetworkExecutor, and maps the command's outcome onto a job result.
 * ModuleJobScheduler stores the uid under ACCOUNT_UID_KEY and sets a linear back-off, so a
 * RESCHEDULE from here makes the library retry later.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.text.TextUtils;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.onlinestorage.account.quota.IncreaseQuotaCommand;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor;

import timber.log.Timber;

public class IncreaseQuotaJob extends Job {

    public static final String TAG = "increase_quota_job_tag";
    /**
     * Key shared with ModuleJobScheduler.scheduleIncreaseQuotaJob; both sides must use this same
     * string.
     */
    public static final String ACCOUNT_UID_KEY = "accountUid";

    @Override
    protected Result onRunJob(Params params) {
        Timber.d("Running the IncreaseQuotaJob");
        // A missing extra defaults to an empty string, which the check below treats the same as an
        // empty uid.
        String accountUid = params.getExtras().getString(ACCOUNT_UID_KEY, "");
        QuotaNetworkExecutor quotaNetworkExecutor = ComponentProvider.getApplicationComponent().getQuotaNetworkExecutor();

        // Starts as FAILURE, so an empty or missing uid ends the job with no network call and no
        // retry.
        Result result = Result.FAILURE;
        if (!TextUtils.isEmpty(accountUid)) {
            IncreaseQuotaCommand increaseQuotaCommand = new IncreaseQuotaCommand(accountUid, quotaNetworkExecutor);
            result = decideOnJobResult(increaseQuotaCommand.doCommand());
        }
        return result;
    }

    /**
     * SUCCESS maps to SUCCESS, RECOVERABLE_FAILURE to RESCHEDULE, and every other outcome to
     * FAILURE, so a value added to the command's result enum counts as a permanent failure unless
     * a case is added here.
     */
    private Result decideOnJobResult(IncreaseQuotaCommand.ExecutionResult result) {
        switch (result) {
            case SUCCESS:
                Timber.d("IncreaseQuotaJob finished successfully");
                return Result.SUCCESS;
            case RECOVERABLE_FAILURE:
                Timber.d("IncreaseQuotaJob failed, we will reschedule");
                return Result.RESCHEDULE;
            default:
                Timber.d("IncreaseQuotaJob failed permanently");
                return Result.FAILURE;
        }
    }
}
