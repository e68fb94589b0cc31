/*
 * Creates the REST commands for deleting, moving, flagging, spam handling, emptying folders,
 * uploading drafts and downloading headers. The commands are built from an account and mail
 * identifiers. Each getter builds a fresh command and does no work itself; the caller runs it.
 * Only the spam command is written inline: it calls the account's mail communicator and turns an
 * unsuccessful response into a QueueException.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Builds the server commands the operation queue and the screens run, so that they can be given
 * replacements.
 */
public class CommandsProvider {
    private final MailCommunicatorProvider mailCommunicatorProvider;
    private final MailProviderClient mailProviderClient;

    /**
     * Built by injection; the communicator provider is what the inline spam command uses at run
     * time.
     */
    @Inject
    public CommandsProvider(MailCommunicatorProvider mailCommunicatorProvider, MailProviderClient mailProviderClient) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.mailProviderClient = mailProviderClient;
    }

    public DeleteMessagesCommand getDeleteMessagesCommand(Account account, List<String> mailUris, boolean moveToTrash) {
        // The list and moveToTrash are handed to the command unchanged.
        return new DeleteMessagesCommand(account, mailUris, moveToTrash);
    }

    public DownloadMessageRFCHeaderCommand getDownloadMessageRFCHeaderCommand(long accountId, long mailId) {
        return new DownloadMessageRFCHeaderCommand(accountId, mailId);
    }

    public GetSpamSettingCommand getSpamSettingCommand(Account account) {
        // Only the account id is used, so account must not be null.
        return new GetSpamSettingCommand(account.getId());
    }

    public SetFlagRestCommand getSetFlagCommand(Account account, List<String> mailUris, Flag flag, boolean state) {
        // The list is copied into a String array because the command takes an array; an empty list
        // gives an empty array.
        return new SetFlagRestCommand(account.getUuid(), mailUris.toArray(new String[0]), flag, state);
    }

    public MoveMessagesRestCommand getMoveMessagesCommand(Account account, List<String> mailUris, String targetFolderUid) {
        return new MoveMessagesRestCommand(account, mailUris, targetFolderUid);
    }

    public EmptySpamOrTrashFolderCommand getEmptyFolderCommand(long accountId, int folderType) {
        return new EmptySpamOrTrashFolderCommand(accountId, folderType);
    }

    public UploadDraftCommand getUploadDraftCommand(Account account, long mailId) {
        return new UploadDraftCommand(account, mailId);
    }

    /** Reports mails as spam; the server moves them into its spam folder. */
    public CompletableCommand getMarkAsSpamCommand(Account account, List<String> mailUris) {
        // Nothing happens until the command is run, so the communicator is looked up by the
        // account's uuid at run time, not when the command is created.
        return () -> {
            try {
                Response<RestMessagesHeadersListResponse> response =
                        mailCommunicatorProvider.getMailCommunicator(account.getUuid()).markAsSpam(mailUris);
                if (!response.isSuccessful()) {
                    // The second argument is true for status codes below 500 and false for server
                    // errors; for example, 404 gives true and 503 gives false.
                    throw new QueueException("Could not mark as spam: " + response.code(), response.code() < 500);
                }
            } catch (RequestException e) {
                // Failures before any response are handed to NetworkCommandHelper instead of being
                // thrown from here.
                NetworkCommandHelper.handleRequestException(e);
            }
        };
    }
}
