/*
 * Reads and updates the locally cached cloud-storage resource rows of one account through a
 * ContentResolver, with every URI built by Contract. Sets of resource keys are expanded
 * recursively into the files under their containers, then queried again in chunks of at most 950
 * keys, and each row is handed to a CursorCallback. Sync state lives in the "synced_etag" column:
 * it is set to an ETag when a resource or folder counts as synced and cleared to null otherwise,
 * and per-item changes can bubble up through parent_id links while observers are notified. Other
 * helpers find name clashes under a parent by lowercased name, read display names and sizes from
 * content or file URIs, and turn cursors into Resource or ShareDetail objects. Instance methods
 * use the resolver of the stored Context, while static methods take the resolver as an argument.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

/**
 * Combines static cursor and sync helpers with a few instance methods that need the constructor's
 * Context.
 */
public class ResourceHelper {

    public static final String TAG = "ResourceHelper";

    /**
     * Chunk size used by queryCursorSafe, so 2000 keys are queried as 950, 950 and 100.
     */
    private static final int SQL_PARAM_LIMIT = 950;
    /**
     * Group 1 is a "#digits#" marker and group 2 is everything after it, so "#12#report.pdf" gives
     * "report.pdf"; because getNameFromFilePath uses find(), the marker can also sit mid-name, and
     * "x#3#y" gives "y".
     */
    private static final Pattern TMP_FILENAME_PATTERN = Pattern.compile("(#[0-9]+#)(.*)");

    /**
     * Used for its ContentResolver by the instance methods and passed to Contract.initBaseUris.
     */
    private final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Each queried row goes through createResourceKeysFromCursor, which recurses into containers.
     * The result holds file keys, plus container keys when validateAndIgnoreBad is false. Temp
     * resources contribute nothing, and the HashSet collapses keys reached more than once. The
     * callback always returns true, so every row of every chunk is visited.
     */
    public static Set<String> gatherResourcesRecursive(ContentResolver contentResolver, Set<String> resources, boolean validateAndIgnoreBad, AccountId accountId) {
        final Set<String> files = new HashSet<>();
        queryResourcesSafe(contentResolver, resources, accountId, cursor -> {
            List<String> sub = createResourceKeysFromCursor(contentResolver, cursor, validateAndIgnoreBad, accountId);
            files.addAll(sub);
            return true;
        });
        return files;
    }

    /**
     * Returns true only when the container row exists and its stored synced_etag equals eTag. A
     * missing row, a null synced_etag or a null eTag gives false. The cursor is closed in finally,
     * even on the early return.
     */
    private static boolean isContainerNotChanged(ContentResolver contentResolver, String containerKey, String eTag, AccountId accountId) {
        Cursor result = null;
        try {
            result = queryResource(contentResolver, containerKey, accountId);
            if (result.moveToFirst()) {
                String oldSyncedETag = result.getString(result.getColumnIndex("synced_etag"));
                return oldSyncedETag != null && oldSyncedETag.equals(eTag);
            } else {
                // Only logged; control falls through to return false.
                Timber.w("Trying to get info about folder that is not in db. This may never happen");
            }
        } finally {
            Io.closeQuietly(result);
        }
        return false;
    }

    /**
     * Starts from true and flips to false at the first gathered row that fails isSyncedETagValid;
     * returning false also stops reading the current chunk. validateAndIgnoreBad is true here, so
     * only file rows are checked and the container rows are not. A container with no files gathers
     * no keys, so the result stays true. The AtomicBoolean serves as a mutable holder the lambda
     * can write.
     */
    public static boolean isContainerResourceSynced(ContentResolver contentResolver, String containerKey, AccountId accountId) {
        List<String> initialList = new LinkedList<>();
        initialList.add(containerKey);
        AtomicBoolean result = new AtomicBoolean(true);
        gatherResourcesRecursiveAsCursorAndProcess(contentResolver, initialList, true, accountId, cursor -> {
            if (isSyncedETagValid(cursor)) {
                return true;
            }
            result.set(false);
            return false;
        });
        return result.get();
    }

