package com.meltarix.portal.database.orm;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of the folder table to MailFolder objects and back. Columns missing from the
 * projection read as null, 0 or false (the same rules as {@link MailConverter}).
 */
public final class MailFolderConverter {

    private MailFolderConverter() {
    }

    /**
     * Reads the row the cursor stands on; the cursor is not moved.
     */
    public static MailFolder parseToSingleRow(final Cursor c) {
        return new MailFolder(MailConverter.readLong(c, "_id"),
                MailConverter.readString(c, "uid"),
                MailConverter.readLong(c, "account_id"),
                MailConverter.readString(c, "name"),
                MailConverter.readString(c, "path"),
                MailConverter.readLong(c, "unread_count"),
                MailConverter.readLong(c, "starred_count"),
                MailConverter.readLong(c, "message_count"),
                MailConverter.readInt(c, "type"),
                MailConverter.readBoolean(c, "is_sync_enabled"),
                MailConverter.readLong(c, "parent_folder_id"),
                MailConverter.readLong(c, "last_synced"),
                MailConverter.readLong(c, "depth"),
                MailConverter.readBoolean(c, "currently_refreshing"),
                MailConverter.readString(c, "sorting_path"),
                MailConverter.readString(c, "etag"),
                MailConverter.readInt(c, "expire_days"),
                MailConverter.readBoolean(c, "is_smart_inbox_virtual_folder"));
    }

    /**
     * Reads the rows after the cursor's current position; the cursor stays open.
     */
    public static List<MailFolder> parseToList(final Cursor c) {
        final List<MailFolder> folders = new ArrayList<>();
        while (c.moveToNext()) {
            folders.add(parseToSingleRow(c));
        }
        return folders;
    }

    /**
     * All columns but the id, so the values can insert a new row.
     */
    public static ContentValues parseToContentValues(final MailFolder folder) {
        final ContentValues cv = new ContentValues();
        cv.put("uid", folder.uid);
        cv.put("account_id", folder.accountId);
        cv.put("name", folder.name);
        cv.put("path", folder.path);
        cv.put("unread_count", folder.unreadCount);
        cv.put("starred_count", folder.starredCount);
        cv.put("message_count", folder.messageCount);
        cv.put("type", folder.type);
        cv.put("is_sync_enabled", folder.isSyncEnabled);
        cv.put("parent_folder_id", folder.parentFolderId);
        cv.put("last_synced", folder.lastSynced);
        cv.put("depth", folder.depth);
        cv.put("currently_refreshing", folder.currentlyRefreshing);
        cv.put("sorting_path", folder.sortingPath);
        cv.put("etag", folder.etag);
        cv.put("expire_days", folder.expireDays);
        cv.put("is_smart_inbox_virtual_folder", folder.isSmartInboxVirtualFolder);
        return cv;
    }
}
