/*
 * Routes content uris to the tables of the mail database. Each call matches the uri to a code,
 * maps the code to a table, and for single-row uris folds the id into the selection. Writes pass
 * checkWritable, which refuses the joined view. They then go through notifyChanged, which tells
 * content observers and the DatabaseModule adapter about the uri, and for folder and mail writes
 * about the joined view too. onCreate must have built the matcher and MailDB before any other
 * call.
 */
package com.meltarix.portal.android.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.database.openhelper.MailDB;
import com.meltarix.portal.android.database.sql.MailTable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Content provider over the mail database ({@link MailDB}): accounts, folders, mails, the mail
 * view joined with folder and account, attachments, identities and permissions.
 * <p>
 * The moved, hidden and starred mail uris write the mail table like the plain mail uri, but notify
 * under their own path so observers can tell these changes apart. The no-update and
 * no-notification uris write without notifying anyone.
 */
public class MailProvider extends ContentProvider {

    /**
     * Appended to the package name, so each app that bundles this provider gets its own authority.
     */
    private static final String AUTHORITY_SUFFIX = ".MailProvider";

    /**
     * Path segments of the uris; account, folder, attachment, identities and permissions also
     * serve as table names in table().
     */
    private static final String ACCOUNT = "account";
    private static final String FOLDER = "folder";
    private static final String MAIL = "mail";
    private static final String MAIL_EXTENDED = "mail_extended";
    private static final String MOVED = "moved";
    private static final String HIDDEN = "hidden";
    private static final String STARRED = "starred";
    private static final String NO_UPDATE = "noupdate";
    private static final String NO_NOTIFICATION = "nonotification";
    private static final String ATTACHMENT = "attachment";
    private static final String IDENTITIES = "identities";
    private static final String PERMISSIONS = "permissions";

    /**
     * These are the values uriMatcher returns; table(), rowId(), checkWritable(), baseUriOf() and
     * notifyChanged() all branch on them.
     */
    private static final int CODE_ACCOUNT = 1;
    private static final int CODE_FOLDER = 2;
    private static final int CODE_SINGLE_FOLDER = 3;
    private static final int CODE_MAIL = 4;
    private static final int CODE_SINGLE_MAIL = 5;
    private static final int CODE_SINGLE_MAIL_NO_UPDATE = 6;
    private static final int CODE_MAIL_NO_NOTIFICATION = 7;
    private static final int CODE_MAIL_MOVED = 8;
    private static final int CODE_MAIL_HIDDEN = 9;
    private static final int CODE_MAIL_STARRED = 10;
    private static final int CODE_MAIL_EXTENDED = 11;
    private static final int CODE_ATTACHMENT = 12;
    private static final int CODE_IDENTITIES = 13;
    private static final int CODE_PERMISSIONS = 14;

    /**
     * The first id handed out is 1001; the atomic counter keeps ids distinct when several threads
     * ask at once.
     */
    private static final AtomicInteger LOADER_IDS = new AtomicInteger(1000);

