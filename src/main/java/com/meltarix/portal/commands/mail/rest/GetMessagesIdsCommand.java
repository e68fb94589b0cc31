/*
 * Lists the mail URIs of one folder that match a condition at a given revision. doCommand builds
 * the folder's mail URI from the folder uid and sends it with the condition and revision. It then
 * reads the plain-text answer line by line into an ordered set. Any unsuccessful answer,
 * unreadable body or network error becomes an exception rather than an empty result.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The URIs of all mails of a folder that match a condition (for example "after" a time), one per
 * line in the server's answer.
 */
public class GetMessagesIdsCommand implements Command<Set<String>> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String accountUuid;
    private final String folderName;
    private final String condition;
    private final String revision;

    public GetMessagesIdsCommand(String accountUuid, String folderName, String condition, String revision) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.folderName = folderName;
        this.condition = condition;
        this.revision = revision;
    }

    @Override
    public Set<String> doCommand() throws CommandException {
        try {
            // MailUris.folderMessagesUri turns folder uid "x" into "Folder/x/Mail".
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(accountUuid)
                    .getMessagesIds(MailUris.folderMessagesUri(folderName), condition, revision);
            // Every failure here passes the flag false, whatever the status code, unlike the other
            // commands that pass true for 4xx.
            if (!response.isSuccessful() || response.body() == null) {
                throw new QueueException("Could not get mail ids: " + response.code(), false);
            }
            // LinkedHashSet keeps the server's order and drops repeated URIs.
            Set<String> ids = new LinkedHashSet<>();
            // try-with-resources closes the body even if reading or splitting throws.
            try (ResponseBody body = response.body()) {
                // Splitting on "\n" and trimming also copes with "\r\n" endings. For example,
                // "a\n\n b\r\na\n" yields {a, b}, with the blank line skipped and the second "a"
                // dropped.
                for (String line : body.string().split("\n")) {
                    if (!line.trim().isEmpty()) {
                        ids.add(line.trim());
                    }
                }
            }
            return ids;
        } catch (RequestException e) {
            throw NetworkCommandHelper.convertRequestException(e);
        } catch (IOException e) {
            // An IOException while reading the body becomes a QueueException that keeps the cause.
            throw new QueueException("Could not read mail ids", false, e);
        }
    }
}
