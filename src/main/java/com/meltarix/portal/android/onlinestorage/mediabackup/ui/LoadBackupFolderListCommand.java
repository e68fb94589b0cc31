/*
 * Refreshes the backup folder records and returns them. doCommand first runs
 * BackupFolderHelperTools.syncBackupFolders, then reads every folder through the injected
 * SyncDatabaseHelper; the presenter runs it through the RxCommandExecutor.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import java.util.List;

import javax.inject.Inject;

public class LoadBackupFolderListCommand implements Command<List<BackupFolder>> {

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    protected BackupFolderHelperTools tools;

    public LoadBackupFolderListCommand() {
        ComponentProvider.getApplicationComponent().inject(this);
        tools = new BackupFolderHelperTools();
    }

    @Override
    public List<BackupFolder> doCommand() throws CommandException {
        // The sync runs first so that the query reflects whatever the sync wrote.
        tools.syncBackupFolders();
        return syncDatabaseHelper.queryAllFolders();
    }

}
