/*
 * Queued command that tells the server the user refused a mail's read receipt, then resets the
 * mail's receipt state in the local store. It loads the stored mail by its local id, builds the
 * request path from the mail's uid through MailUris, and sends it with the account's communicator.
 * The local reset runs only after a 2xx answer, so a failed request leaves the stored state
 * unchanged and a later run sends the refusal again.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Tells the server that the user refuses the read receipt a mail asked for; afterwards the mail no longer expects an answer.
 */
public class SendDenyDispositionNotificationRestCommand implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    private final Account account;
    private final long mailId;

    public SendDenyDispositionNotificationRestCommand(Account account, long mailId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.mailId = mailId;
    }

    @Override
    public void doCommand() throws CommandException {
        Mail mail = mailProviderClient.getMail(mailId);
        if (mail == null) {
            // If the mail is no longer in the store, the command fails at once with the flag
            // argument true, and no request is sent.
            throw new QueueException("No mail " + mailId, true);
        }
        try {
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .submitDenyDispositionNotification("Mail/" + MailUris.mailId(mail.getUid()) + "/DenyDispositionNotification");
            if (response.body() != null) {
                response.body().close();
            }
            if (!response.isSuccessful()) {
                throw new QueueException("Read receipt request failed: " + response.code(), response.code() < 500);
            }
            // Reached only on a 2xx status, since a failure throws above; a RequestException also
            // skips this reset.
            mailProviderClient.resetDispositionNotificationStatus(mailId);
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
    }
}
