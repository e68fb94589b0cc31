package com.meltarix.portal.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * This class's purpose is to make the bulk providers efficient by using the mail provider's
 * applyBatch.
 * <p>
 * Call reset() first to instantiate a new empty batch operation list, and then add operations to it.
 * In the end, commit() on the {@link MailProviderBatchOperation}, for applying the batch.
 */
@SuppressWarnings({"PMD.TooManyMethods", "CyclomaticComplexity"})
public class MailProviderBatchOperation {

    @Inject
    Context applicationContext;

    private ArrayList<ContentProviderOperation> batchOperations;

    @Inject
    MailProviderClient mailProviderClient;

    /**
     * Default constructor.
     */
    public MailProviderBatchOperation() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Sets a new empty batchOperations variable to this.
     */
    public void reset() {
        batchOperations = new ArrayList<>();
    }

    /**
     * When all elements to be changed (added/edited/deleted) has been added to the batchOperations, commit() this list.
     *
     * @return The ContentProviderResults in an array, as relevant for applyBatch
     * @throws OperationApplicationException in case of errors from the passed operations in the batch.
     * @throws RemoteException               in case of errors from the mail provider client.
     */
    public ContentProviderResult[] commit() throws OperationApplicationException, RemoteException {
        // Operations are only queued between reset() and commit(). Without a prior reset() the
        // list is null and nothing can be applied.
        if (batchOperations == null) {
            throw new java.lang.RuntimeException("MailProviderBatchClient.reset() needs to be called first!");
        }
        // Every queued operation goes to the mail provider in one applyBatch call. A failing
        // operation throws here, and the list is then not cleared.
        ContentProviderResult[] contentProviderResults = applicationContext.getContentResolver()
                .applyBatch(MailProvider.getAuthority(applicationContext), batchOperations);
        // The list is only cleared after a successful apply, so the same instance can queue the
        // next batch without another reset().
        batchOperations.clear();
        return contentProviderResults;
    }

    /**
     * Adds an operation to the Mail content batch's batchOperations.
     *
     * @param ops The {@link ContentProviderOperation} to add to this operation batch.
     */
    public void add(final ContentProviderOperation ops) {
        // Every add and update helper in this class goes through here, so each of them throws
        // before reset() has been called.
        if (batchOperations == null) {
            throw new java.lang.RuntimeException("MailProviderBatchClient.reset() needs to be called first!");
        }
        batchOperations.add(ops);
    }

