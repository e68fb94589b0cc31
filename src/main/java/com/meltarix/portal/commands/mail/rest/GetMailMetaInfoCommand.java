/*
 * Fetches a mail's meta information from the server for a mail already stored locally. doCommand
 * reads the local mail to get its server uid, turns that into the bare id the server expects and
 * returns the parsed response body. Missing mail, an unsuccessful status and network errors all
 * become exceptions, so a returned value is never null.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * The server's current header, flags and attachment list of one stored mail.
 */
public class GetMailMetaInfoCommand implements Command<RestMessageHeaderResponse> {

    @Inject
    Context context;

    @Inject
    MailCommunicatorProvider communicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    private final String accountUuid;
    private final long mailId;

    public GetMailMetaInfoCommand(String accountUuid, long mailId) {
        // Injection happens here, before the ids are stored, so the injected clients are ready
        // when doCommand runs.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.mailId = mailId;
    }

    @Override
    public RestMessageHeaderResponse doCommand() throws CommandException {
        Mail mail = mailProviderClient.getMail(mailId);
        // An unknown local id fails at once with the flag true, without contacting the server.
        if (mail == null) {
            throw new QueueException("No mail " + mailId, true);
        }
        try {
            // MailUris.mailId accepts either a URI or a bare id: a uid of "../../Mail/abc" becomes
            // "abc", and a uid of "abc" stays "abc".
            Response<RestMessageHeaderResponse> response = communicatorProvider.getMailCommunicator(accountUuid)
                    .getMetaInfo(MailUris.mailId(mail.getUid()));
            // A successful status with an empty body is treated as a failure too. Its flag is true
            // below 500, so a 404 gives true and a 502 gives false.
            if (!response.isSuccessful() || response.body() == null) {
                throw new QueueException("Meta info request failed: " + response.code(), response.code() < 500);
            }
            return response.body();
        } catch (RequestException e) {
            // Unlike the empty-folder command, the converted exception is thrown here, so callers
            // see network errors as CommandException.
            throw NetworkCommandHelper.convertRequestException(e);
        }
    }
}