    /**
     * Every mail column, bodies included; callers get it only as a copy through
     * getMailFullProjection.
     */
    private static final String[] MAIL_FULL_PROJECTION = {
            MailTable.ID, MailTable.UID, MailTable.FOLDER_ID, MailTable.ACCOUNT_ID, MailTable.SUBJECT,
            MailTable.SENDER, MailTable.FROM, MailTable.REPLY_TO, MailTable.TO, MailTable.CC, MailTable.BCC,
            MailTable.DATE, MailTable.INTERNAL_DATE, MailTable.PRIORITY,
            MailTable.DISPOSITION_NOTIFICATION_REQUESTED, MailTable.DISPOSITION_NOTIFICATION_EXPECTED,
            MailTable.DATE_DATE_FORMATTED, MailTable.DATE_TIME_FORMATTED, MailTable.LOCAL_BODY_URI,
            MailTable.SIGNATURE, MailTable.QUOTED_BODY, MailTable.TEXT_BODY, MailTable.PREVIEW,
            MailTable.HAS_ATTACHMENTS, MailTable.UNREAD, MailTable.FORWARDED, MailTable.ANSWERED,
            MailTable.STARRED, MailTable.SYNC_STATUS, MailTable.IS_SYNCED, MailTable.IS_VISIBLE,
            MailTable.HIDDEN, MailTable.SEAL_URI, MailTable.TRUSTED_LOGO, MailTable.TRUSTED_CHECK_ID,
            MailTable.TRUSTED_LOGO_ID, MailTable.BODY_URI, MailTable.TRUSTED, MailTable.SHOW_PICTURES,
            MailTable.HAS_IMAGES, MailTable.BODY_DOWNLOADED, MailTable.PREVIEW_DOWNLOADED, MailTable.PGP_TYPE,
            MailTable.HAS_HTML_DISPLAY_PART, MailTable.HAS_DISPLAY_PARTS, MailTable.TYPE,
            MailTable.IS_SHOPPING, MailTable.IS_NEWSLETTER, MailTable.IS_ENERGY, MailTable.IS_CONVERSATION,
            MailTable.IS_SOCIAL_MEDIA, MailTable.IS_DATING, MailTable.SHOWN_AS_NOTIFICATION,
            MailTable.ENERGY_PROVIDER_CLASS, MailTable.NEWSLETTER_UNSUBSCRIBE_URI,
            MailTable.IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION};

    /** What a mail list row shows: the mail without its bodies, plus the folder columns of the view. */
    private static final String[] MAIL_LIST_PROJECTION = {
            MailTable.ID, MailTable.UID, MailTable.FOLDER_ID, MailTable.ACCOUNT_ID, MailTable.SUBJECT,
            MailTable.SENDER, MailTable.FROM, MailTable.REPLY_TO, MailTable.TO, MailTable.CC, MailTable.BCC,
            MailTable.DATE, MailTable.INTERNAL_DATE, MailTable.PRIORITY, MailTable.PREVIEW,
            MailTable.HAS_ATTACHMENTS, MailTable.UNREAD, MailTable.FORWARDED, MailTable.ANSWERED,
            MailTable.STARRED, MailTable.SYNC_STATUS, MailTable.IS_SYNCED, MailTable.IS_VISIBLE,
            MailTable.HIDDEN, MailTable.TRUSTED_LOGO, MailTable.TRUSTED_LOGO_ID, MailTable.TRUSTED, MailTable.SEAL_URI,
            MailTable.PGP_TYPE, MailTable.TYPE, MailTable.IS_SHOPPING, MailTable.IS_NEWSLETTER,
            MailTable.IS_ENERGY, MailTable.IS_CONVERSATION, MailTable.IS_SOCIAL_MEDIA, MailTable.IS_DATING,
            MailTable.ENERGY_PROVIDER_CLASS, MailTable.BODY_DOWNLOADED, MailTable.PREVIEW_DOWNLOADED,
            "account_uid", "folder_uid", "path", "type", "is_sync_enabled"};

    /**
     * Both are set in onCreate and used by every call after it.
     */
    private UriMatcher uriMatcher;
    private MailDB mailDB;

