/*
 * Sends a single delete request for the whole list of mail URIs through the account's
 * MailCommunicator and maps the HTTP result to an outcome. Any successful status counts as done,
 * and so does 404. Any other failure raises a QueueException, and request errors are handed to
 * NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Deletes mails on the server: into the trash when moveToTrash is set, for good otherwise.
 */
public class DeleteMessagesCommand implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    private final Account account;
    private final List<String> mailUris;
    private final boolean moveToTrash;

    public DeleteMessagesCommand(Account account, List<String> mailUris, boolean moveToTrash) {
        // Injection runs first, so both @Inject fields are set before the arguments are stored.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.mailUris = mailUris;
        this.moveToTrash = moveToTrash;
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            // The communicator is looked up by the account's UUID on every run. All URIs go to the
            // server in one call, not one call per mail.
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .deleteMessages(mailUris, moveToTrash);
            // The response is passed to closeQuietly before the status check, which reads only the
            // status code.
            MoveMessagesRestCommand.closeQuietly(response);
            // Worked examples: 200 and 404 return normally; 403 throws with the second argument
            // true, since 403 is below 500; 503 throws with it false.
            if (!response.isSuccessful() && response.code() != HttpURLConnection.HTTP_NOT_FOUND) {
                throw new QueueException("Could not delete mails: " + response.code(), response.code() < 500);
            }
        } catch (RequestException e) {
            // Network errors never reach the status check. What happens to them depends entirely
            // on handleRequestException.
            NetworkCommandHelper.handleRequestException(e);
        }
    }
}
