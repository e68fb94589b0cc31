/*
 * Routes preSync, sync and loadMore for a mail folder to a FolderSync chosen by the folder's
 * numeric type. The constructor builds the base, draft and outbox syncs and then merges the
 * injected virtual-folder syncs into the same map, keyed by string constants. Lookups for the
 * virtual types depend on the injected map containing the matching public keys: a missing key
 * yields null, and the following call throws a NullPointerException. Outbox routing first checks
 * the database for an outbox folder and falls back to a do-nothing sync when there is none.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.trackingcrashes.CrashManager;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Syncs folders for REST-Mail-Apis.
 */
public class MailSyncer {

    /**
     * These public keys are what the injected virtual-folder map must use for
     * provideSuitableFolderSync to find its entries.
     */
    public static final String CONVERSATIONS_FOLDER = "conversations_folders";
    public static final String GENERAL_FOLDER = "general_folder";
    public static final String FAVORITES_FOLDER = "favorites_folder";
    public static final String SOCIAL_MEDIA_FOLDER = "social_media_folder";
    public static final String NEWSLETTER_FOLDER = "newsletter_folder";

    /**
     * These keys belong to the syncs this class builds itself in the constructor.
     */
    private static final String BASE_FOLDER = "base_folder";
    private static final String DRAFT_FOLDER = "draft_folder";
    private static final String OUTBOX_FOLDER = "outbox_folder";

    private final FolderProviderClient folderProviderClient;

    /**
     * Filled only in the constructor and read afterwards; because putAll runs last, an injected
     * entry under a key equal to a built-in one replaces it.
     */
    private Map<String, FolderSync> folderSyncs = new HashMap<>();

    @Inject
    public MailSyncer(FolderProviderClient folderProviderClient,
            MailProviderClient mailProviderClient,
            Context applicationContext,
            Preferences preferences,
            Tracker trackerHelper,
            MailSyncExceptionHandler mailSyncExceptionHandler,
            InboxAdDeleter inboxAdDeleter,
            UimInboxAdLoader inboxAdLoader,
            DraftOperationEnqueuer draftOperationEnqueuer,
            SearchRequestExecutor searchRequestExecutor,
            FeatureManager featureManager,
            DraftRepo draftRepo,
            CrashManager crashManager,
            MessageNotificationManager messageNotificationManager,
            Map<String, BaseVirtualFolderSync> virtualFolderSyncs,
            CommandFactory commandFactory) {

        this.folderProviderClient = folderProviderClient;
        folderSyncs.put(
                BASE_FOLDER,
                BaseFolderSync.createBaseFolderSync(
                        applicationContext,
                        folderProviderClient,
                        mailProviderClient,
                        inboxAdLoader,
                        inboxAdDeleter,
                        mailSyncExceptionHandler,
                        searchRequestExecutor,
                        messageNotificationManager,
                        commandFactory
                )
        );
        folderSyncs.put(
                DRAFT_FOLDER,
                DraftSync.createDraftSync(
                        applicationContext,
                        preferences,
                        mailProviderClient,
                        folderProviderClient,
                        trackerHelper,
                        inboxAdLoader,
                        inboxAdDeleter,
                        mailSyncExceptionHandler,
                        draftOperationEnqueuer,
                        searchRequestExecutor,
                        featureManager,
                        draftRepo,
                        crashManager,
                        messageNotificationManager,
                        commandFactory
                )
        );
        folderSyncs.put(
                OUTBOX_FOLDER,
                new OutboxSync(
                        applicationContext,
                        mailProviderClient,
                        folderProviderClient
                )
        );
        folderSyncs.putAll(virtualFolderSyncs);
    }

    public boolean preSync(Account account, MailFolder folder) {
        Timber.v("preSync started for folder %s", folder.getPath());
        // The result is whatever the chosen sync returns; the do-nothing outbox sync returns
        // false.
        return provideSuitableFolderSync(account, folder.getType()).preSync(account, folder.getId());
    }

    public void sync(Account account, MailFolder folder) {
        provideSuitableFolderSync(account, folder.getType()).sync(account, folder.getId());
    }

    public void loadMore(Account account, MailFolder folder) {
        provideSuitableFolderSync(account, folder.getType()).loadMore(account, folder.getId());
    }

    /**
     * The folder's type alone picks the sync; the outbox case also queries the database on every
     * call.
     */
    private FolderSync provideSuitableFolderSync(Account account, int folderType) {
        Timber.v("provideSuitableFolderSync %s", folderType);
        switch (folderType) {
            case 1: { // drafts
                return folderSyncs.get(DRAFT_FOLDER);
            }
            case 4: { // outbox
                MailFolder outboxFolder = folderProviderClient.getMailFolderByType(
                        account.getId(),
                        4
                );
                // An outbox folder of type 4 must exist for this account, otherwise a do-nothing
                // sync is returned, so calls for that folder have no effect.
                if (outboxFolder != null) {
                    return folderSyncs.get(OUTBOX_FOLDER);
                } else {
                    return getDummySync();
                }
            }
            case 9: { // favorites
                return folderSyncs.get(FAVORITES_FOLDER);
            }
            case 14: { // social media
                return folderSyncs.get(SOCIAL_MEDIA_FOLDER);
            }
            case 10: { // newsletter
                return folderSyncs.get(NEWSLETTER_FOLDER);
            }
            case 13: { // conversations
                return folderSyncs.get(CONVERSATIONS_FOLDER);
            }
            case 12: { // general
                return folderSyncs.get(GENERAL_FOLDER);
            }
            default: {
                // Every type not listed above uses the base folder sync.
                return folderSyncs.get(BASE_FOLDER);
            }
        }
    }

    /**
     * Does nothing when the account has no outbox folder; otherwise preSync routes through
     * provideSuitableFolderSync, which looks the outbox up a second time.
     */
    public void performOutboxFolderPreSync(Account account) {
        // folder type 4 is the outbox
        MailFolder outboxFolder = folderProviderClient.getMailFolderByType(account.getId(), 4);
        if (outboxFolder != null) {
            preSync(account, outboxFolder);
        }
    }

    private FolderSync getDummySync() {
        // A new anonymous instance is created on each call; it keeps no state, and its preSync
        // reports false.
        return new FolderSync() {
            @Override
            public boolean preSync(Account account, long folderId) {
                return false;
            }

            @Override
            public void sync(Account account, long folderId) {
            }

            @Override
            public void loadMore(Account account, long folderId) {
            }
        };
    }
}
