/*
 * Fetches one page of mail headers for a folder and marks whether the folder changed since a given
 * revision. doCommand sends the folder URI from MailUris together with the limit, filter
 * conditions and revision. It then fills the response's modified flag and etag, so callers can
 * pass the etag back as the next revision. Request errors go through NetworkCommandHelper, and bad
 * answers become QueueException.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * A page of mail headers of a folder, newest first. With a known revision (the folder's ETag) the
 * server answers 304 when nothing changed; the result then says "not modified".
 */
public class DownloadMessagesHeadersCommand implements Command<RestMessagesHeadersListResponse> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String accountUuid;
    private final String folderName;
    private final Integer limit;
    private final List<String> conditions;
    private final String revision;

    public DownloadMessagesHeadersCommand(String accountUuid, String folderName, Integer limit,
                                          List<String> conditions, String revision) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.folderName = folderName;
        this.limit = limit;
        this.conditions = conditions;
        this.revision = revision;
    }

    @Override
    public RestMessagesHeadersListResponse doCommand() throws CommandException {
        try {
            Response<RestMessagesHeadersListResponse> response = mailCommunicatorProvider.getMailCommunicator(accountUuid)
                    .getMessagesHeaders(MailUris.folderMessagesUri(folderName), limit, conditions, revision);
            // This is checked before isSuccessful because 304 is outside 2xx and carries no body.
            // Otherwise an unchanged folder would be reported as a failure.
            if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                RestMessagesHeadersListResponse unchanged = new RestMessagesHeadersListResponse();
                unchanged.setModified(false);
                // The etag stays the revision that was sent, so the next call sends the same
                // revision again.
                unchanged.setEtag(revision);
                return unchanged;
            }
            RestMessagesHeadersListResponse body = response.body();
            if (!response.isSuccessful() || body == null) {
                // The flag here is always false, whatever the code, unlike the other download
                // commands, which pass true below 500.
                throw new QueueException("Could not download mail headers: " + response.code(), false);
            }
            body.setModified(true);
            // If the server sends no ETag header, etag is null.
            body.setEtag(response.headers().get("ETag"));
            return body;
        } catch (RequestException e) {
            throw NetworkCommandHelper.convertRequestException(e);
        }
    }
}
