/*
 * Renames a stored mail folder on the server and then mirrors the new name and path into the local
 * folder database. doCommand resolves the account and the folder, then sends the JSON body from
 * generateRequestBody to the folder's uid with a folder-update media type. Only on a 2xx reply
 * does it call updatePathInDatabase, which rebuilds the path from the old parent prefix plus the
 * new name.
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
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import timber.log.Timber;

public class RenameFolderRestCommand implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    Context context;

    private String newFolderName;
    private long folderId;
    private Account account;

    public RenameFolderRestCommand(String newFolderName, long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.newFolderName = newFolderName;
        this.folderId = folderId;
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {

        try {
            // A missing account or folder ends the command quietly, with no request and no
            // exception.
            if (account != null) {

                final MailCommunicator communicator = getCommunicator(account.getUuid());
                MailFolder folder = folderProviderClient.getMailFolder(folderId);

                if (folder != null) {

                    String path = folder.getPath();
                    String uid = folder.getUid();

                    Timber.d("renaming " + path + " to " + newFolderName);

                    // The server call addresses the folder by uid, so the old path serves only the
                    // log line and the local path rebuild.
                    Response response = communicator.updateFolderAttributes(
                            uid,
                            RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder.update+json"), generateRequestBody())
                    );

                    if (response.isSuccessful()) {
                        updatePathInDatabase(path);
                    } else {
                        // An error status fails the command and leaves the local name and path
                        // unchanged.
                        throw new CommandException("Could not rename folder");
                    }
                }
            }
        } catch (RequestException re) {
            // The RequestException goes to the shared helper instead of being rethrown, so this
            // path ends without a CommandException from this method.
            NetworkCommandHelper.handleRequestException(re);
        }
    }

    private String generateRequestBody() {
        // Jackson serializes the name as the folderName property, so quotes or backslashes in it
        // are escaped rather than breaking the JSON.
        ObjectNode node = new ObjectMapper().createObjectNode();
        node.put("folderName", newFolderName);
        return node.toString();
    }

    private void updatePathInDatabase(String path) {
        //figure out what the new path of the folder is
        int endOfParentFolder = path.lastIndexOf("/");
        String pathPrefix = "";
        if (endOfParentFolder > 0) {
            pathPrefix = path.substring(0, endOfParentFolder + 1);
        }
        String newMailFolderPath = pathPrefix + newFolderName;

        //update the name and the path
        folderProviderClient.updateFolderPathAndName(folderId, newMailFolderPath, newFolderName);

    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
