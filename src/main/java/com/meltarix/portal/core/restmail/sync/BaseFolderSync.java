/*
 * Keeps local mail folders in step with a REST mail service and stores the results through folder
 * and mail provider clients. Each sync request for a folder goes through that folder's own queue
 * and worker thread. A run does a first download when the folder has no etag or sync point;
 * otherwise it trims old local mail, then fetches either a fixed first page or the mails after the
 * sync point. A shared response handler applies the computed change set, can re-run the sync once,
 * and fetches mails found missing locally. It then loads body previews and may raise a
 * notification. loadMore runs on the caller's thread and pages backwards from the sync point
 * through the same handler, without replacing the folder etag.
 */
package com.meltarix.portal.core.restmail.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.requests.SearchMailsBody;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.util.CustomSchedulers;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.PredicateUtils;

import timber.log.Timber;

class BaseFolderSync implements FolderSync { //NOSONAR

    /**
     * Default number of newest mails kept locally when old mails are trimmed; a larger count from
     * an earlier sync or load-more wins over it.
     */
    static final int MAXIMUM_NUMBER_OF_MAILS_TO_KEEP_SYNCED = 500;
    /**
     * Page size for loadMore unless the debug override in SyncPreferences supplies another.
     */
    static final int PAGE_SIZE = 10;


    /**
     * Used both as the size of a first download and as the threshold below which a later sync
     * fetches a fixed first page instead of mails after the sync point.
     */
    private static final int PAGE_SIZE_INITIAL = 25;

    private final RestUiController restUiController;
    private final FolderProviderClient folderProviderClient;
    private final MailProviderClient mailProviderClient;
    private final SyncPreferences syncPreferences;
    private final MessageNotificationManager messageNotificationManager;
    private final CommandFactory commandFactory;
    private final SyncChangeSetCalculator syncChangeSetCalculator;
    private final UimInboxAdLoader uimInboxAdLoader;
    private final InboxAdDeleter inboxAdDeleter;
    private final MailSyncExceptionHandler mailSyncExceptionHandler;
    private final SearchRequestExecutor searchRequestExecutor;
    /**
     * Lets handleSyncResponse re-run a sync at most once; preSync sets it back to true. It is a
     * single field shared by every folder.
     */
    private boolean retrySync = true;

    /**
     * One publisher per folder id, created lazily in sync and never removed.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, PublishProcessor<SyncRun>> processorMap = new HashMap<>();

    /**
     * Number of synced mails per folder after the last sync or loadMore. It raises the trimming
     * limit so pages fetched with loadMore survive the next sync.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, Integer> currentNumberOfMailsMap = new HashMap<>();

    BaseFolderSync(final RestUiController restUiController,
                   final MessageNotificationManager messageNotificationManager,
                   final FolderProviderClient folderProviderClient,
                   final MailProviderClient mailProviderClient,
                   final SyncPreferences syncPreferences,
                   final CommandFactory commandFactory,
                   final SyncChangeSetCalculator syncChangeSetCalculator,
                   final UimInboxAdLoader uimInboxAdLoader,
                   final InboxAdDeleter inboxAdDeleter,
                   final MailSyncExceptionHandler mailSyncExceptionHandler,
                   final SearchRequestExecutor searchRequestExecutor) {

        this.restUiController = restUiController;
        this.messageNotificationManager = messageNotificationManager;
        this.folderProviderClient = folderProviderClient;
        this.mailProviderClient = mailProviderClient;
        this.syncPreferences = syncPreferences;
        this.commandFactory = commandFactory;
        this.syncChangeSetCalculator = syncChangeSetCalculator;
        this.uimInboxAdLoader = uimInboxAdLoader;
        this.inboxAdDeleter = inboxAdDeleter;
        this.mailSyncExceptionHandler = mailSyncExceptionHandler;
        this.searchRequestExecutor = searchRequestExecutor;

    }


    /**
     * Builds the helpers that need no outside dependencies: a fresh RestUiController, preferences
     * read from the context, and a change-set calculator that shares the given mail provider
     * client.
     */
    public static BaseFolderSync  createBaseFolderSync(final Context context,
                                                       final FolderProviderClient folderProviderClient,
                                                       final MailProviderClient mailProviderClient,
                                                       final UimInboxAdLoader uimInboxAdLoader,
                                                       final InboxAdDeleter inboxAdDeleter,
                                                       final MailSyncExceptionHandler mailSyncExceptionHandler,
                                                       final SearchRequestExecutor searchRequestExecutor,
                                                       final MessageNotificationManager messageNotificationManager,
                                                       final CommandFactory commandFactory) {
        return new  BaseFolderSync(
                new RestUiController(),
                messageNotificationManager,
                folderProviderClient,
                mailProviderClient,
                new SyncPreferences(context),
                commandFactory,
                new SyncChangeSetCalculator(mailProviderClient),
                uimInboxAdLoader,
                inboxAdDeleter,
                mailSyncExceptionHandler,
                searchRequestExecutor);
    }