    /**
     * The cursor must sit on a row with name, synced_etag and the ETag column chosen by
     * getETagForSyncComparison. A null or empty value on either side counts as unsynced and is
     * logged with the resource name.
     */
    public static boolean isSyncedETagValid(Cursor cursor) {
        String eTag = getETagForSyncComparison(cursor);
        String resourceName = cursor.getString(cursor.getColumnIndex("name"));
        if (TextUtils.isEmpty(eTag)) {
            Timber.w("unsynced " + resourceName + " eTag is null");
            return false;
        }
        String syncedETag = cursor.getString(cursor.getColumnIndex("synced_etag"));
        if (TextUtils.isEmpty(syncedETag)) {
            Timber.w("unsynced " + resourceName + " syncedETag is null");
            return false;
        }

        boolean syncedETagValid = eTag.equals(syncedETag);
        if (!syncedETagValid) {
            Timber.w("unsynced " + resourceName + " " + eTag + " != " + syncedETag);
        }
        return syncedETagValid;
    }

    /**
     * Works in two passes: it first expands the keys into the recursive key set, then queries that
     * set again in chunks and feeds each resulting row to the callback. Copying the list into a
     * HashSet collapses duplicate starting keys.
     */
    public static void gatherResourcesRecursiveAsCursorAndProcess(ContentResolver contentResolver, List<String> resources, boolean validateAndIgnoreBad, AccountId accountId, CursorCallback callback) {
        queryResourcesSafe(contentResolver, gatherResourcesRecursive(contentResolver, new HashSet<>(resources), validateAndIgnoreBad, accountId), accountId, callback);
    }

    /**
     * Binds resourceURI as a selection argument against the base resource URI; the caller owns the
     * returned cursor and must close it.
     */
    public static Cursor queryResourceInfo(ContentResolver contentResolver, String resourceURI, AccountId accountId) {
        return contentResolver.query(Contract.getBaseResourceUri(accountId), null, "resourceURI = ?", new String[]{resourceURI}, null);
    }

    /**
     * FILE rows are compared by contentETag, and every other type, containers included, by
     * metaETag.
     */
    static String getETagForSyncComparison(Cursor cursor) {
        ResourceType resourceType = ResourceType.fromCursor(cursor);
        String eTag;
        if (resourceType == ResourceType.FILE) {
            eTag = cursor.getString(cursor.getColumnIndex("contentETag"));
        } else {
            eTag = cursor.getString(cursor.getColumnIndex("metaETag"));
        }
        return eTag;
    }

    /**
     * Works depth-first, and each container opens its own child cursor, which is closed in
     * finally. A container's key is added after its children. For folder F holding file a and
     * subfolder G with file b, returned in that order, false gives [a, b, G, F] and true gives [a,
     * b]. Types other than FILE, CONTAINER and ALIASCONTAINER give an empty list.
     */
    protected static List<String> createResourceKeysFromCursor(ContentResolver contentResolver, Cursor cursor, boolean validateAndIgnoreBad, AccountId accountId) {
        List<String> initialList = new LinkedList<>();

        String resourceURI = cursor.getString(cursor.getColumnIndex("resourceURI"));
        // A temp row is skipped together with everything beneath it, since its children are never
        // queried.
        if (ResourceHelper.isTempResource(resourceURI)) {
            return initialList;
        }

        ResourceType resourceType = ResourceType.fromCursor(cursor);
        switch (resourceType) {
            case FILE:
                initialList.add(resourceURI);
                break;
            case ALIASCONTAINER:
            case CONTAINER:
                Cursor rec = null;
                try {
                    rec = queryContainerResources(contentResolver, resourceURI, accountId);
                    if (rec.moveToFirst()) {
                        do {
                            initialList.addAll(createResourceKeysFromCursor(contentResolver, rec, validateAndIgnoreBad, accountId));
                        } while (rec.moveToNext());
                    }
                    // Container keys are kept only when not validating, so validating callers see
                    // file rows alone.
                    if (!validateAndIgnoreBad) {
                        initialList.add(resourceURI);
                    }
                } finally {
                    Io.closeQuietly(rec);
                }
                break;
            default:
                break;
        }

        return initialList;
    }

    /**
     * Only the "resourceTemp" key prefix marks a temp resource; a null key is not temp.
     */
    public static boolean isTempResource(String resourceURI) {
        return resourceURI != null && resourceURI.startsWith("resourceTemp");
    }

