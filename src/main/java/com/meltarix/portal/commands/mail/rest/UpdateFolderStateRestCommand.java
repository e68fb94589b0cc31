/*
 * Sets a refreshing flag to true through the FolderProviderClient. When isUnifiedInbox is set it
 * sets the unified inbox flag, and otherwise the flag of the folder with folderId. The command
 * only ever sets the flag to true, so clearing it happens elsewhere.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

/**
 * Marks a folder (or the unified inbox) as being refreshed, so the list shows the progress.
 */
public class UpdateFolderStateRestCommand implements CompletableCommand {
    private final FolderProviderClient folderProviderClient;
    private final long folderId;
    private final boolean isUnifiedInbox;

    public UpdateFolderStateRestCommand(FolderProviderClient folderProviderClient, long folderId, boolean isUnifiedInbox) {
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
        this.isUnifiedInbox = isUnifiedInbox;
    }

    @Override
    public void doCommand() {
        // In the unified inbox case folderId is never read.
        if (isUnifiedInbox) {
            folderProviderClient.updateUnifiedInboxRefreshing(true);
        } else {
            folderProviderClient.updateFolderCurrentlyRefreshing(folderId, true);
        }
    }
}