    @Override
    public boolean preSync(final Account account, final long folderId) {
        // Re-arms the single retry that handleSyncResponse may start, and always allows the sync
        // to go ahead.
        retrySync = true;
        return true;
    }

    @Override
    @SuppressLint("CheckResult")
    public void sync(final Account account, final long folderId) {
        Timber.d("Sync is triggered for folder: %s", folderId);
        PublishProcessor<SyncRun> syncRunPublishProcessor = processorMap.get(folderId);
        // Checked again inside the lock so two callers that both miss here still create only one
        // publisher for the folder.
        if (syncRunPublishProcessor == null) {
            synchronized (processorMap) {
                syncRunPublishProcessor = processorMap.get(folderId);
                if (syncRunPublishProcessor == null) {
                    Timber.d("Create new PublishProcessor for folder %s", folderId);
                    syncRunPublishProcessor = PublishProcessor.create();
                    // The buffer holds one waiting run and observeOn fetches one item at a time.
                    // So a folder has at most one run working and one waiting, and a newer request
                    // pushes out the older waiting one. Each folder gets its own single-thread
                    // scheduler, so runs for one folder never overlap.
                    syncRunPublishProcessor
                            .onBackpressureBuffer(1, () -> Timber.d("Dropped redundent Sync"), BackpressureOverflowStrategy.DROP_OLDEST)
                            .observeOn(CustomSchedulers.newSingleThreadExecutorScheduler(), false, 1)
                            .subscribe(syncRun -> {
                                        Timber.d("Start sync for folder %s", syncRun);
                                        syncFolderInternal(syncRun.getAccount(), syncRun.getFolderId());
                                        Timber.d("Finished sync for folder %s", syncRun);
                                    },
                                    e -> Timber.e(e, "Error while Syncing:"));
                    processorMap.put(folderId, syncRunPublishProcessor);
                }
            }
        }
        // Returns at once; the run itself happens on the folder's worker thread.
        syncRunPublishProcessor.onNext(new SyncRun(account, folderId, false));
    }

    private void syncFolderInternal(final Account account, final long folderId) {
        final MailFolder folder = folderProviderClient.getMailFolder(folderId);
        // A folder that no longer exists is only marked as not refreshing and synced successfully.
        if (folder != null) {
            boolean finishedSuccessful = true;
            try {
                final Long syncPoint = findSyncPoint(account, folderId);
                Timber.d("Sync found the sync point: %s for folderId %s name %s", syncPoint, String.valueOf(folderId),folder.getName());
                // Initial path: download the newest 25 headers and replace local content.
                // Otherwise trim first, then fetch changes.
                if (isInitialSync(folder, syncPoint)) {
                    final RestMessagesHeadersListResponse initial = commandFactory.getDownloadMessagesSyncCommand(account.getUuid(), folder.getUid(), PAGE_SIZE_INITIAL).doCommand();
                    handleInitialSyncResponse(account, folderId, folder.getType(), initial);
                } else {

                    removeRemovableMessagesOutsideOfSyncInterval(account.getId(), folder.getId());

                    final int mailsSyncedBefore = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
                    final RestMessagesHeadersListResponse subsequent;
                    // Read again after trimming, because deleting or hiding mails can move the
                    // sync point found before.
                    final Long syncPointTmp = findSyncPoint(account, folderId);
                    // For example, with 12 mails synced locally the folder is refilled with a
                    // first page of 25 using the stored etag; with 25 or more, only mails after
                    // the sync point are asked for.
                    if (mailsSyncedBefore < PAGE_SIZE_INITIAL) {
                        subsequent = commandFactory.getSimpleDownloadMessagesSyncCommand(account.getUuid(),
                                folder.getUid(), PAGE_SIZE_INITIAL, folder.getEtag()).doCommand();
                    } else {
                        subsequent = commandFactory.getDownloadMessagesAfterWithRevisionSyncCommand(account.getUuid(),
                                folder.getUid(), syncPointTmp, folder.getEtag()).doCommand();
                    }

                    handleSyncResponse(account, folder, subsequent, syncPointTmp, true);
                    final int mailsSynced = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
                    // Remembered so that the next trimming keeps at least this many mails.
                    currentNumberOfMailsMap.put(folderId, mailsSynced);
                }

                ComponentProvider.getApplicationComponent().getPushProblemTracker()
                        .folderRefreshed(String.valueOf(folder.getUid()));


            } catch (final CommandException e) {
                finishedSuccessful = false;
                Timber.e(e, "Folder sync failed");
            } catch (final Exception ex) {
                finishedSuccessful = false;
                mailSyncExceptionHandler.handleDeviceFullException(account.getEmail(), ex, folder.getPath());
            } finally {
                // Always clears the refreshing flag, even on failure; the last-sync time moves
                // only on success.
                updateFolderSyncState(folderId, finishedSuccessful);
            }
        } else {
            updateFolderSyncState(folderId, true);
        }
    }

