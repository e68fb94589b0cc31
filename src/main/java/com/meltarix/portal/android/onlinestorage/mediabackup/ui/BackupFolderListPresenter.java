/*
 * Loads the backup folder list and records on/off changes. getCachedObservable runs
 * LoadBackupFolderListCommand through the RxCommandExecutor and caches the result, and each
 * requestLoadList subscribes a new BackupFolderObserver that fills the view or shows the empty
 * text. backupFolderStatusChanged writes each toggle to the SyncDatabaseHelper and sets
 * stateChanged, which toggleBackup later checks before asking the AutoUploadManager to start or
 * stop auto-upload. Detaching the view disposes the current observer's subscription.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class BackupFolderListPresenter extends Presenter<BackupFolderListView> {

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    AutoUploadManager autoUploadManager;

    BackupFolderObserver observer;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    private Observable<List<BackupFolder>> loadBackupFolderListCommand;

    /**
     * Set by any status change and never reset in this class, so after the first toggle every
     * later toggleBackup call reaches the AutoUploadManager.
     */
    boolean stateChanged = false;

    BackupFolderListPresenter() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    Observable<List<BackupFolder>> getCachedObservable() {
        // cache() makes the command run at most once per presenter; later subscribers receive the
        // stored list instead of loading again.
        if (loadBackupFolderListCommand == null) {
            loadBackupFolderListCommand = rxCommandExecutor.asyncObservable(new LoadBackupFolderListCommand()).cache();
        }
        return loadBackupFolderListCommand;
    }

    void requestLoadList() {
        // Requires an attached view; called only after attachView in onResume.
        getView().showLoadingIndicator();
        // Replaces the field so that onViewDetached disposes the subscription made here.
        observer = new BackupFolderObserver(this);
        getCachedObservable().subscribe(observer);
    }

    void backupFolderStatusChanged(final BackupFolder backupFolder, final boolean newStatus) {
        Timber.i("Presenter called to change backup status of " + backupFolder.getBucketName() + " to status: " + newStatus);

        stateChanged = true;
        // The database is written immediately; only the auto-upload start or stop waits for
        // toggleBackup.
        syncDatabaseHelper.updateFolderBackupEnabled(backupFolder, newStatus);
    }

    void toggleBackup() {
        if (stateChanged) {
            autoUploadManager.startOrStopAutoUpload();
        }
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Drops this observer's subscription; the cached observable keeps its result for the next
        // subscribe.
        observer.unsubscribe();
    }

    static class BackupFolderObserver implements Observer<List<BackupFolder>> {

        private final BackupFolderListPresenter presenter;

        private Disposable disposable;

        BackupFolderObserver(final BackupFolderListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onError(final Throwable e) {
            Timber.i("Something went wrong loading the backupfolders");
            // With no view attached, the error is only logged.
            if (presenter.isViewAttached()) {
                presenter.getView().hideLoadingIndicator();
            }
        }

        @Override
        public void onComplete() {
            // not needed because presenter.getView().hideLoadingIndicator(); is called in onNext()
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.disposable = d;
        }

        @Override
        public void onNext(final List<BackupFolder> listOfBackupFolders) {
            if (presenter.isViewAttached()) {
                BackupFolderListView view = presenter.getView();
                // An empty list, size 0, goes to showEmptyText, which hides the spinner itself, so
                // hideLoadingIndicator is not needed on that branch.
                if (listOfBackupFolders.size() > 0) {
                    view.fillAdapter(listOfBackupFolders);
                    view.hideLoadingIndicator();
                } else {
                    view.showEmptyText();
                }
            }
        }

        void unsubscribe() {
            // The guard makes repeated detaches harmless and covers the case where onSubscribe has
            // not yet supplied a disposable.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