    // Only queues the deletes. Nothing is removed until commit() runs, and inbox ads in the folder
    // are left out by the query.
    void removeAllMailsInFolderButInboxAds(final long folderId) {
        Cursor cursor = mailProviderClient.getAllMailsCursor(folderId,
                false, true, new String[]{BaseColumns._ID}, -1, -1);
        // The cursor is closed in finally even if queuing a delete throws.
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long mail_id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    deleteMail(mail_id);
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Removes old inbox ads from the database.
     * @param accountId used for fetching the old database inbox ads
     * @param unprocessedInboxAdsFetched this param aims to filter the newer inbox ads and avoid ads duplication
     * @param folderId the folder id for which to remove the ads
     */
    public void removeOldInboxAdsForFolder(final long accountId, final List<InboxAdResponse> unprocessedInboxAdsFetched
            , final long folderId) {
        // The uuids are collected before the loop because the loop shrinks the passed list when it
        // finds existing ads.
        Set<String> uuisSet = createInboxAdUuisSet(unprocessedInboxAdsFetched);

        Cursor cursor = mailProviderClient.getFolderInboxAdsForAccount(accountId, folderId);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                long mailId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                long localFolderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                // A stored ad is deleted only if the fetch no longer contains it and it sits in
                // this folder. Otherwise its uuid is removed from the caller's list, so only new
                // ads remain there for insertion.
                if (!uuisSet.contains(uid) && localFolderId == folderId) {
                    deleteMail(mailId);
                } else {
                    removeExistingInboxAds(unprocessedInboxAdsFetched, uid);
                }
            }
        }
        // This close is not in a finally block, so an exception inside the loop leaves the cursor
        // open.
        if (cursor != null) {
            cursor.close();
        }
    }

    // Removes only the first entry with a matching uuid. With duplicate uuids in the fetch, later
    // copies stay in the list.
    private void removeExistingInboxAds(final List<InboxAdResponse> unprocessedInboxAdsFetched, final String uid) {
        for (int i = 0; i < unprocessedInboxAdsFetched.size(); i++) {
            // Throws NullPointerException if a fetched ad has a null uuid.
            if (unprocessedInboxAdsFetched.get(i).getUuid().equals(uid)) {
                unprocessedInboxAdsFetched.remove(i);
                break;
            }
        }
    }

    private Set<String> createInboxAdUuisSet(final List<InboxAdResponse> unprocessedInboxAdsFetched) {
        Set<String> uuisSet = new HashSet<>();
        for (InboxAdResponse entity : unprocessedInboxAdsFetched) {
            uuisSet.add(entity.getUuid());
        }
        return uuisSet;
    }

    /**
     * Adds a new mail to the database.
     *
     * @param uid                     must be set (uid on the server side)
     * @param accountId               Must be set (linked account)
     * @param folderId                mail will be put into this folder
     * @param fromAddress             From address
     * @param to                      To address(es)
     * @param cc                      Carbon copy address(es)
     * @param bcc                     Blind carbon copy address(es)
     * @param subject                 Subject
     * @param plaintext               Plain text body
     * @param sentDate                Sent date on the server
     * @param receivedDate            Received date
     * @param dispositionNotifTo      The address to respond read receipt to (RFC 3798).
     * @param dispositionReturnPath   The designated recipient of the message (RFC 822).
     * @param messageType             Type of message
     */
    public void addMail(final String uid, final long accountId, final long folderId,
                             final String fromAddress, final String to, final String cc, final String bcc,
                             final String subject, final String messageId, final String inReplyTo,
                             final long sentDate, final long receivedDate,
                             final String dispositionNotifTo, final String dispositionReturnPath,
                             final String htmlBody, final String plaintext,
                             final String mailBodyURI, final boolean unread, final boolean forwarded,
                             final boolean answered, final boolean starred, final boolean hasAttachments,
                             int syncStatus, String threadId, String previewText,
                             boolean isShopping, boolean isInboxAd, boolean isEncrypted, String sortingPath,
                             String sortingPathReverse, MessageType messageType, boolean isSynced, boolean isVisible) {
        // Inbox ads always count as HTML with their preview already downloaded. Otherwise HTML
        // gives 1, plain text only gives 2 and no body gives 0.
        int loadTypeHtml;
        int previewDownloaded = 0;
        if(isInboxAd){
            loadTypeHtml = 1;
            previewDownloaded = 1;
        }else if (htmlBody == null) {
            if (plaintext != null) {
                loadTypeHtml = 2;
            } else {
                loadTypeHtml = 0;
            }
        } else {
            loadTypeHtml = 1;
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
                MailProvider.getMailUri(applicationContext));
        ContentValues contentValues = mailProviderClient.fillMailContentValues(uid, accountId, folderId,
                fromAddress, to, cc, bcc, subject, messageId, inReplyTo, sentDate, receivedDate,
                dispositionNotifTo, dispositionReturnPath, htmlBody, plaintext, mailBodyURI, unread, forwarded,
                answered, starred, hasAttachments, syncStatus, false, threadId, previewText, isShopping, false,
                loadTypeHtml, isEncrypted, sortingPath, sortingPathReverse,
                messageType.getText());
        // These three columns are not filled by fillMailContentValues, so they are put into the
        // values afterwards.
        contentValues.put("is_synced", isSynced);
        contentValues.put("is_visible", isVisible);
        contentValues.put("preview_downloaded", previewDownloaded);
        builder.withValues(contentValues);
        add(builder.build());
    }

    /**
     * Adds a new mail to the database.
     *
     * @param contentValues typical ContentValues object containing the different mail fields
     */
    public void addMail(final ContentValues contentValues) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
                MailProvider.getMailUri(applicationContext));
        builder.withValues(contentValues);
        add(builder.build());
    }

    /**
     * Removes a single mail from the database.
     *
     * @param mailId mail id
     */
    public void deleteMail(final long mailId) {
        add(ContentProviderOperation.newDelete(MailProvider.getSingleMailUri(applicationContext, mailId)).build());
    }

    /**
     * Set a mail to read or unread.
     *
     * @param mailId Mail ID
     * @param unread Read, or unread local.
     */
    public void updateMailUnread(final long mailId, final boolean unread) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getSingleMailUri(applicationContext, mailId));
        ContentValues contentValues = new ContentValues();
        contentValues.put("unread", unread);
        builder.withValues(contentValues);
        add(builder.build());
    }

    /**
     * Updates a mail with the server's state.
     *
     * @param uid         Identifier
     * @param folderId    corresponding id
     * @param accountId   corresponding id
     * @param unread      true, if unread
     * @param forwarded   true, if forwarded
     * @param answered    true, if answered
     * @param starred     true, if starred
     * @param syncStatus  sync status
     * @param hasAttachments has attachments
     * @param dispositionNotifTo The address to respond read receipt to (RFC 3798).
     *                           Pass {@code null} if not set.
     * @param dispositionReturnPath  The designated recipient of the message (RFC 822).
     *                           Pass {@code null} if not set.
     */
    public void updateMail(final String uid, final long folderId,
                                final long accountId, final boolean unread, final boolean forwarded,
                                final boolean answered, final boolean starred, final int syncStatus,
                                final boolean hasAttachments,
                                final String dispositionNotifTo, final String dispositionReturnPath) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getMailUri(applicationContext));
        ContentValues contentValues = new ContentValues();
        contentValues.put("unread", unread);
        contentValues.put("starred", starred);
        contentValues.put("sync_status", syncStatus);
        contentValues.put("forwarded", forwarded);
        contentValues.put("answered", answered);
        contentValues.put("has_attachments", hasAttachments);
        // A disposition notification is expected only when both the notification address and the
        // return path are present. If either is null the flag is false.
        contentValues.put("disposition_notification_expected",
                dispositionNotifTo != null && dispositionReturnPath != null);
        // Rows are matched by account, folder and server uid, not by local id. This updates every
        // row with that triple, and none if the mail has not been inserted yet.
        builder.withSelection("account_id=? AND folder_id=? AND uid=?", new String[] {String.valueOf(accountId),
                String.valueOf(folderId), uid});
        builder.withValues(contentValues);
        add(builder.build());
    }

    /**
     * Updates a mail with the server's state.
     *
     * @param uid         Identifier
     * @param folderId    corresponding id
     * @param accountId   corresponding id
     * @param unread      true, if unread
     * @param forwarded   true, if forwarded
     * @param answered    true, if answered
     * @param starred     true, if starred
     * @param syncStatus  sync status
     * @param hasAttachments has attachments
     * @param dispositionNotifTo The address to respond read receipt to (RFC 3798).
     *                           Pass {@code null} if not set.
     * @param dispositionReturnPath  The designated recipient of the message (RFC 822).
     *                           Pass {@code null} if not set.
     * @param isShopping has the message shopping link in the body
     */
    public void updateMail(final String uid, final long folderId,
                           final long accountId, final boolean unread, final boolean forwarded,
                           final boolean answered, final boolean starred, final int syncStatus,
                           final boolean hasAttachments,
                           final String dispositionNotifTo, final String dispositionReturnPath,
                           final boolean isShopping, final String mailBodyURI,
                           final boolean isSynced, final boolean isVisible) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getMailUri(applicationContext));
        ContentValues contentValues = new ContentValues();
        contentValues.put("unread", unread);
        contentValues.put("starred", starred);
        contentValues.put("sync_status", syncStatus);
        contentValues.put("forwarded", forwarded);
        contentValues.put("is_synced", isSynced);
        contentValues.put("is_visible", isVisible);
        contentValues.put("answered", answered);
        contentValues.put("has_attachments", hasAttachments);
        contentValues.put("is_shopping", isShopping);
        contentValues.put("mailBodyURI", mailBodyURI);
        contentValues.put("disposition_notification_expected",
                dispositionNotifTo != null && dispositionReturnPath != null);
        // Matching works as in the shorter overload. This version also overwrites mailBodyURI,
        // including with null.
        builder.withSelection("account_id=? AND folder_id=? AND uid=?", new String[] {String.valueOf(accountId),
                String.valueOf(folderId), uid});
        builder.withValues(contentValues);
        add(builder.build());
    }

    // Inbox ads are matched by account and uid only, so their read state stays the same across
    // folders.
    void markInboxAdAsRead(final String uid, final long accountId) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getMailUri(applicationContext));
        ContentValues contentValues = new ContentValues();
        contentValues.put("unread", false);
        // There is no folder in the selection, so every copy of this uid in the account is marked
        // read.
        builder.withSelection("account_id=? AND uid=?", new String[]{String.valueOf(accountId), uid});
        builder.withValues(contentValues);
        add(builder.build());
    }

    /**
     * Sets a message to be hidden or shown again.
     *
     * @param mailId  Message ID (DB)
     * @param hidden  hidden state to set
     */
    public void setMessageHidden(final long mailId, final int hidden) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getMailUri(applicationContext));
        ContentValues values = new ContentValues();
        values.put("hidden", hidden);
        // Selects by _ID on the general mail URI, while the other single-mail helpers use the
        // single-mail URI.
        builder.withSelection(BaseColumns._ID + "=?", new String[] { String.valueOf(mailId) });
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Update last sync time of a folder.
     *
     * @param folderId   DB id of the folder to be updated
     * @param lastSynced Timestamp where the folder was synced the last time.
     */
    public void updateLastSync(final long folderId, final long lastSynced) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_synced", lastSynced);
        builder.withValues(contentValues);
        add(builder.build());
    }

    /**
     * Update the amount of messages for a folder.
     *
     * @param folderId     DB ID of the folder
     * @param messageCount New message count
     */
    public void updateMessageCount(final long folderId, final int messageCount) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues values = new ContentValues();
        values.put("message_count", messageCount);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * Sets a folder's currently refreshing state.
     * @param folderId  Folder ID (DB Id)
     * @param value     Value to set it to
     */
    public void setRefreshingState(final long folderId, final boolean value) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues contentValues = new ContentValues();
        contentValues.put("currently_refreshing", value);
        builder.withValues(contentValues);
        add(builder.build());
    }

    /**
     * Deletes a list of folders.
     *
     * @param folderIds Collection of folder ids to be deleted
     */
    public void deleteFolders(final Collection<Long> folderIds) {
        // Queues one delete per id. An empty collection adds nothing, and a null element throws
        // when it is unboxed.
        for (Long folderId : folderIds) {
            deleteFolder(folderId);
        }
    }

    /**
     * Deletes a folder from the database.
     *
     * @param folderId DB Id
     */
    public void deleteFolder(final long folderId) {
        add(ContentProviderOperation.newDelete(MailProvider.getSingleFolderUri(applicationContext, folderId)).build());
    }

    /**
     * Updates a folder by the folder's server side id.
     *
     * @param accountId     Account DB ID
     * @param folderId      Folder ID (server side)
     * @param name          (New) Name of the folder
     * @param path          Full Path
     * @param unreadCount   Amount of unread mails in the folder
     * @param starredCount  number of starred mails in the folder
     * @param messageCount  number of messages in the folder
     * @param type          Type of the folder
     * @param expireDays    number of days before emails deleted
     */
    public void updateFolder(final long accountId, final long folderId, final String name,
                             final String path, final int unreadCount, final int starredCount,
                             final int messageCount, final int type, final int expireDays) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getFolderUri(applicationContext));
        ContentValues folderValues = new ContentValues();
        folderValues.put("name", name);
        folderValues.put("path", path);
        folderValues.put("unread_count", unreadCount);
        folderValues.put("starred_count", starredCount);
        folderValues.put("message_count", messageCount);
        folderValues.put("type", type);
        folderValues.put("expire_days", expireDays);

        // Here folderId is the server uid. Smart inbox virtual folders are excluded, so only a
        // real folder with that uid is updated.
        builder.withSelection("account_id=? AND uid=? AND is_smart_inbox_virtual_folder = 0", new String[] {String.valueOf(accountId), String.valueOf(folderId)});
        builder.withValues(folderValues);
        add(builder.build());
    }

    /**
     * Updates a folder's sort path.
     *
     * @param folderId    Folder ID (DB)
     * @param sortingPath the new sorting path
     */
    public void updateSortingPath(final long folderId, final String sortingPath) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues folderValues = new ContentValues();
        folderValues.put("sorting_path", sortingPath);
        builder.withValues(folderValues);
        add(builder.build());
    }

    /**
     * Updates a folder's parent.
     *
     * @param folderId          Folder ID (DB)
     * @param parentFolderId    Parent ID (DB)
     * @param depth             new directory depth
     */
    public void updateFolderParent(final long folderId, final long parentFolderId, final int depth) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues folderValues = new ContentValues();
        folderValues.put("parent_folder_id", parentFolderId);
        folderValues.put("depth", depth);
        builder.withValues(folderValues);
        add(builder.build());
    }

    /**
     * Updates a folders unread count.
     *
     * @param folderId    Folder ID (DB)
     * @param unreadCount Unread count to set
     */
    public void updateFolderUnreadCount(final long folderId, final long unreadCount) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues folderValues = new ContentValues();
        folderValues.put("unread_count", unreadCount);
        builder.withValues(folderValues);
        add(builder.build());
    }

    /**
     * Adds a new folder to the database.
     *
     * @param accountId         DB Account ID
     * @param uid               Remote mail server's ID
     * @param name              Name
     * @param path              Path
     * @param unreadCount       unreadCount
     * @param starredCount      starredCount
     * @param messageCount      message count
     * @param type              Type
     * @param mayContainMessage stored as the folder's sync enabled flag
     * @param parentFolderId    ID of the parent
     * @param lastSync          timestamp of last sync
     * @param depth             number of folders this is down in the hierarchy
     * @param sortingPath       Path for sorting
     * @param expireDays        number of days
     */
    public void addFolder(final long accountId,
                               final long uid, final String name, final String path,
                               final long unreadCount, final long starredCount,
                               final long messageCount, final int type, final boolean mayContainMessage,
                               final long parentFolderId, final long lastSync, final long depth,
                               final String sortingPath, final int expireDays) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(MailProvider.getFolderUri(applicationContext));
        ContentValues folderValues = new ContentValues();
        folderValues.put("uid", uid);
        folderValues.put("account_id", accountId);
        folderValues.put("name", name);
        folderValues.put("path", path);
        folderValues.put("unread_count", unreadCount);
        folderValues.put("starred_count", starredCount);
        folderValues.put("message_count", messageCount);
        folderValues.put("type", type);
        // The mayContainMessage argument is stored as the folder's sync enabled flag.
        folderValues.put("is_sync_enabled", mayContainMessage);
        folderValues.put("parent_folder_id", parentFolderId);
        folderValues.put("last_synced", lastSync);
        folderValues.put("depth", depth);
        folderValues.put("sorting_path", sortingPath);
        folderValues.put("expire_days", expireDays);
        // Folders inserted here are never smart inbox virtual folders, which keeps them reachable
        // through updateFolder's selection.
        folderValues.put("is_smart_inbox_virtual_folder", Boolean.FALSE);
        builder.withValues(folderValues);
        add(builder.build());
    }
}