    private Long findSyncPoint(final Account account, final long folderId) {
        // Falls back to hidden mails so that a folder whose synced mails are all hidden still has
        // a sync point and is not treated as new.
        Long syncPoint = mailProviderClient.getSyncPointDateMillis(account.getId(), folderId);
        if (syncPoint == null) {
            syncPoint = mailProviderClient.getSyncPointDateMillisIncludingHiddenMails(account.getId(), folderId);
        }
        return syncPoint;
    }

    private boolean isInitialSync(final MailFolder folder, final Long syncPoint) {
        // An empty etag or a missing sync point sends the folder down the initial download path.
        return StringUtils.isEmpty(folder.getEtag()) || syncPoint == null;
    }

    @Override
    public void loadMore(final Account account, final long folderId) {
        final MailFolder folder = folderProviderClient.getMailFolder(folderId);
        final Long syncPoint = mailProviderClient.getSyncPointDateMillis(account.getId(), folderId);

        try {
            final RestMessagesHeadersListResponse before = commandFactory.getDownloadMessagesBeforeSyncCommand(
                    account.getUuid(), folder.getUid(), getPageSize(), syncPoint).doCommand();
            // updateEtag is false so a backward page does not replace the etag the next forward
            // sync sends.
            handleSyncResponse(account, folder, before, syncPoint, false);
            final int mailsSynced = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
            currentNumberOfMailsMap.put(folderId, mailsSynced);
        } catch (final CommandException e) {
            Timber.e(e, "Load more mails failed");
        } catch (final Exception ex) {
            mailSyncExceptionHandler.handleDeviceFullException(account.getEmail(), ex, folder.getPath());
        } finally {
            // Clears the refreshing flag but never records a last-sync time, whatever the outcome.
            updateFolderSyncState(folderId, false);
        }
    }

    private void handleSyncResponse(final Account account, final MailFolder folder,
                                    final RestMessagesHeadersListResponse response, final Long syncPoint, final boolean updateEtag) throws CommandException { //NOSONAR

        // A null response changes nothing, not even expired ads or previews.
        if (response != null) {

            final boolean modified = response.isModified();

            // Expired inbox ads are removed on every response, modified or not.
            inboxAdDeleter.deleteExpiredInboxAds(account, folder.getId());

            if (modified) {
                // Ids of the mails after the sync point, used both to compute the change set and
                // later to find mails missing locally.
                final Set<String> eTags = commandFactory.getGetMessagesAfterIdsSyncCommand(account.getUuid(), folder.getUid(), syncPoint, null).doCommand();
                final SyncChangeSet changeSet = syncChangeSetCalculator.calculateChanges(account, folder, response, eTags);

                uimInboxAdLoader.retrieveInboxAdsForFolderType(account, folder.getType());

                restUiController.updateFolder(account, folder.getId(), folder.getType(), changeSet.getMessagesToDelete(),
                        changeSet.getMessagesToUpdate(), changeSet.getMessagesToInsert());

                Timber.d("Subsequent sync results: toInsert: " + changeSet.getMessagesToInsert().size() + " toUpdate: " + changeSet
                        .getMessagesToUpdate().size() + " toDelete: " + changeSet.getMessagesToDelete().size());

                //if all messages are already known in the local db we probably missed some messages and we have to trigger a sync from the beginning to download
                //them.
                if (shouldRetrySync(folder, changeSet)) {
                    Timber.d("Sync request returned no mails, but the count is not 0, restart initial sync");
                    // Cleared before re-entering, so the nested run cannot start another retry
                    // until preSync resets the flag. The nested run also updates the folder sync
                    // state in its own finally block.
                    retrySync = false;
                    syncFolderInternal(account, folder.getId());
                }

                detectMissingMails(account, folder, eTags);

                // Stores the server's total count, and the new etag only when updateEtag is true.
                updateFolderData(folder.getId(), response.getTotalCount(), response.getEtag(), updateEtag);
            }
            // Previews are fetched and the notification check runs even when the response was not
            // modified; the notification fires only when it was.
            downloadMessagesTextBody(account.getUuid(), account.getId(), folder.getId());
            maybeShowNotification(account, modified);
        }
    }