    /**
     * Single-key form of queryResources; the caller must close the returned cursor.
     */
    public static Cursor queryResource(ContentResolver contentResolver, String resourceKey, AccountId accountId) {
        List<String> tmpList = new ArrayList<>(1);
        tmpList.add(resourceKey);
        return queryResources(contentResolver, tmpList, accountId);
    }

    /**
     * The query runs when the Single is subscribed, not when this method is called. A missing row
     * makes the Single fail with NullPointerException, and try-with-resources closes the cursor
     * once the Resource has been built.
     */
    public Single<Resource> queryResourceForId(ContentResolver contentResolver, String id, AccountId accountId) {
        return Single.<Resource>fromCallable(() -> {
            try (Cursor cursor = queryResource(contentResolver, id, accountId)) {
                if (!cursor.moveToFirst()) {
                    throw new NullPointerException("Cant get resource");
                }
                return new Resource(cursor);
            }
        });
    }

    /**
     * Builds an inline IN list of SQL-escaped literals rather than bound arguments and queries the
     * container/resource/ALL URI. For keys a and b'c the list is ('a','b''c'), with the trailing
     * comma cut by the substring. The caller must close the cursor.
     */
    private static Cursor queryResources(ContentResolver contentResolver, Collection<String> resourceIds, AccountId accountId) {
        StringBuilder idsCollection = new StringBuilder();
        for (final String resourceId : resourceIds) {
            idsCollection.append(DatabaseUtils.sqlEscapeString(resourceId));
            idsCollection.append(",");
        }
        // For an empty collection the single space gives substring(0, 0) something to cut, so the
        // clause becomes "IN ()" instead of substring(0, -1) throwing.
        if (idsCollection.length() == 0) {
            idsCollection.append(" ");
        }
        String idsList = "(" + idsCollection.substring(0, idsCollection.length() - 1) + ")";

        return contentResolver.query(
                Contract.getURI(accountId).buildUpon()
                        .appendEncodedPath("container")
                        .appendEncodedPath("resource")
                        .appendEncodedPath("ALL").build(),
                null,
                "resource_info.resourceURI IN " + idsList,
                null,
                null);
    }

    /**
     * Binds resolver and account to queryResources so queryCursorSafe can call it once per chunk.
     */
    public static void queryResourcesSafe(ContentResolver contentResolver, Collection<String> resourceKeys, AccountId accountId, CursorCallback callback) {
        queryCursorSafe((resourceKeysParts) -> queryResources(contentResolver, resourceKeysParts, accountId), resourceKeys, callback);
    }

    /**
     * The keys are copied into a mutable list. Each round queries up to 950 of them and walks the
     * rows until the callback returns false or the rows run out. A false only ends the current
     * chunk, so later chunks are still queried. A null or empty cursor is skipped, and an empty
     * key collection runs no query.
     */
    public static void queryCursorSafe(CursorQuery cursorQuery, Collection<String> keys, CursorCallback callback) {
        List<String> remote = new ArrayList<>(keys);
        // query in chunks to stay below the SQL parameter limit
        while (remote.size() > 0) {
            int len = Math.min(SQL_PARAM_LIMIT, remote.size());
            List<String> part = remote.subList(0, len);

            Cursor c = cursorQuery.query(part);
            try {
                if (c != null && c.moveToFirst()) {
                    // The callback sees the current row before moveToNext, so the first row is
                    // always delivered and a false return leaves the cursor on that row.
                    while (callback.onNextValue(c) && c.moveToNext()) {
                    }
                }
            } finally {
                Io.closeQuietly(c);
            }
            // part is a subList view of remote, so clearing it removes the processed keys from
            // remote and moves the loop forward; without it the loop would never end.
            part.clear();
        }
    }

    /**
     * Children are addressed by appending the container key to the container path with no
     * selection; the key goes in as-is through appendEncodedPath. The caller must close the
     * cursor.
     */
    private static Cursor queryContainerResources(ContentResolver contentResolver, String containerKey, AccountId accountId) {
        return contentResolver.query(
                Contract.getURI(accountId).buildUpon()
                        .appendEncodedPath("container")
                        .appendEncodedPath(containerKey).build(),
                null,
                null,
                null,
                null);
    }

