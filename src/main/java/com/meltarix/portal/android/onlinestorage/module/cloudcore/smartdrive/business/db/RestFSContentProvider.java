/*
 * Serves the addresses Contract builds. The first path segment names the account, whose
 * RestFSDatabaseHelper supplies the writable database, and the rest of the path picks a table or
 * join and may add one bound condition. Reads pick joins in query and writes pick a table through
 * tableOf. Addresses that carry an id or filter get it appended by and() and plus() as a last
 * placeholder and its argument. Every write ends by notifying the account's root address, whatever
 * table changed, and applyBatch runs a batch inside one transaction.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.ArrayList;
import java.util.List;

/**
 * The local resource database of each account (RestFSDatabaseHelper), reached through Contract's
 * addresses. Container listings join a container's children with their meta and share rows.
 */
public class RestFSContentProvider extends ContentProvider {

    /**
     * The inner join on resource_container means only resources linked as a child appear, once per
     * link; meta and share are left joins, so children without them still appear with nulls.
     */
    private static final String CHILDREN_TABLES = "resource_info"
            + " JOIN resource_container ON resource_container.child_id = resource_info.resourceURI"
            + " LEFT JOIN resource_meta ON resource_meta.resource_id = resource_info.resourceURI"
            + " LEFT JOIN resource_share ON resource_share.resource_id = resource_info.resourceURI";

    /**
     * All joins are left joins, so a resource with no parent link, no meta or no share still
     * yields its row.
     */
    private static final String RESOURCE_TABLES = "resource_info"
            + " LEFT JOIN resource_container ON resource_container.child_id = resource_info.resourceURI"
            + " LEFT JOIN resource_meta ON resource_meta.resource_id = resource_info.resourceURI"
            + " LEFT JOIN resource_share ON resource_share.resource_id = resource_info.resourceURI";

    /**
     * Starts from the shares and inner-joins the resource, so a share whose resource row is
     * missing never appears.
     */
    private static final String SHARE_TABLES = "resource_share"
            + " JOIN resource_info ON resource_share.resource_id = resource_info.resourceURI"
            + " LEFT JOIN resource_container ON resource_container.child_id = resource_info.resourceURI"
            + " LEFT JOIN resource_meta ON resource_meta.resource_id = resource_info.resourceURI";

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db(Uri uri) {
        return RestFSDatabaseHelper.getInstance(getContext(), accountOf(uri)).getWritableDatabase();
    }

    private static AccountId accountOf(Uri uri) {
        // The first segment is the account; an address with no path segments throws
        // IndexOutOfBoundsException.
        return new AccountId(uri.getPathSegments().get(0));
    }