    /**
     * For a package p the authority is p.MailProvider, and onCreate registers every path under it.
     */
    public static String getAuthority(final Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    private static Uri base(final Context context) {
        return Uri.parse("content://" + getAuthority(context));
    }

    public static Uri getAccountUri(final Context context) {
        return base(context).buildUpon().appendPath(ACCOUNT).build();
    }

    public static Uri getFolderUri(final Context context) {
        return base(context).buildUpon().appendPath(FOLDER).build();
    }

    /**
     * Appends the id as one more segment: id 7 gives folder/7, which onCreate maps to
     * CODE_SINGLE_FOLDER.
     */
    public static Uri getSingleFolderUri(final Context context, final long folderId) {
        return ContentUris.withAppendedId(getFolderUri(context), folderId);
    }

    public static Uri getMailUri(final Context context) {
        return base(context).buildUpon().appendPath(MAIL).build();
    }

    public static Uri getSingleMailUri(final Context context, final long mailId) {
        return ContentUris.withAppendedId(getMailUri(context), mailId);
    }

    /** Updates the mail without notifying observers. */
    public static Uri getSingleMailUriWithNoUpdate(final Context context, final long mailId) {
        // Id 7 gives mail/7/noupdate. rowId reads 7 from segment 1, table() picks the mail table,
        // and notifyChanged returns before notifying.
        return getSingleMailUri(context, mailId).buildUpon().appendPath(NO_UPDATE).build();
    }

    /** Writes mails (e.g. a bulk insert) without notifying observers. */
    public static Uri getMailUriWithNoNotification(final Context context) {
        // Gives mail/nonotification; table() maps it to the mail table, and insert answers with
        // mail/<id> for it.
        return getMailUri(context).buildUpon().appendPath(NO_NOTIFICATION).build();
    }

    /**
     * table() falls to its default here, so writes go to the mail table while notifications name
     * mail/moved; hidden and starred work the same way.
     */
    public static Uri getMailMovedUri(final Context context) {
        return getMailUri(context).buildUpon().appendPath(MOVED).build();
    }

    public static Uri getMailHiddenUri(final Context context) {
        return getMailUri(context).buildUpon().appendPath(HIDDEN).build();
    }

    public static Uri getMailStarredUri(final Context context) {
        return getMailUri(context).buildUpon().appendPath(STARRED).build();
    }

    /** Mails joined with their folder and account (view mail_by_foldertype_view); read only. */
    public static Uri getMailExtendedViewUri(final Context context) {
        return base(context).buildUpon().appendPath(MAIL_EXTENDED).build();
    }

    public static Uri getAttachmentUri(final Context context) {
        return base(context).buildUpon().appendPath(ATTACHMENT).build();
    }

    public static Uri getIdentitiesUri(final Context context) {
        return base(context).buildUpon().appendPath(IDENTITIES).build();
    }

    public static Uri getPermissionsUri(final Context context) {
        return base(context).buildUpon().appendPath(PERMISSIONS).build();
    }

    /**
     * Returns a fresh copy each time, so a caller that edits the array can't change it for others.
     */
    public static String[] getMailFullProjection() {
        return MAIL_FULL_PROJECTION.clone();
    }

    public static String[] getMailListProjection() {
        return MAIL_LIST_PROJECTION.clone();
    }

    /** A loader id no other caller in this process gets. */
    public static int getUniqueLoaderId() {
        return LOADER_IDS.incrementAndGet();
    }

    /**
     * Runs before any other call on the provider: it registers the paths and creates MailDB, and
     * returning true reports a successful start.
     */
    @Override
    public boolean onCreate() {
        final String authority = getAuthority(getContext());
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, ACCOUNT, CODE_ACCOUNT);
        uriMatcher.addURI(authority, FOLDER, CODE_FOLDER);
        uriMatcher.addURI(authority, FOLDER + "/*", CODE_SINGLE_FOLDER); // ids below 0 (-300: no folder) find no row
        uriMatcher.addURI(authority, MAIL, CODE_MAIL);
        uriMatcher.addURI(authority, MAIL + "/" + NO_NOTIFICATION, CODE_MAIL_NO_NOTIFICATION);
        uriMatcher.addURI(authority, MAIL + "/" + MOVED, CODE_MAIL_MOVED);
        uriMatcher.addURI(authority, MAIL + "/" + HIDDEN, CODE_MAIL_HIDDEN);
        uriMatcher.addURI(authority, MAIL + "/" + STARRED, CODE_MAIL_STARRED);
        // "#" matches digits only, so mail/moved and the other word segments above can't be taken
        // for an id, and mail/-5 matches nothing.
        uriMatcher.addURI(authority, MAIL + "/#", CODE_SINGLE_MAIL);
        uriMatcher.addURI(authority, MAIL + "/#/" + NO_UPDATE, CODE_SINGLE_MAIL_NO_UPDATE);
        uriMatcher.addURI(authority, MAIL_EXTENDED, CODE_MAIL_EXTENDED);
        uriMatcher.addURI(authority, ATTACHMENT, CODE_ATTACHMENT);
        uriMatcher.addURI(authority, IDENTITIES, CODE_IDENTITIES);
        uriMatcher.addURI(authority, PERMISSIONS, CODE_PERMISSIONS);
        mailDB = new MailDB(getContext());
        return true;
    }

