/*
 * Derives one backup State for the UI by checking, in a fixed order, whether auto upload is on,
 * whether it belongs to the selected account and whether it is paused, and only then what the
 * transfer queue holds. getState() answers once, and observable() runs it again whenever the auto
 * upload settings or the accounts change. Every check reads the manager, account manager and queue
 * helper at call time, so nothing is cached here.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The backup state shown to the user (timeline header, backup dialog), worked out from the auto
 * upload settings, the accounts and the auto upload items of the transfer queue.
 */
public class AutoUploadUiState {

    /**
     * The order of checks in getState decides which value wins when several apply: a paused backup
     * with items in flight reports PAUSED, not UPLOADING.
     */
    public enum State {
        DISABLED,
        ENABLED_FOR_ANOTHER_ACCOUNT,
        PENDING,
        UPLOADING,
        COMPLETED,
        FAILED,
        PAUSED
    }

    /**
     * Shared placeholder value; the merged streams carry no data, and each emission only asks
     * getState() to run again.
     */
    private static final Object TRIGGER = new Object();

    private final AutoUploadStore autoUploadStore;
    private final AutoUploadManager autoUploadManager;
    private final TransferQueueHelper transferQueueHelper;
    private final OnlineStorageAccountManager accountManager;
    private final ContainerEvents containerEvents;

    public AutoUploadUiState(final AutoUploadStore autoUploadStore,
                             final AutoUploadManager autoUploadManager,
                             final TransferQueueHelper transferQueueHelper,
                             final OnlineStorageAccountManager accountManager,
                             final ContainerEvents containerEvents) {
        this.autoUploadStore = autoUploadStore;
        this.autoUploadManager = autoUploadManager;
        this.transferQueueHelper = transferQueueHelper;
        this.accountManager = accountManager;
        this.containerEvents = containerEvents;
    }

    /**
     * Reads the transfer queue, so it should not run on the main thread.
     */
    public State getState() {
        if (!autoUploadManager.isAutoUploadEnabled()) {
            return State.DISABLED;
        }
        final OnlineStorageAccount autobackupAccount = accountManager.getAutobackupAccount();
        final OnlineStorageAccount selectedAccount = accountManager.getSelectedAccount();
        // A missing backup account or a missing selected account counts as another account, so
        // queue figures are consulted only when both exist and their ids match.
        if (autobackupAccount == null || selectedAccount == null
                || !autobackupAccount.getAccountId().equals(selectedAccount.getAccountId())) {
            return State.ENABLED_FOR_ANOTHER_ACCOUNT;
        }
        if (!autoUploadManager.isAutoUploadResumed()) {
            return State.PAUSED;
        }
        // An item in progress wins over pending and failed ones.
        if (transferQueueHelper.getNumberOfProcessingAutoUploadItems() > 0) {
            return State.UPLOADING;
        }
        final int permanentlyFailed = transferQueueHelper.getNumberOfPermanentlyFailedUploadItems(true);
        // The subtraction treats permanently failed items as part of the non-finished count: 5
        // non-finished with 2 failed leaves 3 waiting and gives PENDING, while 2 non-finished with
        // 2 failed leaves 0 waiting.
        final int waiting = transferQueueHelper.getNumberOfNonFinishedUploadItems(true) - permanentlyFailed;
        if (waiting > 0) {
            return State.PENDING;
        }
        // Nothing is waiting: FAILED if any item failed for good, otherwise COMPLETED, which also
        // covers an empty queue.
        return permanentlyFailed > 0 ? State.FAILED : State.COMPLETED;
    }

    /**
     * Emits the state on subscription and again whenever the auto upload settings or the accounts
     * change; repeats of the same state are left out. States are worked out on the io scheduler.
     */
    public Observable<State> observable() {
        // Each subscriber registers its own listener with the store, so settings changes feed only
        // the subscriptions that are live.
        final Observable<Object> settingChanges = Observable.create(emitter -> {
            final SharedPreferences.OnSharedPreferenceChangeListener listener =
                    (preferences, key) -> emitter.onNext(TRIGGER);
            autoUploadStore.listenForChanges(listener);
            // Unregisters the listener when the subscription is disposed, so the store no longer
            // holds a reference to the emitter.
            emitter.setCancellable(() -> autoUploadStore.stopListeningForChanges(listener));
        });
        final Observable<Object> accountChanges = containerEvents.accountChangesObservable().map(event -> TRIGGER);
        // startWith hands a new subscriber a state at once, without waiting for a change.
        // observeOn moves getState(), which reads the queue, off whatever thread the listener or
        // the account events fire on.
        return Observable.merge(settingChanges, accountChanges)
                .startWith(TRIGGER)
                .observeOn(Schedulers.io())
                .map(trigger -> getState())
                .distinctUntilChanged();
    }
}
