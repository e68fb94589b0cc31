/*
 * Empties one folder of an account on the server, then mirrors that locally. doCommand looks up
 * the account and the local folder of the requested type and asks the server to delete every mail
 * in that folder. Only after the server reports success does it remove the local mails and zero
 * the folder's counters. The application component fills the @Inject fields during construction,
 * so a command can be built anywhere and run later.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Empties the account's folder of the given type (spam or trash) on the server and sets the
 * local folder's counts to zero.
 */
public class EmptySpamOrTrashFolderCommand implements CompletableCommand {

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    private final long accountId;
    private final int folderType;

    public EmptySpamOrTrashFolderCommand(long accountId, int folderType) {
        // Injection runs before anything else, so every @Inject field is set by the time doCommand
        // can be called; the two ids are plain values fixed here.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.folderType = folderType;
    }

    @Override
    public void doCommand() throws CommandException {
        Account account = preferences.getAccount(accountId);
        MailFolder folder = folderProviderClient.getMailFolderByType(accountId, folderType);
        // If either lookup fails, the command ends before any network call. The flag passed is
        // true, the same value a 4xx answer produces below.
        if (account == null || folder == null) {
            throw new QueueException("No account or folder of type " + folderType, true);
        }
        try {
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .deleteAllMailsInFolder(folder.getUid());
            // The body is closed as soon as the status is known because its content is never read,
            // and an OkHttp body left open keeps its connection held.
            if (response.body() != null) {
                response.body().close();
            }
            if (!response.isSuccessful()) {
                // The second argument is true for client errors and false for server errors: a 404
                // gives true, a 503 gives false.
                throw new QueueException("Could not empty folder: " + response.code(), response.code() < 500);
            }
            // Local mails are deleted only after the server confirmed, so a failed request leaves
            // the local folder as it was. This uses the local row id, while the server call used
            // the folder's uid.
            mailProviderClient.deleteAllMailsInFolder(folder.getId());
            folderProviderClient.updateFolderUnreadNumber(folder.getId(), 0, 0);
        } catch (RequestException e) {
            // A RequestException from the server call skips both local updates; the shared helper
            // decides what follows.
            NetworkCommandHelper.handleRequestException(e);
        }
    }
}
