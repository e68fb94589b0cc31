/*
 * Reads, writes and deletes mail rows through a ContentResolver, building every request against
 * URIs obtained from MailProvider with the stored Context. Reads mostly target the extended mail
 * view URI, while writes go to single-mail, bulk, "moved", "hidden" or "starred" URIs depending on
 * the operation. Bulk operations either pass id arrays through QueryUtils range and IN-clause
 * helpers, summing the per-range counts, or queue deletes in a MailProviderBatchOperation and
 * return the length of its commit result. Methods that return a Cursor leave it open for the
 * caller, while many value-returning methods close theirs in a finally block. getAllMailsCursor
 * and getMailsForFolder consult the VirtualFolderQueryProvider, and getAllMailsAsListItem also
 * uses the AttachmentProviderClient.
 */
package com.meltarix.portal.database.providers.clients;

import android.annotation.SuppressLint;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.restmail.sync.VirtualMailItem;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.QueryUtils;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.database.orm.ExtendedMailConverter;
import com.meltarix.portal.database.orm.IterableMail;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailConverter;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.orm.MailFolderConverter;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.search.SearchMailSQLHelper;
import com.meltarix.portal.ui.search.SqlParamData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class MailProviderClient {

    /**
     * Passed to MailProvider to build every URI used here, and to BodyFileHelper when a draft body
     * file is created.
     */
    private final Context context;

    /**
     * Taken from the context once in the constructor and used for all queries, inserts, updates
     * and deletes, except notifyMailTableChanged, which fetches the resolver from the context
     * again.
     */
    private final ContentResolver contentResolver;

    /**
     * Used only by getAllMailsAsListItem, to fetch attachment items for every listed mail that
     * reports attachments in a single call.
     */
    private AttachmentProviderClient attachmentProviderClient;

    /**
     * Decides whether a folder id maps to a virtual folder type; if so, that type's own selection
     * replaces the plain folder_id and account_id conditions.
     */
    private final VirtualFolderQueryProvider virtualFolderQueryProvider;

    /**
     * 800 * 1024 = 819,200 characters. A quoted body longer than this is cut to its first 819,200
     * characters before a draft or outbox row is written; shorter or empty bodies are stored as
     * given.
     */
    private static final int TEXT_SIZE_LIMIT_TO_WRITE_TO_DB = 800 * 1024;

    public MailProviderClient(
            final Context context,
            final VirtualFolderQueryProvider virtualFolderQueryProvider,
            final AttachmentProviderClient attachmentProviderClient
    ) {
        this.context = context;
        this.attachmentProviderClient = attachmentProviderClient;
        this.contentResolver = context.getContentResolver();
        this.virtualFolderQueryProvider = virtualFolderQueryProvider;
    }

    /**
     * Addresses one row through the single-mail URI with no selection, so only the unread column
     * of that id changes; the return value is the row count the provider reports.
     */
    public int updateMailUnreadState(final long id, final boolean unread) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("unread", unread);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Other queries here compare sync_status against MailSyncState ordinals, such as SYNCED,
     * MESSAGE_TOO_BIG and ATTACHMENTS_LOST, so the value passed should be such an ordinal for
     * those queries to match.
     */
    public int updateMailSyncState(final long id, final int syncState) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("sync_status", syncState);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Same single-row pattern as the unread update, touching only the answered column.
     */
    public int updateMailAnsweredState(final long id, final boolean answered) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("answered", answered);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Same single-row pattern, touching only the forwarded column.
     */
    public int updateMailForwardedState(final long id, final boolean forwarded) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("forwarded", forwarded);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * The string argument is written into the uid column, the column that the uid-based lookups,
     * moves, star updates and deletes in this class match against.
     */
    public int updateMailUri(final long id, final String uri) {
        final Uri uriObject = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("uid", uri);
        return contentResolver.update(uriObject, contentValues, null, null);
    }

    /**
     * Matches by uid and requires mail_type to differ from the EMAIL text, so ordinary mails with
     * the same uid are never touched. Because it uses the general mail URI with a selection, every
     * row meeting both conditions is set to read, not just the first.
     */
    public int markInboxAdAsRead(final String mailId) {
        final Uri uri = MailProvider.getMailUri(context);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("unread", 0);

        final String selectionString = "mail_type" + "!=? AND "
                + "uid" + "=?";

        final String[] selectionArgs = {MessageType.EMAIL.getText(), mailId};

        return contentResolver.update(uri, contentValues, selectionString, selectionArgs);
    }

    /**
     * Overwrites body, textbody, preview, body_downloaded and has_images together but leaves
     * has_html_display_part unchanged; use the seven-argument overload when that flag must change
     * too.
     */
    public int updateMailBody(
            final long id,
            final String bodyUri,
            final String contentDisplayUri,
            final String contentPreviewUri,
            final int bodyDownloaded,
            final boolean hasImages) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("body", bodyUri);
        contentValues.put("textbody", contentDisplayUri);
        contentValues.put("preview", contentPreviewUri);
        contentValues.put("body_downloaded", bodyDownloaded);
        contentValues.put("has_images", hasImages);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Same as the overload above, plus has_html_display_part, so all six columns are written in
     * one update.
     */
    public int updateMailBody(
            final long id,
            final String bodyUri,
            final String contentDisplayUri,
            final String contentPreviewUri,
            final int bodyDownloaded,
            final boolean hasImages,
            final boolean hasHTMLDisplayPart) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("body", bodyUri);
        contentValues.put("textbody", contentDisplayUri);
        contentValues.put("preview", contentPreviewUri);
        contentValues.put("body_downloaded", bodyDownloaded);
        contentValues.put("has_images", hasImages);
        contentValues.put("has_html_display_part", hasHTMLDisplayPart);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Changes only body_downloaded and leaves the stored body URIs as they are.
     */
    public int updateMailBodyState(final long id, final int bodyState) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("body_downloaded", bodyState);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * preview_downloaded decides whether getAllMessagesWithPreviewToDownload picks the row up
     * again: that query selects rows whose value is 0 or 2, so writing any other value removes the
     * mail from it.
     */
    public int updateMailTextBody(
            final long id,
            final String contentDisplayUri,
            final String contentPreviewUri,
            final int previewState) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("textbody", contentDisplayUri);
        contentValues.put("preview", contentPreviewUri);
        contentValues.put("preview_downloaded", previewState);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Writes the HTML body location and its flags but leaves textbody and preview unchanged.
     */
    public int updateMailHTMLBody(
            final long id,
            final String bodyUri,
            final int bodyDownloaded,
            final boolean hasImages) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("body", bodyUri);
        contentValues.put("body_downloaded", bodyDownloaded);
        contentValues.put("has_images", hasImages);
        return contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * The projection goes through QueryUtils.checkProjection with _id as the required column, and
     * the single-mail URI selects the row. The result is wrapped in a BetterCursor so callers can
     * read columns by name. It is null when the resolver returns no cursor, and the caller must
     * close it otherwise.
     */
    public BetterCursor getMail(final long id, final String[] optionalProjection) {
        final String[] projection =
                QueryUtils.checkProjection(optionalProjection, new String[]{"_id"});
        final Cursor cursor =
                getMails(MailProvider.getSingleMailUri(context, id), projection, null, null, null);

        if (cursor != null) {
            return new BetterCursor(cursor);
        }
        return null;
    }

    /**
     * Passes a null projection to the cursor variant and converts only the first row. The result
     * is null both when no cursor comes back and when the id has no row.
     */
    public Mail getMail(final long id) {
        Mail mail = null;
        BetterCursor cursor = null;
        try {
            cursor = getMail(id, null);
            if (cursor != null && cursor.moveToFirst()) {
                mail = MailConverter.parseToSingleRow(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return mail;
    }

    /**
     * Returns whatever string is stored in textbody: updateMailBody and updateMailTextBody store
     * the content display URI there, while fillMailContentValues stores the content argument. The
     * result is null when the id has no row.
     */
    public String getMailTextBody(final long id) {
        String textBody = null;
        BetterCursor cursor = null;
        try {
            cursor = getMail(id, null);
            if (cursor != null && cursor.moveToFirst()) {
                textBody = cursor.getString("textbody");
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return textBody;
    }

    /**
     * Covers every account: getAllInboxAds selects rows with hidden 0 and a mail_type other than
     * EMAIL. Each id is queued as one delete and all are committed at once. A RemoteException or
     * OperationApplicationException is only logged, so the method then returns 0 from the empty
     * initial array.
     */
    public int removeAllInboxAdMails() {
        ContentProviderResult[] contentProviderResults = new ContentProviderResult[0];
        Cursor cursor = null;
        try {

            cursor = getAllInboxAds();

            final MailProviderBatchOperation batchOperation =
                    new MailProviderBatchOperation();
            batchOperation.reset();

            // A null cursor skips the loop, and commit still runs with nothing queued.
            while (cursor != null && cursor.moveToNext()) {
                final long id =
                        cursor.getLong(cursor.getColumnIndex("_id"));
                batchOperation.deleteMail(id);
            }

            contentProviderResults = batchOperation.commit();

        } catch (final RemoteException | OperationApplicationException e) {
            Timber.e(e, "Remove all NMA failed");
        } finally {
            Io.closeQuietly(cursor);
        }
        return contentProviderResults.length;
    }

    /**
     * Sets folder_id and resets hidden to 0, so moved mails become visible in their new folder.
     * The selection starts as "account_id=? AND uid", and appendInClauseWithParams adds the IN
     * list for each range, with accountId as the leading argument. One update runs per range, and
     * the counts are summed.
     */
    public int moveMessages(final long accountId, final String[] uids, final long newFolderId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("folder_id", newFolderId);
        contentValues.put("hidden", 0);

        int updateResult = 0;
        final Uri bulkUri = MailProvider.getMailMovedUri(context);

        final StringBuilder whereColumNames = new StringBuilder();
        whereColumNames.append("account_id");
        whereColumNames.append("=? AND ");
        whereColumNames.append("uid");

        final List<String> whereParams = Collections.singletonList(String.valueOf(accountId));
        for (final String[] ids : QueryUtils.getSQLiteReadyRanges(uids)) {
            final QueryUtils.QuerySelect querySelection = QueryUtils
                    .appendInClauseWithParams(ids, whereColumNames, whereParams);
            updateResult += contentResolver.update(bulkUri, contentValues,
                                                    querySelection.getSelection(), querySelection.getSelectionArgs());
        }
        return updateResult;
    }

    /**
     * Same as moveMessages, except the IN clause is built on _id rather than uid.
     */
    public int moveMessagesById(final long accountId, final String[] ids, final long newFolderId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("folder_id", newFolderId);
        contentValues.put("hidden", 0);

        int updateResult = 0;
        final Uri bulkUri = MailProvider.getMailMovedUri(context);

        final StringBuilder whereColumNames = new StringBuilder();
        whereColumNames.append("account_id");
        whereColumNames.append("=? AND ");
        whereColumNames.append("_id");

        final List<String> whereParams = Collections.singletonList(String.valueOf(accountId));
        for (final String[] bulkIds : QueryUtils.getSQLiteReadyRanges(ids)) {
            final QueryUtils.QuerySelect querySelection = QueryUtils
                    .appendInClauseWithParams(bulkIds, whereColumNames, whereParams);
            updateResult += contentResolver.update(bulkUri, contentValues,
                    querySelection.getSelection(), querySelection.getSelectionArgs());
        }
        return updateResult;
    }

    /**
     * Looks up a folder row by id and returns null when the cursor is null or empty.
     * getAllMailsCursor uses it only to find the folder's account id for a virtual folder query.
     */
    private MailFolder getMailFolder(final long id) {
        MailFolder mailFolder = null;
        final Uri uri = MailProvider.getSingleFolderUri(context, id);
        final Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    mailFolder = MailFolderConverter.parseToSingleRow(cursor);
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        return mailFolder;
    }

    /**
     * Queries the extended view with an "_id=?" selection instead of a single-mail URI, so joined
     * view columns are available. The caller owns the returned cursor.
     */
    public Cursor getMailExtended(final long id, final String[] optionalProjection) {
        final String[] projection =
                QueryUtils.checkProjection(optionalProjection, new String[]{"_id"});
        final String[] whereParams = {Long.toString(id)};
        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        final Cursor cursor = contentResolver.query(uri, projection, "_id" + "=?", whereParams, null);
        return cursor;
    }

    /**
     * Same conversion as getMail(long), but reads from the extended view.
     */
    public Mail getMailExtended(final long id) {
        Mail mail = null;
        Cursor cursor = null;
        try {
            cursor = getMailExtended(id, null);
            if (cursor != null && cursor.moveToFirst()) {
                mail = MailConverter.parseToSingleRow(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return mail;
    }


    /**
     * In a call with a bare null second argument, Java cannot choose between this overload and
     * getMailsExtended(long[], String), so callers must pass a typed value.
     */
    public Cursor getMailsExtended(final long[] ids, final String[] optionalProjection) {
        return getMailsExtended(ids, optionalProjection, null);
    }


    /**
     * Returns null, not an empty cursor, when ids is empty, so callers must check for null.
     * Otherwise the boxed ids go to QueryUtils.selectWithInClauseAppending, whose callback runs
     * one extended-view query for each selection it is given, with the same projection and order.
     */
    @SuppressLint("Recycle")
    public Cursor getMailsExtended(
            final long[] ids,
            final String[] optionalProjection,
            final String orderBy) {
        Cursor cursor = null;
        if (ids.length != 0) {
            cursor = QueryUtils.selectWithInClauseAppending(
                    PrimitivesUtils.toArray(ids),
                    "_id",
                    null,
                    querySelection -> {
                        // Could be done better with subquery
                        final String[] projection =
                                QueryUtils.checkProjection(optionalProjection, new String[]{"_id"});
                        return contentResolver.query(MailProvider.getMailExtendedViewUri(context),
                                projection,
                                querySelection.getSelection(),
                                querySelection.getSelectionArgs(),
                                orderBy);
                    });
        }
        return cursor;
    }

    /**
     * Returns an empty list at once for no ids. Otherwise it queries the base mail URI with
     * MailProvider's full projection (made to include _id), in no particular order, converts the
     * result and closes the cursor.
     */
    @SuppressLint("Recycle")
    public List<Mail> getMails(final long[] mailIds) {
        if (mailIds.length == 0) {
            return Collections.emptyList();
        }

        Cursor cursor = null;
        try {
            cursor = QueryUtils.selectWithInClauseAppending(
                    PrimitivesUtils.toArray(mailIds),
                    "_id",
                    null,
                    querySelection -> {
                        final String[] projection =
                                QueryUtils.checkProjection(MailProvider.getMailFullProjection(),
                                        new String[]{"_id"});

                        return contentResolver.query(
                                MailProvider.getMailUri(context),
                                projection,
                                querySelection.getSelection(),
                                querySelection.getSelectionArgs(),
                                null);
                    });
            return MailConverter.parseToList(cursor);
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Same as getMails(long[]) but reads from the extended view and applies orderBy; an empty id
     * array again yields an empty list without a query.
     */
    @SuppressLint("Recycle")
    public List<Mail> getMailsExtended(final long[] mailIds, final String orderBy) {
        if (mailIds.length == 0) {
            return Collections.emptyList();
        }

        Cursor cursor = null;
        try {
            cursor = QueryUtils.selectWithInClauseAppending(
                    PrimitivesUtils.toArray(mailIds),
                    "_id",
                    null,
                    querySelection -> {
                        final String[] projection =
                                QueryUtils.checkProjection(MailProvider.getMailFullProjection(),
                                        new String[]{"_id"});

                        return contentResolver.query(
                                MailProvider.getMailExtendedViewUri(context),
                                projection,
                                querySelection.getSelection(),
                                querySelection.getSelectionArgs(),
                                orderBy);
                    });
            return MailConverter.parseToList(cursor);
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * The column expression "account_id = ? AND uid" comes first, with accountId as its only
     * leading argument, so the IN list of uids is appended after it. Every matched row must
     * therefore belong to that account.
     */
    public List<Mail> getMails(final long accountId, final String[] uids) {

        if (uids.length == 0) {
            return Collections.emptyList();
        }

        Cursor cursor = null;
        try {
            cursor = QueryUtils.selectWithInClauseAppending(
                    uids,
                    "account_id" + " = ? AND " + "uid",
                    Collections.singletonList(String.valueOf(accountId)),
                    querySelection -> {
                        final String[] projection =
                                QueryUtils.checkProjection(MailProvider.getMailFullProjection(), new String[]{"_id"});

                        return contentResolver.query(
                                MailProvider.getMailUri(context),
                                projection,
                                querySelection.getSelection(),
                                querySelection.getSelectionArgs(),
                                null);
                    });
            return MailConverter.parseToList(cursor);
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Both branches select rows with hidden = 1. When the caller id is -200, rows come from the
     * extended view and must also have type 0 or 6; any other id reads the plain mail URI with no
     * type filter. Each branch makes sure the columns its selection uses are in the projection.
     */
    public Cursor getSwipedMails(
            final long intendedCallerId,
            final String[] optionalProjection) {
        Cursor cursor;

        String[] projection;
        String selection;
        String[] selectionArgs;
        Uri uri;
        if (intendedCallerId == -200L) {
            projection = QueryUtils.checkProjection(
                    optionalProjection, new String[]{"_id", "hidden", "type"});
            selection =
                    "hidden" + "=? AND " + "type" + " IN (?,?)";
            selectionArgs =
                    new String[]{String.valueOf(1), String.valueOf(0), String.valueOf(6)};
            uri = MailProvider.getMailExtendedViewUri(context);
        } else {
            projection = QueryUtils.checkProjection(
                    optionalProjection, new String[]{"_id", "hidden", "folder_id"});
            selection = "hidden" + "=?";
            selectionArgs = new String[]{String.valueOf(1)};
            uri = MailProvider.getMailUri(context);
        }

        cursor = getMails(
                uri,
                projection,
                selection,
                selectionArgs,
                null);
        return cursor;
    }

    public Cursor getInboxMailsWithoutAds() {
        // Type 0 or 6, not hidden, and mail_type equal to the EMAIL text, which leaves out rows of
        // every other mail type.
        final String selectCondition = "( " + "type" + " = ? OR " + "type" + " = ? )"
                + " AND " + "hidden" + " = ?"
                + " AND " + "mail_type" + " = ?";

        final String[] selectConditionArgs = {
                String.valueOf(0),
                String.valueOf(6),
                String.valueOf(0),
                MessageType.EMAIL.getText()};

        // LIMIT is appended to the sort order because ContentResolver.query has no separate limit
        // parameter; the newest 25 rows are returned.
        final String sortOrder = "internal_date" + " DESC LIMIT " + 25;

        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        return contentResolver.query(uri,
                null,
                selectCondition,
                selectConditionArgs,
                sortOrder);
    }

    /**
     * Newest 25 visible EMAIL rows of one folder and account from the extended view. The cursor is
     * a BetterCursor returned as a plain Cursor, and the caller closes it.
     */
    public Cursor getMailsForFolder(final long folderId, final long accountId) {
        final String selectCondition = "folder_id" + " = ?"
                + " AND " + "account_id" + " = ?"
                + " AND " + "mail_type" + " = ?"
                + " AND " + "hidden" + " = ?";

        final String[] selectConditionArgs = {
                String.valueOf(folderId),
                String.valueOf(accountId),
                MessageType.EMAIL.getText(),
                String.valueOf(0)};

        final String sortOrder = "internal_date" + " DESC LIMIT " + 25;

        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        return getMails(uri,
                null,
                selectCondition,
                selectConditionArgs,
                sortOrder);
    }

    /**
     * Starred, not hidden, EMAIL rows of one account, newest first, with no limit.
     * getFavoritesForAccount runs the same selection and returns a list.
     */
    public Cursor getFavoritesCursorForAccount(final long accountId) {
        final String selectCondition = "account_id" + " = ?"
                + " AND " + "mail_type" + " = ?"
                + " AND " + "hidden" + " = ?"
                + " AND " + "starred" + " = ?";

        final String[] selectConditionArgs = {
                String.valueOf(accountId),
                MessageType.EMAIL.getText(),
                String.valueOf(0),
                "1"};

        final String sortOrder = "internal_date" + " DESC";

        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        return getMails(uri,
                null,
                selectCondition,
                selectConditionArgs,
                sortOrder);
    }

    /**
     *
     * @param accountId the accountId for favorites (starred) mails.
     * @return the number of unread mails, or -1 if nothing could be queried
     */
    public int getUnreadFavoritesCountForAccount(final long accountId) {
        // Same conditions as the favorites cursor, plus unread = 1, so only starred mails that are
        // still unread are counted.
        final String selectCondition = "account_id" + " = ?"
                + " AND " + "mail_type" + " = ?"
                + " AND " + "hidden" + " = ?"
                + " AND " + "unread" + " = ?"
                + " AND " + "starred" + " = ?";

        final String[] selectConditionArgs = {
                String.valueOf(accountId),
                MessageType.EMAIL.getText(),
                String.valueOf(0),
                "1",
                "1"};

        final String sortOrder = "internal_date" + " DESC";
        // The aggregate projection makes the provider return one row whose first column holds the
        // count, which getInt(0) reads. -1 is returned only when no cursor or no row comes back.
        final String[] projection = new String[]{
                "count(" + "*"  + ") AS " + "count"
        };

        Cursor cursor = null;
        try {
            final Uri uri = MailProvider.getMailUri(context);
            cursor = contentResolver.query(uri,
                    projection,
                    selectCondition,
                    selectConditionArgs,
                    sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                return -1;
            }

        } finally {
            Io.closeQuietly(cursor);
        }


    }

    public Uri addMail(
            String mailUid,
            long id,
            long accountId,
            String subject,
            String senderAddress,
            String fromAddress,
            String replyToAddress,
            String toAddress,
            String ccAddress,
            String bccAddress,
            long dateInMillis,
            long internalDateInMillis,
            String formatedDate,
            String formatedDateTime,
            String mailBodyUri,
            String content,
            String preview,
            boolean hasAttachment,
            boolean unread,
            boolean forwarded,
            boolean answered,
            boolean flagged,
            int syncStatus,
            boolean hidden,
            String nameSealUri,
            String trustedLogo,
            boolean trusted,
            boolean showPictures,
            boolean hasHtmlDisplayPart,
            String trustedLogoId,
            String trustedCheckId,
            MessageType mailType,
            boolean isSynced
    ) {
        // Callers cannot choose two of the values: show_pictures is always false and
        // body_downloaded always 0 for mails added here. The id argument lands in folder_id.
        ContentValues contentValues = fillMailContentValues(
                mailUid,
                id,
                accountId,
                subject,
                senderAddress,
                fromAddress,
                replyToAddress,
                toAddress,
                ccAddress,
                bccAddress,
                dateInMillis,
                internalDateInMillis,
                formatedDate,
                formatedDateTime,
                mailBodyUri,
                content,
                preview,
                hasAttachment,
                unread,
                forwarded,
                answered,
                flagged,
                syncStatus,
                hidden,
                nameSealUri,
                trustedLogo,
                trusted,
                false,
                0,
                hasHtmlDisplayPart,
                trustedLogoId,
                trustedCheckId,
                mailType.getText());
        // is_synced is not part of fillMailContentValues, so it is added separately before the
        // insert; the provider's URI for the new row is returned.
        contentValues.put("is_synced", isSynced);
        Uri result = contentResolver.insert(MailProvider.getMailUri(context), contentValues);
        return result;
    }

    public Uri saveFile(
            final Context context,
            final String content,
            long accountId) {
        // Each call creates a new file through BodyFileHelper for the account. An IOException
        // while writing is only logged, and the file's URI is returned in both cases.
        final File outPutFile = BodyFileHelper.getNewFile(context, accountId);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outPutFile);
            IOUtils.write(content, fos);
        } catch (final IOException e) {
            Timber.e(e, "Error storing body in file");
        } finally {
            Io.closeQuietly(fos);
        }
        return Uri.fromFile(outPutFile);
    }

    public int updateMailInDraftsOrOutbox(
            final String mailUid,
            final String bodyUri,
            final long id,
            final long accountId,
            final String subject,
            final String senderAddress,
            final String fromAddress,
            final String toAddress,
            final String ccAddress,
            final String bccAddress,
            final long dateInMillis,
            final String formatedDate,
            final String formatedDateTime,
            final String signature,
            final String quotedBody,
            final String preview,
            final boolean hasAttachment,
            final boolean unread,
            final boolean flagged,
            final int syncStatus,
            final boolean hidden,
            final String pgpType,
            final int priority,
            final boolean requestDispositionNotification,
            final boolean isSynced,
            final boolean isVisible) {
        // The bodyUri argument holds body text: saveFile writes it into a new file, and that
        // file's URI goes into the body column. has_html_display_part is true exactly when this
        // text is non-empty.
        final Uri strippedBodyUri = saveFile(context, bodyUri, accountId);
        String truncatedQuotedBody = quotedBody;
        // Example: a quoted body of 1,000,000 characters keeps its first 819,200; one of 500
        // characters is unchanged.
        if (!TextUtils.isEmpty(truncatedQuotedBody) && truncatedQuotedBody.length() > TEXT_SIZE_LIMIT_TO_WRITE_TO_DB) {
            truncatedQuotedBody = truncatedQuotedBody.substring(0, TEXT_SIZE_LIMIT_TO_WRITE_TO_DB);
        }
        final ContentValues contentValues = fillMailContentValuesForDraftOrOutbox(
                mailUid,
                id,
                accountId,
                subject,
                senderAddress,
                fromAddress,
                toAddress,
                ccAddress,
                bccAddress,
                dateInMillis,
                formatedDate,
                formatedDateTime,
                strippedBodyUri.toString(),
                signature,
                truncatedQuotedBody,
                preview,
                hasAttachment,
                unread,
                flagged,
                syncStatus,
                hidden,
                1,
                pgpType,
                !TextUtils.isEmpty(bodyUri),
                priority,
                requestDispositionNotification,
                isSynced,
                isVisible);
        // Matches by uid alone, across all folders and accounts, and body_downloaded is always
        // written as 1.
        return contentResolver.update(
                MailProvider.getMailUri(context),
                contentValues,
                "uid" + " = ?",
                new String[]{String.valueOf(mailUid)});
    }

    public Uri addMailToDraftsOrOutbox(
            final String bodyUri,
            final long id,
            final long accountId,
            final String subject,
            final String senderAddress,
            final String fromAddress,
            final String toAddress,
            final String ccAddress,
            final String bccAddress,
            final long dateInMillis,
            final String formatedDate,
            final String formatedDateTime,
            final String signature,
            final String quotedBody,
            final String preview,
            final boolean hasAttachment,
            final boolean unread,
            final boolean flagged,
            final int syncStatus,
            final boolean hidden,
            final String pgpType,
            final int priority,
            final boolean requestDispositionNotification,
            final boolean isSynced,
            final boolean isVisible) {
        // Writes the body text to a new file, then derives the uid from that file's name, so each
        // insert gets its own "K9LOCAL:" uid.
        final Uri strippedBodyUri = saveFile(context, bodyUri, accountId);
        final String uri = strippedBodyUri.toString();
        String truncatedQuotedBody = quotedBody;
        if (!TextUtils.isEmpty(truncatedQuotedBody) && truncatedQuotedBody.length() > TEXT_SIZE_LIMIT_TO_WRITE_TO_DB) {
            truncatedQuotedBody = truncatedQuotedBody.substring(0, TEXT_SIZE_LIMIT_TO_WRITE_TO_DB);
        }
        // removeAllMailsForFolder checks for this prefix, so rows created here survive a folder
        // purge unless includeLocalMails is true.
        final String mailUid = "K9LOCAL:" + strippedBodyUri.getLastPathSegment();
        final ContentValues contentValues = fillMailContentValuesForDraftOrOutbox(
                mailUid,
                id,
                accountId,
                subject,
                senderAddress,
                fromAddress,
                toAddress,
                ccAddress,
                bccAddress,
                dateInMillis,
                formatedDate,
                formatedDateTime,
                uri,
                signature,
                truncatedQuotedBody,
                preview,
                hasAttachment,
                unread,
                flagged,
                syncStatus,
                hidden,
                1,
                pgpType,
                !TextUtils.isEmpty(bodyUri),
                priority,
                requestDispositionNotification,
                isSynced,
                isVisible);
        final Uri result = contentResolver.insert(MailProvider.getMailUri(context), contentValues);
        return result;
    }

    /**
     * This overload takes an existing body file URI and writes no file. has_html_display_part is
     * always true, is_synced is written as false, and quotedBody is stored without the length cap.
     * quotedHeader fills the signature column and quotedBody the quotedBody column.
     */
    public Uri addMailToDraftsOrOutbox(
            final Uri bodyUri,
            long id,
            long accountId,
            String subject,
            String senderAddress,
            String fromAddress,
            String toAddress,
            String ccAddress,
            String bccAddress,
            long dateInMillis,
            String formatedDate,
            String formatedDateTime,
            String quotedHeader,
            String quotedBody,
            String preview,
            boolean hasAttachment,
            boolean unread,
            boolean flagged,
            int syncStatus,
            boolean hidden,
            String pgpType,
            int priority,
            boolean requestDispositionNotification,
            boolean isSynced,
            boolean isVisible) {
        final String uriString = bodyUri.toString();
        final String mailUid = "K9LOCAL:" + bodyUri.getLastPathSegment();
        final ContentValues contentValues = fillMailContentValuesForDraftOrOutbox(
                mailUid,
                id,
                accountId,
                subject,
                senderAddress,
                fromAddress,
                toAddress,
                ccAddress,
                bccAddress,
                dateInMillis,
                formatedDate,
                formatedDateTime,
                uriString,
                quotedHeader,
                quotedBody,
                preview,
                hasAttachment,
                unread,
                flagged,
                syncStatus,
                hidden,
                1,
                pgpType,
                true,
                priority,
                requestDispositionNotification,
                false,
                isVisible);
        final Uri result = contentResolver.insert(MailProvider.getMailUri(context), contentValues);
        return result;
    }

    private Cursor getNewMailsInSyncedFolder(
            final String accountUid,
            final long internalDate) {
        // Covers folders with sync enabled plus type 0 or 6 regardless of that flag. Mails must be
        // strictly newer than internalDate, unread, not hidden and of the EMAIL type; newest
        // first.
        final String selectionString =
                "account_uid" + " = ? "
                + "AND (" + "is_sync_enabled" + " = 1 OR " + "type" + " = 0 OR " + "type" + " = 6 ) "
                + "AND " + "internal_date" + " > ? "
                + "AND " + "unread" + " = 1 "
                + "AND " + "mail_type" + " = ? "
                + "AND " + "hidden" + " = 0";
        final String[] selectionArgs = {accountUid, String.valueOf(internalDate), MessageType.EMAIL.getText()};
        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        final Cursor cursor = contentResolver.query(uri, null, selectionString, selectionArgs, "internal_date" + " DESC");
        return cursor;
    }

    private Cursor getNewMailsInSyncedFolderNotNotifiedYet(
            final String accountUid,
            final long internalDate) {
        // Same conditions as getNewMailsInSyncedFolder, plus shown_as_notification = 0;
        // markMailAsNotified sets that flag, so a marked mail drops out of this result.
        final String selectionString =
                "account_uid" + " = ? "
                + "AND (" + "is_sync_enabled" + " = 1 OR " + "type" + " = 0 OR " + "type" + " = 6 ) "
                + "AND " + "internal_date" + " > ? "
                + "AND " + "unread" + " = 1 "
                + "AND " + "mail_type" + " = ? "
                + "AND " + "hidden" + " = 0 "
                + "AND " + "shown_as_notification" + " = 0";
        final String[] selectionArgs = {accountUid, String.valueOf(internalDate), MessageType.EMAIL.getText()};
        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        final Cursor cursor = contentResolver.query(uri, null, selectionString, selectionArgs, "internal_date" + " DESC");
        return cursor;
    }

    /**
     * Returns the converted rows, or a new empty list when no cursor comes back; the cursor is
     * closed in both cases.
     */
    public List<ExtendedMail> getListOfNewMailsInSyncedFolderNotNotifiedYet(final String accountUid, final long internalDate) {
        final List<ExtendedMail> listOfMails = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = getNewMailsInSyncedFolderNotNotifiedYet(accountUid, internalDate);
            if (cursor != null) {
                return ExtendedMailConverter.parseToList(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return listOfMails;
    }

    /**
     * Like the not-yet-notified variant, but includes mails that have already been shown as
     * notifications.
     */
    public List<ExtendedMail> getListOfNewMailsInSyncedFolder(final String accountUid, final long internalDate) {
        final List<ExtendedMail> listOfMails = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = getNewMailsInSyncedFolder(accountUid, internalDate);
            if (cursor != null) {
                return ExtendedMailConverter.parseToList(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return listOfMails;
    }

    /**
     * Goes through the "hidden" URI with an _id selection and sets shown_as_notification, which
     * removes the mail from getNewMailsInSyncedFolderNotNotifiedYet.
     */
    public int markMailAsNotified(final long mailId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("shown_as_notification", true);
        final Uri uri = MailProvider.getMailHiddenUri(context);
        return contentResolver.update(uri, contentValues, "_id=?", new String[]{String.valueOf(mailId)});
    }

    @SuppressWarnings("unused")
    public int removeMail(
            final long accountId,
            final long folderId,
            final String mailUid) {
        // Looks the mail up by uid, folder and account, then deletes only the first matching row
        // through its single-mail URI. The result is 0 when nothing matches.
        int itemsDeleted = 0;
        final String[] projection = {
                "_id",
                "folder_id",
                "uid",
                "_id"};

        final String[] whereParams = {mailUid, String.valueOf(folderId), String.valueOf(accountId)};

        final Uri uri = MailProvider.getMailUri(context);
        Cursor cursor = null;
        try {
            cursor = getMails(
                    uri,
                    projection,
                    "uid" + "=? AND " + "folder_id" + "=? AND " + "account_id" + "=?",
                    whereParams,
                    null);
            if (cursor != null && cursor.moveToNext()) {
                final long column_id_index = cursor.getLong(cursor.getColumnIndex("_id"));
                itemsDeleted = contentResolver.delete(
                        MailProvider.getSingleMailUri(context, column_id_index),
                        null,
                        null);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return itemsDeleted;
    }

    public int removeMail(
            final long mailId) {
        int itemsDeleted;
        // Negative ids are logged and rejected without a provider call, returning 0; zero and
        // positive ids are passed to the delete.
        if (mailId < 0) {
            Timber.e("Id < 0 !!!!!!!");
            return 0;
        }
        itemsDeleted = contentResolver.delete(
                MailProvider.getSingleMailUri(context, mailId),
                null,
                null);
        return itemsDeleted;
    }

    public int removeAllMailsForFolder(
            final long folderId,
            final boolean includeLocalMails) {
        Cursor cursor = null;
        try {
            // Reads only EMAIL rows, hidden ones included, with _id and uid plus the columns
            // getAllMailsCursor always adds. For a virtual folder type, that type's selection
            // applies instead of folder_id.
            cursor = getAllMailsCursor(folderId,
                    false,
                    true,
                    new String[]{"_id", "uid"},
                    -1,
                    -1);

            ContentProviderResult[] contentProviderResults = new ContentProviderResult[0];

            if (cursor != null) {

                try {
                    final MailProviderBatchOperation batchOperation =
                            new MailProviderBatchOperation();
                    batchOperation.reset();

                    while (cursor.moveToNext()) {
                        final String uid =
                                cursor.getString(cursor.getColumnIndex("uid"));
                        // When includeLocalMails is false, rows whose uid starts with "K9LOCAL:",
                        // as created by addMailToDraftsOrOutbox, are skipped. Unlike
                        // deleteAllMailsInFolder, body files are left in place here.
                        if (!includeLocalMails && uid.startsWith("K9LOCAL:")) {
                            continue;
                        }
                        final long id =
                                cursor.getLong(cursor.getColumnIndex("_id"));
                        batchOperation.deleteMail(id);
                    }
                    contentProviderResults = batchOperation.commit();

                } catch (OperationApplicationException | RemoteException e) {
                    Timber.e(e, "remove mails for folder fail");
                }
            }
            // Number of committed operations; 0 when the cursor is null or the commit throws.
            return contentProviderResults.length;
        } finally {
            Io.closeQuietly(cursor);
        }
    }


    public void removeNMAMails(
            final String uid) {
        // Deletes every row with this uid, in any folder or account, one single-mail delete per
        // row, and reports no count.
        final String[] projection = {"_id", "uid"};

        final String[] whereParams = {uid};

        final Uri uri = MailProvider.getMailUri(context);
        Cursor cursor = null;

        try {
            cursor = getMails(
                    uri,
                    projection,
                    "uid" + "=?",
                    whereParams,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final long column_id_index = cursor.getLong(cursor.getColumnIndex("_id"));
                    contentResolver.delete(
                            MailProvider.getSingleMailUri(context, column_id_index),
                            null,
                            null);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Updates one row through the "hidden" URI by _id; the integer hidden value is written as
     * given.
     */
    public int setMessageHidden(
            final long mailId,
            final int hidden) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("hidden", hidden);
        final Uri uri = MailProvider.getMailHiddenUri(context);
        return contentResolver.update(uri, contentValues, "_id=?", new String[]{String.valueOf(mailId)});
    }

    /**
     * set hidden true/false
     */
    public int setMessageHidden(
            final long[] ids,
            final int hidden) {

        // The id array is boxed, split by getSQLiteReadyRanges, and each range becomes one "_id IN
        // (...)" update on the "hidden" URI, with the counts summed.
        final Uri uri = MailProvider.getMailHiddenUri(context);
        int itemsUpdated = 0;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("hidden", hidden);

        final StringBuilder whereColumnName = new StringBuilder("_id");
        for (Long[] longs: QueryUtils.getSQLiteReadyRanges(PrimitivesUtils.toArray(ids))) {
            final QueryUtils.QuerySelect querySelection = QueryUtils.appendInClauseWithParams(longs, whereColumnName, null);
            itemsUpdated += contentResolver.update(uri, contentValues, querySelection.getSelection(), querySelection.getSelectionArgs());
        }
        return itemsUpdated;
    }

    /**
     * Clears disposition_notification_expected with an "_id=?" selection on the base mail URI
     * rather than through the single-mail URI.
     */
    public int resetDispositionNotificationStatus(final long mailId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("disposition_notification_expected", false);
        //TODO: Specifying the content uri here is suspicious: As we pass the id as well within updateMail
        return contentResolver.update(MailProvider.getMailUri(context),
                contentValues,
                "_id" + "=? ",
                new String[]{String.valueOf(mailId)});
    }

    /**
     * Writes show_pictures for one mail through its single-mail URI.
     */
    public int setShowPicturesForMail(
            final long mailId,
            final boolean showPictures) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("show_pictures", showPictures);
        return contentResolver.update(MailProvider.getSingleMailUri(context, mailId), contentValues, null, null);
    }

    /**
     * Queues a delete for every row id returned by the base mail URI and commits once. Failures
     * are logged at info level and ignored, and body files are not touched.
     */
    public void removeAllMails() {
        Cursor cursor = null;
        try {
            cursor = getMails(
                    MailProvider.getMailUri(context),
                    new String[]{"_id"},
                    null,
                    null,
                    null);
            final MailProviderBatchOperation batchOperation =
                    new MailProviderBatchOperation();
            batchOperation.reset();

            while (cursor != null && cursor.moveToNext()) {
                final long id =
                        cursor.getLong(cursor.getColumnIndex("_id"));
                batchOperation.deleteMail(id);
            }
            batchOperation.commit();
        } catch (RemoteException | OperationApplicationException e) {
            Timber.i(e, "Ignored exception while removing all mails");
        } finally {
            Io.closeQuietly(cursor);
        }
    }


    public List<Mail> getRedundantMails(
            final long accountId,
            final long dublicateFolderId,
            final int offSet) {
        // Visible EMAIL rows of one folder and account.
        final String selectCondition = "folder_id" + " = ?"
                + " AND " + "account_id" + " = ?"
                + " AND " + "mail_type" + " = ?"
                + " AND " + "hidden" + " = ?";

        final String[] selectConditionArgs = {
                String.valueOf(dublicateFolderId),
                String.valueOf(accountId),
                MessageType.EMAIL.getText(),
                String.valueOf(0)};

        // In SQLite, a negative LIMIT means no upper bound, so OFFSET alone skips the newest
        // offSet rows. Example: offSet 100 in a folder of 130 such mails returns the 30 oldest.
        final String sortOrder = "internal_date" + " DESC LIMIT -1 OFFSET " + offSet;

        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        final Cursor cursor = getMails(uri,
                null,
                selectCondition,
                selectConditionArgs,
                sortOrder);

        final List<Mail> retval = IterableMail.convertCursorToList(cursor);

        return retval;
    }

    /**
     * @param accountID the accountId for the mails
     * @param mailsFolderId the folder id in which to look for the syncMillis
     * @return the time in millis of the oldest mail in that folder that is visible and synced
     */

    public Long getSyncPointDateMillis(final long accountID, final long mailsFolderId) {
        // Delegates with withHiddenMails false, so hidden rows cannot set the sync point.
        return getSyncPointDateMillis(accountID, mailsFolderId, false);
    }

    /**
     * @param accountID the accountId for the mails
     * @param mailsFolderId the folder id in which to look for the syncMillis
     * @return the time in millis of the oldest visible or hidden mail in that folder that is synced
     */

    public Long getSyncPointDateMillisIncludingHiddenMails(final long accountID, final long mailsFolderId) {
        // Delegates with withHiddenMails true, which drops the hidden = 0 condition.
        return getSyncPointDateMillis(accountID, mailsFolderId, true);
    }

    /**
     * Finds the oldest internal_date among synced EMAIL rows of one folder and account. Sorting
     * ascending with LIMIT 1 leaves just the oldest row, and null is returned when no row matches.
     * The two selections differ only in the hidden condition and its argument.
     */
    private Long getSyncPointDateMillis(final long accountID, final long mailsFolderId, final boolean withHiddenMails) {
        final String selectCondition;
        final String[] selectConditionArgs;
        Long result = null;
        if (withHiddenMails) {
            selectConditionArgs = new String[]{
                    String.valueOf(mailsFolderId),
                    String.valueOf(accountID),
                    MessageType.EMAIL.getText(),
                    "1"};

            selectCondition = "folder_id" + " = ?"
                    + " AND " + "account_id" + " = ?"
                    + " AND " + "mail_type" + " = ?"
                    + " AND " + "is_synced" + "= ?";
        } else {
            selectConditionArgs = new String[]{
                    String.valueOf(mailsFolderId),
                    String.valueOf(accountID),
                    MessageType.EMAIL.getText(),
                    String.valueOf(0),
                    "1"};

            selectCondition = "folder_id" + " = ?"
                    + " AND " + "account_id" + " = ?"
                    + " AND " + "mail_type" + " = ?"
                    + " AND " + "hidden" + " = ?"
                    + " AND " + "is_synced" + "= ?";
        }
        final String sortOrder = "internal_date" + " ASC LIMIT 1";

        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        final BetterCursor cursor = getMails(uri,
                null,
                selectCondition,
                selectConditionArgs,
                sortOrder);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong("internal_date");
                return result;
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Synced EMAIL rows of the folder, hidden ones included, newest first.
     */
    public List<Mail> getSyncedMails(final long accountID, final long syncedMailsFolderId) {
        final Cursor cursor = getCursorForSyncedMails(accountID, syncedMailsFolderId);

        final List<Mail> mails = IterableMail.convertCursorToList(cursor);
        return mails;
    }

    /**
     * Counts by fetching the full synced cursor and reading getCount; a null cursor counts as 0.
     */
    public int getNumberOfSyncedMails(final long accountID, final long syncedMailsFolderId) {
        int result;
        Cursor cursor = null;
        try {
            cursor = getCursorForSyncedMails(accountID, syncedMailsFolderId);
            result = cursor != null ? cursor.getCount() : 0;
            return result;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Counts, across all folders of the account, EMAIL rows whose sync_status is MESSAGE_TOO_BIG
     * or ATTACHMENTS_LOST; a null cursor counts as 0.
     */
    public int getNumberOfPermanentlyUnsyncedMails(final long accountID) {
        int result;
        Cursor cursor = null;
        try {
            cursor = getCursorForPermanetelyUnsyncedMails(accountID);
            result = cursor != null ? cursor.getCount() : 0;
            return result;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * inboxId is matched against folder_id; hidden rows are not excluded.
     */
    private Cursor getCursorForSyncedMails(final long accountID, final long inboxId) {
        final String selectCondition;
        final String[] selectConditionArgs;
        final String sortOrder;
        Cursor cursor;

        selectConditionArgs = new String[]{
                String.valueOf(inboxId),
                String.valueOf(accountID),
                MessageType.EMAIL.getText(),
                "1"};

        selectCondition = "folder_id" + " = ?"
                + " AND " + "account_id" + " = ?"
                + " AND " + "mail_type" + " = ?"
                + " AND " + "is_synced" + "= ?";

        sortOrder = "internal_date" + " DESC";

        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        cursor = getMails(uri,
                null,
                selectCondition,
                selectConditionArgs,
                sortOrder);
        return cursor;
    }

    private Cursor getCursorForPermanetelyUnsyncedMails(final long accountID) {
        final String selectCondition;
        final String[] selectConditionArgs;
        final String sortOrder;
        Cursor cursor;
        // The states are compared by enum ordinal, so reordering MailSyncState changes which
        // stored values match.
        selectConditionArgs = new String[]{
                String.valueOf(accountID),
                MessageType.EMAIL.getText(),
                String.valueOf(MailSyncState.MESSAGE_TOO_BIG.ordinal()),
                String.valueOf(MailSyncState.ATTACHMENTS_LOST.ordinal())};

        selectCondition = "account_id" + " = ?"
                + " AND " + "mail_type" + " = ?"
                + " AND " + "sync_status" + " IN (?,?)";

        sortOrder = "internal_date" + " DESC";

        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        cursor = getMails(uri,
                null,
                selectCondition,
                selectConditionArgs,
                sortOrder);
        return cursor;
    }

    /**
     * Deletes the mails with the given ids, the message bodies are also deleted
     *
     * @param mailIds The mail ids from the database
     * @return The number of deleted items
     */

    public int deleteMails(final Long[] mailIds) {
        // Each range of ids becomes one "_id IN (...)" delete on the base mail URI with an empty
        // list of leading arguments, and the counts are summed.
        int itemsDeleted = 0;

        final StringBuilder whereColumnName = new StringBuilder("_id");
        final ArrayList<String> whereParams = new ArrayList<>();
        // Bodies are looked up by id while the rows still exist, so their files can be found.
        deleteBodiesForMails(mailIds);
        for (Long[] longs: QueryUtils.getSQLiteReadyRanges(mailIds)) {
            final QueryUtils.QuerySelect querySelection = QueryUtils
                    .appendInClauseWithParams(longs, whereColumnName, whereParams);
            itemsDeleted += contentResolver.delete(MailProvider.getMailUri(context), querySelection.getSelection(), querySelection.getSelectionArgs());
        }
        return itemsDeleted;
    }

    /**
     * Same range-by-range delete, keyed on the uid column; unlike deleteMails, body files are not
     * removed.
     */
    public int deleteMailsByUuid(final String[] mailIds) {
        int itemsDeleted = 0;

        final StringBuilder whereColumnName = new StringBuilder("uid");
        final ArrayList<String> whereParams = new ArrayList<>();
        for (String[] strings : QueryUtils.getSQLiteReadyRanges(mailIds)) {
            final QueryUtils.QuerySelect querySelection = QueryUtils
                    .appendInClauseWithParams(strings, whereColumnName, whereParams);
            itemsDeleted += contentResolver.delete(MailProvider.getMailUri(context), querySelection.getSelection(), querySelection.getSelectionArgs());
        }
        return itemsDeleted;
    }

    public int deleteAllMailsInFolder(final long folderId) {
        // Loads EMAIL rows of the folder, hidden ones included, in full, because each body file
        // path is needed.
        final List<Mail> deleteToList = getMails(folderId, false, true);
        ContentProviderResult[] contentProviderResults = new ContentProviderResult[0];
        if (!deleteToList.isEmpty()) {
            try {
                final MailProviderBatchOperation batchOperation =
                        new MailProviderBatchOperation();
                batchOperation.reset();

                // Body files are removed while each delete is queued, before commit runs, so they
                // are already gone when commit throws and 0 is returned.
                for (final Mail deletedMail : deleteToList) {
                    batchOperation.deleteMail(deletedMail.getId());
                    deleteBodyForMail(deletedMail);
                }
                contentProviderResults = batchOperation.commit();

            } catch (final OperationApplicationException | RemoteException e) {
                Timber.e(e, "remove mails for folder fail");
            }
        }
        return contentProviderResults.length;
    }

    /**
     * @param mailIds are ids of mails from database
     */

    private void deleteBodiesForMails(final Long[] mailIds) {
        // Loads the full rows for the ids from the base mail URI; ids with no row simply produce
        // no file deletion.
        final List<Mail> mailsToDelete = getMails(PrimitivesUtils.toPrimitiveArray(mailIds));
        for (Mail mailToDelete : mailsToDelete) {
            deleteBodyForMail(mailToDelete);
        }
    }

    private void deleteBodyForMail(final Mail mail) {
        final BodyFileHelper bodyFileHelper = new BodyFileHelper();
        // BodyFileHelper turns the stored body string into a Uri; when it yields null, no file is
        // deleted.
        final Uri bodyUri = bodyFileHelper.getUriFromString(mail.getBodyUri());
        if (bodyUri != null) {
            BodyFileHelper.deleteBodyFile(bodyUri);
        }
    }

    public int updateMailSyncedState(final long id, final boolean isSynced, final boolean isVisible, final boolean isNew) {
        // isNew selects the plain single-mail URI, otherwise the single-mail "no update" URI; both
        // address the same id.
        final Uri uri = isNew ? MailProvider.getSingleMailUri(context, id): MailProvider.getSingleMailUriWithNoUpdate(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("is_synced", isSynced);
        contentValues.put("is_visible", isVisible);
        return contentResolver.update(uri, contentValues, null, null);
    }

    public int updateMailNmaId(final long id, final String nmaId) {
        final Uri uri = MailProvider.getSingleMailUri(context, id);
        final ContentValues contentValues = new ContentValues();
        // the nmaId is stored in the subject column
        contentValues.put("subject", nmaId);
        return contentResolver.update(uri, contentValues, null, null);
    }

    public List<Mail> getFavoritesForAccount(final long favoritesAccountId) {
        // Same selection and order as getFavoritesCursorForAccount, returned as a list of Mail.
        final String selectCondition = "account_id" + " = ?"
                + " AND " + "mail_type" + " = ?"
                + " AND " + "hidden" + " = ?"
                + " AND " + "starred" + " = ?";

        final String[] selectConditionArgs = {
                String.valueOf(favoritesAccountId),
                MessageType.EMAIL.getText(),
                String.valueOf(0),
                "1"};

        final String sortOrder = "internal_date" + " DESC";

        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        final Cursor cursor = getMails(uri,
                null,
                selectCondition,
                selectConditionArgs,
                sortOrder);
        return IterableMail.convertCursorToList(cursor);
    }

    /**
     * Despite its name, the first argument is matched against folder_id by getMailCursor, so this
     * finds a mail by folder and uid, returning the first match or null.
     */
    public Mail getMail(final long id, final String uid, final String[] optionalProjection) {
        final Cursor cursor = getMailCursor(id, uid, optionalProjection);

        Mail mail = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                mail = MailConverter.parseToSingleRow(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return mail;
    }

    public Cursor getMailCursor(final long id, final String uid, final String[] optionalProjection) {
        // The projection always keeps _id, folder_id and uid, the columns the lookup and
        // conversion rely on.
        final String[] projection =
                QueryUtils.checkProjection(optionalProjection, new String[]{"_id", "folder_id", "uid"});
        final String[] whereParams = {String.valueOf(id), uid};
        final Uri uri = MailProvider.getMailUri(context);
        final Cursor cursor = getMails(uri, projection, "folder_id" + "=? AND " + "uid" + "=?", whereParams, null);
        return cursor;
    }

    /**
     * Finds the first row with this uid in the account, in any folder, or returns null.
     */
    public Mail getMailFromAccount(final long accountId, final String uid, final String[] optionalProjection) {
        final Cursor cursor = getMailFromAccountCursor(accountId, uid, optionalProjection);

        Mail mail = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                mail = MailConverter.parseToSingleRow(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return mail;
    }

    private Cursor getMailFromAccountCursor(final long accountId, final String uid, final String[] optionalProjection) {
        final String[] projection =
                QueryUtils.checkProjection(optionalProjection, new String[]{"_id", "folder_id", "uid"});
        final String[] whereParams = {uid, String.valueOf(accountId)};
        final Uri uri = MailProvider.getMailUri(context);
        final Cursor cursor = getMails(uri, projection, "uid" + " = ?" + " AND " + "account_id" + " = ?", whereParams, null);
        return cursor;
    }

    /**
     * Wraps the cursor in a BetterCursor so callers can use name-based getters such as
     * getString("textbody") or getLong("internal_date"); returns null when the resolver returns no
     * cursor.
     */
    private BetterCursor getMails(
            final Uri uri,
            final String[] optionalProjection,
            final String query,
            final String[] queryParams,
            final String sortOrder) {
        final Cursor cursor = contentResolver.query(uri, optionalProjection, query, queryParams, sortOrder);
        if (cursor != null) {
            return new BetterCursor(cursor);
        }
        return null;
    }


    public List<Mail> getSpecificMails(final long folderId, final String[] uids) {
        final List<Mail> retVal = new ArrayList<>();

        // Selection prefix "folder_id = ? AND uid" with the folder id as the first argument; each
        // range appends its IN list of uids.
        final StringBuilder query = new StringBuilder(String.format("%s = ? AND %s",
                "folder_id",
                "uid"));

        final List<String> queryArgs = new ArrayList<>();
        queryArgs.add(folderId + "");

        // One query per range, each sorted newest first; the results are appended in range order,
        // so the combined list is ordered only within each range.
        for (final String[] ids : QueryUtils.getSQLiteReadyRanges(uids)) {
            final QueryUtils.QuerySelect querySelection = QueryUtils.appendInClauseWithParams(ids, query, queryArgs);

            final Uri uri = MailProvider.getMailUri(context);

            final Cursor cursor = contentResolver.query(uri,
                    null,
                    querySelection.getSelection(),
                    querySelection.getSelectionArgs(),
                    "internal_date" + " DESC");

            final List<Mail> list = IterableMail.convertCursorToList(cursor);

            retVal.addAll(list);
        }

        return retVal;
    }

    /**
     * Matches by uid through the shared bulk helper.
     */
    public int updateMailStarredState(final String[] ids, final boolean newState) {
        return updateMailStarredState(ids, newState, "uid");
    }

    /**
     * Boxes the ids and matches by _id through the same helper.
     */
    public int updateMailStarredState(final long[] ids, final boolean newState) {
        return updateMailStarredState(PrimitivesUtils.toArray(ids), newState, "_id");
    }

    /**
     * Takes Object[] so that uids and boxed ids share one path. Each range becomes one IN update
     * on the "starred" URI, and the counts are summed.
     */
    private int updateMailStarredState(final Object[] ids, final boolean newState, final String idColumnName) {

        final Uri bulkUri = MailProvider.getMailStarredUri(context);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("starred", newState);

        final StringBuilder whereColumnName = new StringBuilder(idColumnName);
        int itemsUpdated = 0;

        for (Object[] objects : QueryUtils.getSQLiteReadyRanges(ids)) {
            final QueryUtils.QuerySelect querySelection = QueryUtils
                    .appendInClauseWithParams(objects, whereColumnName, null);
            itemsUpdated += contentResolver.update(bulkUri, contentValues,
                    querySelection.getSelection(), querySelection.getSelectionArgs());
        }
        return itemsUpdated;
    }

    /**
     * Single-row star update; isNew chooses between the two single-mail URIs, as in
     * updateMailSyncedState.
     */
    public int updateMailStarredState(final long id, final boolean newState, final boolean isNew) {
        final Uri uri = isNew ? MailProvider.getSingleMailUri(context, id): MailProvider.getSingleMailUriWithNoUpdate(context, id);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("starred", newState);
        return contentResolver.update(uri, contentValues, null, null);
    }

    public int updateMailFlags(final Long id, final boolean isStarred,
                                final boolean isForwarded, final boolean isAnswered, final boolean isUnread,
                                final boolean protectedByShredder, final long newFolderId, final boolean isShopping,
                                final boolean isNewsletter, final boolean isEnergy, final boolean isConversation,
                                final boolean isSocialMedia, final boolean isDating) {
        // protectedByShredder chooses the plain single-mail URI, otherwise the "no update"
        // variant.
        final Uri uri = protectedByShredder ? MailProvider.getSingleMailUri(context, id) : MailProvider.getSingleMailUriWithNoUpdate(context, id);
        final ContentValues contentValues = new ContentValues();
        // All eleven columns, including folder_id, are overwritten in one update, so callers must
        // pass current values for flags they do not mean to change.
        contentValues.put("starred", isStarred);
        contentValues.put("forwarded", isForwarded);
        contentValues.put("answered", isAnswered);
        contentValues.put("unread", isUnread);
        contentValues.put("is_shopping", isShopping);
        contentValues.put("is_newsletter", isNewsletter);
        contentValues.put("is_energy", isEnergy);
        contentValues.put("is_conversation", isConversation);
        contentValues.put("is_social_media", isSocialMedia);
        contentValues.put("is_dating", isDating);
        contentValues.put("folder_id", newFolderId);
        return contentResolver.update(uri, contentValues, null, null);
    }

    public long getAttachmentsSize(final Mail mail) {
        Cursor cursor = null;
        long size = 0L;
        try {
            // Sums the size column of every attachment row with this mail_id.
            cursor = getAllAttachments(mail.getId());
            if (cursor != null) {
                // each attachment size is scaled by a 4/3 factor
                while (cursor.moveToNext()) {
                    // Each step adds 4/3 of the attachment size and truncates to long. Example:
                    // sizes 300 and 100 give 400, then (long)(400 + 133.33) = 533.
                    size = (long) (size + 4 / 3.0f * cursor.getLong(cursor.getColumnIndex("size")));
                }
            }

        } finally {
            Io.closeQuietly(cursor);
        }
        return size;
    }

    /**
     * Raw attachment cursor for one mail id with all columns; getAttachmentsSize closes it.
     */
    private Cursor getAllAttachments(final long id) {
        final Uri uri = MailProvider.getAttachmentUri(context);
        final String where = "mail_id" + " = ?";
        final String[] whereParams = {String.valueOf(id)};
        final Cursor cursor = contentResolver.query(uri, null, where, whereParams, null);
        return cursor;
    }

    public List<Mail> getMails(
            final long folderId,
            final boolean allMailTypes,
            final boolean includeHidden) {
        // Passes a null projection, which leaves getAllMailsCursor to request the provider's
        // default columns, with no limit or offset.
        final Cursor cursor = getAllMailsCursor(folderId, allMailTypes, includeHidden, null, -1, -1);
        final List<Mail> mails = IterableMail.convertCursorToList(cursor);
        return mails;
    }

    public List<Mail> getUnsyncedDraftMails() {
        // Covers every account and folder: rows with type 1 whose sync_status is anything but the
        // SYNCED ordinal, newest first.
        final String selectCondition = " " + "type" + " = ?"
                + " AND " + "sync_status" + " != ? ";

        final String[] selectConditionArgs = {
                String.valueOf(1),
                String.valueOf(MailSyncState.SYNCED.ordinal())
        };
        final Uri uri = MailProvider.getMailExtendedViewUri(context);
        final Cursor cursor = contentResolver.query(uri,
                null,
                selectCondition,
                selectConditionArgs,
                "internal_date" + " DESC");

        final List<Mail> mails = IterableMail.convertCursorToList(cursor);
        return mails;
    }

    /**
     * The LinkedHashSet keeps the newest-first order of the cursor and drops duplicate uids.
     */
    public Set<String> getMailUids(
            final long folderId,
            final boolean allMailTypes,
            final boolean includeHidden) {
        Cursor cursor = null;
        final Set<String> mails = new LinkedHashSet<>();
        try {
            cursor = getAllMailsCursor(folderId, allMailTypes, includeHidden, new String[]{"uid"}, -1, -1);
            while (cursor != null && cursor.moveToNext()) {
                mails.add(cursor.getString(cursor.getColumnIndex("uid")));
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return mails;
    }

    public Set<String> getMailUidsForAccount(
            final long accountId,
            final boolean allMailTypes,
            final boolean includeHidden) {
        Cursor cursor = null;
        final Set<String> mails = new LinkedHashSet<>();
        try {
            // A folder id of -1 skips the folder_id condition unless the folder-type lookup
            // reports a supported virtual type, so this normally collects uids across the whole
            // account.
            cursor = getAllMailsCursor(-1, accountId, allMailTypes, includeHidden, new String[]{"uid"}, -1, -1);
            while (cursor != null && cursor.moveToNext()) {
                mails.add(cursor.getString(cursor.getColumnIndex("uid")));
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return mails;
    }

    public List<MailListMailItem> getAllMailsAsListItem(
            final long folderId,
            final boolean allMailTypes,
            final boolean includeHidden,
            final boolean includeInvisible,
            final String[] optionalProjection,
            final Set<MailFilter> activeFilters,
            final int limit) {

        // includeInvisible true adds an is_visible = 1 condition in the private getAllMailsCursor;
        // the active filters and limit are passed along as well, with no offset.
        Cursor cursor = getAllMailsCursor(folderId,
                                        -1,
                                        includeInvisible,
                                        allMailTypes,
                                        includeHidden,
                                        optionalProjection,
                                        activeFilters,
                                        limit,
                                        -1
        );

        // Keeps the cursor's newest-first order while allowing lookup by mail id. A repeated id
        // replaces the earlier item but keeps the first position.
        final Map<Long, MailListMailItem> mappedMailList = new LinkedHashMap<>();

        final List<Long> mailsWhichHaveAttachments = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MailListMailItem mailListMailItem = MailListMailItem.from(cursor);
                    if (mailListMailItem.getHasAttachments()) {
                        mailsWhichHaveAttachments.add(mailListMailItem.getId());
                    }
                    mappedMailList.put(mailListMailItem.getId(), mailListMailItem);
                } while (cursor.moveToNext());
            }

            if (!mailsWhichHaveAttachments.isEmpty()) {
                // Fetches the attachments of every listed mail with attachments in one call, then
                // groups them by mail id; groups whose id is not in the map are ignored.
                final Map<Long, List<MailListAttachmentView.DataItem>> hashAttachments =
                        collectMailAttachmentsByMailId(attachmentProviderClient.getAttachmentItemForMails(mailsWhichHaveAttachments));

                for (Map.Entry<Long, List<MailListAttachmentView.DataItem>> entry : hashAttachments.entrySet()) {
                    final MailListMailItem mailItem = mappedMailList.get(entry.getKey());
                    if (mailItem != null) {
                        mailItem.setAttachments(entry.getValue());
                    }
                }

            }

            return new ArrayList<>(mappedMailList.values());

        } finally {
            Io.closeQuietly(cursor);
        }


    }



    private Map<Long, List<MailListAttachmentView.DataItem>> collectMailAttachmentsByMailId(final List<MailListAttachmentView.DataItem> allAttachments) {

        // The map is unordered, but each mail's list keeps the order in which its items arrived.
        final Map<Long, List<MailListAttachmentView.DataItem>> result = new HashMap<>();

        for (final MailListAttachmentView.DataItem item: allAttachments) {
            final Long mailId = item.getMailId();
            if (!result.containsKey(mailId)) {
                result.put(mailId, new ArrayList<MailListAttachmentView.DataItem>());
            }
            result.get(mailId).add(item);
        }

        return result;
    }

    public List<VirtualMailItem> getVirtualMailItems(final long folderId) {
        // An offset of -1 adds no OFFSET, so this returns the newest 50 items of the folder.
        return getVirtualMailItemsWithOffset(folderId, -1);
    }

    public List<VirtualMailItem> getVirtualMailItemsWithOffset(final long folderId, final int offset) {

        final List<VirtualMailItem> virtualMails = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Hidden rows are included but only EMAIL types are read, capped at 50 rows. Example:
            // offset 50 returns rows 51 to 100 in newest-first order.
            cursor = getAllMailsCursor(
                    folderId,
                    false,
                    true,
                    new String[] {"uid", "is_synced"},
                    50,
                    offset
            );

            while (cursor != null && cursor.moveToNext()) {
                final String uid = cursor.getString(cursor.getColumnIndex("uid"));
                // Any stored is_synced value above zero counts as synced.
                final boolean isSynced = cursor.getLong(cursor.getColumnIndex("is_synced")) > 0L;
                virtualMails.add(new VirtualMailItem(uid, isSynced));
            }

        } finally {
            Io.closeQuietly(cursor);
        }

        return virtualMails;
    }

    /**
     * @param folderId = The folder id of the mails
     * @param allMailTypes = If true, gets also all mail types else just normal messages
     * @param includeHidden = If true, the result includes also hidden messages
     * @return a cursor over the mails which match the folderId
     */

    public Cursor getAllMailsCursor(
            final long folderId,
            final boolean allMailTypes,
            boolean includeHidden,
            final String[] selection,
            final int limit,
            final int offset) {

        // The selection parameter is the projection. This delegates with no account filter,
        // includeInvisible false and no active filters.
        return getAllMailsCursor(folderId, -1, false, allMailTypes, includeHidden, selection, Collections.<MailFilter>emptySet(), limit, offset);
    }

    public Cursor getAllMailsCursor(
            final long folderId,
            final long accountId,
            final boolean allMailTypes,
            boolean includeHidden,
            final String[] selection,
            final int limit,
            final int offset) {

        // Same delegation as above, adding an account_id condition when accountId is above zero
        // and the folder is not virtual.
        return getAllMailsCursor(folderId, accountId, false, allMailTypes, includeHidden, selection, Collections.<MailFilter>emptySet(), limit, offset);
    }

    private Cursor getAllMailsCursor(
            final long folderId,
            final long accountId,
            final boolean includeInvisible,
            final boolean allMailTypes,
            boolean includeHidden,
            final String[] selection,
            final Set<MailFilter> activeFilters,
            final int limit,
            final int offset) {

        String[] adaptedSelection = null;

        if (null != selection) {
            // Uses a HashSet, so duplicate requested columns collapse and the projection order is
            // not kept; a null request stays null, so the provider's default columns are used.
            final Set<String> newSelections = new HashSet<>(Arrays.asList(selection));

            // These fields are always added to the requested projection
            newSelections.add("mail_type");
            newSelections.add("hidden");
            newSelections.add("type");
            newSelections.add("account_id");
            newSelections.add("folder_id");
            newSelections.add("date");
            newSelections.add("internal_date");
            newSelections.add("starred");
            newSelections.add("is_visible");
            newSelections.add("is_newsletter");
            newSelections.add("trusted_logo_id");

            adaptedSelection = newSelections.toArray(new String[0]);
        }

        // Conditions are joined with " AND " only when something precedes them. Example: a normal
        // folder 12, accountId -1, every flag false and no filters gives "mail_type=? AND hidden=?
        // AND folder_id=?" with arguments [EMAIL text, "0", "12"].
        final StringBuilder query = new StringBuilder();
        final List<String> queryArgs = new ArrayList<>();

        if (includeInvisible) {
            query.append("is_visible");
            query.append("=?");
            queryArgs.add("1");
        }

        if (!allMailTypes) {

            if (query.length() > 0) {
                query.append(" AND ");
            }

            query.append("mail_type");
            query.append("=?");
            queryArgs.add(MessageType.EMAIL.getText());

        }

        if (!includeHidden) {
            if (query.length() > 0) {
                query.append(" AND ");
            }

            query.append("hidden");
            query.append("=?");
            queryArgs.add("0");
        }

        final int folderType = FolderHelper.getFolderServiceType(folderId);
        // For a supported virtual folder type, the folder row supplies the account id, or -1 when
        // the folder is missing. The type's selection then replaces both the folder_id and
        // account_id conditions, so the accountId argument is ignored in this branch.
        if (virtualFolderQueryProvider.isFolderTypeSupported(folderType)) {

            final MailFolder folder = getMailFolder(folderId);
            VirtualFolderQueryProvider.VirtualFolderSelectionData selectionData =
                    virtualFolderQueryProvider.getFolderQuery(
                            folderType,
                            VirtualFolderQueryProvider.VirtualFolderDataSource.DATABASE,
                            folder != null ? folder.getAccountId() : -1L
                    );

            if (query.length() > 0) {
                query.append(" AND ");
            }


            query.append(selectionData.getSelection());
            queryArgs.addAll(selectionData.getSelectionArgs());

        } else {
            // Non-positive folder or account ids add no condition, so -1 means no restriction on
            // that column.
            if (folderId > 0) {
                if (query.length() > 0) {
                    query.append(" AND ");
                }

                query.append("folder_id");
                query.append("=?");
                queryArgs.add(String.valueOf(folderId));
            }

            if (accountId > 0) {
                if (query.length() > 0) {
                    query.append(" AND ");
                }

                query.append("account_id");
                query.append("=?");
                queryArgs.add(String.valueOf(accountId));
            }
        }

        // Each active filter adds one SQL fragment and exactly one argument, keeping the
        // placeholders and arguments in step.
        for (MailFilter activeFilter : activeFilters) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append(activeFilter.getSqlWhere());
            queryArgs.add(activeFilter.getSqlArg());
        }

        final Uri uri = MailProvider.getMailExtendedViewUri(context);

        String sortOrder = "internal_date" + " DESC";

        // Limit and offset are appended to the sort order because the resolver query has no
        // parameters for them; non-positive values add nothing.
        if (limit > 0) {
            sortOrder += " LIMIT " + limit;
        }

        if (offset > 0) {
            sortOrder += " OFFSET " + offset;
        }

        return contentResolver.query(
                uri,
                adaptedSelection,
                query.toString(),
                queryArgs.toArray(new String[0]),
                sortOrder);
    }

    public Cursor getFolderInboxAdsForAccount(final long accountId, final long folderIdToMatch) {
        // Visible rows of one account and folder whose mail_type is not EMAIL, read with
        // MailProvider's list projection; the caller owns the cursor.
        final String where = "" + "hidden" + " = 0 "
                + "AND (" + "account_id" + " = ? "
                + "AND " + "mail_type" + " != ? "
                + "AND " + "folder_id" + " = ? "
                + ")";

        final String whereParams[] = {String.valueOf(accountId),
                MessageType.EMAIL.getText(), String.valueOf(folderIdToMatch)};
        final Cursor cursor = contentResolver.query(MailProvider.getMailExtendedViewUri(context),
                MailProvider.getMailListProjection(),
                where,
                whereParams,
                null);

        return cursor;
    }

    private Cursor getAllInboxAds() {
        // Same kind of non-EMAIL, visible rows as above but across all accounts and folders; used
        // by removeAllInboxAdMails.
        final String where = "hidden" + " = ? "
                + "AND " + "mail_type" + " != ?";

        final String whereParams[] = {String.valueOf(0), MessageType.EMAIL.getText()};
        final Cursor cursor = contentResolver.query(MailProvider.getMailExtendedViewUri(context),
                MailProvider.getMailListProjection(),
                where,
                whereParams,
                null);

        return cursor;
    }

    public boolean areInboxAdsHidden(final long accountId) {
        final String where = "" + "hidden" + " = ? "
                + "AND " + "mail_type" + " != ? "
                + "AND " + "account_id" + " = ?";

        // True when the account has at least one hidden row whose mail_type is not EMAIL; a null
        // cursor gives false.
        final String whereParams[] = {String.valueOf(1), MessageType.EMAIL.getText(), String.valueOf(accountId)};
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(MailProvider.getMailExtendedViewUri(context),
                    MailProvider.getMailListProjection(), where, whereParams, null);

            return cursor == null ? false : cursor.moveToFirst();
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    public boolean deleteAllSwipedInboxAdsForAccount(final long accountId) {
        // Uses the same hidden, non-EMAIL, per-account selection as areInboxAdsHidden, so after a
        // successful delete that check returns false; the result tells whether any row was
        // deleted.
        final String where = "hidden" + " = ? "
                + "AND " + "mail_type" + " != ? "
                + "AND " + "account_id" + " = ?";
        final String whereParams[] = {String.valueOf(1), MessageType.EMAIL.getText(), String.valueOf(accountId)};
        final int deletedEntries =
                contentResolver.delete(MailProvider.getMailUri(context), where, whereParams);
        return deletedEntries > 0;
    }


    private ContentValues fillMailContentValuesForDraftOrOutbox(
            String mailUid,
            long id,
            long accountId,
            String subject,
            String senderAddress,
            String fromAddress,
            String toAddress,
            String ccAddress,
            String bccAddress,
            long dateInMillis,
            String formatedDate,
            String formatedDateTime,
            String bodyUri,
            String signature,
            String quotedHeader,
            String preview,
            boolean hasAttachment,
            boolean unread,
            boolean flagged,
            int syncStatus,
            boolean hidden,
            int bodyDownloaded,
            String pgpType,
            boolean hasHtmlDisplayPart,
            int priority,
            boolean requestDispositionNotification,
            boolean isSynced,
            boolean isVisible) {
        ContentValues contentValues = new ContentValues();
        // id fills folder_id and flagged fills starred.
        contentValues.put("uid", mailUid);
        contentValues.put("folder_id", id);
        contentValues.put("account_id", accountId);
        contentValues.put("subject", subject);
        contentValues.put("sender", senderAddress);
        contentValues.put("from_column", fromAddress);
        contentValues.put("to_column", toAddress);
        contentValues.put("cc", ccAddress);
        contentValues.put("bcc", bccAddress);
        contentValues.put("date", dateInMillis);
        // The one date argument fills both date and internal_date, so drafts sort by the time
        // passed in.
        contentValues.put("internal_date", dateInMillis);
        contentValues.put("date_date_formatted", formatedDate);
        contentValues.put("date_time_formatted", formatedDateTime);
        contentValues.put("body", bodyUri);
        contentValues.put("signature", signature);
        // The quotedHeader parameter fills the quotedBody column, and signature fills its own
        // column.
        contentValues.put("quotedBody", quotedHeader);
        contentValues.put("preview", preview);
        contentValues.put("has_attachments", hasAttachment);
        contentValues.put("unread", unread);
        contentValues.put("starred", flagged);
        contentValues.put("sync_status", syncStatus);
        contentValues.put("hidden", hidden);
        contentValues.put("body_downloaded", bodyDownloaded);
        contentValues.put("pgpType", pgpType);
        contentValues.put("has_html_display_part", hasHtmlDisplayPart);
        contentValues.put("priority", priority);
        contentValues.put("disposition_notification_requested", requestDispositionNotification);
        contentValues.put("is_synced", isSynced);
        contentValues.put("is_visible", isVisible);
        return contentValues;
    }

    public ContentValues fillMailContentValues(
            String mailUid,
            long id,
            long accountId,
            String subject,
            String senderAddress,
            String fromAddress,
            String replyToAddress,
            String toAddress,
            String ccAddress,
            String bccAddress,
            long dateInMillis,
            long internalDate,
            String formatedDate,
            String formatedDateTime,
            String mailBodyUri,
            String content,
            String preview,
            boolean hasAttachment,
            boolean unread,
            boolean forwarded,
            boolean answered,
            boolean flagged,
            int syncStatus,
            boolean hidden,
            String nameSealUri,
            String trustedLogo,
            boolean trusted,
            boolean showPictures,
            int bodyDownloaded,
            boolean hasHtmlDisplayPart,
            String trustedLogoId,
            String trustedCheckId,
            String mailType) {
        ContentValues contentValues = new ContentValues();
        // id fills folder_id, content fills textbody, nameSealUri fills seal_uri and flagged fills
        // starred. is_synced and is_visible are not set here, so callers add them, as addMail does
        // for is_synced.
        contentValues.put("uid", mailUid);
        contentValues.put("folder_id", id);
        contentValues.put("account_id", accountId);
        contentValues.put("subject", subject);
        contentValues.put("sender", senderAddress);
        contentValues.put("from_column", fromAddress);
        contentValues.put("reply_to_column", replyToAddress);
        contentValues.put("to_column", toAddress);
        contentValues.put("cc", ccAddress);
        contentValues.put("bcc", bccAddress);
        contentValues.put("date", dateInMillis);
        contentValues.put("internal_date", internalDate);
        contentValues.put("date_date_formatted", formatedDate);
        contentValues.put("date_time_formatted", formatedDateTime);
        contentValues.put("body", mailBodyUri);
        contentValues.put("preview", preview);
        contentValues.put("textbody", content);
        contentValues.put("has_attachments", hasAttachment);
        contentValues.put("unread", unread);
        contentValues.put("forwarded", forwarded);
        contentValues.put("answered", answered);
        contentValues.put("starred", flagged);
        contentValues.put("sync_status", syncStatus);
        contentValues.put("hidden", hidden);
        contentValues.put("seal_uri", nameSealUri);
        contentValues.put("trusted_logo", trustedLogo);
        contentValues.put("trusted_logo_id", trustedLogoId);
        contentValues.put("trusted_check_id", trustedCheckId);
        contentValues.put("trusted", trusted);
        contentValues.put("show_pictures", showPictures);
        contentValues.put("body_downloaded", bodyDownloaded);
        contentValues.put("has_html_display_part", hasHtmlDisplayPart);
        contentValues.put("mail_type", mailType);
        return contentValues;
    }

    public Cursor getAllMessagesWithPreviewToDownload(long accountId, long folderId) {
        // Rows of one account and folder whose preview_downloaded is 2 or 0, newest first; the
        // values updateMailTextBody writes decide whether a row stays in this set. The caller
        // closes the cursor.
        String[] selectArgs = {String.valueOf(accountId), String.valueOf(folderId)};
        String[] projection = {"_id", "mailBodyURI", "pgpType", "uid"};
        Uri bulkUri = MailProvider.getMailUri(context);
        return contentResolver.query(bulkUri, projection, "account_id=? AND folder_id=? AND (preview_downloaded=2 OR preview_downloaded=0)", selectArgs, "internal_date DESC");
    }

    /**
     * Moves one row, matched by account and _id, through the "moved" URI and resets hidden to 0 so
     * it is shown in the target folder.
     */
    public int moveMessageToDraft(long accountId, long messageId, long newFolderId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("folder_id", newFolderId);
        contentValues.put("hidden", 0);
        Uri bulkUri = MailProvider.getMailMovedUri(context);
        String[] selectArgs = {String.valueOf(accountId), String.valueOf(messageId)};
        return contentResolver.update(bulkUri, contentValues, "account_id=? AND _id =?", selectArgs);
    }

    /**
     * @param mailCursor : mail  cursor which should contain a valid body uri field
     * @return : True if the file located at body uri exists
     */
    public boolean isMailBodyFileAvailable(final Cursor mailCursor) {
        // The cursor must already sit on a row whose projection includes body. A null body value
        // gives false; otherwise the path of the parsed URI, as in the file URIs saveFile returns,
        // is checked for an existing file.
        final String stringBodyUri = mailCursor.getString(mailCursor.getColumnIndex("body"));
        File bodyFile = null;
        if (stringBodyUri != null) {
            final Uri bodyUri = Uri.parse(stringBodyUri);
            if (bodyUri != null) {
                bodyFile = new File(bodyUri.getPath());
            }
        }
        return bodyFile != null && bodyFile.exists();
    }

    /**
     * @param accountId : account id to filter the most recent mail on, -100 for all mails.
     * @return most recent mail timestamp
     */
    public long getMostRecentMailTimeStampForAccount(final long accountId) {
        // Per the doc above, -100 drops the account condition. Sorting internal_date descending
        // puts the newest mail first, and only that row is read.
        String timestampColumn = "internal_date";
        final String[] projection = new String[]{timestampColumn};
        final String[] whereParams;
        final String query;
        final Uri uri = MailProvider.getMailUri(context);

        if (accountId != -100L) {
            query = "account_id" + "=?";
            whereParams = new String[]{String.valueOf(accountId)};
        } else {
            query = null;
            whereParams = null;
        }

        Cursor cursor = null;
        // 0 is returned when there are no rows. If the newest stored internal_date is 0, the
        // current time is returned instead.
        long timeStamp = 0L;
        try {
            cursor = contentResolver.query(uri, projection, query, whereParams, timestampColumn + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                final long foundTimeStamp = cursor.getLong(cursor.getColumnIndex(timestampColumn));
                timeStamp = foundTimeStamp;
                if (timeStamp == 0L) {
                    timeStamp = System.currentTimeMillis();
                }
                Timber.w("NOTE getMostRecentMailTimeStampForAccount, found timestamp %s", foundTimeStamp);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return timeStamp;
    }

    public void notifyMailTableChanged() {
        // Notifies observers of the extended view URI only; observers registered on other
        // MailProvider URIs are not notified by this call.
        context.getContentResolver().notifyChange(MailProvider.getMailExtendedViewUri(context), null);
    }

    public List<Mail> querySearchForMails(final String query, final long accountId) {
        final List<Mail> mails = Collections.emptyList();
        // The search text is wrapped in % on both sides before SearchMailSQLHelper builds the
        // selection; the extended view is queried newest first.
        final String queryString = "%" + query + "%";
        Cursor cursor = null;
        try {
            final SqlParamData backend = new SearchMailSQLHelper().getSearchSQLParamHelperFor(queryString, accountId);
            cursor = contentResolver.query(MailProvider.getMailExtendedViewUri(context), null,
                    backend.getSelection(), backend.getSelectionArgs(), "internal_date" + " DESC");
            if (cursor != null) {
                return MailConverter.parseToList(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        // Collections.emptyList is immutable, so callers must not add to the list returned when no
        // cursor comes back.
        return mails;
    }

    public List<Mail> getMailsForFolder(final long accountId,
                                        final long folderId,
                                        final Set<MailFilter> activeFilters) {
        // Returned as the immutable empty list when the resolver gives no cursor.
        List<Mail> mails = Collections.emptyList();
        final List<String> selArgs = new ArrayList<>();
        final StringBuilder clause = new StringBuilder();
        final int folderType = FolderHelper.getFolderServiceType(folderId);

        // Virtual folder types use the selection the provider builds from the type and accountId.
        // Plain folders match only folder_id and hidden = 0, without an account condition.
        if (virtualFolderQueryProvider.isFolderTypeSupported(folderType)) {
            final VirtualFolderQueryProvider.VirtualFolderSelectionData selectionData =
                    virtualFolderQueryProvider.getFolderQuery(folderType, accountId);
            clause.append(selectionData.getSelection());
            selArgs.addAll(selectionData.getSelectionArgs());

        } else {
            clause.append("folder_id")
                    .append(" = ?")
                    .append(" AND ")
                    .append("hidden")
                    .append(" = ?");

            selArgs.add(String.valueOf(folderId));
            selArgs.add(String.valueOf(0));

            // The EMAIL and EMAIL_AD type texts are written into the SQL as quoted literals, not
            // as arguments. Example: folder 7 leaves the arguments ["7", "0"] before any filter
            // arguments.
            clause.append(" AND ");
            clause.append("mail_type");
            clause.append(" IN ('");
            clause.append(MessageType.EMAIL.getText());
            clause.append("', '");
            clause.append(MessageType.EMAIL_AD.getText());
            clause.append("')");
        }

        // Every filter is joined with " AND ", which relies on the clause above being non-empty.
        for (MailFilter filter : activeFilters) {
            clause.append(" AND ");
            clause.append(filter.getSqlWhere());
            selArgs.add(filter.getSqlArg());
        }

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MailProvider.getMailExtendedViewUri(context), null,
                    clause.toString(), selArgs.toArray(new String[0]), "internal_date" + " DESC");

            if (cursor != null) {
                return MailConverter.parseToList(cursor);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return mails;
    }

    public boolean hasInboxAdsInFolder(long id) {
        // True when the folder holds any row, hidden or not, whose mail_type is not EMAIL. The
        // LIMIT 25 still lets moveToFirst answer from the first row.
        boolean result = false;
        final String[] selectionArgs = new String[]{String.valueOf(id), MessageType.EMAIL.getText()};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    MailProvider.getMailExtendedViewUri(context), null, "folder_id = ? AND mail_type != ?",
                    selectionArgs, "internal_date" + " DESC LIMIT " + 25
            );

            if (cursor != null) {
                result = cursor.moveToFirst();
            }

        } finally {
            Io.closeQuietly(cursor);
        }
        return result;
    }
}
