/*
 * Runs follow-up work after a sync, for one given account or for every available account when none
 * is given. Each run fetches server-side identities and checks PGP activation for every account.
 * The costlier refreshes (user data, quota, newsletter opt-in, SmartInbox permissions, consents
 * and a PCL cleanup) run only when that account's stored next-check time has passed or its
 * first-run flag is still set. Afterwards identities are extracted locally if the account still
 * has none. Most steps catch and log their own errors, so one failed fetch does not stop the rest
 * of the loop.
 */
package com.meltarix.portal.commands;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.consents.TracoConsentUpdater;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.jobs.TracoUpdateWorker;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.newsletteroptin.NewsletterPermissionProvider;
import com.meltarix.portal.pcl.PclLocalDisplayFilterManager;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.smartinbox.PermissionData;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Logic, after the core functionality has already been synced: refresh identities and user data. The expensive
 * part is executed at most once a day per account.
 */
public class DoAdditionalServiceCommand implements CompletableCommand {
    /**
     * One private preferences file holds the schedule; the two key prefixes below get the account
     * UUID appended, so each account is timed independently.
     */
    private static final String SHARED_PREFERENCES_NAME = "DoAdditionalService";
    private static final String NEXT_TIME_STAMP_ADDITIONAL_SERVICE_CALLS = "nextTimeStampAdditionalServiceCalls_";
    private static final String FIRST_RUN_KEY = "isFirstRun_";
    @Inject
    NewsletterPermissionProvider newsletterPermissionProvider;
    @Inject
    SmartInboxPermissionNetworkHandler smartInboxPermissionNetworkHandler;
    @Inject
    SmartInboxPermissionStore smartInboxPermissionStore;
    @Inject
    Context context;
    @Inject
    Preferences preferences;
    @Inject
    IdentitiesProviderClient identitiesProviderClient;
    @Inject
    NewsletterOptInPreferences newsletterOptInPreferences;
    @Inject
    PclLocalDisplayFilterManager pclLocalDisplayFilterManager;
    @Inject
    TracoConsentUpdater tracoConsentUpdater;

    private List<Account> accounts = new ArrayList<>();


    /**
     * Injection must come first because the null branch reads preferences; the account list is
     * fixed here, so accounts added later are not covered by this instance.
     */
    public DoAdditionalServiceCommand(Account currentAccount) {
        ComponentProvider.getApplicationComponent().inject(this);

        if (currentAccount != null) {
            accounts.add(currentAccount);
        } else {
            accounts.addAll(preferences.getAvailableAccounts());
        }
    }

    @Override
    public void doCommand() throws CommandException {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Order matters per account: identities are fetched before ensureIdentitiesAvailable
        // counts them at the end.
        for (final Account account : accounts) {
            Timber.d("started fetching Identities etc. for %s", account.getEmail());
            fetchIdentities(account);
            checkPGPActivationState(account);

            // True for an account never seen before (no keys yet) or once a full day has passed
            // since its last due run.
            if (shouldRequestUserData(prefs, account.getUuid())) {
                fetchUserData(account);
                fetchMailAccountQuota(account);
                checkNewsletterOptIn(account);
                checkSmartInboxPermissions(account);
                fetchUserConstents(account);
                // Not tied to the account, so it runs once for every due account in the loop.
                pclLocalDisplayFilterManager.cleanUpLocallyFilteredMailPcls();
                // Written only after the refresh steps, so the one-day window starts when this run
                // has finished them.
                setNextCheck(prefs, account.getUuid());
            }

            // Runs on every pass, due or not, as a local fallback when no identity exists for the
            // account.
            ensureIdentitiesAvailable(account);
        }
    }

    @VisibleForTesting
    void fetchUserConstents(final Account account) {
        // Only schedules a worker for the account id; the consent update happens later, outside
        // this command.
        TracoUpdateWorker.scheduleNow(context, account.getId());
    }