    /**
     * Every entry point calls this first, so an unknown uri throws IllegalArgumentException before
     * the database is touched.
     */
    private int match(final Uri uri) {
        final int code = uriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return code;
    }

    /**
     * Every mail code falls to the default and uses the mail table, including moved, hidden,
     * starred, no-update and no-notification. Only CODE_MAIL_EXTENDED reads the joined view.
     */
    private static String table(final int code) {
        switch (code) {
            case CODE_ACCOUNT:
                return ACCOUNT;
            case CODE_FOLDER:
            case CODE_SINGLE_FOLDER:
                return FOLDER;
            case CODE_MAIL_EXTENDED:
                return "mail_by_foldertype_view";
            case CODE_ATTACHMENT:
                return ATTACHMENT;
            case CODE_IDENTITIES:
                return IDENTITIES;
            case CODE_PERMISSIONS:
                return PERMISSIONS;
            default:
                return MailTable.TABLE_NAME;
        }
    }

    /** The row id of a single-row uri, or null. */
    private static String rowId(final int code, final Uri uri) {
        // Segment 0 is the collection and segment 1 the id, so mail/7/noupdate gives "7"; the id
        // stays text and is bound as an argument.
        switch (code) {
            case CODE_SINGLE_FOLDER:
            case CODE_SINGLE_MAIL:
            case CODE_SINGLE_MAIL_NO_UPDATE:
                return uri.getPathSegments().get(1);
            default:
                return null;
        }
    }

