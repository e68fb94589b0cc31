/*
 * Creates a user-defined mail folder on the server for one account. On success it queues a
 * folder-list refresh, and that refresh is how the new folder reaches the local database. The
 * constructor injects the dependencies and resolves the account from preferences once. doCommand
 * then turns the local parent id into the parent's server uid, builds the JSON body with
 * generateRequestBody and sends it through the account's communicator. A rejected response
 * carrying the quota status header becomes a FolderQuotaExceededException, any other rejection a
 * plain CommandException, and request-level errors go to NetworkCommandHelper.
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
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class AddFolderRestCommand implements CompletableCommand {

    /**
     * Header and value compared on failed responses to tell a folder-quota rejection apart from
     * other failures.
     */
    private final static String X_UI_ENHANCED_STATUS_HEADER = "X-UI-Enhanced-Status";

    private static final String QUOTA_EXCEEDED_ENHANCED_STATUS = "QUOTA_EXCEEDED";

    private String newFolderName;

    private long accountId;

    private long parentFolderId;

    private Account account;

    private MailCommunicator communicator;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    Preferences preferences;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    /**
     * Injection has to run before the account lookup, because preferences is an injected field and
     * is still null until inject returns; the account may come back null for an unknown id, which
     * doCommand checks first.
     */
    public AddFolderRestCommand(String newFolderName, long accountId, long parentFolderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.newFolderName = newFolderName;
        this.accountId = accountId;
        this.parentFolderId = parentFolderId;
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {

        // If the account is not found, a CommandException is thrown before any request is made.
        try {
            if (account == null) {
                throw new CommandException("Account not found");
            }
            communicator = getCommunicator(account.getUuid());

            String parentFolderUid = null;
            // A parentFolderId of -1 means no parent, so parentFolderUid stays null and the folder
            // is created at the top level.
            if (parentFolderId != -1) {
                MailFolder parentFolder = folderProviderClient.getMailFolder(parentFolderId);
                parentFolderUid = parentFolder.getUid();
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder.create+json"),
                    generateRequestBody(parentFolderUid));
            Response<ResponseBody> response = communicator.createFolder(requestBody);
            if (!response.isSuccessful()) {
                if (QUOTA_EXCEEDED_ENHANCED_STATUS.equals(response.headers().get(X_UI_ENHANCED_STATUS_HEADER))) {
                    throw new FolderQuotaExceededException("Cannot add more folders");
                }
                throw new CommandException("Add folder failed");
            }
            // The created folder is not written locally here; it only appears locally once the
            // queued list-folders command has run.
            persistentCommandEnqueuer.listFolders(accountId, true);
        } catch (RequestException requestException) {
            NetworkCommandHelper.handleRequestException(requestException);
        }
    }

    /**
     * Example: name "Receipts" with parent uid "abc" gives
     * {"folderName":"Receipts","folderType":"USER_DEFINED","parentFolderId":"abc"}; a null, empty
     * or whitespace-only uid leaves parentFolderId out entirely.
     */
    private String generateRequestBody(String parentFolderUid) {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode requestBodyObject = objectMapper.createObjectNode();
        requestBodyObject.put("folderName", newFolderName);
        requestBodyObject.put("folderType", "USER_DEFINED");
        if (parentFolderUid != null && !parentFolderUid.trim().equals("")) {
            requestBodyObject.put("parentFolderId", parentFolderUid);
        }
        return requestBodyObject.toString();
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
