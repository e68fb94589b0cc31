/*
 * Sends one request that moves a batch of mails to another folder on the server, using the
 * communicator for the account. The constructor asks the application component to fill the @Inject
 * fields before it stores the account, the mail URIs and the target folder id, so doCommand
 * depends on that injection. doCommand sends all URIs in a single MoveMailsBody. A 404 removes
 * those mails from the local store, any other non-2xx status throws a QueueException, and a
 * RequestException is passed to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.MoveMailsBody;

import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Moves mails (by their URIs) into the folder with the given server id. A 404 means the mails are
 * gone on the server; they are then removed locally as well.
 */
public class MoveMessagesRestCommand implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    FolderProviderClient folderProviderClient;

    private final Account account;
    private final List<String> mailUris;
    private final String targetFolderUid;

    public MoveMessagesRestCommand(Account account, List<String> mailUris, String targetFolderUid) {
        // Fills the @Inject fields above; without this call they stay null and doCommand would
        // fail when it reaches the communicator provider.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.mailUris = mailUris;
        this.targetFolderUid = targetFolderUid;
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .moveMessages(new MoveMailsBody(mailUris, targetFolderUid));
            // The body is closed before the status is checked because only the status code is read
            // after this point, so the body is released on every branch, including the one that
            // throws.
            closeQuietly(response);
            if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                // Example: if three URIs are sent and the server answers 404, all three are
                // deleted locally and the command ends without an exception.
                mailProviderClient.deleteMailsByUuid(mailUris.toArray(new String[0]));
            } else if (!response.isSuccessful()) {
                // Any other non-2xx code fails the command; the second argument is true for codes
                // below 500 (e.g. 409) and false from 500 up (e.g. 503).
                throw new QueueException("Could not move mails: " + response.code(), response.code() < 500);
            }
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
    }

    /**
     * Closes the response body when there is one; when body() returns null nothing happens.
     */
    static void closeQuietly(Response<ResponseBody> response) {
        if (response.body() != null) {
            response.body().close();
        }
    }
}
