/*
 * Fills the three injected fields of a BackupFolderListPresenter from providers. injectMembers
 * takes one value from each provider in turn (sync database helper, auto-upload manager, command
 * executor). Each static setter then assigns the matching package-visible field directly. All
 * three fields must be set before the presenter loads the list or records a change, since those
 * paths use them.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupFolderListPresenter_MembersInjector implements MembersInjector<BackupFolderListPresenter> {
    private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

    private final Provider<AutoUploadManager> autoUploadManagerProvider;

    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    public BackupFolderListPresenter_MembersInjector(Provider<SyncDatabaseHelper> syncDatabaseHelperProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
        this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
        this.autoUploadManagerProvider = autoUploadManagerProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    }

    public static MembersInjector<BackupFolderListPresenter> create(Provider<SyncDatabaseHelper> syncDatabaseHelperProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
        return new BackupFolderListPresenter_MembersInjector(syncDatabaseHelperProvider, autoUploadManagerProvider, rxCommandExecutorProvider);
    }

    @Override
    public void injectMembers(BackupFolderListPresenter instance) {
        // Each provider is asked anew per presenter, so whether presenters share instances depends
        // on how each type is bound.
        injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
        injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    }

    /**
     * The static setters let a caller set one field alone, for example a test supplying a stub
     * helper.
     */
    public static void injectSyncDatabaseHelper(BackupFolderListPresenter instance, SyncDatabaseHelper syncDatabaseHelper) {
        instance.syncDatabaseHelper = syncDatabaseHelper;
    }

    public static void injectAutoUploadManager(BackupFolderListPresenter instance, AutoUploadManager autoUploadManager) {
        instance.autoUploadManager = autoUploadManager;
    }

    public static void injectRxCommandExecutor(BackupFolderListPresenter instance, RxCommandExecutor rxCommandExecutor) {
        instance.rxCommandExecutor = rxCommandExecutor;
    }
}
