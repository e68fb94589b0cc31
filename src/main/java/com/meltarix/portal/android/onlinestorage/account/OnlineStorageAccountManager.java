/*
 * Keeps the cloud-capable host accounts for the online storage module and tracks which one is
 * selected, which is the default and which receives automatic backups. The constructor restores
 * the selected and backup ids from its own SharedPreferences. It then wraps every host account
 * with the CLOUD capability in an insertion-ordered map, so first-account fallbacks follow the
 * host list order. Host callbacks update the map and the selection, then post sticky EventBus
 * events. Deletion also runs a DeleteAccountCommand on an IO thread and, after the last account is
 * gone, cleans the module data.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.events.AccountAddedEvent;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.account.events.AccountSelectedEvent;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class OnlineStorageAccountManager implements AccountEvents {

    /**
     * File name for manager-wide state, separate from each account's own preferences file.
     */
    private static final String ACCOUNT_MANAGER_PREFERENCES_FILE_EXTENSION = ModuleSharedPrefsRegistry
            .ONLINE_STORAGE_ACCOUNT_MANAGER
            .getPreferenceName();

    private static final String PREFERENCE_AUTOBACKUP_ACCOUNT_ID = "autobackupAccount";

    static final String PREFERENCE_DEFAULT_ACCOUNT_ID = "defaultAccountId";
    static final String PREFERENCE_SELECTED_ACCOUNT_ID = "selectedAccount";

    private final SharedPreferences preferences;
    /**
     * LinkedHashMap keeps insertion order, so iterator().next() in getSelectedAccount and
     * getDefaultAccount picks the earliest added account that is still present.
     */
    private final Map<AccountId, OnlineStorageAccount> accountMap = new LinkedHashMap<>();
    private final Context context;

    /**
     * A restored id may name an account missing from the map; getSelectedAccount then returns null
     * instead of falling back, because the fallback runs only when this is null.
     */
    private AccountId selectedAccountId;
    private AccountId autobackupAccountId;


    public OnlineStorageAccountManager(Context context, HostApi hostApi) {
        this.context = context;

        preferences = context.getSharedPreferences(ACCOUNT_MANAGER_PREFERENCES_FILE_EXTENSION, Context.MODE_PRIVATE);

        // A missing or empty stored value leaves the id null, which later lets getSelectedAccount
        // choose the first account.
        if (preferences.contains(PREFERENCE_SELECTED_ACCOUNT_ID)) {
            String preselectionValue = preferences.getString(PREFERENCE_SELECTED_ACCOUNT_ID, null);
            if (!StringUtils.isEmpty(preselectionValue)) {
                selectedAccountId = new AccountId(preselectionValue);
            }
        }

        if (preferences.contains(PREFERENCE_AUTOBACKUP_ACCOUNT_ID)) {
            String preselectionValue = preferences.getString(PREFERENCE_AUTOBACKUP_ACCOUNT_ID, null);
            if (!StringUtils.isEmpty(preselectionValue)) {
                autobackupAccountId = new AccountId(preselectionValue);
            }
        }

        // Accounts without CLOUD are ignored here and in every host callback.
        for (HostAccount account : hostApi.getAccountsList()) {
            if (account.getCapabilities().contains(Capability.CLOUD)) {
                addAccount(account);
            }
        }

    }

    public synchronized OnlineStorageAccount getAccount(AccountId accountId) {
        return accountId != null ? accountMap.get(accountId) : null;
    }

    public synchronized Collection<OnlineStorageAccount> getListOfAccounts() {
        // Returns the map's live values view, not a copy, so it changes with later adds and
        // removals and is used outside the lock once returned.
        return accountMap.values();
    }

    public synchronized int getAccountsCount() {
        return accountMap.size();
    }

    /**
     * With no stored id, selects and persists the first account: for a map {A, B} and a null id, A
     * becomes selected. An empty map returns null and stores nothing.
     */
    public synchronized OnlineStorageAccount getSelectedAccount() {
        OnlineStorageAccount result = null;

        if (selectedAccountId != null) {
            result = accountMap.get(selectedAccountId);
        } else if (!accountMap.isEmpty()) {
            setSelectedAccount(accountMap.values().iterator().next().getAccountId());
            result = accountMap.get(selectedAccountId);
        }

        return result;
    }

    public synchronized void selectAccount(AccountId accountId) {
        // accountId must be non-null because equals is called on it; selecting the current account
        // again sends no event and makes no tracking call.
        if (!accountId.equals(selectedAccountId)) {
            setSelectedAccount(accountId);
            // The event carries the account looked up after the switch, which is null if the id is
            // not in the map.
            sendEvent(new AccountSelectedEvent(getSelectedAccount()));

            ComponentProvider.getApplicationComponent().getTracker().callTracker(TrackerSection.ACTION_ACCOUNT_SWITCH);
        } else {
            Timber.d("Account is already selected");
        }
    }

    public synchronized AccountId getSelectedAccountId() {
        if (selectedAccountId == null) {
            // Called only for its side effect of picking the first account; the id stays null when
            // the map is empty.
            getSelectedAccount();
        }

        return selectedAccountId;
    }

    public synchronized OnlineStorageAccount getAutobackupAccount() {
        if (autobackupAccountId == null) {
            return null;
        }
        return getAccount(autobackupAccountId);
    }

    /**
     * Uses the stored default id if it maps to a loaded account; otherwise the first account
     * becomes the default and is persisted. With no accounts, the result is null.
     */
    public synchronized OnlineStorageAccount getDefaultAccount() {
        final String accountValue = preferences.getString(PREFERENCE_DEFAULT_ACCOUNT_ID, null);

        OnlineStorageAccount result = null;

        if (!StringUtils.isEmpty(accountValue)) {
            result = getAccount(new AccountId(accountValue));
        }

        if (result == null) {
            final Collection<OnlineStorageAccount> accounts = getListOfAccounts();
            if (!accounts.isEmpty()) {
                result = accounts.iterator().next();
                setDefaultAccount(result);
            }

        }

        return result;
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void setDefaultAccount(final OnlineStorageAccount account) {
        // commit writes synchronously, unlike the apply calls used for the selection and backup
        // ids.
        preferences.edit().putString(PREFERENCE_DEFAULT_ACCOUNT_ID, account.getAccountId().getValue()).commit();
    }

    public AccountId getAutobackupAccountId() {
        return autobackupAccountId;
    }

    /**
     * Not synchronized; a non-null id is stored and enables backup in AutoUploadManager, while
     * null removes the stored id and disables backup.
     */
    public void setAutobackupAccount(AccountId accountId) {

        AutoUploadManager autoUploadManager = ComponentProvider.getApplicationComponent().getAutoUploadManager();

        autobackupAccountId = accountId;
        if (autobackupAccountId != null) {
            preferences.edit().putString(PREFERENCE_AUTOBACKUP_ACCOUNT_ID, autobackupAccountId.getValue()).apply();
            autoUploadManager.setBackupEnabled(true);
        } else {
            preferences.edit().remove(PREFERENCE_AUTOBACKUP_ACCOUNT_ID).apply();
            autoUploadManager.setBackupEnabled(false);
        }
    }

    @SuppressLint("CommitPrefEdits")
    synchronized void performAccountDeletion(OnlineStorageAccount deletedAccount) {
        accountMap.remove(deletedAccount.getAccountId());
        // The selection is cleared rather than moved, so the next getSelectedAccount picks the
        // first remaining account. The map entry is removed before the preferences are cleared and
        // the event is sent.
        if ((accountMap.isEmpty()) || (deletedAccount.getAccountId().equals(selectedAccountId))) {
            setSelectedAccount(null);
        }
        deletedAccount.delete();
        sendEvent(new AccountRemovedEvent(deletedAccount));
    }

    protected void sendEvent(Object event) {
        // Sticky posting keeps the latest event of each type, so subscribers that register later
        // still receive it.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public synchronized void onAccountDeleted(HostAccount deletedAccount) {
        if (deletedAccount.getCapabilities().contains(Capability.CLOUD)) {
            // Looked up by the host uuid; a cloud account this manager never loaded is ignored.
            OnlineStorageAccount tempAccount = accountMap.get(new AccountId(deletedAccount.getUuid()));
            if (tempAccount != null) {
                performAccountDeletion(tempAccount);
                // Checked after the removal, so it is true only when the deleted account was the
                // last one.
                boolean lastAccount = accountMap.isEmpty();
                preformCleanup(tempAccount, lastAccount);
            }
        }
    }

    @SuppressLint("CheckResult")
    void preformCleanup(final OnlineStorageAccount deletedAccount, final boolean lastAccount) {
        // The subscription is discarded, so the cleanup cannot be cancelled. The module cleaner
        // runs only if the command finishes without error and no account remains; any error is
        // reported as a handled crash and skips the cleaner.
        Completable deleteAction = Completable.fromAction(() -> new DeleteAccountCommand(deletedAccount).doCommand());
        deleteAction
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    if (lastAccount) {
                        ComponentProvider.getApplicationComponent()
                                .getModuleDataCleaner().clean();
                    }
                }).subscribe(
                () -> Timber.v("Successfully deleted account"),
                throwable -> {
                    CrashInfo.submitHandledCrash(throwable, "Error deleting account");
                }
        );
    }

    @Override
    public void onAccountAdded(HostAccount addedAccount) {
        // The new account is selected without sending AccountSelectedEvent. If building its
        // communicator throws, the host's deleteAccount is called, the exception propagates and
        // AccountAddedEvent is not sent.
        if (addedAccount.getCapabilities().contains(Capability.CLOUD)) {
            AccountId accountId = addAccount(addedAccount);
            setSelectedAccount(accountId);
            // This first use builds the communicator and starts downloading the user info and
            // system folders.
            getAccount(accountId).getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
            sendEvent(new AccountAddedEvent(getSelectedAccount()));
        }
    }

    synchronized AccountId addAccount(HostAccount addedAccount) {
        // put replaces an existing entry with the same uuid but keeps its original position; the
        // fresh wrapper drops any cached clients of the old one.
        AccountId accountId = new AccountId(addedAccount.getUuid());
        OnlineStorageAccount tempAccount = new OnlineStorageAccount(context, accountId, addedAccount);
        accountMap.put(accountId, tempAccount);
        return accountId;
    }

    /**
     * Both the clearing and setting paths use apply, so the in-memory value is seen at once and
     * the disk write follows in the background.
     */
    private synchronized void setSelectedAccount(AccountId accountId) {

        selectedAccountId = accountId;
        if (selectedAccountId != null) {
            preferences.edit().putString(PREFERENCE_SELECTED_ACCOUNT_ID, selectedAccountId.getValue()).apply();
        } else {
            preferences.edit().remove(PREFERENCE_SELECTED_ACCOUNT_ID).apply();
        }
    }


    @Override
    public synchronized void onAccountSelected(HostAccount hostAccount) {
        if (hostAccount != null && hostAccount.getCapabilities().contains(Capability.CLOUD)) {
            // The account must already be in the map, since getAccountId is called on the result
            // of the lookup.
            selectAccount(accountMap.get(new AccountId(hostAccount.getUuid())).getAccountId());
        }
    }


    @Override
    public void onTokenRefreshed(HostAccount account) {

    }
}
