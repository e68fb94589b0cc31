/*
 * Converts mail rows between an Android Cursor and ExtendedMail objects, and converts ExtendedMail
 * objects into ContentValues, using one fixed set of 53 column names for both directions. The row
 * readers fill a new ExtendedMail from whatever row the cursor is on. The list readers advance the
 * cursor with moveToNext and collect one object per row. The writers copy every field back under
 * the same names. Each instance method has a static twin with the same body, and all reads go
 * through the static helpers at the end, which fall back to 0, false or null when a column is
 * absent.
 */
package com.meltarix.portal.database.orm;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The class declares no fields, so an instance carries no state, and each instance method returns
 * the same result as its static twin.
 */
@SuppressWarnings({"UnusedDeclaration", "PMD", "MissingDoc"})
public class ExtendedMailConverter {
    // Reads only the row the cursor is on and never moves it, so the caller must position it
    // first, for example with moveToFirst. A column missing from the query's projection does not
    // throw: its field simply gets 0, false or null, so a narrower projection silently yields
    // default values.
    public ExtendedMail toSingleRow(final Cursor cursor) {
        final ExtendedMail extendedMail;
        extendedMail = new ExtendedMail();
        // Boxed read, so a NULL or missing _id leaves id null rather than 0.
        extendedMail.id = readBoxedLong(cursor, "_id");
        extendedMail.uid = readString(cursor, "uid");
        extendedMail.folderId = readBoxedLong(cursor, "folder_id");
        extendedMail.accountId = readBoxedLong(cursor, "account_id");
        extendedMail.subject = readString(cursor, "subject");
        extendedMail.sender = readString(cursor, "sender");
        extendedMail.from = readString(cursor, "from_column");
        extendedMail.replyTo = readString(cursor, "reply_to_column");
        extendedMail.to = readString(cursor, "to_column");
        extendedMail.cc = readString(cursor, "cc");
        extendedMail.bcc = readString(cursor, "bcc");
        // date is read boxed and can be null, while internal_date on the next line goes through
        // readLong and reads 0L when its column is missing.
        extendedMail.date = readBoxedLong(cursor, "date");
        extendedMail.internalDate = readLong(cursor, "internal_date");
        // priority is read boxed, so a NULL value stays distinguishable from a stored 0.
        extendedMail.priority = readBoxedInt(cursor, "priority");
        // Flag columns are read as integers where only exactly 1 means true, so 0, 2 or a missing
        // column all give false.
        extendedMail.dispositionNotificationRequested = readBoolean(cursor, "disposition_notification_requested");
        extendedMail.dispositionNotificationExpected = readBoolean(cursor, "disposition_notification_expected");
        extendedMail.dateDateFormatted = readString(cursor, "date_date_formatted");
        extendedMail.dateTimeFormatted = readString(cursor, "date_time_formatted");
        // The body column fills bodyUri, while the separate mailBodyURI column below fills
        // mailBodyUri; toContentValues writes each back under the same name it was read from.
        extendedMail.bodyUri = readString(cursor, "body");
        extendedMail.signature = readString(cursor, "signature");
        extendedMail.quotedBody = readString(cursor, "quotedBody");
        extendedMail.preview = readString(cursor, "preview");
        extendedMail.textBody = readString(cursor, "textbody");
        // has_attachments follows the same rule: true only for a stored 1.
        extendedMail.hasAttachments = readBoolean(cursor, "has_attachments");

        extendedMail.isUnread = readBoolean(cursor, "unread");
        extendedMail.isForwarded = readBoolean(cursor, "forwarded");
        extendedMail.isAnswered = readBoolean(cursor, "answered");
        extendedMail.isStarred = readBoolean(cursor, "starred");
        // sync_status is read boxed, unlike the flag columns around it, so any integer value, or
        // null, passes through unchanged.
        extendedMail.syncStatus = readBoxedInt(cursor, "sync_status");
        extendedMail.isSynced = readBoolean(cursor, "is_synced");
        extendedMail.isVisible = readBoolean(cursor, "is_visible");
        extendedMail.isHidden = readBoolean(cursor, "hidden");

        // The seal and logo columns are plain strings; only the trusted column is interpreted as a
        // flag.
        extendedMail.sealUri = readString(cursor, "seal_uri");
        extendedMail.trustedLogo = readString(cursor, "trusted_logo");
        extendedMail.isTrusted = readBoolean(cursor, "trusted");
        extendedMail.trustedLogoId = readString(cursor, "trusted_logo_id");
        extendedMail.trustedCheckId = readString(cursor, "trusted_check_id");

        extendedMail.shouldShowPictures = readBoolean(cursor, "show_pictures");
        // body_downloaded is read as a boxed integer rather than through readBoolean, so values
        // other than 0 and 1 are kept as they are.
        extendedMail.bodyDownloaded = readBoxedInt(cursor, "body_downloaded");
        extendedMail.mailBodyUri = readString(cursor, "mailBodyURI");
        extendedMail.pgpType = readString(cursor, "pgpType");
        extendedMail.hasImages = readBoolean(cursor, "has_images");
        extendedMail.hasHtmlDisplayPart = readBoolean(cursor, "has_html_display_part");
        extendedMail.hasDisplayParts = readBoolean(cursor, "has_display_parts");

        // mail_type is kept as raw text; the shopping and newsletter flags next to it are separate
        // columns and are not derived from it.
        extendedMail.mailType = readString(cursor, "mail_type");
        extendedMail.isShopping = readBoolean(cursor, "is_shopping");
        extendedMail.isNewsletter = readBoolean(cursor, "is_newsletter");
        extendedMail.newsletterUnsubscribeUri = readString(cursor, "newsletter_unsubscribe_uri");
        extendedMail.isOneClickNewsletterUnsubscription =
                readBoolean(cursor, "is_newsletter_one_click_unsubscription");

        extendedMail.isSyncEnabled = readBoolean(cursor, "is_sync_enabled");

        // path, type and folder_uid are looked up under these exact names, so they are filled only
        // when the cursor's projection includes columns with those names.
        extendedMail.folderPath = readString(cursor, "path");
        // readInt returns 0 for a missing column, so a folderType of 0 can mean either a stored 0
        // or an absent column.
        extendedMail.folderType = readInt(cursor, "type");
        extendedMail.folderUid = readString(cursor, "folder_uid");

        // The object is fully built before it is returned; no field is left to be set by the
        // caller.
        return extendedMail;
    }
    // Same column-to-field mapping as toSingleRow, callable without an instance. Adding or
    // renaming a column means changing both methods together, or the two readers will disagree.
    public static ExtendedMail parseToSingleRow(final Cursor cursor) {
        final ExtendedMail extendedMail;
        extendedMail = new ExtendedMail();
        extendedMail.id = readBoxedLong(cursor, "_id");
        extendedMail.uid = readString(cursor, "uid");
        extendedMail.folderId = readBoxedLong(cursor, "folder_id");
        extendedMail.accountId = readBoxedLong(cursor, "account_id");
        extendedMail.subject = readString(cursor, "subject");
        extendedMail.sender = readString(cursor, "sender");
        extendedMail.from = readString(cursor, "from_column");
        extendedMail.replyTo = readString(cursor, "reply_to_column");
        extendedMail.to = readString(cursor, "to_column");
        extendedMail.cc = readString(cursor, "cc");
        extendedMail.bcc = readString(cursor, "bcc");
        extendedMail.date = readBoxedLong(cursor, "date");
        extendedMail.internalDate = readLong(cursor, "internal_date");
        extendedMail.priority = readBoxedInt(cursor, "priority");
        extendedMail.dispositionNotificationRequested = readBoolean(cursor, "disposition_notification_requested");
        extendedMail.dispositionNotificationExpected = readBoolean(cursor, "disposition_notification_expected");
        extendedMail.dateDateFormatted = readString(cursor, "date_date_formatted");
        extendedMail.dateTimeFormatted = readString(cursor, "date_time_formatted");
        extendedMail.bodyUri = readString(cursor, "body");
        extendedMail.signature = readString(cursor, "signature");
        extendedMail.quotedBody = readString(cursor, "quotedBody");
        extendedMail.preview = readString(cursor, "preview");
        extendedMail.textBody = readString(cursor, "textbody");
        extendedMail.hasAttachments = readBoolean(cursor, "has_attachments");

        extendedMail.isUnread = readBoolean(cursor, "unread");
        extendedMail.isForwarded = readBoolean(cursor, "forwarded");
        extendedMail.isAnswered = readBoolean(cursor, "answered");
        extendedMail.isStarred = readBoolean(cursor, "starred");
        extendedMail.syncStatus = readBoxedInt(cursor, "sync_status");
        extendedMail.isSynced = readBoolean(cursor, "is_synced");
        extendedMail.isVisible = readBoolean(cursor, "is_visible");
        extendedMail.isHidden = readBoolean(cursor, "hidden");

        extendedMail.sealUri = readString(cursor, "seal_uri");
        extendedMail.trustedLogo = readString(cursor, "trusted_logo");
        extendedMail.isTrusted = readBoolean(cursor, "trusted");
        extendedMail.trustedLogoId = readString(cursor, "trusted_logo_id");
        extendedMail.trustedCheckId = readString(cursor, "trusted_check_id");

        extendedMail.shouldShowPictures = readBoolean(cursor, "show_pictures");
        extendedMail.bodyDownloaded = readBoxedInt(cursor, "body_downloaded");
        extendedMail.mailBodyUri = readString(cursor, "mailBodyURI");
        extendedMail.pgpType = readString(cursor, "pgpType");
        extendedMail.hasImages = readBoolean(cursor, "has_images");
        extendedMail.hasHtmlDisplayPart = readBoolean(cursor, "has_html_display_part");
        extendedMail.hasDisplayParts = readBoolean(cursor, "has_display_parts");

        extendedMail.mailType = readString(cursor, "mail_type");
        extendedMail.isShopping = readBoolean(cursor, "is_shopping");
        extendedMail.isNewsletter = readBoolean(cursor, "is_newsletter");
        extendedMail.newsletterUnsubscribeUri = readString(cursor, "newsletter_unsubscribe_uri");
        extendedMail.isOneClickNewsletterUnsubscription =
                readBoolean(cursor, "is_newsletter_one_click_unsubscription");

        extendedMail.isSyncEnabled = readBoolean(cursor, "is_sync_enabled");

        extendedMail.folderPath = readString(cursor, "path");
        extendedMail.folderType = readInt(cursor, "type");
        extendedMail.folderUid = readString(cursor, "folder_uid");

        return extendedMail;
    }
    // Iteration starts from the cursor's current position. On a fresh cursor, which sits before
    // the first row, every row is collected, so three rows give a list of three. Rows the cursor
    // has already passed are skipped. An empty cursor yields an empty list, never null.
    public List<ExtendedMail> toList(final Cursor cursor) {
        final List<ExtendedMail> entities;
        entities = new ArrayList<ExtendedMail>();

        // moveToNext returns false once it passes the last row, which ends the loop and leaves the
        // cursor after the end; the cursor is not closed here, so closing it stays with the
        // caller.
        while (cursor.moveToNext()) {
            entities.add(toSingleRow(cursor));
        }

        // Each element is a separate ExtendedMail built from its own row, in cursor order.
        return entities;
    }
    // Static twin of toList with the same start-position and ownership rules; each row is read
    // through parseToSingleRow.
    public static List<ExtendedMail> parseToList(final Cursor cursor) {
        final List<ExtendedMail> entities;
        entities = new ArrayList<ExtendedMail>();

        // Because the cursor is moved past the last row, calling this again on the same cursor
        // without repositioning it returns an empty list.
        while (cursor.moveToNext()) {
            entities.add(parseToSingleRow(cursor));
        }

        return entities;
    }
    // Puts all 53 keys unconditionally, under the same names toSingleRow reads, so the key set is
    // fixed whatever the field values are. _id is among them, and an update that uses this map
    // writes every one of those columns, not just the changed ones.
    public ContentValues toContentValues(final ExtendedMail extendedMail) {
        final ContentValues cv;
        cv = new ContentValues();

        // The id is written under _id even when it is null, so the key is always present in the
        // map.
        cv.put("_id", extendedMail.id);
        cv.put("uid", extendedMail.uid);
        cv.put("folder_id", extendedMail.folderId);
        cv.put("account_id", extendedMail.accountId);
        cv.put("subject", extendedMail.subject);
        cv.put("sender", extendedMail.sender);
        cv.put("from_column", extendedMail.from);
        cv.put("reply_to_column", extendedMail.replyTo);
        cv.put("to_column", extendedMail.to);
        cv.put("cc", extendedMail.cc);
        cv.put("bcc", extendedMail.bcc);
        cv.put("date", extendedMail.date);
        // internalDate is paired with date above, and each is written under its own column.
        cv.put("internal_date", extendedMail.internalDate);
        cv.put("priority",  extendedMail.priority);
        cv.put("disposition_notification_requested",  extendedMail.dispositionNotificationRequested);
        cv.put("disposition_notification_expected",  extendedMail.dispositionNotificationExpected);
        cv.put("date_date_formatted", extendedMail.dateDateFormatted);
        cv.put("date_time_formatted", extendedMail.dateTimeFormatted);
        cv.put("body", extendedMail.bodyUri);
        cv.put("signature", extendedMail.signature);
        cv.put("quotedBody", extendedMail.quotedBody);
        cv.put("preview", extendedMail.preview);
        cv.put("textbody", extendedMail.textBody);
        cv.put("has_attachments", extendedMail.hasAttachments);

        cv.put("unread", extendedMail.isUnread);
        cv.put("forwarded", extendedMail.isForwarded);
        cv.put("answered", extendedMail.isAnswered);
        cv.put("starred", extendedMail.isStarred);
        cv.put("sync_status", extendedMail.syncStatus);
        cv.put("is_synced", extendedMail.isSynced);
        cv.put("is_visible", extendedMail.isVisible);
        cv.put("hidden", extendedMail.isHidden);

        cv.put("seal_uri", extendedMail.sealUri);
        cv.put("trusted_logo", extendedMail.trustedLogo);
        cv.put("trusted", extendedMail.isTrusted);
        cv.put("trusted_logo_id", extendedMail.trustedLogoId);
        cv.put("trusted_check_id", extendedMail.trustedCheckId);

        cv.put("show_pictures", extendedMail.shouldShowPictures);
        cv.put("body_downloaded", extendedMail.bodyDownloaded);
        cv.put("mailBodyURI", extendedMail.mailBodyUri);
        cv.put("pgpType", extendedMail.pgpType);
        cv.put("has_images", extendedMail.hasImages);
        cv.put("has_html_display_part", extendedMail.hasHtmlDisplayPart);
        cv.put("has_display_parts", extendedMail.hasDisplayParts);

        cv.put("mail_type", extendedMail.mailType);
        cv.put("is_shopping", extendedMail.isShopping);
        cv.put("is_newsletter", extendedMail.isNewsletter);
        cv.put("newsletter_unsubscribe_uri", extendedMail.newsletterUnsubscribeUri);
        // The one-click unsubscription flag is written under the same long column name it is read
        // from in toSingleRow.
        cv.put(
                "is_newsletter_one_click_unsubscription",
                extendedMail.isOneClickNewsletterUnsubscription
        );

        cv.put("is_sync_enabled", extendedMail.isSyncEnabled);

        // The folder-side columns path, type and folder_uid are written too, so this map mirrors
        // exactly the set of columns that toSingleRow reads.
        cv.put("path", extendedMail.folderPath);
        cv.put("type", extendedMail.folderType);
        cv.put("folder_uid", extendedMail.folderUid);

        return cv;
    }
    // Static twin of toContentValues with the same 53 keys in the same order; both must be edited
    // together when a column changes.
    public static ContentValues parseToContentValues(final ExtendedMail extendedMail) {
        final ContentValues cv;
        cv = new ContentValues();

        cv.put("_id", extendedMail.id);
        cv.put("uid", extendedMail.uid);
        cv.put("folder_id", extendedMail.folderId);
        cv.put("account_id", extendedMail.accountId);
        cv.put("subject", extendedMail.subject);
        cv.put("sender", extendedMail.sender);
        cv.put("from_column", extendedMail.from);
        cv.put("reply_to_column", extendedMail.replyTo);
        cv.put("to_column", extendedMail.to);
        cv.put("cc", extendedMail.cc);
        cv.put("bcc", extendedMail.bcc);
        cv.put("date", extendedMail.date);
        cv.put("internal_date", extendedMail.internalDate);
        cv.put("priority",  extendedMail.priority);
        cv.put("disposition_notification_requested",  extendedMail.dispositionNotificationRequested);
        cv.put("disposition_notification_expected",  extendedMail.dispositionNotificationExpected);
        cv.put("date_date_formatted", extendedMail.dateDateFormatted);
        cv.put("date_time_formatted", extendedMail.dateTimeFormatted);
        cv.put("body", extendedMail.bodyUri);
        cv.put("signature", extendedMail.signature);
        cv.put("quotedBody", extendedMail.quotedBody);
        cv.put("preview", extendedMail.preview);
        cv.put("textbody", extendedMail.textBody);
        cv.put("has_attachments", extendedMail.hasAttachments);

        cv.put("unread", extendedMail.isUnread);
        cv.put("forwarded", extendedMail.isForwarded);
        cv.put("answered", extendedMail.isAnswered);
        cv.put("starred", extendedMail.isStarred);
        cv.put("sync_status", extendedMail.syncStatus);
        cv.put("is_synced", extendedMail.isSynced);
        cv.put("is_visible", extendedMail.isVisible);
        cv.put("hidden", extendedMail.isHidden);

        cv.put("seal_uri", extendedMail.sealUri);
        cv.put("trusted_logo", extendedMail.trustedLogo);
        cv.put("trusted", extendedMail.isTrusted);
        cv.put("trusted_logo_id", extendedMail.trustedLogoId);
        cv.put("trusted_check_id", extendedMail.trustedCheckId);

        cv.put("show_pictures", extendedMail.shouldShowPictures);
        cv.put("body_downloaded", extendedMail.bodyDownloaded);
        cv.put("mailBodyURI", extendedMail.mailBodyUri);
        cv.put("pgpType", extendedMail.pgpType);
        cv.put("has_images", extendedMail.hasImages);
        cv.put("has_html_display_part", extendedMail.hasHtmlDisplayPart);
        cv.put("has_display_parts", extendedMail.hasDisplayParts);

        cv.put("mail_type", extendedMail.mailType);
        cv.put("is_shopping", extendedMail.isShopping);
        cv.put("is_newsletter", extendedMail.isNewsletter);
        cv.put("newsletter_unsubscribe_uri", extendedMail.newsletterUnsubscribeUri);
        cv.put(
                "is_newsletter_one_click_unsubscription",
                extendedMail.isOneClickNewsletterUnsubscription
        );

        cv.put("is_sync_enabled", extendedMail.isSyncEnabled);

        cv.put("path", extendedMail.folderPath);
        cv.put("type", extendedMail.folderType);
        cv.put("folder_uid", extendedMail.folderUid);

        return cv;
    }
    // Looks the column up by name on every call. getColumnIndex returns -1 when the name is not in
    // the cursor, and the >= 0 test turns that into a default of 0 instead of calling getInt with
    // an invalid index.
    public static int readInt(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 ? cursor.getInt(columnIndex) : 0;
    }