    /**
     * Stores etag as synced_etag for one resource; no parent is passed, so no ancestors are
     * re-evaluated.
     */
    public static void markResourceSyncedStatus(ContentResolver contentResolver, String resourceURI, String etag, AccountId accountId) {
        updateResourceSyncedStatus(contentResolver, resourceURI, etag, accountId, null);
    }

    /**
     * Clears synced_etag for one resource by writing null, again without parent propagation.
     */
    public static void removeResourceSyncedStatus(ContentResolver contentResolver, String resourceURI, AccountId accountId) {
        updateResourceSyncedStatus(contentResolver, resourceURI, null, accountId, null);
    }

    /**
     * Reads the key from the cursor's current row. Because parentId is passed on, the parent
     * container is also notified and its ancestors are re-evaluated through bubbleUpSync.
     */
    public static void removeResourceSyncedStatus(ContentResolver contentResolver, Cursor resourceCursor, AccountId accountId, String parentId) {
        String resourceURI = resourceCursor.getString(resourceCursor.getColumnIndex("resourceURI"));
        updateResourceSyncedStatus(contentResolver, resourceURI, null, accountId, parentId);
    }

    /**
     * Writes synced_etag, where null clears it, on the single-resource URI. It then notifies that
     * item and the all-containers URI so observers reload. The update count is ignored. Only when
     * parentId is set does it also notify that parent's container URI and start bubbleUpSync from
     * it.
     */
    private static void updateResourceSyncedStatus(ContentResolver contentResolver, String resourceURI, String etag, AccountId accountId, String parentId) {
        Uri itemOfflineSyncedStatusUri = Contract.getBaseResourceUri(accountId).buildUpon().appendEncodedPath(resourceURI).build();
        ContentValues values = new ContentValues();
        values.put("synced_etag", etag);
        contentResolver.update(itemOfflineSyncedStatusUri, values, null, null);

        contentResolver.notifyChange(itemOfflineSyncedStatusUri, null);

        contentResolver.notifyChange(Contract.getURI(accountId).buildUpon()
                .appendEncodedPath("container")
                .appendEncodedPath("ALL")
                .build(), null);

        if (parentId != null) {
            contentResolver.notifyChange(
                    Contract.getBaseResourceContainerUri(accountId).buildUpon()
                            .appendEncodedPath(parentId)
                            .build(), null);

            bubbleUpSync(contentResolver, parentId, accountId);
        }
    }

    /**
     * Uses the resolver of the stored Context.
     */
    public void removeAllResourceSyncedStatus(AccountId accountId) {
        removeAllResourceSyncedStatus(context.getContentResolver(), accountId);
    }

    /**
     * Resets every row of the account that has a synced_etag or keep_offline value: synced_etag
     * becomes null and keep_offline becomes 0. Unlike updateResourceSyncedStatus, no change
     * notification is sent, and only the affected-row count is logged.
     */
    private static void removeAllResourceSyncedStatus(ContentResolver contentResolver, AccountId accountId) {
        ContentValues values = new ContentValues();
        values.put("synced_etag", (String) null);
        values.put("keep_offline", 0);

        int count = contentResolver.update(Contract.getBaseResourceUri(accountId), values, "synced_etag NOT NULL OR keep_offline NOT NULL", null);

        Timber.d("cleaned offline marks: %s", count);
    }

    /**
     * Resolves each local URI's display name, keys it by the lowercased name, asks which of those
     * names already exist under parentKey, and maps each clashing URI to the existing resource
     * key. URIs with no resolvable name are dropped, and when two share a normalized name the
     * later one replaces the earlier. For "A.txt" and "b.txt", with "a.txt" under the parent as
     * key K, the result is {uri of A.txt: K}.
     */
    public static Map<Uri, String> getConflictedItems(ContentResolver contentResolver, String parentKey, List<Uri> resources, AccountId accountId) {
        Map<String, Uri> names = new HashMap<>();
        for (Uri resource : resources) {
            String name = getDisplayNameByUri(contentResolver, resource);
            if (name == null) {
                continue;
            }
            Uri prev = names.put(normalizeFileName(name), resource);
            if (prev != null) {
                Timber.e("Files under same parent has the same name. This may never happen");
            }
        }
        Map<String, String> conflictedNameToResource = getConflictedItems(contentResolver, parentKey, names.keySet(), accountId);

        Map<Uri, String> result = new HashMap<>();
        for (Map.Entry<String, String> item : conflictedNameToResource.entrySet()) {
            String name = item.getKey();
            String resource = item.getValue();
            // The returned keys are name_normalized values that matched the lowercase names
            // queried, so they equal the keys of names and names.get recovers each Uri.
            result.put(names.get(name), resource); //remove normalization
        }
        return result;
    }

