/*
 * Converts mail rows from an Android Cursor into MailEntity objects, and converts MailEntity
 * objects into ContentValues keyed by the same column names. Each typed reader looks up a column
 * by name and falls back to a default when the column is absent. Primitive readers return zero or
 * false, while the boxed, String and blob readers return null, both for an absent column and for
 * SQL NULL. The row builders call one reader per column and pass the results positionally to the
 * MailEntity constructor. The list builders step the cursor forward and build one entity per row.
 * Every conversion exists twice, as a static method and as an instance method, with identical
 * column lists.
 */
package com.meltarix.portal.android.database.entities;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The class holds no fields, so each instance method gives the same result as its static twin.
 */
public class MailEntityConverter {

    /**
     * Reads the row at the cursor's current position without moving the cursor, so the caller must
     * already have placed it on a valid row. Arguments are positional, so each reader must sit at
     * the index of its matching constructor parameter. A swap between two columns of the same Java
     * type, for example subject and sender, would still compile and silently store one value in
     * the other's field.
     */
    public static MailEntity parseToSingleRow(final Cursor cursor) {
        //Do not change order!
        return new MailEntity(readBoxedLong(cursor, "_id"),
                readString(cursor, "uid"),
                readBoxedLong(cursor, "folder_id"),
                readBoxedLong(cursor, "account_id"),
                readString(cursor, "subject"),
                readString(cursor, "sender"),
                readString(cursor, "from_column"),
                readString(cursor, "reply_to_column"),
                readString(cursor, "to_column"),
                readString(cursor, "cc"),
                readString(cursor, "bcc"),
                readBoxedLong(cursor, "date"),
                readLong(cursor, "internal_date"),
                readBoxedInt(cursor, "priority"),
                readBoolean(cursor, "disposition_notification_requested"),
                readBoolean(cursor, "disposition_notification_expected"),
                readString(cursor, "date_date_formatted"),
                readString(cursor, "date_time_formatted"),
                readString(cursor, "body"),
                readString(cursor, "signature"),
                readString(cursor, "quotedBody"),
                readString(cursor, "preview"),
                readString(cursor, "textbody"),
                readBoolean(cursor, "has_attachments"),
                readBoolean(cursor, "unread"),
                readBoolean(cursor, "forwarded"),
                readBoolean(cursor, "answered"),
                readBoolean(cursor, "starred"),
                readBoxedInt(cursor, "sync_status"),
                readBoolean(cursor, "is_synced"),
                readBoolean(cursor, "is_visible"),
                readBoxedInt(cursor, "hidden"),
                readString(cursor, "seal_uri"),
                readString(cursor, "trusted_logo"),
                readBoolean(cursor, "trusted"),
                readString(cursor, "trusted_logo_id"),
                readString(cursor, "trusted_check_id"),
                readBoolean(cursor, "show_pictures"),
                readBoxedInt(cursor, "body_downloaded"),
                readString(cursor, "mailBodyURI"),
                readString(cursor, "pgpType"),
                readBoolean(cursor, "has_images"),
                readBoolean(cursor, "has_html_display_part"),
                readBoolean(cursor, "has_display_parts"),
                readString(cursor, "mail_type"),
                readBoolean(cursor, "is_shopping"),
                readBoolean(cursor, "is_newsletter"),
                readBoolean(cursor, "is_newsletter_one_click_unsubscription"),
                readString(cursor, "newsletter_unsubscribe_uri"),
                readBoolean(cursor, "is_energy"),
                readString(cursor, "energy_provider_class"),
                readBoolean(cursor, "is_social_media"),
                readBoolean(cursor, "is_dating"));
    }

