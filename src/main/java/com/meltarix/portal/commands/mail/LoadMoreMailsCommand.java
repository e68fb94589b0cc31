/*
 * Runs a synchronous "load more mails" step, either for one account and folder or, in unified
 * inbox mode, for the inbox of each account that has one stored. For each target it asks the
 * injected CommandFactory for a LoadMoreMailsRestCommand and runs it directly, so doCommand
 * returns only after all targets have been processed. A failing account is logged and does not
 * stop the remaining accounts.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class LoadMoreMailsCommand implements CompletableCommand {

    /**
     * Filled in by the inject call at the start of the constructor, so it is set before doCommand
     * can run.
     */
    @Inject
    CommandFactory commandFactory;

    private final Preferences preferences;
    private final long accountId;
    private final long folderId;

    private MailSyncer mailSyncer;
    private final FolderProviderClient folderProviderClient;

    public LoadMoreMailsCommand(MailSyncer mailSyncer, long accountId, Preferences preferences, FolderProviderClient folderProviderClient, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailSyncer = mailSyncer;
        this.folderId = folderId;
        this.accountId = accountId;
        this.folderProviderClient = folderProviderClient;
        this.preferences = preferences;
    }

    @Override
    public void doCommand(){
        // nothing to load when both ids are -123; account id -100 means the unified inbox of all accounts
        if (!(accountId == -123L &&
                folderId == -123L)){
            if (accountId != -100L){
                triggerLoadMoreForAccount(preferences.getAccount(accountId), folderId, false);
            } else {
                // Each account's inbox is looked up, and accounts without a stored inbox are
                // skipped.
                for (Account account : preferences.getAccounts()) {
                    // folder type 0 is each account's inbox
                    if (folderProviderClient.getMailFolderByType(account.getId(), 0) == null) {
                        Timber.w("No inbox stored for account, skipping load more");
                        continue;
                    }
                    // The inbox lookup is repeated here to get its id, after the null check above
                    // has passed.
                    triggerLoadMoreForAccount(account, folderProviderClient.getMailFolderByType(account.getId(), 0).getId(), true);
                }
            }
        }
    }

    /**
     * In unified mode the unified inbox etag is reset before each account's load, so with three
     * accounts it is reset three times.
     */
    private void triggerLoadMoreForAccount(Account account, long folderId, boolean isUnifiedInbox) {
        if (isUnifiedInbox) {
            folderProviderClient.resetEtagForUnifiedInbox();
        }
        CompletableCommand loadMoreMailsRestCommand = commandFactory.getLoadMoreMailsRestCommand(mailSyncer, account, folderProviderClient, folderId, isUnifiedInbox);
        // CommandException is caught per account so one failed load does not abort the loop over
        // the remaining accounts; other exceptions still propagate.
        try {
            loadMoreMailsRestCommand.doCommand();
        } catch (CommandException e) {
            Timber.w(e, "Failed to load more mails");
        }
    }

}
