/*
 * Clears auto-upload state as a CompletableCommand: the constructor fills both fields from the
 * application component, and doCommand cancels automatic backups, resets the auto-upload settings
 * and then deletes all folder records, in that order. The presenter runs it before switching to a
 * different backup account.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import javax.inject.Inject;

public class CleanAutouploadCommand implements CompletableCommand {
    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    AutoUploadManager autoUploadManager;

    public CleanAutouploadCommand() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void doCommand() {
        autoUploadManager.cancelAutomaticBackups();
        autoUploadManager.resetSettings();
        syncDatabaseHelper.deleteAllFolders();
    }
}
