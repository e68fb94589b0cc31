/*
 * Loads the account and the folder by their ids, then chooses a path by folder type. The outbox
 * type sends pending messages right away through RestNonPersistedCommandsExecutor, and every other
 * type is handed to a new PersistentCommandEnqueuer. The three collaborators are field-injected as
 * the first step of the constructor, so they are set before the ids are stored.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import javax.inject.Inject;

/**
 * Refreshes one folder: the outbox is sent, any other folder is queued for a sync with the
 * server.
 */
public class RefreshFolderCommand implements CompletableCommand {
    /**
     * Compared with MailFolder.getType(). Any other value, including one this class does not know,
     * takes the enqueue branch.
     */
    private static final int OUTBOX = 4;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    private final long accountId;
    private final long folderId;

    public RefreshFolderCommand(long accountId, long folderId) {
        // Injection comes before the field assignments, so the @Inject fields are already set when
        // construction returns.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.folderId = folderId;
    }

    @Override
    public void doCommand() throws CommandException {
        Account account = preferences.getAccount(accountId);
        MailFolder folder = folderProviderClient.getMailFolder(folderId);
        // Both lookups must succeed. For account 3 and folder 17 the message reads "No account 3
        // or folder 17" and does not say which one was missing.
        if (account == null || folder == null) {
            throw new CommandException("No account " + accountId + " or folder " + folderId);
        }
        if (folder.getType() == OUTBOX) {
            restNonPersistedCommandsExecutor.sendPendingMessages(account);
        } else {
            // The refresh is queued with the ids given to the constructor, not with ids read back
            // from the loaded account or folder.
            new PersistentCommandEnqueuer().refreshFolder(accountId, folderId);
        }
    }
}