    private void detectMissingMails(final Account account, final MailFolder folder, final Set<String> eTagList) {

        // Local mail uids for the folder. If either this set or the server list is empty, no check
        // is made.
        Set<String> mailUids = mailProviderClient.getMailUids(folder.getId(), false, true);

        if (!mailUids.isEmpty() && !eTagList.isEmpty()) {

            String anyUid = mailUids.iterator().next();
            // Locates one local uid in the server list; mails listed before that position are not
            // counted as missing. For example, server [a,b,c,d] with local {c,d} starting at c
            // gives index 2, so only [c,d] is compared and nothing is missing. With index -1 or 0
            // the whole list is compared.
            Integer startIndex = IterableUtils.indexOf(eTagList, PredicateUtils.equalPredicate(anyUid));
            Iterable<String> startPossibleEtags = startIndex > 0 ? IterableUtils.skippingIterable(eTagList, startIndex) : eTagList;
            // Server ids left after removing every local uid are the mails to fetch.
            Collection<String> missingEtags = CollectionUtils.subtract(startPossibleEtags, mailUids);

            for (final String etag : missingEtags) {
                Timber.e("Missing: %s", etag);
            }
            if (!missingEtags.isEmpty()) {
                downloadMissingMails(account, folder, missingEtags);
            }
        }
    }

    private void downloadMissingMails(final Account account, final MailFolder folder, final Collection<String> missingEtags) {
        try {
            // One search call covers all missing ids; a CommandException is only logged, and the
            // sync goes on.
            final Map<String, List<RestMessageHeaderResponse>> mailResponses = searchRequestExecutor.searchForMessages(account.getUuid(),
                    generateJsonBodyForMissingMails(missingEtags));
            for (Map.Entry<String, List<RestMessageHeaderResponse>> entry : mailResponses.entrySet()) {
                // Results are grouped by a key; only groups whose key ends this folder's uid are
                // inserted, and other groups are ignored.
                if (folder.getUid().endsWith(entry.getKey())) {
                    Timber.e("Adding mails to folder");
                    restUiController.insertMailsToFolder(account.getId(), folder.getId(), folder.getType(), entry.getValue());
                }

            }
        } catch (final CommandException e) {
            Timber.e(e, "Search for missing mails failed");
        }
    }


    private SearchMailsBody generateJsonBodyForMissingMails(final Collection<String> missingEtags) {
        // Joins the ids with commas after removing the "../../Mail/" prefix. For example
        // ["../../Mail/7", "../../Mail/9"] becomes "mail.id.in:7,9".
        String filter = "mail.id.in:" +
                IterableUtils.toString(missingEtags, mailReference -> mailReference.replace("../../Mail/", ""), ",", "", "");
        return new SearchMailsBody(Collections.singletonList(filter));
    }

    private boolean shouldRetrySync(final MailFolder folder, final SyncChangeSet changeSet) {
        // True when the server reports a non-empty folder but the change set has nothing to insert
        // or update, and the retry has not been used yet.
        return !folder.isEmpty() && changeSet.getMessagesToInsert().size() == 0
                && changeSet.getMessagesToUpdate().size() == 0 && retrySync;
    }

