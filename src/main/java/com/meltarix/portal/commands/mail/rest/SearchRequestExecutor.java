/*
 * Sends a mail search for one account and turns the header list the server returns into a map
 * keyed by folder id. The MailCommunicatorProvider comes in through the @Inject constructor.
 * searchForMessages picks the account's communicator, sends the body and walks the hits once.
 * Every failure reaches the caller as a CommandException: a failed or empty response becomes a
 * QueueException, and a RequestException is converted by NetworkCommandHelper and rethrown.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.SearchMailsBody;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Runs a server-side mail search and groups the found mail headers by the server id of the folder
 * they are in, keeping the server's order.
 */
public class SearchRequestExecutor {
    private final MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    public SearchRequestExecutor(MailCommunicatorProvider mailCommunicatorProvider) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    public Map<String, List<RestMessageHeaderResponse>> searchForMessages(String accountUuid, SearchMailsBody body)
            throws CommandException {
        try {
            Response<RestMessagesHeadersListResponse> response = mailCommunicatorProvider.getMailCommunicator(accountUuid)
                    .searchForMessages(body);
            // A 2xx response without a body is also treated as a failure, so the loop below never
            // calls getMails on a null body.
            if (!response.isSuccessful() || response.body() == null) {
                throw new QueueException("Search failed: " + response.code(), false);
            }
            Map<String, List<RestMessageHeaderResponse>> byFolder = new LinkedHashMap<>();
            for (RestMessageHeaderResponse mail : response.body().getMails()) {
                // Hits without attributes or without a folder id are dropped, so the map can hold
                // fewer mails than the server returned; an empty hit list gives an empty map.
                String folderId = mail.getAttribute() != null ? mail.getAttribute().getFolderIdentifier() : null;
                if (folderId == null) {
                    continue;
                }
                // Example: hits in folders A, B, A give {A=[first, third], B=[second]}, with A
                // iterated first because the LinkedHashMap keeps the order in which keys are first
                // seen.
                List<RestMessageHeaderResponse> mails = byFolder.get(folderId);
                if (mails == null) {
                    mails = new ArrayList<>();
                    byFolder.put(folderId, mails);
                }
                mails.add(mail);
            }
            return byFolder;
        } catch (RequestException e) {
            throw NetworkCommandHelper.convertRequestException(e);
        }
    }
}