    private void checkNewsletterOptIn(Account account) {
        PermissionData permissionData = newsletterPermissionProvider.getPermission();
        // Without permission data from the provider, the opt-in check is skipped and nothing is
        // stored.
        if (permissionData != null) {
            try {
                PermissionData permissionState =
                        smartInboxPermissionNetworkHandler.loadPermissionForAccount(account.getUuid(), permissionData);
                newsletterOptInPreferences.storeNewsletterOptInState(account.getId(), permissionState);
            } catch (Exception e) {
                Timber.i(e, "Failed to download newsletter opt in");
            }
        }
    }

    private void checkSmartInboxPermissions(Account account) {
        try {
            smartInboxPermissionStore.reloadPermissionsBlocking(account.getUuid());
        } catch (RuntimeException e) {
            Timber.e(e, "Failed to reload permission");
        }
    }

    @VisibleForTesting
    void fetchIdentities(final Account account) {
        if (account.hasServerSideIdentities()) {
            executeFetchIdentities(account);
        }
    }

    @VisibleForTesting
    void ensureIdentitiesAvailable(Account account) {
        int identityCountForAccount = identitiesProviderClient.getIdentityCountForAccount(account.getId());
        // Only an empty identity list triggers extraction; existing identities are left untouched.
        if (identityCountForAccount == 0) {
            identitiesProviderClient.extractAndPersistIdentities(account, account.getId());
        }
    }

    @VisibleForTesting
    void checkPGPActivationState(Account account) {
        PGPActivationHelper activationHelper = new PGPActivationHelper();
        activationHelper.checkIfPGPEnabled(account, false);
    }

    @VisibleForTesting
    void fetchUserData(final Account account) {
        if (account.hasRemoteUserData()) {
            executeFetchUserData(account);
        }
    }

    @VisibleForTesting
    void fetchMailAccountQuota(Account account) {
        try {
            MailAccountQuota mailAccountQuota = new GetMailQuotaCommand(account.getId()).doCommand();
            account.setMailQuota(preferences, mailAccountQuota);
        } catch (Exception e) {
            Timber.e(e, "Error while fetching mail accounts quota");
        }
    }

    @VisibleForTesting
    void executeFetchIdentities(final Account account) {
        try {
            new FetchServerSideIdentitiesCommand(account).doCommand();
        } catch (final CommandException e) {
            Timber.e(e, "Failed fetching identities");
        }
    }

    @VisibleForTesting
    void executeFetchUserData(final Account account) {
        try {
            new MobsiManager(account).updateDemographicData(account);
        } catch (Exception e) {
            Timber.e(e, "Error while fetching user data");
        }
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void setNextCheck(final SharedPreferences prefs, final String accountUuid) {
        final SharedPreferences.Editor editor = prefs.edit();
        // For a run at 1,000 ms the next check is 1,000 + 86,400,000 = 86,401,000 ms.
        long nextCheckTimeInMillis = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
        editor.putLong(getTimestampKeyForPreferences(accountUuid), nextCheckTimeInMillis);
        editor.putBoolean(getFirstRunKeyForPreferences(accountUuid), false);
        // apply writes to disk asynchronously, but the in-memory values change at once, so a later
        // due check in the same process already sees them.
        editor.apply();
    }

    private boolean shouldRequestUserData(final SharedPreferences prefs, final String accountUuid) {
        // Defaults 0 and true make an account with no stored keys count as due immediately.
        long timeStampForNextCheck = prefs.getLong(getTimestampKeyForPreferences(accountUuid), 0L);
        boolean isFirstRun = prefs.getBoolean(getFirstRunKeyForPreferences(accountUuid), true);

        // Because the first-run flag is enough on its own, the check stays true until setNextCheck
        // has stored false for this account.
        return System.currentTimeMillis() > timeStampForNextCheck || isFirstRun;
    }

    private String getTimestampKeyForPreferences(final String accountUuid) {
        return NEXT_TIME_STAMP_ADDITIONAL_SERVICE_CALLS + accountUuid;
    }

    private String getFirstRunKeyForPreferences(final String accountUuid) {
        return FIRST_RUN_KEY + accountUuid;
    }
}