    /**
     * Maps each matching name_normalized under parentKey to its resourceURI, chunk by chunk. If
     * several rows share a normalized name, the last row read wins.
     */
    public static Map<String, String> getConflictedItems(ContentResolver contentResolver, String parentKey, Collection<String> names, AccountId accountId) {
        final HashMap<String, String> collidingItems = new HashMap<>();
        // toArray gives a fresh array, so queryConflictedItems lowercasing it in place leaves the
        // caller's collection unchanged.
        queryCursorSafe((namesPart) -> queryConflictedItems(contentResolver, parentKey, accountId, namesPart.toArray(new String[0])), names, (conflictingItemsCursor) -> {
            BetterCursor conflicting = new BetterCursor(conflictingItemsCursor);
            collidingItems.put(conflicting.getString("name_normalized"), conflicting.getString("resourceURI"));
            return true;
        });
        return collidingItems;
    }

    /**
     * Lowercases with the default locale, and a null name becomes "", so lookups on
     * name_normalized ignore case.
     */
    public static String normalizeFileName(String name) {
        return (name == null ? "" : name.toLowerCase());
    }

    /**
     * Lowercases the names array in place, so a caller passing its own array sees it changed. The
     * array is then bound to a placeholder list of the same length.
     */
    private static Cursor queryConflictedItems(ContentResolver contentResolver, String parentKey, AccountId accountId, String... names) {
        for (int i = 0; i < names.length; i++) {
            names[i] = normalizeFileName(names[i]);
        }
        return contentResolver.query(Contract.getBaseResourceContainerUri(accountId).buildUpon()
                        .appendEncodedPath(parentKey)
                        .build(),
                null,
                "name_normalized IN (" + ResourceHelper.placeholders(names.length) + ")",
                names,
                null);
    }

