/*
 * Gets a temporary URI for one attachment. The account's uuid selects the communicator, and the
 * attachment URI is split into mail id and attachment id for the request. The server's plain-text
 * answer is returned trimmed. An unknown account, an unsuccessful answer, an unreadable body and
 * network errors each end in a CommandException.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Asks the server for a short-lived URI under which an attachment of a mail can be fetched
 * without the account's token (to open it in another app or save it to the cloud).
 */
public class MailViewAttachmentNetworkExecutor {
    private final MailCommunicatorProvider mailCommunicatorProvider;
    private final MailProviderClient mailProviderClient;
    private final Preferences preferences;

    /**
     * Constructor injection, so instances come from the Dagger factory or from newInstance with
     * explicit dependencies.
     */
    @Inject
    public MailViewAttachmentNetworkExecutor(MailCommunicatorProvider mailCommunicatorProvider,
                                             MailProviderClient mailProviderClient, Preferences preferences) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.mailProviderClient = mailProviderClient;
        this.preferences = preferences;
    }

    /**
     * Example: attachmentUri "../../Mail/abc/Attachment/2" sends mail id "abc" and attachment id
     * "2".
     */
    public String getAttachmentTemporaryUri(long accountId, String attachmentUri) throws CommandException {
        Account account = preferences.getAccount(accountId);
        if (account == null) {
            // An unknown account fails before any request, with the flag true.
            throw new QueueException("No account " + accountId, true);
        }
        try {
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .getAttachmentTemporaryUri(MailUris.mailId(attachmentUri), MailUris.attachmentId(attachmentUri));
            // An empty body counts as failure. The flag is true below 500, so a 403 gives true and
            // a 500 gives false.
            if (!response.isSuccessful() || response.body() == null) {
                throw new QueueException("Temporary URI request failed: " + response.code(), response.code() < 500);
            }
            try (ResponseBody body = response.body()) {
                // Trimming removes surrounding whitespace such as a trailing newline, so the
                // caller gets the bare URI.
                return body.string().trim();
            }
        } catch (RequestException e) {
            throw NetworkCommandHelper.convertRequestException(e);
        } catch (IOException e) {
            // A read failure keeps the cause and uses the flag false.
            throw new QueueException("Could not read temporary URI", false, e);
        }
    }
}
