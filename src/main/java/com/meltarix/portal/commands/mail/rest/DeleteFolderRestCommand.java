/*
 * Deletes one mail folder of an account on the server, then reconciles the local data. If the
 * account does not support subfolders, or the folder's parent is the trash folder, the server
 * deletes the folder outright. Otherwise the folder is moved under the account's trash folder by
 * changing its parent URI. After the server accepts either request, the local row is removed and a
 * folder-list refresh is queued. A missing response or a rejection throws CommandException, and
 * request errors go to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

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
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class DeleteFolderRestCommand implements CompletableCommand {

    // folder type of the trash folder
    private static final int TRASH_FOLDER = 3;

    final long folderId;
    final long accountId;
    final Account account;
    private MailCommunicator communicator;

    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;
    @Inject
    Context context;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    public DeleteFolderRestCommand(long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.folderId = folderId;
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account != null) {
                communicator = getCommunicator(account.getUuid());
            }
            // Read from the local account data; this flag decides between a hard delete and a move
            // to trash.
            boolean subfolderSupported = accountProviderClient.subfoldersSupported(accountId);

            MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
            if (mailFolder != null) {
                long parentFolderId = mailFolder.getParentFolderId();
                String folderUid = mailFolder.getUid();
                Response<ResponseBody> response = null;
                // Cases: no subfolder support leads to a delete; a folder already under trash is
                // also deleted; every other folder is moved into trash, so deleting twice removes
                // it for good.
                if (!subfolderSupported || FolderHelper.isTrashFolder(parentFolderId)) {
                    response = communicator.deleteFolder(folderUid);
                } else {
                    // If the account has no local trash folder, response stays null and the check
                    // below throws "Delete folder failed".
                    MailFolder trashMailFolder = folderProviderClient.getMailFolderByType(accountId, TRASH_FOLDER);
                    if (trashMailFolder != null) {
                        String trashFolderUid = trashMailFolder.getUid();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder.update+json"),
                                generateRequestBody(trashFolderUid));
                        response = communicator.updateFolderAttributes(folderUid, requestBody);
                    }
                }
                if (response == null || !response.isSuccessful()) {
                    throw new CommandException("Delete folder failed");
                }
                // The local row is dropped only after the server succeeded; after a move the
                // folder still exists on the server, so the queued refresh can bring it back in
                // its new place under trash.
                folderProviderClient.removeFolder(folderId);
                persistentCommandEnqueuer.listFolders(accountId, true);
            }
        } catch (RequestException requestException) {
            NetworkCommandHelper.handleRequestException(requestException);
        }
    }

    /**
     * The argument is the trash folder's uid, sent in URI form: "t1" gives
     * {"parentFolderURI":"/Folder/t1"}.
     */
    private String generateRequestBody(String parentFolderUid) {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode requestBodyObject = objectMapper.createObjectNode();
        requestBodyObject.put("parentFolderURI", String.format("/Folder/%s", parentFolderUid));
        return requestBodyObject.toString();
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
