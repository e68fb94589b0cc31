/*
 * Sets the SyncDatabaseHelper field of a LoadBackupFolderListCommand. injectMembers takes one
 * helper from the provider and passes it to the static setter, which assigns the package-visible
 * field. The field must be set before doCommand runs, because doCommand queries all folders
 * through it.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadBackupFolderListCommand_MembersInjector implements MembersInjector<LoadBackupFolderListCommand> {
    private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

    public LoadBackupFolderListCommand_MembersInjector(Provider<SyncDatabaseHelper> syncDatabaseHelperProvider) {
        this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    }

    public static MembersInjector<LoadBackupFolderListCommand> create(Provider<SyncDatabaseHelper> syncDatabaseHelperProvider) {
        return new LoadBackupFolderListCommand_MembersInjector(syncDatabaseHelperProvider);
    }

    @Override
    public void injectMembers(LoadBackupFolderListCommand instance) {
        injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    }

    public static void injectSyncDatabaseHelper(LoadBackupFolderListCommand instance, SyncDatabaseHelper syncDatabaseHelper) {
        // The command's tools field is not touched here; the command builds it itself in its
        // constructor.
        instance.syncDatabaseHelper = syncDatabaseHelper;
    }
}
