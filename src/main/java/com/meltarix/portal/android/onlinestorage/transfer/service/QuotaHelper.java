/*
 * Checks an account's content-size quota against upselling thresholds, shows an upsell
 * notification when usage reaches the stored next threshold, and throws once usage reaches 100
 * percent. It also schedules an increase-quota job on all-in-one hosts when the account has not
 * done that call yet. Both entry points resolve the account through getAccount, which turns a
 * removed account into a SmartDriveException. Thresholds are kept per account in
 * UpsellingPreferences, and the lower bound comes from UpsellingConfig.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;

import javax.inject.Inject;

import timber.log.Timber;

public class QuotaHelper {

    private final UpsellingPreferences upsellingPreferences;
    private final UpsellingConfig upsellingConfig;
    private final QuotaNotificationBuilder quotaNotificationBuilder;
    private final HostApi hostApi;
    private final ModuleJobScheduler jobScheduler;
    private final Tracker tracker;
    private final Context context;
    private final OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    QuotaHelper(Context context,
            UpsellingPreferences upsellingPreferences,
            UpsellingConfig upsellingConfig,
            QuotaNotificationBuilder quotaNotificationBuilder,
            HostApi hostApi,
            ModuleJobScheduler jobScheduler,
            Tracker tracker,
            OnlineStorageAccountManager onlineStorageAccountManager) {
        this.upsellingPreferences = upsellingPreferences;
        this.upsellingConfig = upsellingConfig;
        this.quotaNotificationBuilder = quotaNotificationBuilder;
        this.hostApi = hostApi;
        this.jobScheduler = jobScheduler;
        this.tracker = tracker;
        this.context = context;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    /**
     * If no user info is returned, the percentage is null and the method does nothing, including
     * no quota-exceeded exception.
     */
    void checkQuota(final AccountId accountId) throws SmartDriveException {
        OnlineStorageAccount onlineStorageAccount = getAccount(accountId);
        //Get fresh quota information from SmartDrive service
        Integer currentUsedPercentage = getCurrentUsedPercentage(onlineStorageAccount);
        if (currentUsedPercentage != null) {
            // Clamped at zero: 92 used gives 8 remaining, and 105 used gives 0.
            int remainingPercentage = Math.max(100 - currentUsedPercentage, 0);
            int nextPercentageToNotify = upsellingPreferences.getNextPercentageToNotify(accountId);

            // Example: with next threshold 90 and 92 used, the notification shows 8 remaining and
            // 92 is passed to setNearestPossiblePercentage.
            if (currentUsedPercentage >= nextPercentageToNotify) {
                //Show notification only if currentUsedPercentage >= nextPercentageToNotify
                showUpsellingNotification(onlineStorageAccount, accountId, remainingPercentage);
                upsellingPreferences.setNearestPossiblePercentage(accountId, currentUsedPercentage);
            } else if (currentUsedPercentage < upsellingConfig.getUpsellingPercentage()) {
                //If quota is filled less then upselling config percentage then reset everything
                upsellingPreferences.resetPercentage(accountId);
            } else if (currentUsedPercentage > upsellingConfig.getUpsellingPercentage() &&
                       currentUsedPercentage < nextPercentageToNotify) {
                //currentUsedPercentage is inside confidence interval
                //but we should take nearest currentUsedPercentage as baseline
                upsellingPreferences.setNearestPossiblePercentage(accountId, currentUsedPercentage);
            }

            // Checked after the preference updates, so the notification and the new baseline are
            // kept even when the exception follows.
            if (currentUsedPercentage >= 100) {
                throw new SmartDriveException(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE, "Noticed that quota exceeded while doing UserInfo request");
            }
        }
    }

    /**
     * Schedules the increase quota job on all-in-one hosts if the call has not been done yet.
     *
     * @param accountId Id of the account requested to get the quota for.
     */
    void increaseQuotaForUpload(final AccountId accountId) throws SmartDriveException {
        // Hosts that are not all-in-one return without even looking up the account.
        if (hostApi.isAllInOne()) {
            OnlineStorageAccount onlineStorageAccount = getAccount(accountId);
            // The flag is read from the account, so the job is scheduled again on every call until
            // the account records the call as done.
            boolean increaseQuotaRequestDone = onlineStorageAccount.isIncreaseQuotaCallDone();
            if (!increaseQuotaRequestDone) {
                jobScheduler.scheduleIncreaseQuotaJob(onlineStorageAccount.getAccountId().getValue());
            }
        }
    }

    /**
     * Makes a request for user info and system folders, and reads the percentage of the
     * CONTENT_SIZE quota; a null user info yields null, which callers treat as "no data".
     */
    Integer getCurrentUsedPercentage(OnlineStorageAccount onlineStorageAccount) {

        final Userinfo userInfo = onlineStorageAccount.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        return userInfo != null
                ? Integer.valueOf(userInfo.getQuotas().get(Contract.QUOTA_TYPES.CONTENT_SIZE).getPercentage())
                : null;

    }

    void showUpsellingNotification(final OnlineStorageAccount onlineStorageAccount, final AccountId accountId, final int percentage) {
        // Depends on the account's module capabilities; when upselling is disabled, only an info
        // log line is written.
        if (onlineStorageAccount.getModuleAccountCapabilities().upsellEnabled()) {
            quotaNotificationBuilder.showQuotaUpsellingNotification(accountId, percentage);
            // The tracker receives a campaign parameter built from the
            // cloud_ott_upsell_campaign_notifications string resource.
            this.tracker.callTracker(TrackerSection.ACTION_NOTIFICATION_UPSELLING,
                    "campaign=" + context.getResources().getString(R.string.cloud_ott_upsell_campaign_notifications));
        }
        else
            Timber.i("Couldn't show upselling notification. Account is gone");
    }

    /**
     * Protected so callers get either a live account or a SmartDriveException of type UNKNOWN,
     * never null.
     */
    protected OnlineStorageAccount getAccount(final AccountId accountId) throws SmartDriveException {
        OnlineStorageAccount account = onlineStorageAccountManager.getAccount(accountId);
        if (account == null) {
            throw new SmartDriveException(
                    ErrorType.UNKNOWN,
                    "Account is removed"
            );
        }

        return account;
    }
}