    // Same lookup-and-default pattern as readInt, returning 0f for a missing column.
    public static float readFloat(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 ? cursor.getFloat(columnIndex) : 0f;
    }

    // Same pattern, returning 0d for a missing column.
    public static double readDouble(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 ? cursor.getDouble(columnIndex) : 0d;
    }

    // Same pattern for short columns.
    public static short readShort(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        // The literal 0 is an int constant that fits in a short, so the conditional expression has
        // type short and needs no cast.
        return columnIndex >= 0 ? cursor.getShort(columnIndex) : 0;
    }

    // Used for internal_date; a missing column gives 0L.
    public static long readLong(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 ? cursor.getLong(columnIndex) : 0L;
    }

    // Booleans are stored as integers; this reader maps a present column to true only when it
    // holds exactly 1.
    public static boolean readBoolean(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        // The && short-circuits, so getInt is never reached with index -1; a missing column gives
        // false.
        return columnIndex >= 0 && cursor.getInt(columnIndex) == 1;
    }

    // The boxed readers separate what the primitive ones merge: a missing column and an SQL NULL
    // both give null, and only a present, non-null value is read. The isNull check is needed
    // because a primitive getter has no way to return null.
    public static Integer readBoxedInt(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        // The index test runs first, so isNull is never called with -1. With an int branch and a
        // null literal, the conditional's type is Integer, so the null branch is returned as is
        // and is never unboxed.
        return columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getInt(columnIndex) : null;
    }

    // Same null rules as readBoxedInt, for float columns.
    public static Float readBoxedFloat(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getFloat(columnIndex) : null;
    }

    // Same null rules, for double columns.
    public static Double readBoxedDouble(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getDouble(columnIndex) : null;
    }

    // Same null rules, for short columns.
    public static Short readBoxedShort(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getShort(columnIndex) : null;
    }

    // Used for _id, folder_id, account_id and date, so each of those fields can come back null.
    public static Long readBoxedLong(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getLong(columnIndex) : null;
    }

    // Applies readBoolean's true-only-for-1 rule, but NULL or a missing column gives null instead
    // of false. For example, a stored 0 gives false, a stored 1 gives true, and NULL gives null.
    public static Boolean readBoxedBoolean(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getInt(columnIndex) == 1 : null;
    }

    // Used for every text column in the row readers; getString is reached only for a column that
    // is present and not NULL.
    public static String readString(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getString(columnIndex) : null;
    }

    // Returns the cursor's byte array for a blob column, or null when the column is absent or
    // holds NULL.
    public static byte[] readBlob(final Cursor cursor, final String columnName) {
        final int columnIndex;

        columnIndex = cursor.getColumnIndex(columnName);

        return columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getBlob(columnIndex) : null;
    }
}