    /**
     * Produces one entry for each column that parseToSingleRow reads, under the same key strings,
     * so an entity written here and read back goes through matching names. A getter that returns
     * null puts a null value under its key rather than omitting the key, so an update built from
     * these values writes NULL into that column.
     */
    public static ContentValues parseToContentValues(final MailEntity entity) {
        final ContentValues values = new ContentValues();
        // The id is written like any other column, so these values carry the row's own id as well
        // as its contents.
        values.put("_id", entity.getId());
        values.put("uid", entity.getUid());
        values.put("folder_id", entity.getFolderId());
        values.put("account_id", entity.getAccountId());
        values.put("subject", entity.getSubject());
        values.put("sender", entity.getSender());
        values.put("from_column", entity.getFrom());
        values.put("reply_to_column", entity.getReplyTo());
        values.put("to_column", entity.getTo());
        values.put("cc", entity.getCc());
        values.put("bcc", entity.getBcc());
        values.put("date", entity.getDate());
        // internal_date is read back with readLong, so a missing column comes back as 0 rather
        // than null, unlike date above, which uses the boxed reader.
        values.put("internal_date", entity.getInternalDate());
        values.put("priority", entity.getPriority());
        values.put("disposition_notification_requested", entity.getDispositionNotificationRequested());
        values.put("disposition_notification_expected", entity.getDispositionNotificationExpected());
        values.put("date_date_formatted", entity.getDateDateFormatted());
        values.put("date_time_formatted", entity.getDateTimeFormatted());
        // The body column is filled from getBodyUri, and mailBodyURI further down from
        // getMailBodyUri. Both are read back as strings into their own constructor slots.
        values.put("body", entity.getBodyUri());
        values.put("signature", entity.getSignature());
        values.put("quotedBody", entity.getQuotedBody());
        values.put("preview", entity.getPreview());
        values.put("textbody", entity.getTextBody());
        values.put("has_attachments", entity.getHasAttachments());
        // Flags put here are read back by readBoolean, which counts only a stored 1 as true.
        values.put("unread", entity.isUnread());
        values.put("forwarded", entity.isForwarded());
        values.put("answered", entity.isAnswered());
        values.put("starred", entity.isStarred());
        values.put("sync_status", entity.getSyncStatus());
        values.put("is_synced", entity.isSynced());
        values.put("is_visible", entity.isVisible());
        values.put("hidden", entity.isHidden());
        values.put("seal_uri", entity.getSealUri());
        values.put("trusted_logo", entity.getTrustedLogo());
        values.put("trusted", entity.isTrusted());
        values.put("trusted_logo_id", entity.getTrustedLogoId());
        values.put("trusted_check_id", entity.getTrustedCheckId());
        values.put("show_pictures", entity.getShouldShowPictures());
        values.put("body_downloaded", entity.getBodyDownloaded());
        values.put("mailBodyURI", entity.getMailBodyUri());
        values.put("pgpType", entity.getPgpType());
        values.put("has_images", entity.getHasImages());
        values.put("has_html_display_part", entity.getHasHtmlDisplayPart());
        values.put("has_display_parts", entity.getHasDisplayParts());
        values.put("mail_type", entity.getMailType());
        values.put("is_shopping", entity.isShopping());
        values.put("is_newsletter", entity.isNewsletter());
        // The key must match exactly the name parseToSingleRow reads. If any key differed, that
        // field would read back as its default, false for this flag.
        values.put("is_newsletter_one_click_unsubscription", entity.isOneClickNewsletterUnsubscription());
        values.put("newsletter_unsubscribe_uri", entity.getNewsletterUnsubscribeUri());
        values.put("is_energy", entity.isEnergyMail());
        values.put("energy_provider_class", entity.getEnergyProviderClass());
        values.put("is_social_media", entity.isSocialMedia());
        values.put("is_dating", entity.isDating());
        return values;
    }