    /**
     * The path below the account, e.g. "container/resource/12".
     */
    private static String pathOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return TextUtils.join("/", segments.subList(1, segments.size()));
    }

    private static String rest(String path, String prefix) {
        // Drops the prefix and the one separator after it, e.g. ("resource_share/active",
        // "resource_share") gives "active"; a path equal to the prefix gives an empty string.
        return path.length() > prefix.length() ? path.substring(prefix.length() + 1) : "";
    }

    private static String and(String selection, String extra) {
        // The caller's selection is wrapped in parentheses, so an OR inside it stays grouped and
        // the added condition still applies to every row.
        return TextUtils.isEmpty(selection) ? extra : "(" + selection + ") AND " + extra;
    }

    private static String[] plus(String[] args, String extra) {
        // The extra value goes last because and() appends its placeholder after the caller's,
        // which keeps the arguments aligned with the "?" marks.
        String[] result = new String[(args == null ? 0 : args.length) + 1];
        if (args != null) {
            System.arraycopy(args, 0, result, 0, args.length);
        }
        result[result.length - 1] = extra;
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = pathOf(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] columns = projection == null || projection.length == 0 ? null : projection;
        if (path.startsWith("container") || path.startsWith("resource_container/")) {
            // a container's children; "resource_container/ID" too (the name-conflict lookup asks there)
            String parent = rest(path, path.startsWith("container") ? "container" : "resource_container");
            builder.setTables(CHILDREN_TABLES);
            // A parent ending in ALL adds no parent filter, so children of every container are
            // listed.
            if (!parent.isEmpty() && !parent.endsWith("ALL")) {
                selection = and(selection, "resource_container.parent_id = ?");
                selectionArgs = plus(selectionArgs, parent);
            }
        } else if (path.equals("resource/SINGLE")) {
            builder.setTables(RESOURCE_TABLES);
            columns = columns == null ? new String[] {"*"} : columns;
            // The default order carries LIMIT 1, so at most one row returns; a caller's own
            // sortOrder replaces it, and the limit goes with it.
            sortOrder = sortOrder == null ? "resource_info._id LIMIT 1" : sortOrder;
        } else if (path.startsWith("resource_share/")) {
            // the shared resources, with their share, still valid or expired
            builder.setTables(SHARE_TABLES);
            String filter = rest(path, "resource_share");
            if (filter.equals("active") || filter.equals("expired")) {
                // The current time is a bound argument, and the CASTs compare expirationMillis as
                // a number; a negative value counts as never expiring, e.g. -1 is active and 1000
                // is expired.
                String now = String.valueOf(System.currentTimeMillis());
                selection = and(selection, filter.equals("active")
                        ? "(CAST(expirationMillis AS INTEGER) < 0 OR CAST(expirationMillis AS INTEGER) > ?)"
                        : "(CAST(expirationMillis AS INTEGER) >= 0 AND CAST(expirationMillis AS INTEGER) <= ?)");
                selectionArgs = plus(selectionArgs, now);
            }
        } else if (path.equals("resource") || path.startsWith("resource/")) {
            builder.setTables(RESOURCE_TABLES);
        } else {
            // Any other address goes to a single table; unknown ones throw from tableOf.
            builder.setTables(tableOf(path));
        }
        Cursor cursor = builder.query(db(uri), columns, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = pathOf(uri);
        SQLiteDatabase db = db(uri);
        long id;
        if (path.equals("resource/upsert")) {
            id = upsert(db, "resource_info", "resourceURI", values);
        } else if (path.equals("resource_meta/upsert")) {
            id = upsert(db, "resource_meta", "resource_id", values);
        } else if (path.equals("resource/tryinsert") || path.equals("resource_container/upsert")) {
            // CONFLICT_IGNORE leaves an existing row untouched and yields -1, so
            // resource_container/upsert never changes an existing link.
            id = db.insertWithOnConflict(path.startsWith("resource_container") ? "resource_container" : "resource_info",
                    null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // CONFLICT_REPLACE deletes a conflicting row and inserts the new one, so columns
            // missing from values are not carried over.
            id = db.insertWithOnConflict(tableOf(path), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        notifyAccount(uri);
        // an ignored "tryinsert" or existing link is no failure: the row is there
        return id < 0 ? uri : uri.buildUpon().appendPath(String.valueOf(id)).build();
    }

    /**
     * Updates the row with the same key, or inserts one when there is none.
     */
    private static long upsert(SQLiteDatabase db, String table, String keyColumn, ContentValues values) {
        String key = values.getAsString(keyColumn);
        if (key != null && db.update(table, values, keyColumn + " = ?", new String[] {key}) > 0) {
            // 1 stands for an update, not the row id, so the address insert returns then ends in
            // /1.
            return 1;
        }
        return db.insert(table, null, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String path = pathOf(uri);
        String table = tableOf(path);
        // Example: "resource/resource/12" limits the update to resourceURI "resource/12";
        // resource/upsert updates by the caller's selection alone.
        if (path.startsWith("resource/") && !path.equals("resource/upsert")) {
            selection = and(selection, "resourceURI = ?");
            selectionArgs = plus(selectionArgs, rest(path, "resource"));
        }
        int count = db(uri).update(table, values, selection, selectionArgs);
        notifyAccount(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String path = pathOf(uri);
        SQLiteDatabase db = db(uri);
        int count;
        if (path.equals("all")) {
            // Clears through the helper; the count is 1 however many rows were removed.
            RestFSDatabaseHelper.getInstance(getContext(), accountOf(uri)).deleteEverythingFromAllTables(db);
            count = 1;
        } else {
            String table = tableOf(path);
            if (path.startsWith("resource/")) {
                selection = and(selection, "resourceURI = ?");
                selectionArgs = plus(selectionArgs, rest(path, "resource"));
            } else if (path.startsWith("resource_container/")) {
                // resource_container/ID deletes every child link under parent ID.
                selection = and(selection, "parent_id = ?");
                selectionArgs = plus(selectionArgs, rest(path, "resource_container"));
            }
            count = db.delete(table, selection, selectionArgs);
        }
        notifyAccount(uri);
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        if (operations.isEmpty()) {
            return new ContentProviderResult[0];
        }
        // Only the first operation's account database is in the transaction; an operation that
        // throws skips setTransactionSuccessful, so endTransaction rolls back the writes made so
        // far.
        SQLiteDatabase db = db(operations.get(0).getUri());
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyAccount(Uri uri) {
        // Notifies the account root rather than the written address, once per write, even inside a
        // batch.
        getContext().getContentResolver().notifyChange(Contract.getURI(accountOf(uri)), null);
    }

    private static String tableOf(String path) {
        // The first segment picks the table, e.g. "resource/upsert" gives resource_info and
        // "userinfo/quotas" gives userinfo_quotas; container and all have no table and throw.
        String first = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
        switch (first) {
            case "resource":
                return "resource_info";
            case "resource_container":
            case "resource_meta":
            case "resource_exif":
            case "resource_share":
                return first;
            case "userinfo":
                String part = rest(path, "userinfo");
                return "userinfo_" + ("limits".equals(part) ? "limts" : part);
            default:
                throw new IllegalArgumentException("Unknown address " + path);
        }
    }
}
