/*
 * Loads older mails for one folder by handing the account and folder to MailSyncer.loadMore. All
 * collaborators are passed to the constructor rather than injected. The folder is looked up by id
 * only when doCommand runs, so it reflects the stored state at that moment.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

/**
 * Loads the next page of older mails of a folder (for the unified inbox: of one account's inbox).
 */
public class LoadMoreMailsRestCommand implements CompletableCommand {
    private final MailSyncer mailSyncer;
    private final Account account;
    private final FolderProviderClient folderProviderClient;
    private final long folderId;
    private final boolean isUnifiedInbox;

    /**
     * The account and syncer are kept as given; the command does not check them for null.
     */
    public LoadMoreMailsRestCommand(MailSyncer mailSyncer, Account account, FolderProviderClient folderProviderClient,
                                    long folderId, boolean isUnifiedInbox) {
        this.mailSyncer = mailSyncer;
        this.account = account;
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
        this.isUnifiedInbox = isUnifiedInbox;
    }

    @Override
    public void doCommand() {
        // For the unified inbox the caller passes each account's own inbox.
        MailFolder folder = folderProviderClient.getMailFolder(folderId);
        // If the folder was deleted before the command ran, the lookup yields null and nothing is
        // loaded, with no exception.
        if (folder != null) {
            mailSyncer.loadMore(account, folder);
        }
    }
}
