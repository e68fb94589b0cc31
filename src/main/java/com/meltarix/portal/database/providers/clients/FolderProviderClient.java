/*
 * Reads and writes mail folder rows through the Android ContentResolver, using the folder URIs
 * built by MailProvider, and turns cursors into MailFolder objects with MailFolderConverter and
 * IterableFolder. Single-folder updates all build a ContentValues and pass it to the private
 * updateFolder, which targets one row by its _id through the single-folder URI. Lookups either
 * return parsed objects and close their cursor in a finally or try-with-resources block, or return
 * the open Cursor, which the caller must then close. Several queries share the selection of type
 * values 0 and 6 with the unified inbox, and some apply it with no account filter.
 */
package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.orm.IterableFolder;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.orm.MailFolderConverter;
import com.meltarix.portal.helper.FolderHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class FolderProviderClient {

    /**
     * Column list used only by getAllFoldersForUnifiedInbox; every other query passes a null
     * projection, which asks the provider for all columns. Rows read with this list carry no path,
     * etag or is_smart_inbox_virtual_folder column.
     */
    private static final String[] FOLDER_PROJECTION =
            new String[]{"_id", "uid", "account_id",
                    "name", "unread_count", "starred_count",
                    "message_count",
                    "type", "is_sync_enabled",
                    "parent_folder_id", "last_synced",
                    "sorting_path",
                    "depth", "currently_refreshing", "expire_days"};

    public static String[] getFolderProjection(){
        // Hands out a copy so that callers cannot change the shared static array used by the
        // unified-inbox query.
        return Arrays.copyOf(FOLDER_PROJECTION, FOLDER_PROJECTION.length);
    }

    private final ContentResolver contentResolver;
    private final Context context;

    /**
     * The resolver is fetched once here and reused by every method, while the context is kept
     * because each MailProvider URI is built from it.
     */
    public FolderProviderClient(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    public void resetEtagForUnifiedInbox(){
        final ContentValues values = new ContentValues();
        values.put("etag", "");
        // The selection has no account_id term, so every folder of type 0 or 6 in every account
        // gets its etag overwritten with an empty string.
        final String[] selectionArgs = {String.valueOf(0), String.valueOf(6)};
        contentResolver.update(MailProvider.getFolderUri(context), values, "type = ? OR type = ? ", selectionArgs);
    }

    /**
     * Like the other single-field updaters, this returns the row count from updateFolder, which is
     * 0 when no folder has that _id.
     */
    public int updateFolderEtag(long folderId, String etag){
        final ContentValues values = new ContentValues();
        values.put("etag", etag);
        return updateFolder(folderId, values);
    }

    public int updateFolderExpireDays(final long folderId,final int expireDays) {
        final ContentValues values = new ContentValues();
        values.put("expire_days", expireDays);
        return updateFolder(folderId, values);
    }

    /**
     * Writes name and unread_count together in one update of a single row.
     */
    public int updateVirtualFolderDetails(long folderId, String folderName, int unreadCount){
        final ContentValues values = new ContentValues();
        values.put("name", folderName);
        values.put("unread_count", unreadCount);
        return updateFolder(folderId, values);
    }

    public int updateFolderLastSync(long folderId, long lastSyncTime){
        final ContentValues values = new ContentValues();
        values.put("last_synced", lastSyncTime);
        return updateFolder(folderId, values);
    }

    /**
     * ContentValues stores the boolean as a Boolean, and the provider decides how it is persisted.
     */
    public int updateFolderCurrentlyRefreshing(long folderId, boolean refreshInProgress){
        final ContentValues values = new ContentValues();
        values.put("currently_refreshing", refreshInProgress);
        return updateFolder(folderId, values);
    }

    /**
     * Queries the single-folder URI by row _id with a null projection, and parses only the first
     * row. Returns null when the cursor is null or empty, and the cursor is closed either way.
     */
    public MailFolder getMailFolder(long folderId) {
        MailFolder mailFolder = null;
        Cursor cursor = contentResolver.query(
                MailProvider.getSingleFolderUri(
                        context, folderId), null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                mailFolder = MailFolderConverter.parseToSingleRow(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return mailFolder;
    }

    /**
     *  Returns a MailFolder or <code>null</code> pointer. Be aware of the latter!
     *
     * @param folderType The folder type.
     * @param accountId The account id
     * @return a MailFolder or <code>null</code>
     */
    public MailFolder getMailFolderByType(final long accountId, final int folderType) {
        // No sort order is given, so when several folders of the account share the type, which row
        // comes first is up to the provider.
        final String mSelection = "account_id=? AND type=?";
        final String[] arguments = new String[]{Long.toString(accountId), Integer.toString(folderType)};

        MailFolder mailFolder = null;

        Cursor cursor = contentResolver.query(MailProvider.getFolderUri(context), null, mSelection, arguments, null);

        try {
            // A null cursor and an empty result both return null but are logged at different
            // levels, warn and debug, to tell them apart.
            if (cursor == null) {
                Timber.w("null cursor when looking for folder type: %d", folderType);
            } else {
                if (cursor.moveToFirst()) {
                    mailFolder = MailFolderConverter.parseToSingleRow(cursor);
                } else {
                    Timber.d("empty cursor when looking for folder type: %d", folderType);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return mailFolder;
    }

    public List<MailFolder> getAllVirtualFolders(final long accountId) {
        // A negative account id returns an empty list without querying.
        if (accountId < 0) {
            return Collections.emptyList();
        }
        final String selection = "account_id=? AND is_smart_inbox_virtual_folder=?";

        final String[] arguments = new String[]{Long.toString(accountId), "1"};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MailProvider.getFolderUri(context), null, selection, arguments, null);
            // A null cursor gives an empty list; otherwise IterableFolder builds the list, and the
            // finally block closes the cursor only after that conversion has finished.
            if (cursor == null || !cursor.isBeforeFirst()) {
                return Collections.emptyList();
            } else {
                return IterableFolder.convertCursorToList(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Matches the uid column within one account, not the row _id used by getMailFolder(long).
     */
    public MailFolder getMailFolder(final long accountId, final long mailFolderUid) {
        final String selection = "account_id=? AND uid=?";

        final String[] arguments = new String[]{String.valueOf(accountId), String.valueOf(mailFolderUid)};
        Cursor cursor = contentResolver.query(MailProvider.getFolderUri(context), null, selection, arguments, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                return MailFolderConverter.parseToSingleRow(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return null;
    }

    public MailFolder getMailFolder(final long accountId, final String mailFolderName) {
        // Despite the parameter name, the string is compared with the path column, and smart-inbox
        // virtual folders are excluded, so only a real folder with exactly that path matches.
        final String selection = "account_id=? AND path=? AND is_smart_inbox_virtual_folder = 0";

        final String[] arguments = new String[]{String.valueOf(accountId), mailFolderName};
        Cursor cursor = contentResolver.query(MailProvider.getFolderUri(context), null, selection, arguments, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                return MailFolderConverter.parseToSingleRow(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return null;
    }

    /**
     * Sets unread_count and message_count in the same update so the two numbers change together.
     */
    public int updateFolderUnreadNumber(long folderId, int unreadCount, int mailCount) {
        final ContentValues values = new ContentValues();
        values.put("unread_count", unreadCount);
        values.put("message_count", mailCount);
        return updateFolder(folderId, values);
    }

    /**
     * Takes a long where updateFolderUnreadNumber takes an int; both write the same unread_count
     * column.
     */
    public int updateFolderUnreadCount(long folderId, long unreadCount){
        final ContentValues values = new ContentValues();
        values.put("unread_count", unreadCount);
        return updateFolder(folderId, values);
    }

    public int updateFolderSyncStatus(long folderId, boolean syncState){
        final ContentValues values = new ContentValues();
        values.put("is_sync_enabled", syncState);
        return updateFolder(folderId, values);
    }

    /**
     * Path and name are written together, which keeps a renamed folder's name consistent with its
     * path in one update.
     */
    public int updateFolderPathAndName(long folderId, String path, String name){
        final ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("name", name);
        return updateFolder(folderId, values);
    }

    /**
     * Targets every folder of type 0 or 6 in all accounts rather than one row, and returns how
     * many rows changed.
     */
    public int updateUnifiedInboxRefreshing(boolean inRefresh){
        final ContentValues values = new ContentValues();
        values.put("currently_refreshing", inRefresh);

        Uri uri = MailProvider.getFolderUri(context);
        String folderTypeSelection = "type=? OR type=?";
        String[] folderTypeSelectionArgs = {Integer.toString(0), Integer.toString(6)};
        return contentResolver.update(uri, values, folderTypeSelection, folderTypeSelectionArgs);
    }

    private Cursor getSyncEnabledFolders() {
        // Because of the OR, folders of type 0 or 6 are included even when is_sync_enabled is off.
        // There is no account filter, and rows come back ordered by sorting_path.
        final String folderSelection = "is_sync_enabled = ? OR type = ? OR type = ?";

        final String[] selectionArgs = {
                String.valueOf(1),
                String.valueOf(0),
                String.valueOf(6)};

        return contentResolver.query(
                MailProvider.getFolderUri(context),
                null,
                folderSelection,
                selectionArgs,
                "sorting_path");
    }

    public List<MailFolder> getSyncEnabledFolderList() {
        // The list is built from the open cursor returned by the private query; the conversion
        // happens inside IterableFolder.
        return IterableFolder.convertCursorToList(getSyncEnabledFolders());
    }

    public List<MailFolder> getSyncEnabledFolderList(long accountId) {
        return IterableFolder.convertCursorToList(getSyncEnabledFolders(accountId));
    }

    public Cursor getSyncEnabledFolders(long accountId) {
        // The parentheses make the account filter apply to all three alternatives; without them,
        // type 0 and 6 folders of other accounts would also match.
        final String folderSelection = "account_id=? AND (is_sync_enabled=? OR type = ? OR type = ?)";

        final String[] selectionArgs = {String.valueOf(accountId),
                String.valueOf(1),
                String.valueOf(0),
                String.valueOf(6)};

        // Returns an open cursor sorted by sorting_path, and the caller is responsible for closing
        // it.
        return contentResolver.query(MailProvider.getFolderUri(context), null, folderSelection, selectionArgs, "sorting_path");
    }

    /**
     * Returns all folders of the types shown in the unified inbox, sorted by their sorting path.
     * @return
     * An open Cursor with the specified projection.
     */
    public Cursor getAllFoldersForUnifiedInbox() {
        final String folderSelection = "type = ? OR type = ? ";

        final String[] selectionArgs = {
                String.valueOf(0),
                String.valueOf(6)};

        // Passes the fixed FOLDER_PROJECTION and, like the reset and refresh updates, applies no
        // account filter.
        return contentResolver.query(MailProvider.getFolderUri(context),
                FOLDER_PROJECTION, folderSelection, selectionArgs, "sorting_path");
    }

    public long getUnifiedInboxMailCount() {
        long mailCount = 0L;

        // try-with-resources closes the cursor after the loop and skips closing when the query
        // returned null.
        try (Cursor folders = getAllFoldersForUnifiedInbox()) {
            MailFolder singleFolder;

            if (folders != null && folders.moveToFirst()) {
                do {
                    singleFolder = MailFolderConverter.parseToSingleRow(folders);
                    // Only positive counts are added, so null rows and zero or negative
                    // message_count values leave the sum unchanged; counts of 5, -1 and 3 give 8.
                    if (singleFolder != null && singleFolder.getMessageCount() > 0) {
                        mailCount = mailCount + singleFolder.getMessageCount();
                    }
                } while (folders.moveToNext());
            }
        }

        return mailCount;
    }

    public int removeFolder(long mFolderId) {
        // Deletes one row through the single-folder URI and returns the number of rows deleted, 0
        // if the id is unknown.
        return contentResolver.delete(MailProvider.getSingleFolderUri(context, mFolderId), null ,null);
    }

    public int removeAllFolders() {
        // With no selection, every row behind the folder URI is deleted for all accounts.
        return contentResolver.delete(MailProvider.getFolderUri(context), null, null);
    }

    public List<MailFolder> getAllSubfolders(long accountId, String folderName) {
        List<MailFolder> childFolders = new ArrayList<>();

        Cursor cursor = null;
        try {
            String mSelection = "account_id=? AND path LIKE ?"
                    + " AND is_smart_inbox_virtual_folder = 0";

            // The pattern is the given path followed by "/%", so for "Inbox" it matches "Inbox/A"
            // and "Inbox/A/B" at any depth, but not "Inbox" itself or "InboxOld". Virtual folders
            // are excluded and results are ordered by sorting_path.
            String[] arguments = new String[] {accountId + "", folderName + "/%"};
            cursor = contentResolver.query(
                    MailProvider.getFolderUri(context), null, mSelection, arguments, "sorting_path");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Every row is added as parsed, so the list keeps the cursor's sorting_path
                    // order.
                    childFolders.add(MailFolderConverter.parseToSingleRow(cursor));
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return childFolders;
    }
    /**
     * Add a new folder to an account.
     *
     * @param folderId The folder id.
     * @param accountId The account id.
     * @param folderName The folder name.
     * @param folderPath The folder path.
     * @param unreadCount The unread count.
     * @param starredCount The starred count.
     * @param messageCount The message count.
     * @param type The type of the folder (NORMAL, INBOX).
     * @param isSyncEnabled If the synchronization is activated for this folder.
     * @param parentId The parent id of the folder.
     * @param lastSynced The last synced date of the folder.
     * @param depth The depth of the folder.
     * @param sortingPath The sorting path of the folder.
     * @param expireDays The expire days of the folder.
     * @param isSmartInboxVirtualFolder If this folder is a virtual folder for smart inbox.
     * @return {@link Uri} The uri to the new folder.
     */
    public Uri addFolder(long folderId, long accountId, String folderName, String folderPath, int unreadCount,
                         int starredCount, int messageCount, int type, boolean isSyncEnabled, long parentId,
                         long lastSynced, int depth, final String sortingPath, int expireDays,
                         final boolean isSmartInboxVirtualFolder) {
        ContentValues values = new ContentValues();
        // The folderId argument goes into the uid column; the row _id is assigned by the provider
        // and can be read from the returned Uri.
        values.put("uid", folderId);
        values.put("account_id", accountId);
        values.put("name", folderName);
        values.put("path", folderPath);
        values.put("unread_count", unreadCount);
        values.put("starred_count", starredCount);
        values.put("message_count", messageCount);
        values.put("type", type);
        values.put("is_sync_enabled", isSyncEnabled);
        values.put("parent_folder_id", parentId);
        values.put("last_synced", lastSynced);
        values.put("depth", depth);
        values.put("sorting_path", sortingPath);
        values.put("expire_days", expireDays);
        values.put("is_smart_inbox_virtual_folder", isSmartInboxVirtualFolder);
        return contentResolver.insert(MailProvider.getFolderUri(context), values);
    }

    public Uri addFolder(MailFolder folder) {
        // Uses MailFolderConverter for the column mapping, so the columns written depend on that
        // converter, not on the explicit list in the other overload.
        return contentResolver.insert(MailProvider.getFolderUri(context), MailFolderConverter.parseToContentValues(folder));
    }

    public Cursor getAllSortedFoldersBySortingPath(long accountId) {
        String selection = "account_id = ?";
        String[] selectionArgs = new String[] {String.valueOf(accountId)};

        // Returns an open cursor for every folder of the account, ordered by sorting_path; the
        // caller must close it.
        return contentResolver.query(
                MailProvider.getFolderUri(context),
                null,
                selection,
                selectionArgs,
                "sorting_path");
    }

    public int getFolderCount(long accountId) {
        Cursor cursor = null;
        try {
            String selection = "account_id = ?";
            String[] selectionArgs = new String[]{String.valueOf(accountId)};
            // The count(*) projection yields one row whose first column is the count; the method
            // returns 0 when the cursor is null or empty.
            cursor = contentResolver.query(MailProvider.getFolderUri(context), new String[]{"count(*) AS count"}, selection,
                    selectionArgs, "sorting_path");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return 0;
    }

    public List<MailFolder> getAllFoldersSortedBySortingPath(long accountId, boolean showAllFolders) {
        List<MailFolder> sortedFolders = new ArrayList<>();
        MailFolder singleFolder;

        Cursor cursor = null;
        try {
            cursor = getAllSortedFoldersBySortingPath(accountId);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    singleFolder = MailFolderConverter.parseToSingleRow(cursor);
                    // With showAllFolders false, only folders whose path has no "/" are kept, so
                    // "Inbox" stays and "Inbox/Work" is dropped.
                    if (showAllFolders || !singleFolder.getPath().contains("/")) {
                        sortedFolders.add(singleFolder);
                    }
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return sortedFolders;
    }

    public Cursor getSpecificFolderForAccount(int type, long accountId) {
        String mSelection = "account_id=? AND type=?";
        String[] singleFolderToSyncId = new String[] {String.valueOf(accountId), String.valueOf(type)};

        // Returns an open cursor with no sort order; getFolderId reads only its first row.
        return contentResolver.query(
                MailProvider.getFolderUri(context),
                null,
                mSelection,
                singleFolderToSyncId,
                null);
    }

    public int getFolderId(int type, long accountId) {
        // -1 is returned when no folder of that type exists for the account or when the query
        // gives a null cursor.
        int mailFolderId = -1;

        try (Cursor cursor = getSpecificFolderForAccount(type, accountId)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Reads _id by column name, which relies on the null projection returning all
                // columns.
                mailFolderId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        }

        return mailFolderId;
    }

    public Cursor getDirectSubfolders(long accountId) {
        // The value passed in is compared with the parent_folder_id column, and matching rows are
        // sorted by sorting_path.
        String folderSelection = "parent_folder_id=?";
        String[] selectionArgs = { Long.toString(accountId) };
        return contentResolver.query(
            MailProvider.getFolderUri(context),
            null,
            folderSelection,
            selectionArgs,
            "sorting_path");
    }

    public List<MailFolder> getDirectSubfolderList(long accountId) {
        Cursor cursor = null;
        try {
            cursor = getDirectSubfolders(accountId);

            if (cursor != null) {
                // The return happens inside the try, so the finally block closes the cursor only
                // after parseToList has built the list.
                return MailFolderConverter.parseToList(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        // Reached only when the query returned null, and gives a new mutable empty list.
        return new ArrayList<>();
    }

    /**
     * Takes a long count and writes only message_count, leaving unread_count as it is.
     */
    public int updateFolderMessagesCount(long folderId, long numberOfMessages) {
        ContentValues values = new ContentValues();
        values.put("message_count", numberOfMessages);
        return updateFolder(folderId, values);
    }

    /**
     * Update folder with the given values.
     * @param folderId Id of the folder.
     * @param values Content values to update.
     * @return number of updated rows
     */
    private int updateFolder(long folderId, ContentValues values) {
        // The single-folder URI already picks the row by _id, so no selection or arguments are
        // passed.
        final Uri uri = MailProvider.getSingleFolderUri(context, folderId);
        return contentResolver.update(uri, values, null, null);
    }

    /**
     * Returns the ids of all synced top-level folders of the given account whose type allows inbox ads.
     * @param accountId the account id
     * @return list of folder id's
     */
    public List<Long> getInboxAdFolderIdsForAccount(long accountId) {
        // Passing false limits the list to top-level folders whose path has no "/", in
        // sorting_path order.
        final List<MailFolder> folders = getAllFoldersSortedBySortingPath(accountId, false);
        final List<Long> inboxAdEnabledFolderIds = new ArrayList<>();

        for (final MailFolder folder: folders) {
            // A positive last_synced value requires the folder to have been synced at least once,
            // and FolderHelper then decides from the folder type whether it qualifies.
            if (folder.getLastSynced() > 0 && FolderHelper.isInboxAdAllowed(folder.getType())){
                inboxAdEnabledFolderIds.add(folder.getId());
            }
        }

        return inboxAdEnabledFolderIds;
    }

}