    private void downloadMessagesTextBody(final String accountUuid, final long accountId, final long folderId) {
        boolean textLoadingSuccess = false;
        try {
            // Failures here are logged and never propagate, so a missing preview does not mark the
            // folder sync as failed.
            textLoadingSuccess = commandFactory.getTextBodyDownloader(accountUuid, accountId, folderId).download();
        } catch (final Exception ex) {
            Timber.e(ex, "Error while downloading body previews");
        }
        if (!textLoadingSuccess) {
            Timber.e("did not manage to load all message preview");
        }

    }

    private void maybeShowNotification(final Account account, final boolean executeNotification) {
        if (executeNotification) {
            // Shown only when the manager reports that the notification needs updating.
            if (messageNotificationManager.isNotificationUpdateNecessary(account)) {
                messageNotificationManager.showNotificationAboutNewMailsIfEnabled(account);
            }
        }
    }

    private void handleInitialSyncResponse(final Account account, final long folderId, final int folderType, final RestMessagesHeadersListResponse response) { //NOSONAR

        if (response != null) {
            Timber.d("Initial sync loaded " + response.getMails().size() + " mails.");
            // With mails, they are inserted and the folder count and etag stored. With none, every
            // local mail in the folder is deleted and the count set to 0, while the etag is still
            // saved.
            if (response.hasMails()) {
                restUiController.insertMailsToFolder(account.getId(), folderId, folderType, response.getMails());
                updateFolderData(folderId, response.getTotalCount(), response.getEtag(), true);
                downloadMessagesTextBody(account.getUuid(), account.getId(), folderId);
                maybeShowNotification(account, true);
            } else {
                mailProviderClient.deleteAllMailsInFolder(folderId);
                updateFolderData(folderId, 0, response.getEtag(), true);
            }
        }
    }

    private void updateFolderData(final long folderId, final int httpTotalCount, final String etag, final boolean updateEtag) {
        folderProviderClient.updateFolderMessagesCount(folderId, httpTotalCount);
        if (updateEtag) {
            folderProviderClient.updateFolderEtag(folderId, etag);
        }
    }

    /**
     * Package-private and shared by both sync paths and loadMore; it always clears the refreshing
     * flag.
     */
    void updateFolderSyncState(final long folderId, final boolean finishedSuccessful) {
        folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
        if (finishedSuccessful) {
            folderProviderClient.updateFolderLastSync(folderId, System.currentTimeMillis());
        }
    }

    private void removeRemovableMessagesOutsideOfSyncInterval(final long accountId, final long currentFolderId) {
        // The provider picks mails beyond the keep limit. For example, with the default 500 and a
        // recorded count of 620, the limit is 620.
        final List<Mail> redundantMails = mailProviderClient.getRedundantMails(
                accountId,
                currentFolderId,
                getMaximumNumberOfMailsToKeepInSync(currentFolderId));
        if (!redundantMails.isEmpty()) {
            final List<Long> deletableIds = new ArrayList<>(redundantMails.size());
            for (final Mail mail : redundantMails) {
                // Starred mails, and mails whose starred state is unknown, are hidden rather than
                // deleted.
                if (isMailDeletable(mail)) {
                    deletableIds.add(mail.getId());
                } else {
                    Timber.d("While calculating redundant emails we hide mail: %s", mail.getId());
                    mailProviderClient.updateMailSyncedState(mail.getId(), false, false, true);
                }
            }
            Timber.d("Sync wants to remove redundant emails: %s", deletableIds.size());
            // Called even when every redundant mail was hidden, in which case the id array is
            // empty.
            mailProviderClient.deleteMails(deletableIds.toArray(new Long[0]));
        }
    }

    private boolean isMailDeletable(final Mail mail) {
        // A null starred value counts as not deletable, so such mails are kept and hidden.
        return mail.isStarred() != null && !mail.isStarred();
    }

    private int getPageSize() {
        return syncPreferences.isDebugOverrideEnabled() ? syncPreferences.getDebugPageSize() : PAGE_SIZE;
    }

    private int getMaximumNumberOfMailsToKeepInSync(final long folderId) {
        // The larger of the base limit (debug value or 500) and the last recorded count, with 0
        // used when the folder has none yet.
        return Math.max(syncPreferences.isDebugOverrideEnabled() ? syncPreferences.getDebugSyncPoint() : MAXIMUM_NUMBER_OF_MAILS_TO_KEEP_SYNCED,
                currentNumberOfMailsMap.get(folderId) == null ? 0 : currentNumberOfMailsMap.get(folderId));
    }
}
