/*
 * Drives the auto-upload settings screen: on each attach it reads the read permission and the
 * manager's enabled flag to set the switches and pick a backup account, and while backup is on it
 * counts backup folders off the main thread. Turning backup on or off goes through
 * setBackupEnabled, which updates the view, then chooses or clears the backup account, then stores
 * the flag on the manager. Moving to a different backup account first runs CleanAutouploadCommand,
 * then resets the folder cache and media ids and syncs folders again. The syncTask field holds the
 * latest folder-sync subscription and is disposed before an account change and on destroy.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AutouploadPreferencesPresenter extends Presenter<AutouploadPreferencesView> {

    // Provided dependencies
    @Inject
    AutoUploadManager manager;

    @Inject
    SystemPermission systemPermission;

    @Inject
    Tracker tracker;

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    Context context;

    @Inject
    BackupFolderCache backupFolderCache;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    TransferQueueHelper transferQueueHelper;

    /**
     * Campaign label passed to the constructor; it may be null, and then page impressions are
     * tracked with no label.
     */
    private final String advertisingCampaign;

    private final String advertisingId;

    /**
     * Set when a folder sync finds no enabled folders while no view is attached; onViewAttached
     * shows the folder list once and clears it.
     */
    private boolean shouldShowFolderList = false;

    /**
     * Latest subscription from initBackupFolders or calculateNumberOfBackedUpFolders; each new
     * sync replaces the reference held here.
     */
    private Disposable syncTask;

    AutouploadPreferencesPresenter(String advertisingId, String advertisingCampaign) {
        // Fills the @Inject fields from the application component, so every dependency is set
        // before any other method runs.
        ComponentProvider.getApplicationComponent().inject(this);

        this.advertisingCampaign = advertisingCampaign;
        this.advertisingId = advertisingId;
    }

    @Override
    protected void onViewAttached(AutouploadPreferencesView view) {
        super.onViewAttached(view);
        // Runs on every attach so the switches match the manager's stored values; it needs the
        // view, because setSwitchesState calls getView without a check.
        initAutoUpload();
        if (shouldShowFolderList) {
            getView().showBackupFolderList();
            shouldShowFolderList = false;
        }
        // Folder counts are only loaded while backup is on; otherwise the subtext is left as it
        // is.
        if (manager.isAutoUploadEnabled()) {
            calculateNumberOfBackedUpFolders();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the final settings to the manager once the screen is destroyed, then stops any
        // folder sync still running.
        manager.startOrStopAutoUpload();
        unsubscribeFolderTask();
    }

    void initAutoUpload() {
        if (systemPermission.isReadPermissionGranted()) {
            boolean enableAutoUpload = manager.isAutoUploadEnabled();
            setSwitchesState(enableAutoUpload);
            choosePreviouslySelectedAccount(enableAutoUpload);
        } else {
            // Without read permission backup is forced off through setBackupEnabled, which also
            // clears the backup account and cancels queued auto-upload items, not just the
            // switches.
            setBackupEnabled(false);
        }
    }

    void trackPageImpression() {
        String trackIdentifier = null;
        if (advertisingCampaign != null) {
            trackIdentifier = createAdvertisingTrackingLabel();
        }

        tracker.callTracker(TrackerSection.PI_AUTO_UPLOAD_SETTINGS, trackIdentifier);
    }

    /**
     * With id "a1" and campaign "c2" the label is "id=a1&campaign=c2"; with only the campaign it
     * is "campaign=c2"; with no campaign it is null even if an id is set.
     */
    private String createAdvertisingTrackingLabel() {
        String campaign = null;
        if (advertisingId != null && advertisingCampaign != null) {
            campaign = "id=" + advertisingId + "&campaign=" + advertisingCampaign;
        } else if (advertisingCampaign != null) {
            campaign = "campaign=" + advertisingCampaign;
        }
        return campaign;
    }

    private void choosePreviouslySelectedAccount(boolean autoUploadEnabled) {
        if (autoUploadEnabled) {
            handleAccountSelection();
        } else {
            getView().setPreferencesVisibility(false);
        }
    }

    /**
     * A stored backup account is shown as it is; with exactly one account that account becomes the
     * backup account; with none or several the view asks the user to choose. Nothing happens while
     * detached.
     */
    void handleAccountSelection() {
        if (isViewAttached()) {
            OnlineStorageAccount account = onlineStorageAccountManager.getAutobackupAccount();
            int numberOfAccounts = onlineStorageAccountManager.getAccountsCount();

            if (account != null) {
                setAccount(account);
            } else if (numberOfAccounts == 1) {
                changeAutobackupAccount(onlineStorageAccountManager.getSelectedAccountId());
            } else {
                getView().showAccountSelection();
            }
        }
    }

    void backupFolderListPrefClicked() {
        if (isViewAttached()) {
            getView().showBackupFolderList();
        }
    }

    /**
     * Returns the value the switch should take; enabling without read permission asks for it and
     * returns false, and enableAutoBackupAfterGrantingPermission finishes the enable later.
     */
    boolean autoUploadPreferenceChanged(boolean autoUploadSettingEnabled) {
        boolean isAutoUploadEnabled;
        if (autoUploadSettingEnabled) {
            if (!systemPermission.isReadPermissionGranted() && isViewAttached()) {
                getView().requestReadPermission();
                isAutoUploadEnabled = false;
            } else {
                String campaign = createAdvertisingTrackingLabel();
                tracker.callTracker(TrackerSection.AUTO_UPLOAD_ENABLED, campaign);
                isAutoUploadEnabled = true;
            }
        } else {
            tracker.callTracker(TrackerSection.AUTO_UPLOAD_DISABLED);
            isAutoUploadEnabled = false;
        }
        setBackupEnabled(isAutoUploadEnabled);
        return isAutoUploadEnabled;
    }

    @SuppressLint("CheckResult")
    void setBackupEnabled(boolean isEnabled) {
        if (isViewAttached()) {
            getView().setPreferencesVisibility(isEnabled);
            setSwitchesState(isEnabled);
        }

        if (isEnabled) {
            handleAccountSelection();
            // Runs on the IO scheduler; a failure is reported to CrashInfo as a handled crash
            // rather than thrown. The subscription is not kept, hence the CheckResult suppression.
            Completable.fromAction(() -> new LocalPclEnqueuer(context).deleteAutoBackupAfterOnboardingPcl())
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                            },
                            CrashInfo::submitHandledCrash);
        } else {
            onlineStorageAccountManager.setAutobackupAccount(null);
            transferQueueHelper.markAutoUploadItemsCancelled();
        }
        manager.setBackupEnabled(isEnabled);
    }

    /**
     * A null id turns backup off only when no backup account exists yet; an existing account is
     * kept.
     */
    void setBackupAccount(AccountId accountId) {
        if (accountId != null) {
            changeAutobackupAccount(accountId);
        } else if (onlineStorageAccountManager.getAutobackupAccount() == null) {
            setBackupEnabled(false);
        }
    }

    /**
     * Any running folder sync is disposed first so its result cannot land after the switch. If the
     * id matches the current account nothing changes; otherwise the clean-up command runs first,
     * and its callback turns backup back on in the manager and then sets the new account.
     */
    private void changeAutobackupAccount(AccountId accountId) {
        unsubscribeFolderTask();
        OnlineStorageAccount previousAccount = onlineStorageAccountManager.getAutobackupAccount();
        if (previousAccount == null) {
            setNewAutoBackupAccount(accountId);
        } else if (!accountId.equals(previousAccount.getAccountId())) {
            rxCommandExecutor.execute(new CleanAutouploadCommand(), () -> {
                manager.setBackupEnabled(true);
                setNewAutoBackupAccount(accountId);
            });
        }
    }

    /**
     * The account is saved before the cache reset, folder sync and media-id reset, and the view is
     * shown the new account last.
     */
    private void setNewAutoBackupAccount(AccountId accountId) {
        onlineStorageAccountManager.setAutobackupAccount(accountId);
        backupFolderCache.reset();
        initBackupFolders();
        syncDatabaseHelper.resetAllMediaIds();
        setAccount(onlineStorageAccountManager.getAccount(accountId));
    }

    private void unsubscribeFolderTask() {
        if (syncTask != null && !syncTask.isDisposed()) {
            syncTask.dispose();
        }
    }

    /**
     * spaceLeft stays null when the account has no content-size quota, and the view is then given
     * null.
     */
    private void setAccount(OnlineStorageAccount account) {
        String emailAddress = account.getLoginName();
        QuotaDefinition q = account.getUserAccountInfoManager().getQuotaDefinition(Contract.QUOTA_TYPES.CONTENT_SIZE, true);
        String spaceLeft = null;
        if (q != null) {
            spaceLeft = FileUtils.formatSpaceLeft(context, q.getRemaining(), q.getMax());
        }

        if (isViewAttached()) {
            getView().setAccount(emailAddress, spaceLeft);
            getView().setPreferencesVisibility(true);
        }
    }

    public void toggleAutoBackup() {
        manager.startOrStopAutoUpload();
    }

    /**
     * Calls getView without a null check, so callers must have a view attached. Each setting gets
     * the overall enabled flag together with the value stored on the manager.
     */
    private void setSwitchesState(boolean isEnabled) {
        AutouploadPreferencesView view = getView();
        view.setCellularPhotoSwitchState(isEnabled, manager.isUsePhotoCellular());
        view.setCellularVideoSwitchState(isEnabled, manager.isUseVideoCellular());

        view.setAutoUploadChecked(isEnabled);

        view.setBackupFolderPrefEnabled(isEnabled);

        view.setUploadWhenChargingOnly(isEnabled, manager.isUploadWhileChargingOnly());
        view.setUploadWhenRoaming(isEnabled, manager.isUploadWhileRoaming());

        view.refreshCellularState();
    }

    /**
     * True when either photos or videos may upload over cellular.
     */
    boolean isUsingCellularBackup() {
        return manager.isUsePhotoCellular() || manager.isUseVideoCellular();
    }

    void enableAutoBackupAfterGrantingPermission() {
        String campaign = createAdvertisingTrackingLabel();
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ENABLED, campaign);
        setBackupEnabled(true);
    }

    /**
     * These handlers store the value on the manager and always return true.
     */
    boolean cellularPhotoUploadPreferenceChanged(boolean enable) {
        manager.setUseCellularForPhoto(enable);
        return true;
    }

    boolean cellularVideoUploadPreferenceChanged(boolean enable) {
        manager.setUseCellularForVideo(enable);
        return true;
    }

    boolean autoBackupWhileChargingOnlyPreferenceChanged(boolean enable) {
        manager.setBackupWhileChargingOnly(enable);
        return true;
    }

    boolean autoBackupWhileRoamingPreferenceChanged(boolean enable) {
        manager.setBackupWhileRoaming(enable);
        return true;
    }

    /**
     * Shows progress, then, on the main thread, turns the switches on, hides progress and sets the
     * folder subtext. With 0 enabled folders out of 5 the folder list opens now, or on the next
     * attach if no view is attached.
     */
    void initBackupFolders() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        syncTask = createSyncFoldersTask()
                .subscribe(backUpFoldersCount -> {
                    if (isViewAttached()) {
                        setSwitchesState(true);
                        getView().hideProgress();
                        getView().setupBackUpFoldersSubtext(backUpFoldersCount.getTotalNumberOfFolders(), backUpFoldersCount.getNumberOfEnabledFolders());
                    }

                    if (backUpFoldersCount.getNumberOfEnabledFolders() <= 0) {
                        if (isViewAttached()) {
                            getView().showBackupFolderList();
                        } else {
                            shouldShowFolderList = true;
                        }
                    }
                }, new RxCommandExecutor.LogErrorAction(this));
    }

    /**
     * Only updates the subtext when at least one folder exists and a view is present; there is no
     * progress display and no deferred folder list.
     */
    private void calculateNumberOfBackedUpFolders() {
        syncTask = createSyncFoldersTask().subscribe(backUpFoldersCount -> {
            if (backUpFoldersCount.getTotalNumberOfFolders() > 0 && getView() != null) {
                getView().setupBackUpFoldersSubtext(backUpFoldersCount.getTotalNumberOfFolders(), backUpFoldersCount.getNumberOfEnabledFolders());
            }
        }, new RxCommandExecutor.LogErrorAction(this));
    }

    /**
     * Each subscription makes a new BackupFolderHelperTools, syncs on the IO scheduler, reads both
     * counts after the sync and delivers them on the main thread.
     */
    Observable<BackUpFoldersCount> createSyncFoldersTask() {
        return rxCommandExecutor.create(() -> {
            BackupFolderHelperTools backupFolderHelperTools = new BackupFolderHelperTools();
            backupFolderHelperTools.syncBackupFolders();

            return new BackUpFoldersCount(backupFolderHelperTools.getTotalNumberOfFolders(), backupFolderHelperTools.getNumberOfFoldersEnabledForBackup());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows the account picker and returns true only with more than one account; with one or none
     * it returns false.
     */
    boolean autoBackupAccountPreferenceClicked() {
        if (onlineStorageAccountManager.getListOfAccounts().size() > 1) {
            getView().showAccountSelection();
            return true;
        }

        return false;
    }

    /**
     * Holds the total and enabled folder counts read after one folder sync.
     */
    static class BackUpFoldersCount {

        private final int totalNumberOfFolders;

        private final int numberOfEnabledFolders;

        BackUpFoldersCount(int totalNumberOfFolders, int numberOfEnabledFolders) {
            this.totalNumberOfFolders = totalNumberOfFolders;
            this.numberOfEnabledFolders = numberOfEnabledFolders;
        }

        int getTotalNumberOfFolders() {
            return totalNumberOfFolders;
        }

        int getNumberOfEnabledFolders() {
            return numberOfEnabledFolders;
        }
    }

    /**
     * Stores both cellular flags, then sets both switches as enabled whatever the flag; it needs
     * an attached view.
     */
    void setCellularBackupEnabled(boolean isEnabled) {
        cellularPhotoUploadPreferenceChanged(isEnabled);
        cellularVideoUploadPreferenceChanged(isEnabled);
        getView().setCellularPhotoSwitchState(true, isEnabled);
        getView().setCellularVideoSwitchState(true, isEnabled);
        getView().refreshCellularState();
    }
}