    /**
     * Builds comma-separated bind markers, for example "?,?,?" for 3; zero or a negative count
     * gives "".
     */
    public static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append("?").append(",");
        }
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * When exactly one row matches, it is a conflict only if that row is another resource, so
     * renaming an item to its own name or a case variant passes. No match gives false, and two or
     * more give true even if one of them is the item itself.
     */
    public static boolean hasNameConflictsExcludingSelf(ContentResolver contentResolver, String parentKey, String resourceKey, String newName, AccountId accountId) {
        boolean hasConflicts = false;
        Cursor conflictingItemsCursor = null;
        try {
            conflictingItemsCursor = ResourceHelper.queryConflictedItems(contentResolver, parentKey, accountId, newName);
            if (conflictingItemsCursor.getCount() == 1 && conflictingItemsCursor.moveToFirst()) {
                String conflictedKey = conflictingItemsCursor.getString(conflictingItemsCursor.getColumnIndex("resourceURI"));
                hasConflicts = !TextUtils.equals(conflictedKey, resourceKey);
            } else {
                hasConflicts = conflictingItemsCursor.getCount() > 0;
            }
        } finally {
            Io.closeQuietly(conflictingItemsCursor);
        }
        return hasConflicts;
    }

    /**
     * Any row under the parent whose lowercased name matches newName counts as a conflict, the
     * renamed item included.
     */
    public static boolean hasNameConflicts(ContentResolver contentResolver, String parentKey, String newName, AccountId accountId) {
        boolean hasConflicts = false;
        Cursor conflictingItemsCursor = null;
        try {
            conflictingItemsCursor = ResourceHelper.queryConflictedItems(contentResolver, parentKey, accountId, newName);
            hasConflicts = conflictingItemsCursor.getCount() > 0;
        } finally {
            Io.closeQuietly(conflictingItemsCursor);
        }
        return hasConflicts;
    }

    /**
     * For content URIs it reads _display_name from the first row. A SecurityException is logged
     * and gives null, as does a missing column or an empty cursor. File URIs go through
     * getNameFromFilePath, and other schemes, a null resolver or a null uri give null.
     */
    public static String getDisplayNameByUri(ContentResolver contentResolver, Uri uri) {
        if (contentResolver == null) {
            return null;
        }
        if (uri == null) {
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, null, null, null, null);
                int idx;
                if (cursor != null && (idx = cursor.getColumnIndex("_display_name")) > -1 && cursor.moveToFirst()) {
                    return cursor.getString(idx);
                }
            } catch (SecurityException e) {
                Timber.w(e, "No permission to read file name from MediaContentProvider");
            } finally {
                Io.closeQuietly(cursor);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return getNameFromFilePath(uri.getPath());
        }

        return null;
    }

    /**
     * Falls back to "Unknown Name" and 0 when the scheme is null or unsupported, or when a column
     * is missing. uri must not be null, and unlike getDisplayNameByUri a SecurityException is not
     * caught. For file URIs the size comes from File.length(), which is 0 for a missing file.
     */
    public static Pair<String, Long> getDisplayNameAndSizeByUri(ContentResolver contentResolver, Uri uri) {
        if (uri.getScheme() == null) {
            return Pair.create("Unknown Name", 0L);
        }

        String name = "Unknown Name";
        long size = 0L;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, null, null, null, null);
                int idx;
                if (cursor != null) {
                    if ((idx = cursor.getColumnIndex("_display_name")) > -1 && cursor.moveToFirst()) {
                        name = cursor.getString(idx);
                    }
                    if ((idx = cursor.getColumnIndex("_size")) > -1 && cursor.moveToFirst()) {
                        size = cursor.getLong(idx);
                    }

                }
            } finally {
                Io.closeQuietly(cursor);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            name = getNameFromFilePath(uri.getPath());
            size = new File(uri.getPath()).length();
        }

        return Pair.create(name, size);
    }

    /**
     * FilenameUtils.getName drops the directory part, so "/a/b/#7#x.jpg" gives "x.jpg". A name
     * without the marker is returned unchanged.
     */
    public static String getNameFromFilePath(String path) {
        String name = FilenameUtils.getName(path);

        Matcher matcher = TMP_FILENAME_PATTERN.matcher(name);
        if (matcher.find()) {
            return matcher.group(2);
        }

        return name;
    }

    /**
     * Marks the folder synced with eTag only if every file beneath it passes isSyncedETagValid,
     * and clears it otherwise. Returns the new state.
     */
    public static boolean updateSyncedStatusByContents(ContentResolver contentResolver, String folderKey, String eTag, AccountId accountId) {
        boolean isSynchronized = isContainerResourceSynced(contentResolver, folderKey, accountId);
        return updateSyncedStatus(contentResolver, folderKey, eTag, accountId, isSynchronized);
    }

    /**
     * If the stored synced_etag already equals eTag, it is written again and true is returned;
     * otherwise it is cleared and false is returned.
     */
    public static boolean updateSyncedStatusByEtag(ContentResolver contentResolver, String resourceId, String eTag, AccountId accountId) {
        boolean isSynchronized = ResourceHelper.isContainerNotChanged(contentResolver, resourceId, eTag, accountId);
        return updateSyncedStatus(contentResolver, resourceId, eTag, accountId, isSynchronized);
    }

    /**
     * Both branches pass a null parentId, so no bubbling starts here.
     */
    private static boolean updateSyncedStatus(ContentResolver contentResolver, String folderKey, String eTag, AccountId accountId, boolean isSynchronized) {
        if (isSynchronized) {
            updateResourceSyncedStatus(contentResolver, folderKey, eTag, accountId, null);
            return true;
        } else {
            removeResourceSyncedStatus(contentResolver, folderKey, accountId);
            return false;
        }
    }

    /**
     * Recomputes the parent's synced state from its contents and notifies the grandparent's
     * container URI. It recurses upward only while the state flips. For example, if a parent was
     * unsynced and becomes synced after a child change, its own parent is checked next; an
     * unchanged parent stops the climb. It also stops at a missing row or a null parent_id.
     */
    private static void bubbleUpSync(ContentResolver contentResolver, String parentResourceKey, AccountId accountId) {
        if (parentResourceKey == null) {
            return;
        }

        Cursor parentCursor = null;
        try {
            parentCursor = queryResource(contentResolver, parentResourceKey, accountId);
            if (parentCursor.moveToFirst()) {
                // Read before updateSyncedStatusByContents writes, so it holds the prior state
                // used for the flip test.
                boolean eTagWasVerified = isSyncedETagValid(parentCursor);
                // A parent is a container, so its metaETag becomes the synced ETag when all its
                // files match.
                String parentETag = parentCursor.getString(parentCursor.getColumnIndex("metaETag"));
                boolean eTagIsVerified = updateSyncedStatusByContents(contentResolver, parentResourceKey, parentETag, accountId);
                String parentId = parentCursor.getString(parentCursor.getColumnIndex("parent_id"));

                contentResolver.notifyChange(Contract.getBaseResourceContainerUri(accountId).buildUpon()
                        .appendEncodedPath(parentId)
                        .build(), null);

                if (eTagWasVerified != eTagIsVerified && parentId != null) {
                    bubbleUpSync(contentResolver, parentId, accountId);
                }
            }
        } finally {
            Io.closeQuietly(parentCursor);
        }
    }

    /**
     * Keys that are not system folders are always selectable. System folders use their own flag,
     * and an id Contract flags as a system folder but cannot resolve is logged and treated as
     * selectable.
     */
    public static boolean isSelectable(String resourceKey) {
        if (Contract.SystemFolder.isSystemFolder(resourceKey)) {
            Contract.SystemFolder systemFolder = null;
            try {
                systemFolder = Contract.SystemFolder.valueOfResourceId(resourceKey);
            } catch (NoSuchElementException e) {
                Timber.i(e, "Could not find element");
            }
            if (systemFolder != null) {
                return systemFolder.isSelectableInActionMode();
            }
        }
        return true;
    }

    /**
     * cursorToResourceList closes the cursor and returns an empty list when the query gives null.
     */
    public List<Resource> queryAllActiveShares(AccountId accountId, ContentResolver contentResolver) {
        return cursorToResourceList(contentResolver.query(
                Contract.getResourceShareAllActive(accountId),
                new String[0],
                null,
                new String[0],
                null));
    }

    public List<Resource> queryAllExpiredShares(AccountId accountId, ContentResolver contentResolver) {
        return cursorToResourceList(contentResolver.query(
                Contract.getResourceShareAllExpired(accountId),
                new String[0],
                null,
                new String[0],
                null));
    }

    /**
     * The sort string carries "LIMIT 1", so only the newest share by resource_share_id is read;
     * null means the resource has no share row.
     */
    public ShareDetail queryShareDetail(AccountId accountId, ContentResolver contentResolver, String resourceKey) {
        try (Cursor cursor = contentResolver.query(
                Contract.getBaseResourceShareUri(accountId),
                new String[0],
                "resource_id = ? ",
                new String[]{resourceKey},
                "resource_share_id DESC LIMIT 1")) {
            return cursorToShareDetail(cursor);
        }
    }

    private ShareDetail cursorToShareDetail(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            return new ShareDetail(cursor);
        }
        return null;
    }

    /**
     * Starts from before the first row and uses moveToNext, so every row is read. The cursor is
     * closed in finally, and a null cursor gives an empty list.
     */
    private static List<Resource> cursorToResourceList(Cursor cursor) {
        List<Resource> resourceList = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                resourceList.add(new Resource(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return resourceList;
    }

    public boolean hasMetaEtag(String resourceId, AccountId accountId) {
        return hasMetaEtag(context, resourceId, accountId);
    }

    /**
     * A null resourceId gives true and a null accountId gives false. Otherwise the result is true
     * only when a row exists whose metaETag is not null. The LIMIT sits in the selection string,
     * and the loop keeps the state of the last row read.
     */
    public static boolean hasMetaEtag(Context context, String resourceId, AccountId accountId) {

        if (resourceId == null) {
            return true;
        }
        if (accountId == null) {
            return false;
        }

        boolean returnValue = false;
        String[] projection = new String[]{"metaETag"};
        String selection = "resourceURI = ? LIMIT 1 ";
        String[] selectionArgs = new String[]{resourceId};
        Uri uri = Contract.getBaseResourceUri(accountId);

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if (cursor.getString(0) == null) {
                        returnValue = false;
                    } else {
                        returnValue = true;
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return returnValue;
    }

    public Optional<Resource> getResourceByIdSafe(String resourceURI, AccountId accountId) {
        return Optional.ofNullable(getResourceById(resourceURI, accountId));
    }

    /**
     * Queries the "SINGLE" sub-path, added with appendPath so the segment is encoded. A null key
     * or account, or no row, gives null.
     */
    public Resource getResourceById(String resourceURI, AccountId accountId) {

        if (resourceURI == null || accountId == null) {
            return null;
        }

        String[] selectArgs = new String[]{resourceURI};
        try (Cursor cursor = context.getContentResolver().query(
                Contract.getBaseResourceUri(accountId).buildUpon().appendPath("SINGLE").build(),
                null /*all columns*/,
                "resourceURI = ? ",
                selectArgs,
                null)) {

            if (cursor != null && cursor.moveToNext()) {
                return new Resource(cursor);
            }

            return null;
        }
    }

    /**
     * Lists the direct children of parentId through the container path, ordered by
     * generateOrderBy.
     */
    public List<Resource> getChildrenResources(String parentId, AccountId accountId, SortOrder order) {

        Uri uri = Contract.getURI(accountId)
                .buildUpon()
                .appendEncodedPath("container")
                .appendEncodedPath(parentId)
                .build();

        try (Cursor cursor = context.getContentResolver().query(
                uri,
                null /*all columns*/,
                null,
                null,
                generateOrderBy(order))) {

            return cursorToResourceList(cursor);
        }
    }

    /**
     * For SIZE this gives "resourceType ASC, size ASC, UPPER(name) COLLATE LOCALIZED ASC";
     * MODIFICATION_DATE puts creationMillis DESC in the middle, and null or any other order keeps
     * only type and name.
     */
    private String generateOrderBy(SortOrder sortOrder) {
        StringBuilder orderByBuilder = new StringBuilder();
        orderByBuilder
                .append("resourceType")
                .append(" ASC");

        if (SortOrder.SIZE.equals(sortOrder)) {
            orderByBuilder
                    .append(", ")
                    .append("size")
                    .append(" ASC");
        } else if (SortOrder.MODIFICATION_DATE.equals(sortOrder)) {
            orderByBuilder
                    .append(", ")
                    .append("creationMillis")
                    .append(" DESC");
        }

        orderByBuilder
                .append(", UPPER(")
                .append("name")
                .append(") COLLATE LOCALIZED ASC");

        return orderByBuilder.toString();
    }

    /**
     * Selects file rows with keep_offline above 0 whose parent_id is not the trash alias, so only
     * direct children of trash are excluded. The file type value is quoted inline, and the trash
     * id is bound.
     */
    public List<Resource> queryOfflineFiles(AccountId accountId) {
        Uri uri = getOfflineAvailableUri(accountId);
        String selection = "resource_info.keep_offline > 0 AND "
                + "resource_info.resourceType = '" + ResourceType.FILE.getValue() + "'"
                + " AND resource_container.parent_id != ?";
        String[] selectionArg = new String[]{SmartDriveCommunicator.getAliases().getTrash()};

        return cursorToResourceList(context.getContentResolver().query(uri, null, selection, selectionArg, null));
    }

    /**
     * Contract's base URIs are initialised from the context before getURI builds the
     * all-containers URI.
     */
    private Uri getOfflineAvailableUri(AccountId accountId) {
        Contract.initBaseUris(this.context);
        return Contract.getURI(accountId).buildUpon()
                .appendEncodedPath("container")
                .appendEncodedPath("ALL")
                .build();
    }

    /**
     * Called once per chunk of at most 950 keys; it may return null, and the cursor is closed by
     * queryCursorSafe.
     */
    public interface CursorQuery {
        Cursor query(List<String> keys);
    }

    /**
     * Return true to get the next row, or false to stop reading the current chunk.
     */
    public interface CursorCallback {
        boolean onNextValue(Cursor cursor);
    }
}