    /**
     * Returns 0 when the column is absent, because getColumnIndex then gives -1, so a caller
     * cannot tell a missing column from a stored zero. No isNull check is made, so what a NULL
     * cell yields is left to the cursor's getInt.
     */
    public static int readInt(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return cursor.getInt(index);
        }
        return 0;
    }

    /**
     * Same fallback as readInt: an absent column gives 0.0f.
     */
    public static float readFloat(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return cursor.getFloat(index);
        }
        return 0;
    }

    /**
     * Same fallback as readInt: an absent column gives 0.0.
     */
    public static double readDouble(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return cursor.getDouble(index);
        }
        return 0;
    }

    /**
     * Same fallback as readInt: an absent column gives a short 0.
     */
    public static short readShort(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return cursor.getShort(index);
        }
        return 0;
    }

    /**
     * Used for internal_date. An absent column gives 0L, and the entity receives it as an ordinary
     * value.
     */
    public static long readLong(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return cursor.getLong(index);
        }
        return 0L;
    }

    /**
     * True only when the column exists and its int value is exactly 1. A missing column, a stored
     * 0, or any other number such as 2 or -1 reads as false. Unlike readBoxedBoolean, no isNull
     * check is made.
     */
    public static boolean readBoolean(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index >= 0 && cursor.getInt(index) == 1;
    }

    /**
     * Returns null both for an absent column and for a SQL NULL cell, so a nullable column keeps
     * its null through the read. For example, priority stored as NULL reaches the entity as null,
     * not as 0.
     */
    public static Integer readBoxedInt(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        // The index test comes first, so the short-circuit keeps isNull from ever being called
        // with -1.
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getInt(index);
        }
        return null;
    }

    /**
     * Same null rules as readBoxedInt, applied to a float cell.
     */
    public static Float readBoxedFloat(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getFloat(index);
        }
        return null;
    }

    /**
     * Same null rules as readBoxedInt, applied to a double cell.
     */
    public static Double readBoxedDouble(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getDouble(index);
        }
        return null;
    }

    /**
     * Same null rules as readBoxedInt, applied to a short cell.
     */
    public static Short readBoxedShort(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getShort(index);
        }
        return null;
    }

    /**
     * Used for _id, folder_id, account_id and date, so each of these can reach the entity as null.
     */
    public static Long readBoxedLong(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getLong(index);
        }
        return null;
    }

    /**
     * Applies the null rules of readBoxedInt, then the exactly-1 test of readBoolean. A stored 1
     * gives TRUE, 0 or 5 give FALSE, and NULL gives null.
     */
    public static Boolean readBoxedBoolean(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getInt(index) == 1;
        }
        return null;
    }

    /**
     * Used for every text column in the row builders. An absent column and a NULL cell both give
     * null, so code reading the entity must handle null strings.
     */
    public static String readString(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getString(index);
        }
        return null;
    }

    /**
     * Returns the cursor's byte array for the cell, or null when the column is absent or NULL.
     */
    public static byte[] readBlob(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getBlob(index);
        }
        return null;
    }

    /**
     * Instance twin of parseToSingleRow, with the same columns in the same order. A change to the
     * constructor has to be applied to both row builders and both ContentValues builders, or the
     * static and instance paths will disagree.
     */
    public MailEntity toSingleRow(final Cursor cursor) {
        //Do not change order 

        return new MailEntity(
                readBoxedLong(cursor, "_id"),
                readString(cursor, "uid"),
                readBoxedLong(cursor, "folder_id"),
                readBoxedLong(cursor, "account_id"),
                readString(cursor, "subject"),
                readString(cursor, "sender"),
                readString(cursor, "from_column"),
                readString(cursor, "reply_to_column"),
                readString(cursor, "to_column"),
                readString(cursor, "cc"),
                readString(cursor, "bcc"),
                readBoxedLong(cursor, "date"),
                readLong(cursor, "internal_date"),
                readBoxedInt(cursor, "priority"),
                readBoolean(cursor, "disposition_notification_requested"),
                readBoolean(cursor, "disposition_notification_expected"),
                readString(cursor, "date_date_formatted"),
                readString(cursor, "date_time_formatted"),
                readString(cursor, "body"),
                readString(cursor, "signature"),
                readString(cursor, "quotedBody"),
                readString(cursor, "preview"),
                readString(cursor, "textbody"),
                readBoolean(cursor, "has_attachments"),
                readBoolean(cursor, "unread"),
                readBoolean(cursor, "forwarded"),
                readBoolean(cursor, "answered"),
                readBoolean(cursor, "starred"),
                readBoxedInt(cursor, "sync_status"),
                readBoolean(cursor, "is_synced"),
                readBoolean(cursor, "is_visible"),
                readBoxedInt(cursor, "hidden"),
                readString(cursor, "seal_uri"),
                readString(cursor, "trusted_logo"),
                readBoolean(cursor, "trusted"),
                readString(cursor, "trusted_logo_id"),
                readString(cursor, "trusted_check_id"),
                readBoolean(cursor, "show_pictures"),
                readBoxedInt(cursor, "body_downloaded"),
                readString(cursor, "mailBodyURI"),
                readString(cursor, "pgpType"),
                readBoolean(cursor, "has_images"),
                readBoolean(cursor, "has_html_display_part"),
                readBoolean(cursor, "has_display_parts"),
                readString(cursor, "mail_type"),
                readBoolean(cursor, "is_shopping"),
                readBoolean(cursor, "is_newsletter"),
                readBoolean(cursor, "is_newsletter_one_click_unsubscription"),
                readString(cursor, "newsletter_unsubscribe_uri"),
                readBoolean(cursor, "is_energy"),
                readString(cursor, "energy_provider_class"),
                readBoolean(cursor, "is_social_media"),
                readBoolean(cursor, "is_dating")
        );
    }

    /**
     * Calls moveToNext before each read, so a fresh cursor at position -1 yields every row, while
     * a cursor already resting on a row skips that row. An empty cursor gives an empty list. The
     * cursor is left past its last row and is not closed here, so the caller still owns it.
     */
    public List<MailEntity> toList(final Cursor cursor) {
        final List<MailEntity> entries = new ArrayList<>();

        while (cursor.moveToNext()) {
            // Each row becomes a new entity, and the list keeps the cursor's order.
            entries.add(toSingleRow(cursor));
        }
        return entries;
    }

    /**
     * Static twin of toList, with the same positioning and ownership rules, building each row
     * through parseToSingleRow.
     */
    public static List<MailEntity> parseToList(final Cursor cursor) {
        final List<MailEntity> entries = new ArrayList<>();

        while (cursor.moveToNext()) {
            entries.add(parseToSingleRow(cursor));
        }

        return entries;
    }

    /**
     * Instance twin of parseToContentValues, with the same keys and the same getter for each key,
     * so the two must change together.
     */
    public ContentValues toContentValues(final MailEntity entity) {
        final ContentValues values = new ContentValues();

        values.put("_id", entity.getId());
        values.put("uid", entity.getUid());
        values.put("folder_id", entity.getFolderId());
        values.put("account_id", entity.getAccountId());
        values.put("subject", entity.getSubject());
        values.put("sender", entity.getSender());
        values.put("from_column", entity.getFrom());
        values.put("reply_to_column", entity.getReplyTo());
        values.put("to_column", entity.getTo());
        values.put("cc", entity.getCc());
        values.put("bcc", entity.getBcc());
        values.put("date", entity.getDate());
        values.put("internal_date", entity.getInternalDate());
        values.put("priority", entity.getPriority());
        values.put("disposition_notification_requested", entity.getDispositionNotificationRequested());
        values.put("disposition_notification_expected", entity.getDispositionNotificationExpected());
        values.put("date_date_formatted", entity.getDateDateFormatted());
        values.put("date_time_formatted", entity.getDateTimeFormatted());
        values.put("body", entity.getBodyUri());
        values.put("signature", entity.getSignature());
        values.put("quotedBody", entity.getQuotedBody());
        values.put("preview", entity.getPreview());
        values.put("textbody", entity.getTextBody());
        values.put("has_attachments", entity.getHasAttachments());
        values.put("unread", entity.isUnread());
        values.put("forwarded", entity.isForwarded());
        values.put("answered", entity.isAnswered());
        values.put("starred", entity.isStarred());
        values.put("sync_status", entity.getSyncStatus());
        values.put("is_synced", entity.isSynced());
        values.put("is_visible", entity.isVisible());
        values.put("hidden", entity.isHidden());
        values.put("seal_uri", entity.getSealUri());
        values.put("trusted_logo", entity.getTrustedLogo());
        values.put("trusted", entity.isTrusted());
        values.put("trusted_logo_id", entity.getTrustedLogoId());
        values.put("trusted_check_id", entity.getTrustedCheckId());
        values.put("show_pictures", entity.getShouldShowPictures());
        values.put("body_downloaded", entity.getBodyDownloaded());
        values.put("mailBodyURI", entity.getMailBodyUri());
        values.put("pgpType", entity.getPgpType());
        values.put("has_images", entity.getHasImages());
        values.put("has_html_display_part", entity.getHasHtmlDisplayPart());
        values.put("has_display_parts", entity.getHasDisplayParts());
        values.put("mail_type", entity.getMailType());
        values.put("is_shopping", entity.isShopping());
        values.put("is_newsletter", entity.isNewsletter());
        values.put("is_newsletter_one_click_unsubscription", entity.isOneClickNewsletterUnsubscription());
        values.put("newsletter_unsubscribe_uri", entity.getNewsletterUnsubscribeUri());
        values.put("is_energy", entity.isEnergyMail());
        values.put("energy_provider_class", entity.getEnergyProviderClass());
        values.put("is_social_media", entity.isSocialMedia());
        values.put("is_dating", entity.isDating());

        // A new ContentValues is built on every call, so the caller can add or remove keys without
        // affecting any other call's result.
        return values;
    }

}
