/*
 * Requests a quota increase for one account and maps the outcome to three results. doCommand looks
 * the account up by uid through the application component and skips the network once the account
 * records an earlier success. Otherwise it sorts the HTTP status: 2xx marks the account and
 * succeeds, 429, 5xx and IOException are worth retrying, and anything else is final.
 */
package com.meltarix.portal.android.onlinestorage.account.quota;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor;

import java.io.IOException;

import timber.log.Timber;

/**
 * Asks the server once to raise the quota of the account; a successful call is remembered on
 * the account so it is not made again.
 */
public class IncreaseQuotaCommand {

    public enum ExecutionResult {
        SUCCESS,
        /** The server could not be reached or could not answer now: worth trying again. */
        RECOVERABLE_FAILURE,
        FAILURE
    }

    private final String accountUid;
    private final QuotaNetworkExecutor quotaNetworkExecutor;

    public IncreaseQuotaCommand(String accountUid, QuotaNetworkExecutor quotaNetworkExecutor) {
        this.accountUid = accountUid;
        this.quotaNetworkExecutor = quotaNetworkExecutor;
    }

    public ExecutionResult doCommand() {
        AccountId accountId = new AccountId(accountUid);
        OnlineStorageAccount account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getAccount(accountId);
        // An unknown uid gives FAILURE, not a retryable result, and no request is sent.
        if (account == null) {
            return ExecutionResult.FAILURE;
        }
        if (account.isIncreaseQuotaCallDone()) {
            // A call already done counts as SUCCESS, so repeated commands send no second request.
            return ExecutionResult.SUCCESS;
        }
        int status;
        try {
            status = quotaNetworkExecutor.increaseQuota(accountId);
        } catch (IOException e) {
            Timber.w(e, "Increase quota call failed");
            // A network error is logged and reported as retryable; the account flag stays unset.
            return ExecutionResult.RECOVERABLE_FAILURE;
        }
        // Only 200 to 299 sets the flag: 204 marks the account, 302 does not.
        if (status >= 200 && status < 300) {
            account.setIncreaseQuotaCallDone();
            return ExecutionResult.SUCCESS;
        }
        // Example: 503 or 429 gives RECOVERABLE_FAILURE, while 404, 1xx and 3xx give FAILURE.
        return status == 429 || status >= 500 ? ExecutionResult.RECOVERABLE_FAILURE : ExecutionResult.FAILURE;
    }
}
