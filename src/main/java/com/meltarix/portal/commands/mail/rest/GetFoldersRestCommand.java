/*
 * Fetches an account's folder list over REST, refreshes the spam setting and virtual-folder unread
 * counts when the fetch succeeds, and then stores the detected special-folder names, the flattened
 * folder tree and the new ETag on the account. doCommand drives the flow. It asks for folders with
 * the ETag from loadEtag and posts a sticky ListFoldersCompletedEvent with the outcome. It throws
 * on failure, and only when the reply has a body does it go on to saveSpecialFolders,
 * createFlatFolderList and saveFoldersEtag. The constructor must inject before it looks up the
 * account, because that lookup uses an injected field.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.event.ListFoldersCompletedEvent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestFolderResponse;
import com.meltarix.portal.util.DefaultHashMap;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import timber.log.Timber;

public class GetFoldersRestCommand implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    Context context;

    @Inject
    VirtualFolderUnreadCountHelper virtualFolderUnreadCountHelper;

    private final String accountUuid;
    private final Account account;
    /**
     * Assigns special-folder roles from the server's folder tree; saveSpecialFolders reads its
     * result under the keys INBOX, DRAFTS, ARCHIV, OUTBOX, SENT, SPAM and TRASH.
     */
    private SpecialFolderDetector specialFolderDetector = new SpecialFolderDetector();

    public GetFoldersRestCommand(String accountUuid) {
        // Injection must run before the account lookup because preferences is an injected field
        // and would still be null otherwise.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.account = preferences.getAccount(accountUuid);
    }

    @Override
    public void doCommand() throws CommandException {

        String eTag = null;

        // Filled only on a 2xx reply; on any other path it is never passed on, since the structure
        // update needs a response body.
        DefaultHashMap<String, Integer> unreadCounts = new DefaultHashMap<>(0);

        // Stays null on a 304, which later routes to the log-only branch instead of a structure
        // update and leaves the stored ETag unchanged.
        RestFolderListResponse response = null;
        boolean isSuccess;
        try {
            Response<RestFolderListResponse> responseEntity = getCommunicator(accountUuid).getFolders(loadEtag());
            if (responseEntity.isSuccessful()) {
                isSuccess = true;
                response = responseEntity.body();
                eTag = responseEntity.headers().get("ETag");

                // Runs inline and only on a 2xx reply; a RequestException inside it is logged
                // there and does not fail the folder fetch.
                new GetSpamSettingCommand(account.getId()).doCommand();

                unreadCounts.putAll(virtualFolderUnreadCountHelper.requestUnreadCounts(account));

            } else {
                // 304: folder list unchanged since the stored ETag
                isSuccess = responseEntity.code() == 304;
                eTag = null;
            }
        } catch (RequestException re) {
            // The exception goes to the shared helper and then becomes a failed event plus the
            // CommandException below, rather than being rethrown here.
            NetworkCommandHelper.handleRequestException(re);
            isSuccess = false;
        }

        // Posted before the failure check so subscribers learn of both outcomes; being sticky, the
        // last result also reaches subscribers that register later.
        EventBus.getDefault().postSticky(new ListFoldersCompletedEvent(isSuccess));

        if (!isSuccess) {
            throw new CommandException("Could not fetch list of folders");
        }

        // A 304 counts as success but carries no body, so nothing is rewritten and the previous
        // ETag stays stored.
        if (response != null) {
            saveSpecialFolders(response);
            List<RestFolderResponse> detailFolderList = createFlatFolderList(response.getFolder());
            RestUiController restUiController = new RestUiController();
            restUiController.updateFoldersStructure(account, detailFolderList, unreadCounts);
            // Stored only after the structure update returns, so the ETag does not advance if that
            // update throws; a reply without an ETag header stores null.
            saveFoldersEtag(eTag);
        } else {
            Timber.v("Got response, but no content");
        }

    }

    /**
     * Each role takes the detected folder name or falls back to a localized default string, except
     * spam, whose fallback is the literal -NONE-; all seven names are written with one account
     * save at the end.
     */
    private void saveSpecialFolders(RestFolderListResponse folderRootNode) {
        Map<String, String> specialFolderMap = specialFolderDetector.detectSpecialFolders(folderRootNode.getFolder());

        String inbox = specialFolderMap.get("INBOX") != null ? specialFolderMap.get("INBOX") : context.getString(R.string.special_mailbox_name_inbox);
        account.setInboxFolderName(inbox);

        String drafts = specialFolderMap.get("DRAFTS") != null ? specialFolderMap.get("DRAFTS") : context.getString(R.string.special_mailbox_name_drafts);
        account.setDraftsFolderName(drafts);

        String archive = specialFolderMap.get("ARCHIV") != null ? specialFolderMap.get("ARCHIV") : context.getString(R.string.special_mailbox_name_archive_fmt);
        account.setArchiveFolderName(archive);

        String outbox = specialFolderMap.get("OUTBOX") != null ? specialFolderMap.get("OUTBOX") : context.getString(R.string.special_mailbox_name_outbox);
        account.setOutboxFolderName(outbox);

        String sent = specialFolderMap.get("SENT") != null ? specialFolderMap.get("SENT") : context.getString(R.string.special_mailbox_name_sent);
        account.setSentFolderName(sent);

        String spam = specialFolderMap.get("SPAM") != null ? specialFolderMap.get("SPAM") : "-NONE-";
        account.setSpamFolderName(spam);

        String trash = specialFolderMap.get("TRASH") != null ? specialFolderMap.get("TRASH") : context.getString(R.string.special_mailbox_name_trash);
        account.setTrashFolderName(trash);

        account.save(preferences, true);
    }

    private void saveFoldersEtag(String eTag) {
        account.setFoldersEtag(eTag);
        account.save(preferences, true);
    }

    private String loadEtag() {
        // An ETag is only used while the local database holds folders for this account; with none
        // stored it returns null, so an empty local list is never paired with an ETag that
        // described a list it no longer holds.
        if (folderProviderClient.getFolderCount(account.getId()) == 0) {
            return null;
        }

        return account.getFoldersEtag();
    }

    /**
     * Flattens the tree depth-first, with each parent ahead of its descendants: roots A and C,
     * with B under A and D under B, give A, B, D, C. Every node's getFolders(), leaves included,
     * must be non-null, or the recursion throws a NullPointerException.
     */
    private List<RestFolderResponse> createFlatFolderList(List<RestFolderResponse> folderRoot) {
        Timber.v("createFlatFolderList");

        List<RestFolderResponse> nodeList = new ArrayList();
        for (RestFolderResponse folderNode : folderRoot) {
            nodeList.add(folderNode);
            nodeList.addAll(createFlatFolderList(folderNode.getFolders().getFolder()));
        }
        return nodeList;
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