    /**
     * With an id, the caller's selection is wrapped in parentheses so an OR inside it can't escape
     * the id. Id 7 with "unread = 1 OR starred = 1" gives "_id = ? AND (unread = 1 OR starred =
     * 1)".
     */
    private static String where(final String id, final String selection) {
        if (id == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /**
     * The id goes first to match the leading "_id = ?" from where(): id "7" with args {"1"} gives
     * {"7", "1"}, and with no args the result is {"7"}.
     */
    private static String[] whereArgs(final String id, final String[] selectionArgs) {
        if (id == null) {
            return selectionArgs;
        }
        final int length = selectionArgs == null ? 0 : selectionArgs.length;
        final String[] args = new String[length + 1];
        args[0] = id;
        if (length > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, length);
        }
        return args;
    }

    @Override
    public Cursor query(@NonNull final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        final int code = match(uri);
        final String id = rowId(code, uri);
        final Cursor cursor = mailDB.getReadableDatabase().query(table(code), projection,
                where(id, selection), whereArgs(id, selectionArgs), null, null, sortOrder);
        // Ties the cursor to the request uri, so later notifyUri calls on that uri reach whoever
        // observes the cursor, such as a loader.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(@NonNull final Uri uri) {
        // A single-row uri gives an item type and any other uri a dir type; folder/7, for example,
        // gives vnd.android.cursor.item/ plus the authority and ".folder".
        final int code = match(uri);
        final String item = rowId(code, uri) == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/";
        return item + getAuthority(getContext()) + "." + table(code);
    }

    @Override
    public Uri insert(@NonNull final Uri uri, final ContentValues values) {
        // The order is match, refuse the read-only view, insert, notify, then answer with the new
        // row's uri; the paths that fail return null and notify nobody.
        final int code = match(uri);
        checkWritable(code, uri);
        final long id;
        try {
            id = mailDB.getWritableDatabase().insertOrThrow(table(code), null, values);
        } catch (SQLException e) {
            // a refused row (constraint) is reported and answered with no uri, like a failed insert
            final DatabaseModuleAdapter adapter = DatabaseModule.getAdapter();
            if (adapter != null) {
                adapter.sendHandledCrash(e, "MailProvider insert into " + table(code) + " failed");
            }
            return null;
        }
        if (id < 0) {
            // ignored by an ON CONFLICT IGNORE key (e.g. the same attachment twice)
            return null;
        }
        notifyChanged(code, uri);
        // baseUriOf maps the mail alias paths back to the plain mail uri, so an insert through
        // mail/moved that gets id 12 answers with mail/12.
        return ContentUris.withAppendedId(baseUriOf(code, uri), id);
    }

    @Override
    public int bulkInsert(@NonNull final Uri uri, @NonNull final ContentValues[] values) {
        // All rows share one transaction and one commit. SQLiteDatabase.insert returns -1 instead
        // of throwing, so a refused row is left out of the count while the others still go in. For
        // example, three values with one refused return 2 and notify once.
        final int code = match(uri);
        checkWritable(code, uri);
        final SQLiteDatabase db = mailDB.getWritableDatabase();
        int inserted = 0;
        db.beginTransaction();
        try {
            for (final ContentValues value : values) {
                if (db.insert(table(code), null, value) >= 0) {
                    inserted++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // This runs in finally, so if an exception leaves the loop, setTransactionSuccessful
            // has not run and none of the rows are kept.
            db.endTransaction();
        }
        if (inserted > 0) {
            notifyChanged(code, uri);
        }
        return inserted;
    }

    @Override
    public int update(@NonNull final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        final int code = match(uri);
        checkWritable(code, uri);
        final String id = rowId(code, uri);
        // On a single-row uri only that row can change; on a collection uri with no selection,
        // every row of the table is updated.
        final int count = mailDB.getWritableDatabase().update(table(code), values,
                where(id, selection), whereArgs(id, selectionArgs));
        // A write that matched no row notifies nobody.
        if (count > 0) {
            notifyChanged(code, uri);
        }
        return count;
    }

    @Override
    public int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs) {
        final int code = match(uri);
        checkWritable(code, uri);
        final String id = rowId(code, uri);
        // A collection uri with no selection deletes every row of its table, as
        // SQLiteDatabase.delete does with a null clause.
        final int count = mailDB.getWritableDatabase().delete(table(code),
                where(id, selection), whereArgs(id, selectionArgs));
        if (count > 0) {
            notifyChanged(code, uri);
        }
        return count;
    }

    /** Runs the whole batch in one transaction: either every operation is stored or none. */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The inherited applyBatch runs each operation through this provider's own insert, update
        // and delete, so their checks apply and each notification goes out as its operation runs.
        // An exception from any operation skips setTransactionSuccessful, and endTransaction then
        // rolls back.
        final SQLiteDatabase db = mailDB.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    private static void checkWritable(final int code, final Uri uri) {
        // Only the joined view is refused; every other matched uri accepts writes.
        if (code == CODE_MAIL_EXTENDED) {
            throw new UnsupportedOperationException("Read-only uri " + uri);
        }
    }

    /** The collection uri that a new row's id is appended to. */
    private Uri baseUriOf(final int code, final Uri uri) {
        // Uris other than the mail aliases get the id appended as they stand.
        switch (code) {
            case CODE_MAIL:
            case CODE_MAIL_NO_NOTIFICATION:
            case CODE_MAIL_MOVED:
            case CODE_MAIL_HIDDEN:
            case CODE_MAIL_STARRED:
                return getMailUri(getContext());
            default:
                return uri;
        }
    }

    private void notifyChanged(final int code, final Uri uri) {
        // The two silent codes return before anything is sent, so neither their own uri nor the
        // joined view is notified.
        if (code == CODE_SINGLE_MAIL_NO_UPDATE || code == CODE_MAIL_NO_NOTIFICATION) {
            return;
        }
        notifyUri(uri);
        // table() gives the mail table for every mail code, so all mail writes also reach the
        // view; account, attachment, identities and permissions writes notify only their own uri.
        if (code == CODE_FOLDER || code == CODE_SINGLE_FOLDER || table(code).equals(MailTable.TABLE_NAME)) {
            // folder and mail rows are what the joined mail view shows
            notifyUri(getMailExtendedViewUri(getContext()));
        }
    }

    private void notifyUri(final Uri uri) {
        // No originating observer is passed, so every observer of the uri is told.
        getContext().getContentResolver().notifyChange(uri, null);
        // The host adapter hears of each notified uri too; before DatabaseModule.init there is no
        // adapter, and only the resolver is told.
        final DatabaseModuleAdapter adapter = DatabaseModule.getAdapter();
        if (adapter != null) {
            adapter.notifyUri(uri);
        }
    }
}
