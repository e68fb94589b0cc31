/*
 * Changes on the server how many days mail in one folder is kept, then writes the same value into
 * the local folder row. The constructor resolves the account once. doCommand maps the local folder
 * id to its server uid, sends the update body built by generateRequestBody, and touches the local
 * row only after the server accepted the change. A missing account or folder makes the command
 * finish silently without a request. A rejected response throws CommandException, and a
 * RequestException is handed to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import timber.log.Timber;

public class ChangeFolderExpireDaysRestCommand implements CompletableCommand {

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    Preferences preferences;

    private Account account;

    private int expireDays;

    private long folderId;

    /**
     * accountId is used only for this lookup and is not kept; a null account later makes doCommand
     * a no-op.
     */
    public ChangeFolderExpireDaysRestCommand(int expireDays, long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.expireDays = expireDays;
        this.folderId = folderId;
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account != null) {
                MailCommunicator communicator = getCommunicator(account.getUuid());
                MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
                // If the folder row no longer exists locally, nothing is sent and no error is
                // raised.
                if (mailFolder != null) {
                    String folderUid = mailFolder.getUid();
                    Timber.d("Changing expire days to %s for folder %s", expireDays, folderUid);
                    Response response = communicator.updateFolderAttributes(folderUid,
                            RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder.update+json"),
                                    generateRequestBody()));
                    // Checking success before the local update keeps the local expire value from
                    // changing when the server refused it.
                    if (!response.isSuccessful()) {
                        throw new CommandException("Could not change expire days");
                    }
                    folderProviderClient.updateFolderExpireDays(folderId, expireDays);
                }
            }
        } catch (RequestException requestException) {
            NetworkCommandHelper.handleRequestException(requestException);
        }
    }

    /**
     * Example: expireDays 30 gives {"expire":30}, sent as a JSON number rather than a string.
     */
    private String generateRequestBody() {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode requestBodyObject = objectMapper.createObjectNode();
        requestBodyObject.put("expire", expireDays);
        return requestBodyObject.toString();
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
