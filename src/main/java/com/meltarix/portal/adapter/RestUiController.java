/*
 * Writes mail headers and folder structures received from a REST backend into the local mail
 * database. Each mail method turns RestMessageHeaderResponse objects into ContentValues through
 * one shared private builder and commits them, mostly in a MailProviderBatchOperation that also
 * clears the folder's refreshing state. Attachments are written in a second pass after the commit,
 * because they are keyed by the id of the stored mail row. updateFoldersStructure compares server
 * folders with local non-virtual folders and applies the deletes, updates and adds in one batch.
 * It then recomputes parent links and sorting paths, adds an outbox folder if none exists, and
 * creates or refreshes the six virtual folders.
 */
package com.meltarix.portal.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.TrustedIconUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.TrustedIconUrl;
import com.meltarix.portal.network.responses.RestFolderResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo;
import com.meltarix.portal.ui.utils.FolderListPersister;
import com.meltarix.portal.util.DefaultHashMap;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Every collaborator field below is filled by the inject call in the constructor, so no method
 * here can run before construction has completed.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class RestUiController {

    // folder types of the virtual folders (newsletter, orders, favorites, general, conversations, social media)
    private static final List<Integer> virtualFolders = Arrays.asList(
            10,
            11,
            9,
            12,
            13,
            14
    );

    /**
     * Reused by refreshParentIdsByPath for each folder in its loop, to count the segments of a
     * folder path.
     */
    private static final Pattern PATH_SEPARATOR_PATTERN = Pattern.compile("/");

    @Inject AttachmentProviderClient attachmentProviderClient;
    @Inject MailModuleTracker trackerHelper;
    @Inject MailApplication mailApplication;
    @Inject InboxAdDbInserter inboxAdDbInserter;
    @Inject FolderManagementRepo folderManagementRepo;
    @Inject FolderProviderClient folderProviderClient;
    @Inject MailProviderClient mailProviderClient;
    /**
     * Receives folder lists that are already in display order and rewrites their sorting paths to
     * match that order.
     */
    @Inject FolderListPersister folderListPersister;

    public RestUiController() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Stores every mail as a new row without checking whether its uid already exists. Each row is
     * marked synced and visible, has hidden set to 0 and has preview status 0. Inserts and the
     * refreshing flag share one batch, so they are applied in a single commit.
     */
    public void insertMailsToFolder(long accountId, long folderId, int folderType, List<RestMessageHeaderResponse> mails) {
        MailProviderBatchOperation operation = new MailProviderBatchOperation();
        operation.reset();
        ConversionHelper conversionHelper = ConversionHelper.getInstance();
        for (RestMessageHeaderResponse mail : mails) {
            ContentValues contentValues = fillMailHeadersContentValues(mailApplication, mail, conversionHelper, accountId, folderId, folderType);
            operation.addMail(contentValues);
        }
        // Queued into the same batch as the inserts, so the folder stops showing as refreshing
        // only when the mails are committed with it.
        operation.setRefreshingState(folderId, false);
        try {
            operation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "failed to update the folder %s", folderId);
        }

        // This runs after the commit because insertAttachments finds the mail id by uri and
        // folder, which needs the committed row.
        for (RestMessageHeaderResponse mail : mails) {
            if (mail.hasAttachments()) {
                insertAttachments(conversionHelper, mail, folderId);
            }
        }
    }

    /**
     * Applies a diff that the caller has already computed: deletions by local id, flag and state
     * updates for known mails, and full inserts for new mails. All three are queued into one batch
     * together with clearing the refreshing state. Attachments are written only for added mails.
     * Inbox ads are refreshed at the end, even when the commit failed.
     */
    public void updateFolder(Account account, long folderId, int folderType,
                             Collection<Long> mailsToDeleteIds,
                             Collection<RestMessageHeaderResponse> mailsToUpdate,
                             Collection<RestMessageHeaderResponse> mailsToAdd){
        long accountId = account.getId();
        MailProviderBatchOperation operation = new MailProviderBatchOperation();
        operation.reset();

        for (Long mailId : mailsToDeleteIds) {
            operation.deleteMail(mailId);
        }
        MessageDataExtractor extractor = new MessageDataExtractor(mailApplication);

        // Updated mails only get their flags, sync state, attachment flag, notification URIs,
        // shopping flag and body URI rewritten. Header fields such as subject or sender are not
        // touched. unread is the inverse of isSeen.
        for (RestMessageHeaderResponse mail : mailsToUpdate) {
            extractor.setMessage(mail);
            operation.updateMail(mail.getMailURI(), folderId, accountId,
                    !mail.isSeen(), mail.isForwarded(), mail.isReplied(), mail.isFlagged(),
                    MailSyncState.SYNCED.ordinal(), mail.hasAttachments(), mail.getDispositionNotificationSubmissionUri(),
                    mail.getDenyDispositionNotificationSubmissionUri(),
                    mail.isShopping(),
                    mail.getMailBodyURI(),
                    true,
                    true);
        }

        // Each added mail gets the same full row as in insertMailsToFolder: synced, visible,
        // hidden 0 and preview status 0.
        ConversionHelper conversionHelper = ConversionHelper.getInstance();
        for (RestMessageHeaderResponse mail : mailsToAdd) {
            ContentValues contentValues =
                    fillMailHeadersContentValues(mailApplication, mail, conversionHelper, accountId, folderId, folderType);
            operation.addMail(contentValues);
        }
        operation.setRefreshingState(folderId, false);
        try {
            operation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "failed to update the folder %s", folderId);
        }

        for (RestMessageHeaderResponse mail : mailsToAdd) {
            if (mail.hasAttachments()) {
                insertAttachments(conversionHelper, mail, folderId);
            }
        }

        // Called after the commit and attachment pass, so the ad refresh sees the folder's updated
        // mails whenever the commit succeeded.
        updateInboxAds(account, folderId);
    }

    /**
     * @param oldestMailTimeForSearch mails whose internal date is before this time are not considered recent
     *                                and are stored as not synced and not visible.
     */
    public void insertMailsFromSearchIntoFolder(long accountId, long folderId, int folderType,
                                                List<RestMessageHeaderResponse> mails, long oldestMailTimeForSearch) {
        // Mails whose uid is not yet stored for the account are bulk-inserted. Mails already
        // stored only get their flags and folder id updated through mailProviderClient. Unlike the
        // batch methods, nothing here clears the folder's refreshing state.
        ConversionHelper conversionHelper = ConversionHelper.getInstance();
        // This snapshot is taken once, before any insert, so the attachment loop below still
        // treats the mails inserted by this call as new.
        Set<String> mailUidsForAccount = mailProviderClient.getMailUidsForAccount(accountId, false, true);
        List<ContentValues> contentValues = new ArrayList<>(mails.size());
        for (RestMessageHeaderResponse mail : mails) {
            // Check if mail already in DB
            if (!doesMailExist(mailUidsForAccount, mail)) {
                // The comparison is inclusive: with oldestMailTimeForSearch 1000, an internal date
                // of 1000 gives true and 999 gives false. The same value is passed as both
                // isSynced and isRecent, so an older mail is stored as not synced and not visible.
                boolean isRecent = mail.getAttribute().getInternalDate() >= oldestMailTimeForSearch;
                ContentValues contentValue = fillMailHeadersContentValuesForSearchResult(mailApplication,
                    mail, conversionHelper, accountId, folderId, isRecent, isRecent, folderType);
                // The search variant of the builder leaves hidden unset, so search results that
                // are inserted get it here explicitly as 0.
                contentValue.put("hidden", 0);
                contentValues.add(contentValue);
            } else {
                // The stored row is looked up again by uri. If it cannot be found, nothing is
                // updated for this mail.
                Mail mailFromAccount = mailProviderClient.getMailFromAccount(accountId, mail.getMailURI(), null);
                if (mailFromAccount != null) {
                    mailProviderClient.updateMailFlags(
                            mailFromAccount.getId(),
                            mail.isFlagged(),
                            mail.isForwarded(),
                            mail.isReplied(),
                            !mail.isSeen(),
                            false,
                            folderId,
                            mail.isShopping(),
                            mail.isNewsletter(),
                            mail.isEnergyMail(),
                            mail.isConversationMail(),
                            mail.isSocialMediaMail(),
                            mail.isDatingMail());
                }
            }
        }
        // Inserted directly through the ContentResolver on the no-notification uri rather than
        // through a batch operation. The returned count is used only for the log line below.
        int insertedMails = mailApplication.getContentResolver().bulkInsert(
                MailProvider.getMailUriWithNoNotification(mailApplication), contentValues.toArray(new ContentValues[0]));

        Timber.d("Inserted " + insertedMails + " search results into the DB, while we tried to insert "
                + contentValues.size());

        // Attachments are handled only for mails in the result that were not stored before, since
        // stored mails already have their attachments; drafts replace theirs.
        for (RestMessageHeaderResponse mail : mails) {
            // Drafts are re-attached even when they already exist, because insertAttachments first
            // removes a draft's old attachments.
            if (mail.hasAttachments() && (!doesMailExist(mailUidsForAccount, mail) || isDraftFolder(folderId))) {
                insertAttachments(conversionHelper, mail, folderId);
            }
        }
    }

    /**
     * The mail URI is treated as the uid, so matching is exact string equality against the uids
     * loaded for the account.
     */
    private boolean doesMailExist(Set<String> mailUidsForAccount, RestMessageHeaderResponse mail) {
        return mailUidsForAccount.contains(mail.getMailURI());
    }

    /**
     * Synchronized on this controller, so concurrent calls on the same instance run one after
     * another. It returns early when ads are off, when the folder id has no stored folder, or when
     * the folder type does not allow inbox ads.
     */
    synchronized void updateInboxAds(Account account, long folderId) {
        if (AdController.isAdfree()) {
            return;
        }
        Timber.d("updateInboxAds started");

        MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        if (mailFolder != null && FolderHelper.isInboxAdAllowed(mailFolder.getType())) {
            inboxAdDbInserter.refreshInboxAds(account);
        }
    }

    public void markInboxAdAsRead(String adId) {
        mailProviderClient.markInboxAdAsRead(adId);
    }

    /**
     * Variant used for normal folder syncs: the row is marked synced and visible, hidden is set to
     * 0 and preview status is 0.
     */
    private ContentValues fillMailHeadersContentValues(Context context, RestMessageHeaderResponse response,
                                                       ConversionHelper conversionHelper,
                                                       long accountId, long folderId, int folderType) {
        return fillMailHeadersContentValues(context, response, conversionHelper, accountId, folderId,
            folderType, true, true, true, 0);
    }

    /**
     * Variant used for search results. Sync and visibility come from the caller, hidden is left
     * out, and preview status is 2 instead of 0.
     */
    private ContentValues fillMailHeadersContentValuesForSearchResult(Context context, RestMessageHeaderResponse response,
                                                                      ConversionHelper conversionHelper,
                                                                      long accountId, long folderId,
                                                                      boolean isSynced, boolean isRecent,
                                                                      int folderType) {
        // Do not set hidden, since these are handled separately because we do not know if we want hidden here.
        return fillMailHeadersContentValues(context, response, conversionHelper, accountId, folderId,
            folderType, isSynced, isRecent, false, 2);
    }

    /**
     * Builds a single mail row from a server header. A new MessageDataExtractor is created on
     * every call and supplies the parsed header fields, while flags come straight from the
     * response. For trusted senders it also resolves seal and brand logo URLs and sends a tracking
     * event, so building the row has that side effect each time. The row is only returned; the
     * caller decides how it is stored.
     */
    private ContentValues fillMailHeadersContentValues(Context context, RestMessageHeaderResponse response,
                                                       ConversionHelper conversionHelper,
                                                       long accountId, long folderId, int folderType,
                                                       boolean isSyncedFromBackend, boolean isVisible, boolean setHidden,
                                                       int previewStatus) {
        MessageDataExtractor messageDataExtractor = new MessageDataExtractor(context);
        messageDataExtractor.setMessage(response);
        TrustedIconUrl trustedIconUrl = null;
        String trustedSealLogoId = messageDataExtractor.extractTrustedLogoId();
        String trustedSealCheckId = messageDataExtractor.extractTrustedCheckId();

        String siegelLogoUrl = null;
        String brandLogoUrl = null;

        // The tracking call is made even when initTrustedMailIcons returns null, in which case
        // both logo URLs stay null in the row.
        if (response.isTrustedSender()) {
            trustedIconUrl = TrustedIconUtils.getInstance(accountId).initTrustedMailIcons(response);
            if (trustedIconUrl != null) {
                siegelLogoUrl = trustedIconUrl.getSiegelLogoUrl();
                brandLogoUrl = trustedIconUrl.getBrandLogoUrl();
            }
            trackerHelper.trackingTrustedMail(trustedSealLogoId, trustedSealCheckId, MailTrackerSections.TRUSTED_MAILLIST, folderType, accountId);
        }

        // sentDate is used three times: stored raw, and formatted into separate date and time
        // columns with the ConversionHelper formats.
        long sentDate = messageDataExtractor.extractSentDate();
        ContentValues values = new ContentValues();
        values.put("uid", response.getMailURI());
        values.put("folder_id", folderId);
        values.put("account_id", accountId);
        values.put("subject", messageDataExtractor.extractSubject());
        values.put("priority", messageDataExtractor.extractPriority());
        values.put("disposition_notification_expected", messageDataExtractor.extractDispositionNotificationExpected());
        values.put("sender", messageDataExtractor.extractSender());
        values.put("from_column", messageDataExtractor.extractFrom());
        values.put("reply_to_column", messageDataExtractor.extractReplyTo());
        values.put("to_column", messageDataExtractor.extractTo());
        values.put("cc", messageDataExtractor.extractCc());
        values.put("bcc", messageDataExtractor.extractBcc());
        values.put("date", sentDate);
        values.put("internal_date", messageDataExtractor.extractInternalDate());
        values.put("date_date_formatted", conversionHelper.getDateFormat().format(sentDate));
        values.put("date_time_formatted", conversionHelper.getTimeFormat().format(sentDate));
        values.put("has_attachments", response.hasAttachments());

        // The server reports seen while the database stores unread, so the value is negated here,
        // as in updateFolder.
        values.put("unread", !response.isSeen());
        values.put("forwarded", response.isForwarded());
        values.put("answered", response.isReplied());
        values.put("starred", response.isFlagged());

        // sync_status is SYNCED for every row, even when is_synced below is false for an older
        // search result. The two columns are set independently.
        values.put("sync_status", MailSyncState.SYNCED.ordinal());
        values.put("is_synced", isSyncedFromBackend);
        values.put("is_visible", isVisible);
        values.put("seal_uri", siegelLogoUrl);
        values.put("trusted_logo", brandLogoUrl);
        values.put("trusted_logo_id", trustedSealLogoId);
        values.put("trusted_check_id", trustedSealCheckId);
        values.put("trusted", response.isTrustedSender());

        values.put("body_downloaded", 5);
        // Left out for search results so that an existing hidden value is not overwritten by this
        // builder; the search method adds it for new rows itself.
        if (setHidden) {
            values.put("hidden", 0);
        }
        values.put("mailBodyURI", response.getMailBodyURI());

        values.put("pgpType", messageDataExtractor.extractPgpType());
        values.put("has_html_display_part", messageDataExtractor.extractHasHtmlPart());
        values.put("has_display_parts", messageDataExtractor.extractHasDisplayParts());

        values.put("is_shopping", response.isShopping());
        values.put("is_newsletter", response.isNewsletter());
        values.put("newsletter_unsubscribe_uri", response.getNewsletterUnsubscribeUri());
        values.put("is_newsletter_one_click_unsubscription", response.isOneClickNewsletterUnsubscription());
        values.put("preview_downloaded", previewStatus);

        values.put("is_energy", response.isEnergyMail());
        values.put("energy_provider_class", response.getEnergyProviderClass());
        values.put("is_conversation", response.isConversationMail());
        values.put("is_social_media", response.isSocialMediaMail());
        values.put("is_dating", response.isDatingMail());

        return values;
    }

    /**
     * Any exception in the lookup or insert is caught and logged, so one failing mail does not
     * stop the caller's loop over the remaining mails. Mails with an empty uri, or whose id lookup
     * returns 0 or less (no stored row), are skipped.
     */
    void insertAttachments(ConversionHelper conversionHelper, RestMessageHeaderResponse mail, long folderId) {
        try {
            String mailUri = mail.getMailURI();
            if (!TextUtils.isEmpty(mailUri)) {
                long mailId = conversionHelper.getMailId(mailUri, folderId);
                if (mailId > 0 && mail.hasAttachments()) {
                    // Drafts can come back with a changed attachment set, so their stored
                    // attachments are removed before the current list is inserted.
                    if (isDraftFolder(folderId)) {
                        attachmentProviderClient.removeAllAttachments(mailId);
                    }
                    insertAttachmentsToDatabase(mail, mailId);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "insertAttachments failed");
        }
    }

    /**
     * Each attachment gets a temporary negative attachment id, counting down from -1: three
     * attachments get -1, -2 and -3 in list order. Content-type parameters are cut off at the
     * first semicolon, so "text/plain;charset=utf-8" is stored as "text/plain".
     */
    private void insertAttachmentsToDatabase(RestMessageHeaderResponse mail, long mailId) {
        long att_id = -1L;
        for (RestMessageHeaderResponse.MessageAttachment attachment : mail.getAttachments().getAttachment()) {
            String contentType = attachment.getContentType();
            if (contentType.contains(";")) {
                contentType = contentType.split(";")[0];
            }
            attachmentProviderClient.addAttachment(attachment.getAttachmentURI(), attachment.getTemporaryURIfactoryURI(),
                    mailId, attachment.getFilename(), contentType, attachment.getEstimatedSize(), att_id, "", "", 1,
                    attachment.getInline(), null, attachment.getContentId());
            att_id = att_id - 1;
        }
    }

    /** check if the folder's service type is the drafts type **/
    boolean isDraftFolder(long folderId) {
        return FolderHelper.getFolderServiceType(folderId) == 1;
    }

    /**
     * Does nothing for a negative account id. The four database steps in the try block run in
     * order, and a RemoteException or OperationApplicationException in any of them skips the
     * remaining steps but is only logged. The outbox check and virtual folder setup still run
     * after such a failure.
     */
    public void updateFoldersStructure(Account account, List<RestFolderResponse> syncedFolders,
                                       DefaultHashMap<String, Integer> unreadVirtualFoldersCount) {
        long accountId = account.getId();
        if (accountId < 0) {
            return;
        }
        try {
            SyncingFoldersLists lists = syncFolders(syncedFolders, accountId);
            applySyncChangesInDatabase(account, lists);
            refreshParentIdsByPath(accountId);
            fixSortingPathInAllFolders(account);
        } catch (RemoteException | OperationApplicationException e) {
            Timber.e(e, "failed to update folders for %s", account.toString());
        }
        if (isMissingOutbox(accountId)) {
            String outboxFolderName = account.getOutboxFolderName();
            // The outbox uses type 4 with the account's outbox name as both display name and full
            // name, "/" as separator and 0 unread. It is written directly rather than through a
            // batch.
            addFolder(accountId, outboxFolderName, 4, false, outboxFolderName, "/", 0);
        }
        setupVirtualFolders(accountId, unreadVirtualFoldersCount);
    }

    /**
     * Queues deletions first, then updates, then adds, and commits them together. Whether every
     * server folder is new decides which sorting-path scheme addFoldersInDatabase uses. Commit
     * failures propagate to updateFoldersStructure.
     */
    private void applySyncChangesInDatabase(Account account, SyncingFoldersLists lists) throws OperationApplicationException, RemoteException {
        MailProviderBatchOperation operation = new MailProviderBatchOperation();
        operation.reset();
        deleteFoldersInDatabase(operation, lists.getFoldersToDelete());
        updateFoldersInDatabase(operation, account, lists.getFoldersInCommon());
        addFoldersInDatabase(operation, account, lists.getFoldersToAdd(), lists.allFoldersAreNew());
        operation.commit();
    }

    /**
     * With alphabetic sorting, the repository re-sorts all folders. Otherwise the current
     * sorting-path order is re-saved, so paths are renumbered without changing the order.
     */
    private void fixSortingPathInAllFolders(Account account) {
        long accountId = account.getId();
        if (account.isAlphabeticSortingEnabled()) {
            folderManagementRepo.sortAllFoldersAlphabeticallyInDatabase(accountId);
        } else {
            List<MailFolder> folders = folderProviderClient.getAllFoldersSortedBySortingPath(accountId, false);
            folderListPersister.updateSortingPath(folders);
        }
    }

    /**
     * Type 4 is the type that updateFoldersStructure creates for the outbox, so a missing row of
     * that type triggers creating it.
     */
    private boolean isMissingOutbox(long accountId) {
        MailFolder mailFolderByType = folderProviderClient.getMailFolderByType(accountId, 4);
        return mailFolderByType == null;
    }

    /**
     * Sorts the given list in place by full server name. Because a prefix compares smaller, a
     * parent such as "A" always comes before its child "A/B", which keeps the default sorting-path
     * calculation walking parents before children.
     */
    private List<RestFolderResponse> sortFoldersByName(List<RestFolderResponse> folders) {
        Collections.sort(folders, (o1, o2) ->
                o1.getAttribute().getFolderFullname().compareTo(o2.getAttribute().getFolderFullname()));
        return folders;
    }

    /**
     * Splits the sync into three lists. Server folders are keyed by identifier, so a duplicate
     * identifier keeps the last entry. Each local non-virtual folder whose uid is missing from the
     * server is deleted, and each one that matches is updated and removed from the map; what is
     * left is added, sorted by name. Example: server ids {1, 2, 3} and local uids {2, 4} give
     * delete 4, update 2, add 1 and 3.
     */
    private SyncingFoldersLists syncFolders(List<RestFolderResponse> syncedFolders, long accountId) {
        Map<String, RestFolderResponse> restFoldersByIds = new TreeMap<>();
        for (RestFolderResponse restFolder : syncedFolders) {
            restFoldersByIds.put(restFolder.getFolderIdentifier(), restFolder);
        }

        List<Long> foldersToDelete = new ArrayList<>();
        List<RestFolderResponse> foldersToUpdate = new ArrayList<>();

        List<MailFolder> localFolders = folderProviderClient.getAllFoldersSortedBySortingPath(accountId, true);
        for (MailFolder localFolder : localFolders) {
            if (isNotVirtualFolder(localFolder)) {
                RestFolderResponse restFolder = restFoldersByIds.get(localFolder.getUid());
                if (restFolder == null) {
                    foldersToDelete.add(localFolder.getId());
                } else {
                    foldersToUpdate.add(restFolder);
                    restFoldersByIds.remove(localFolder.getUid());
                }
            }
        }

        List<RestFolderResponse> foldersToAdd = new ArrayList<>(restFoldersByIds.values());
        return new SyncingFoldersLists(foldersToDelete, foldersToUpdate, sortFoldersByName(foldersToAdd));
    }

    /**
     * Virtual folders exist only locally, so they are excluded from the diff; otherwise every sync
     * would delete them as missing on the server.
     */
    private boolean isNotVirtualFolder(MailFolder localFolder) {
        return !virtualFolders.contains(localFolder.getType());
    }

    /**
     * Unread counts are read from the map by fixed keys. The orders folder always receives 0,
     * whatever the map holds.
     */
    private void setupVirtualFolders(long accountId, DefaultHashMap<String, Integer> unreadMailCounts) {
        setupFavoritesFolder(accountId, unreadMailCounts.get("favorites_folder"));
        setupGeneralFolder(accountId, unreadMailCounts.get("general_folder"));
        setupNewsletterFolder(accountId, unreadMailCounts.get("newsletter_folder"));
        setupOrdersFolder(accountId, 0);
        setupConversationFolder(accountId, unreadMailCounts.get("conversations_folders"));
        setupSocialMediaFolder(accountId, unreadMailCounts.get("social_media_folder"));
    }

    /**
     * Unlike the other virtual folders, favorites is created with isBulk false. A new favorites
     * folder is moved to the top of the folder order. An existing one is renamed or recounted only
     * when its name or unread count differs, which avoids unneeded writes.
     */
    private void setupFavoritesFolder(long accountId, int unreadMessages) {
        MailFolder folder = folderProviderClient.getMailFolderByType(accountId, 9);
        if (folder == null) {
            addVirtualFolder(accountId,
                    mailApplication.getString(R.string.special_mailbox_name_favorite_fmt),
                    9, "Favorites", false, unreadMessages);
            // The new folder is looked up again from a freshly sorted list by type
            // FOLDER_TYPE_FAVORITES, then moved to index 0 so the rewritten sorting paths list it
            // first.
            List<MailFolder> orderedFolders = folderProviderClient.getAllFoldersSortedBySortingPath(accountId, false);
            MailFolder favoritesFolder = null;
            for (MailFolder singleFolder : orderedFolders) {
                if (singleFolder.getType() == FolderTypes.FOLDER_TYPE_FAVORITES) {
                    favoritesFolder = singleFolder;
                    break;
                }
            }
            if (favoritesFolder != null) {
                orderedFolders.remove(favoritesFolder);
                orderedFolders.add(0, favoritesFolder);
                folderListPersister.updateSortingPath(orderedFolders);
            }
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_favorite_fmt);
            if (!StringUtils.areEqual(folder.getName(), name) || folder.getUnreadCount() != unreadMessages) {
                folderProviderClient.updateVirtualFolderDetails(folder.getId(), name, unreadMessages);
            }
        }
    }

    /**
     * Takes a boxed Integer, unlike the other setup methods, and compares it against the stored
     * unread count to decide on an update.
     */
    private void setupNewsletterFolder(long accountId, Integer unreadMailsCount) {
        MailFolder folder = folderProviderClient.getMailFolderByType(accountId, 10);
        if (folder == null) {
            addVirtualFolder(accountId,
                    mailApplication.getString(R.string.special_mailbox_name_newsletter_fmt),
                    10, "Newsletter", true, unreadMailsCount);
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_newsletter_fmt);

            if (!StringUtils.areEqual(folder.getName(), name) || folder.getUnreadCount() != unreadMailsCount) {
                folderProviderClient.updateVirtualFolderDetails(folder.getId(), name, unreadMailsCount);
            }
        }
    }

    private void setupSocialMediaFolder(long accountId, int unreadMailsCount) {
        MailFolder folder = folderProviderClient.getMailFolderByType(accountId, 14);
        if (folder == null) {
            addVirtualFolder(accountId,
                    mailApplication.getString(R.string.special_mailbox_name_social_media_fmt),
                    14, "SocialNetworks", true, unreadMailsCount);
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_social_media_fmt);

            if (!StringUtils.areEqual(folder.getName(), name) || folder.getUnreadCount() != unreadMailsCount) {
                folderProviderClient.updateVirtualFolderDetails(folder.getId(), name, unreadMailsCount);
            }
        }
    }

    private void setupConversationFolder(long accountId, int unreadMailsCount) {
        MailFolder folder = folderProviderClient.getMailFolderByType(accountId, 13);
        if (folder == null) {
            addVirtualFolder(accountId,
                    mailApplication.getString(R.string.special_mailbox_name_conversation_fmt),
                    13, "Conversations", true, unreadMailsCount);
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_conversation_fmt);

            if (!StringUtils.areEqual(folder.getName(), name) || folder.getUnreadCount() != unreadMailsCount) {
                folderProviderClient.updateVirtualFolderDetails(folder.getId(), name, unreadMailsCount);
            }
        }
    }

    private void setupGeneralFolder(long accountId, int unreadMailsCount) {
        MailFolder folder = folderProviderClient.getMailFolderByType(accountId, 12);
        if (folder == null) {
            addVirtualFolder(accountId,
                    mailApplication.getString(R.string.special_mailbox_name_general_fmt),
                    12, "General", true, unreadMailsCount);
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_general_fmt);

            if (!StringUtils.areEqual(folder.getName(), name) || folder.getUnreadCount() != unreadMailsCount) {
                folderProviderClient.updateVirtualFolderDetails(folder.getId(), name, unreadMailsCount);
            }
        }
    }

    /**
     * Only a changed name triggers an update here. A difference in unread count alone leaves the
     * stored folder unchanged.
     */
    private void setupOrdersFolder(long accountId, int unreadMailCount) {
        MailFolder folder = folderProviderClient.getMailFolderByType(accountId, 11);
        if (folder == null) {
            addVirtualFolder(accountId,
                    mailApplication.getString(R.string.my_orders_title),
                    11, "Orders", true, unreadMailCount);
        } else {
            String name = mailApplication.getString(R.string.my_orders_title);
            if (!StringUtils.areEqual(folder.getName(), name)) {
                folderProviderClient.updateVirtualFolderDetails(folder.getId(), name, unreadMailCount);
            }
        }
    }

    /**
     * The server prefix is marked as virtual: "Favorites" becomes "VIRTUALFOLDER+Favorites". The
     * separator is the character with code 255, not "/".
     */
    private void addVirtualFolder(long accountId, String name, int type, String serverPrefix, boolean isBulk,
                                  int unreadMailsCount) {
        String fullNamePrefixed = "VIRTUALFOLDER+" + serverPrefix;
        String separator = String.valueOf((char) 255);
        addFolder(accountId, name, type, isBulk, fullNamePrefixed, separator, unreadMailsCount);
    }

    /**
     * Writes the folder directly through the provider client, not through a batch, as an unsynced
     * root folder with system id 0, parent -1, level 0 and sorting path 0.
     */
    private void addFolder(long accountId, String name, int type, boolean isBulk, String fullNamePrefixed,
                           String separator, int unReadMailsCount) {
        long systemId = 0;
        int parentId = -1;
        int level = 0;
        boolean synced = false;
        int sortingPath = 0;
        folderProviderClient.addFolder(systemId, accountId, name, fullNamePrefixed, unReadMailsCount, 0, 0, type,
                synced, parentId, 0, level, separator, sortingPath, isBulk);
    }

    private void deleteFoldersInDatabase(MailProviderBatchOperation operation, List<Long> foldersIdsToDelete) {
        operation.deleteFolders(foldersIdsToDelete);
    }

    /**
     * Server folder identifiers must be numeric because they become local folder ids.
     * Long.parseLong throws NumberFormatException otherwise, which updateFoldersStructure does not
     * catch. The type here comes from the server's folder type, while added folders take theirs
     * from the full name and account.
     */
    private void updateFoldersInDatabase(MailProviderBatchOperation operation, Account account,
                                         List<RestFolderResponse> foldersToUpdate) {
        for (RestFolderResponse response : foldersToUpdate) {
            String displayableFolderNameByType = FolderHelper.getDisplayableFolderNameByType(response, account, mailApplication);
            int folderType = FolderHelper.getFolderTypeFromRestFolderType(response.getAttribute().getFolderType());
            int folderExpireDays = response.getAttribute().getExpireDays();
            int removedUnreadCountForSpecialFolders = FolderHelper.removeUnreadCountForSpecialFolders(response.getQuota().getUnreadMessages(), folderType);
            operation.updateFolder(
                    account.getId(),
                    Long.parseLong(response.getFolderIdentifier()),
                    displayableFolderNameByType,
                    response.getAttribute().getFolderFullname(),
                    removedUnreadCountForSpecialFolders,
                    0,
                    response.getQuota().getTotalMessages(),
                    folderType,
                    folderExpireDays);
        }
    }

    /**
     * The level is the number of "/" segments minus one: "Inbox/Work/Jan" gives level 2 and parent
     * path "Inbox/Work". The parent is looked up in the database, and if it is not found the
     * folder keeps parent -1 and a null parent sorting path. With allFolders, default sorting
     * paths come from running state across the sorted list; otherwise each path is derived from
     * the parent.
     */
    private void addFoldersInDatabase(MailProviderBatchOperation operation, Account account,
                                      List<RestFolderResponse> folders, boolean allFolders) {
        long accountId = account.getId();

        String sortingPath = "";
        int parentRootFolderCounter = 0;
        int previousFolderLevel = 0;
        for (RestFolderResponse folder : folders) {
            long folderId = Long.parseLong(folder.getFolderIdentifier());
            String displayableFolderName = FolderHelper.getDisplayableFolderNameByType(folder, account, mailApplication);
            int folderExpireDays = folder.getAttribute().getExpireDays();
            int folderType = FolderHelper.getFolderType(folder.getAttribute().getFolderFullname(), account);
            int folderUnreadCount = FolderHelper.removeUnreadCountForSpecialFolders(folder.getQuota().getUnreadMessages(), folderType);

            // Only inbox and unknown-type folders are stored with the local checked flag set.
            boolean folderOnLocalChecked = (folderType == FolderTypes.FOLDER_TYPE_INBOX) || (folderType == FolderTypes.FOLDER_TYPE_UNKNOWN);
            String serverName = folder.getAttribute().getFolderFullname();
            int level = serverName.split("/").length - 1;
            MailFolder aParentFolder;
            long aParentId = -1;
            String parentSortingPath = null;
            if (level > 0) {
                String path = serverName.substring(0, serverName.lastIndexOf("/"));
                aParentFolder = folderProviderClient.getMailFolder(accountId, path);
                if (aParentFolder != null) {
                    aParentId = aParentFolder.getId();
                    parentSortingPath = aParentFolder.getSortingPath();
                }
            }
            if (allFolders) {
                // This depends on the loop order from sortFoldersByName: the previous folder's
                // level and sorting path carry over from one iteration to the next.
                sortingPath = FolderHelper.getDefaultSortingPath(folderType, level, previousFolderLevel, sortingPath, parentRootFolderCounter);
                if (isRootUserFolder(folderType, level)) {
                    // Incremented after the path is computed, so the first root user folder (type
                    // 7, level 0) is computed with counter 0 and the next with 1.
                    parentRootFolderCounter++;
                }
                previousFolderLevel = level;
            } else {
                sortingPath = FolderHelper.getSortingPath(aParentId, parentSortingPath);
            }
            Timber.d(FolderHelper.printSortingPath(sortingPath) + " : " + serverName);
            operation.addFolder(
                    accountId,
                    folderId,
                    displayableFolderName,
                    serverName,
                    folderUnreadCount,
                    0L,
                    folder.getQuota().getTotalMessages(),
                    folderType,
                    folderOnLocalChecked,
                    aParentId,
                    0L,
                    level,
                    sortingPath,
                    folderExpireDays);
        }
    }

    /**
     * Recomputes parent id and level for every local folder from its path, in one batch committed
     * at the end. Example: "A/B/C" gets the folder at path "A/B" as parent and level 2. A path
     * without "/" gets parent -1 and level 0. If the parent path has no folder, that folder's
     * parent is left as it was.
     */
    private void refreshParentIdsByPath(long accountId) throws OperationApplicationException, RemoteException {
        List<MailFolder> folders = folderProviderClient.getAllFoldersSortedBySortingPath(accountId, true);

        MailProviderBatchOperation operation = new MailProviderBatchOperation();
        operation.reset();
        for (MailFolder localFolder : folders) {
            String path = localFolder.getPath();
            long id = localFolder.getId();
            boolean pathContainsSlash = (path != null && path.contains("/"));
            if (pathContainsSlash) {
                MailFolder folder = queryParentFolder(accountId, path);
                if (folder != null) {
                    operation.updateFolderParent(id, folder.getId(), PATH_SEPARATOR_PATTERN.split(path).length - 1);
                }
            } else {
                operation.updateFolderParent(id, -1, 0);
            }
        }
        operation.commit();
    }

    /**
     * Expects a path containing "/"; the caller checks this first, since lastIndexOf would return
     * -1 and substring would throw.
     */
    private MailFolder queryParentFolder(long accountId, String path) {
        String parentPath = path.substring(0, path.lastIndexOf("/"));
        return folderProviderClient.getMailFolder(accountId, parentPath);
    }

    /**
     * Only root-level folders of type 7 advance the root counter used for default sorting paths.
     */
    private boolean isRootUserFolder(int type, int level) {
        return level == 0 && type == 7;
    }
}
