/*
 * Wraps one host account for the online storage module, pairing its profile data with a
 * per-account SharedPreferences file and network helpers built on first use. The constructor opens
 * preferences keyed by the account id value. getRestFsClient builds on getSmartDriveCommunicator,
 * so the first REST client request also creates the communicator. Both, like the user-info
 * manager, are created once under the instance lock and then reused. Equality and hashing use only
 * the AccountId, and delete wipes the per-account preferences, including the quota flag.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.ExponentialBackoff;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry;
import com.meltarix.portal.android.onlinestorage.utils.UserAccountInfoManager;

/**
 * Represents the combination of {@link Account}, user account metadata and some helper classes.
 */
public class OnlineStorageAccount {

    /**
     * Key of a one-time flag in the per-account preferences; it reads false until
     * setIncreaseQuotaCallDone stores true.
     */
    private static final String PREF_INCREASE_QUOTA_CALL_DONE = "INCREASE_QUOTA_CALL_DONE";
    private final SharedPreferences preferences;
    private final Context context;
    private final AccountId accountId;

    private final HostAccount hostAccount;

    /**
     * Boxed so null means not yet read; getOptOutFlag fills it from the host account once, and
     * later host changes are not seen by this object.
     */
    private Integer optOutFlag;

    /**
     * Null until the first synchronized getter call; a failed build leaves it null, so the next
     * call tries again.
     */
    private SmartDriveCommunicator smartDriveCommunicator;
    private FullRestFSClientImpl restFSClient;

    private UserAccountInfoManager userAccountInfoManager;

    /**
     * Package-private; OnlineStorageAccountManager.addAccount creates these, one per cloud host
     * account.
     */
    OnlineStorageAccount(final Context context, final AccountId accountId, final HostAccount hostAccount) {
        this.context = context;
        this.preferences = ModuleSharedPrefsRegistry.getAccountPrefs(accountId.getValue(), context);
        this.accountId = accountId;
        this.hostAccount = hostAccount;
    }

    public String getLoginName() {
        return hostAccount.getLoginName();
    }

    /**
     * Joins the non-empty first and last names with a space, and trim drops the trailing space
     * when only the first name is set: ("Ann", "") gives "Ann", and ("", "") gives "".
     */
    public String getFullName() {
        String firstname = hostAccount.getFirstName();
        String fullName = "";
        if (!firstname.isEmpty()) {
            fullName += firstname + " ";
        }
        String lastname = hostAccount.getLastName();
        if (!lastname.isEmpty()) {
            fullName += lastname;
        }

        return fullName.trim();
    }

    public int getBrand() {
        return hostAccount.getBrand();
    }

    public String getHashedAccountId() {
        return hostAccount.getHashedAccountId();
    }

    public int getOptOutFlag() {
        if (optOutFlag == null) {
            optOutFlag = hostAccount.getOptOutFlag();
        }
        return optOutFlag;
    }

    /**
     * Delete the additionally stored data of this account.
     */
    @SuppressLint("ApplySharedPref")
    protected void delete() {
        // commit writes to disk before returning, so the per-account data is gone before the
        // manager posts its removal event.
        preferences.edit().clear().commit();
    }

    public AccountId getAccountId() {
        return accountId;
    }

    /**
     * The first call creates the communicator too, since the REST client wraps it; both share the
     * same lock, so nested calls cannot deadlock.
     */
    public synchronized RestFSClient getRestFsClient() {
        if (restFSClient == null) {
            SmartDriveCommunicator smartDriveCommunicator = getSmartDriveCommunicator();
            this.restFSClient = new FullRestFSClientImpl(smartDriveCommunicator);
        }
        return restFSClient;
    }

    public synchronized SmartDriveCommunicator getSmartDriveCommunicator() {
        if (smartDriveCommunicator == null) {
            // The soft and hard backoff limits are read from the application-wide config only when
            // the communicator is first built.
            TrafficControlConfig trafficControlConfig = ComponentProvider.getApplicationComponent().getTrafficControlConfig();
            ExponentialBackoff backoff = new ExponentialBackoff(
                    trafficControlConfig.getMaximumSoftBackoffTime(),
                    trafficControlConfig.getMaximumHardBackoffTime());

            // Records which Context class is passed to the communicator, just before the
            // construction that may fail.
            CrashInfo.addBreadcrumb(new GenericBreadcrumb(
                    String.format("Context of: %s", context.getClass()), "context"));

            try {
                Account account = hostAccount.getAndroidAccount();
                smartDriveCommunicator = new SmartDriveCommunicator(
                        context,
                        accountId,
                        account,
                        hostAccount.getMobileContextEndpoint(),
                        backoff,
                        SmartDriveCommunicator.OkHttpCreator.createOkHttpClient(context)
                );
            } catch (Exception e) {
                // Without a usable Android account the account is removed from the module before rethrowing.
                ComponentProvider.getApplicationComponent().getHostApi().getModuleAccountEvents().deleteAccount(getAccountId().getValue());
                // Rethrown unchanged, so callers such as onAccountAdded see the failure, and the
                // cached field stays null.
                throw e;
            }
        }
        return smartDriveCommunicator;
    }

    public synchronized UserAccountInfoManager getUserAccountInfoManager() {
        if (userAccountInfoManager == null) {
            userAccountInfoManager = new UserAccountInfoManager(context, this);
        }
        return userAccountInfoManager;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || OnlineStorageAccount.class != o.getClass()) {
            return false;
        }

        OnlineStorageAccount that = (OnlineStorageAccount) o;

        // Only ids are compared, so two wrappers holding different host data for the same id are
        // equal.
        return accountId.equals(that.getAccountId());
    }

    @Override
    public int hashCode() {
        return accountId.hashCode();
    }

    public HostAccount toHostAccount() {
        return hostAccount;
    }

    public boolean isIncreaseQuotaCallDone() {
        return preferences.getBoolean(PREF_INCREASE_QUOTA_CALL_DONE, false);
    }

    public void setIncreaseQuotaCallDone() {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean(PREF_INCREASE_QUOTA_CALL_DONE, true).apply();
    }

    /**
     * Combines the account's own brand with the brand detected from the app's package name.
     */
    public ModuleAccountCapabilities getModuleAccountCapabilities() {
        return new ModuleAccountCapabilities(
                getBrand(),
                BrandHelper.detectBrand(context.getPackageName()));
    }
}
