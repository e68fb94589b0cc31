/*
 * Maps mail rows between an Android Cursor and the Mail model, and turns a Mail back into
 * ContentValues for writing. Reading goes row by row: the list methods advance the cursor and pass
 * each row to a single-row mapper. That mapper fills every Mail field through the typed read
 * helpers at the bottom of the class. Each helper looks up its column by name, so a query that
 * omits a column yields a default of 0, false or null instead of an exception. Writing uses the
 * same column names, so a Mail written by the ContentValues builders and read back by the row
 * mappers lands in the same fields. Each mapping exists twice, as an instance method and as a
 * static one with identical bodies.
 */
package com.meltarix.portal.database.orm;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so one instance can be shared freely, and the static variants work without any
 * instance.
 */
public class MailConverter {

    /**
     * Builds one Mail from the cursor's current row, so the caller must position the cursor first,
     * as toList does with moveToNext. Ids, dates, priority and several status columns use boxed
     * readers, so a SQL NULL stays null. Flag columns use readBoolean, so a missing flag column
     * reads as false. A column added here needs the same name in toContentValues to survive a
     * round trip.
     */
    public Mail toSingleRow(final Cursor c) {
        Mail mail = new Mail();

        mail.id = MailConverter.readBoxedLong(c, "_id");
        mail.uid = MailConverter.readString(c, "uid");
        mail.folderId = MailConverter.readBoxedLong(c, "folder_id");
        mail.accountId = MailConverter.readBoxedLong(c, "account_id");
        mail.subject = MailConverter.readString(c, "subject");
        mail.sender = MailConverter.readString(c, "sender");
        mail.from = MailConverter.readString(c, "from_column");
        mail.replyTo = MailConverter.readString(c, "reply_to_column");
        mail.to = MailConverter.readString(c, "to_column");
        mail.cc = MailConverter.readString(c, "cc");
        mail.bcc = MailConverter.readString(c, "bcc");
        mail.date = MailConverter.readBoxedLong(c, "date");
        // internal_date is the one long read through the primitive reader, so a query without that
        // column gives 0 rather than the null that date would give.
        mail.internalDate = MailConverter.readLong(c, "internal_date");
        mail.priority = MailConverter.readBoxedInt(c, "priority");

        // Flags are true only when the stored integer is exactly 1, so a stored 2 or -1 reads as
        // false.
        mail.dispositionNotificationRequested = MailConverter.readBoolean(c, "disposition_notification_requested");
        mail.dispositionNotificationExpected = MailConverter.readBoolean(c, "disposition_notification_expected");
        mail.dateDateFormatted = MailConverter.readString(c, "date_date_formatted");
        mail.dateTimeFormatted = MailConverter.readString(c, "date_time_formatted");
        mail.bodyUri = MailConverter.readString(c, "body");
        mail.signature = MailConverter.readString(c, "signature");
        mail.quotedBody = MailConverter.readString(c, "quotedBody");
        mail.preview = MailConverter.readString(c, "preview");
        mail.hasAttachments = MailConverter.readBoolean(c, "has_attachments");

        mail.isUnread = MailConverter.readBoolean(c, "unread");
        mail.isForwarded = MailConverter.readBoolean(c, "forwarded");
        mail.isAnswered = MailConverter.readBoolean(c, "answered");
        mail.isStarred = MailConverter.readBoolean(c, "starred");
        // sync_status is kept as an Integer, so any stored number passes through and NULL stays
        // null.
        mail.syncStatus = MailConverter.readBoxedInt(c, "sync_status");
        mail.isSynced = MailConverter.readBoolean(c, "is_synced");
        mail.isVisible = MailConverter.readBoolean(c, "is_visible");
        // hidden is read with the boxed int reader, not readBoolean, so its stored number is kept
        // as is rather than reduced to true or false.
        mail.isHidden = MailConverter.readBoxedInt(c, "hidden");
        mail.sealUri = MailConverter.readString(c, "seal_uri");
        mail.trustedLogo = MailConverter.readString(c, "trusted_logo");
        mail.isTrusted = MailConverter.readBoolean(c, "trusted");
        mail.trustedLogoId = MailConverter.readString(c, "trusted_logo_id");
        mail.trustedCheckId = MailConverter.readString(c, "trusted_check_id");
        mail.shouldShowPictures = MailConverter.readBoolean(c, "show_pictures");
        mail.bodyDownloaded = MailConverter.readBoxedInt(c, "body_downloaded");

        mail.mailBodyUri = MailConverter.readString(c, "mailBodyURI");
        mail.pgpType = MailConverter.readString(c, "pgpType");
        mail.hasImages = MailConverter.readBoolean(c, "has_images");
        mail.hasHtmlDisplayPart = MailConverter.readBoolean(c, "has_html_display_part");
        mail.hasDisplayParts = MailConverter.readBoolean(c, "has_display_parts");
        mail.mailType = MailConverter.readString(c, "mail_type");
        mail.isShopping = MailConverter.readBoolean(c, "is_shopping");
        mail.isNewsletter = MailConverter.readBoolean(c, "is_newsletter");
        mail.isConversation = MailConverter.readBoolean(c, "is_conversation");
        mail.isSocialMedia = MailConverter.readBoolean(c, "is_social_media");
        mail.isDating = MailConverter.readBoolean(c, "is_dating");
        mail.newsletterUnsubscribeUri = MailConverter.readString(c, "newsletter_unsubscribe_uri");
        mail.isOneClickNewsletterUnsubscription = MailConverter.readBoolean(c, "is_newsletter_one_click_unsubscription");
        mail.isEnergyMail = MailConverter.readBoolean(c, "is_energy");
        mail.energyProviderClass = MailConverter.readString(c, "energy_provider_class");

        return mail;
    }

    /**
     * Static twin of toSingleRow with the same column list. A column added to one must be added to
     * the other, or the two entry points will return differently filled Mail objects.
     */
    public static Mail parseToSingleRow(final Cursor c) {
        Mail mail = new Mail();

        mail.id = MailConverter.readBoxedLong(c, "_id");
        mail.uid = MailConverter.readString(c, "uid");
        mail.folderId = MailConverter.readBoxedLong(c, "folder_id");
        mail.accountId = MailConverter.readBoxedLong(c, "account_id");
        mail.subject = MailConverter.readString(c, "subject");
        mail.sender = MailConverter.readString(c, "sender");
        mail.from = MailConverter.readString(c, "from_column");
        mail.replyTo = MailConverter.readString(c, "reply_to_column");
        mail.to = MailConverter.readString(c, "to_column");
        mail.cc = MailConverter.readString(c, "cc");
        mail.bcc = MailConverter.readString(c, "bcc");
        mail.date = MailConverter.readBoxedLong(c, "date");
        mail.internalDate = MailConverter.readLong(c, "internal_date");
        mail.priority = MailConverter.readBoxedInt(c, "priority");

        mail.dispositionNotificationRequested = MailConverter.readBoolean(c, "disposition_notification_requested");
        mail.dispositionNotificationExpected = MailConverter.readBoolean(c, "disposition_notification_expected");
        mail.dateDateFormatted = MailConverter.readString(c, "date_date_formatted");
        mail.dateTimeFormatted = MailConverter.readString(c, "date_time_formatted");
        mail.bodyUri = MailConverter.readString(c, "body");
        mail.signature = MailConverter.readString(c, "signature");
        mail.quotedBody = MailConverter.readString(c, "quotedBody");
        mail.preview = MailConverter.readString(c, "preview");
        mail.hasAttachments = MailConverter.readBoolean(c, "has_attachments");

        mail.isUnread = MailConverter.readBoolean(c, "unread");
        mail.isForwarded = MailConverter.readBoolean(c, "forwarded");
        mail.isAnswered = MailConverter.readBoolean(c, "answered");
        mail.isStarred = MailConverter.readBoolean(c, "starred");
        mail.syncStatus = MailConverter.readBoxedInt(c, "sync_status");
        mail.isSynced = MailConverter.readBoolean(c, "is_synced");
        mail.isVisible = MailConverter.readBoolean(c, "is_visible");
        mail.isHidden = MailConverter.readBoxedInt(c, "hidden");
        mail.sealUri = MailConverter.readString(c, "seal_uri");
        mail.trustedLogo = MailConverter.readString(c, "trusted_logo");
        mail.isTrusted = MailConverter.readBoolean(c, "trusted");
        mail.trustedLogoId = MailConverter.readString(c, "trusted_logo_id");
        mail.trustedCheckId = MailConverter.readString(c, "trusted_check_id");
        mail.shouldShowPictures = MailConverter.readBoolean(c, "show_pictures");
        mail.bodyDownloaded = MailConverter.readBoxedInt(c, "body_downloaded");

        mail.mailBodyUri = MailConverter.readString(c, "mailBodyURI");
        mail.pgpType = MailConverter.readString(c, "pgpType");
        mail.hasImages = MailConverter.readBoolean(c, "has_images");
        mail.hasHtmlDisplayPart = MailConverter.readBoolean(c, "has_html_display_part");
        mail.hasDisplayParts = MailConverter.readBoolean(c, "has_display_parts");
        mail.mailType = MailConverter.readString(c, "mail_type");
        mail.isShopping = MailConverter.readBoolean(c, "is_shopping");
        mail.isNewsletter = MailConverter.readBoolean(c, "is_newsletter");
        mail.isConversation = MailConverter.readBoolean(c, "is_conversation");
        mail.isSocialMedia = MailConverter.readBoolean(c, "is_social_media");
        mail.isDating = MailConverter.readBoolean(c, "is_dating");
        mail.newsletterUnsubscribeUri = MailConverter.readString(c, "newsletter_unsubscribe_uri");
        mail.isOneClickNewsletterUnsubscription = MailConverter.readBoolean(c, "is_newsletter_one_click_unsubscription");
        mail.isEnergyMail = MailConverter.readBoolean(c, "is_energy");
        mail.energyProviderClass = MailConverter.readString(c, "energy_provider_class");

        return mail;
    }

    /**
     * Collects every row after the cursor's current position. A freshly queried cursor sits before
     * the first row, so all rows are visited, but a cursor already moved to row 3 starts at row 4.
     * An empty cursor gives an empty list. The cursor ends past its last row and is not closed
     * here, so the caller still owns it and must close it.
     */
    public List<Mail> toList(final Cursor cursor) {
        List<Mail> mailList = new ArrayList<>();
        // moveToNext returns false once it moves past the last row, which ends the loop.
        while (cursor.moveToNext()) {
            mailList.add(toSingleRow(cursor));
        }
        return mailList;
    }

    /**
     * Static form of toList that maps each row with parseToSingleRow; the same cursor positioning
     * and ownership rules apply.
     */
    public static List<Mail> parseToList(final Cursor cursor) {
        List<Mail> mailList = new ArrayList<>();
        while (cursor.moveToNext()) {
            mailList.add(parseToSingleRow(cursor));
        }
        return mailList;
    }

    /**
     * Writes every Mail field into ContentValues keyed by the column names the row mappers read.
     * For example, mail.from goes to from_column and is read back from from_column. _id is
     * included too, so the result carries the row id along with the data. Boolean fields go
     * through the Boolean put overload, which SQLite stores as 1 or 0, matching readBoolean's test
     * for 1.
     */
    public ContentValues toContentValues(final Mail mail) {
        ContentValues cv = new ContentValues();

        cv.put("_id", mail.id);
        cv.put("uid", mail.uid);
        cv.put("folder_id", mail.folderId);
        cv.put("account_id", mail.accountId);
        cv.put("subject", mail.subject);
        cv.put("sender", mail.sender);

        // The address columns carry a _column suffix, so here the column keys differ from the Mail
        // field names.
        cv.put("from_column", mail.from);
        cv.put("reply_to_column", mail.replyTo);
        cv.put("to_column", mail.to);
        cv.put("cc", mail.cc);
        cv.put("bcc", mail.bcc);
        cv.put("date", mail.date);
        cv.put("internal_date", mail.internalDate);
        cv.put("priority", mail.priority);
        cv.put("disposition_notification_requested", mail.dispositionNotificationRequested);
        cv.put("disposition_notification_expected", mail.dispositionNotificationExpected);

        cv.put("date_date_formatted", mail.dateDateFormatted);
        cv.put("date_time_formatted", mail.dateTimeFormatted);
        cv.put("body", mail.bodyUri);
        cv.put("signature", mail.signature);
        cv.put("quotedBody", mail.quotedBody);
        cv.put("preview", mail.preview);
        cv.put("has_attachments", mail.hasAttachments);
        cv.put("unread", mail.isUnread);
        cv.put("forwarded", mail.isForwarded);
        cv.put("answered", mail.isAnswered);
        cv.put("starred", mail.isStarred);
        cv.put("sync_status", mail.syncStatus);
        cv.put("is_synced", mail.isSynced);
        cv.put("is_visible", mail.isVisible);
        cv.put("hidden", mail.isHidden);
        cv.put("seal_uri", mail.sealUri);
        cv.put("trusted_logo", mail.trustedLogo);
        cv.put("trusted", mail.isTrusted);
        cv.put("trusted_logo_id", mail.trustedLogoId);
        cv.put("trusted_check_id", mail.trustedCheckId);
        cv.put("show_pictures", mail.shouldShowPictures);
        cv.put("body_downloaded", mail.bodyDownloaded);

        cv.put("mailBodyURI", mail.mailBodyUri);
        cv.put("pgpType", mail.pgpType);
        cv.put("has_images", mail.hasImages);
        cv.put("has_html_display_part", mail.hasHtmlDisplayPart);
        cv.put("has_display_parts", mail.hasDisplayParts);
        cv.put("mail_type", mail.mailType);
        cv.put("is_shopping", mail.isShopping);
        cv.put("is_newsletter", mail.isNewsletter);
        cv.put("is_conversation", mail.isConversation);
        cv.put("is_social_media", mail.isSocialMedia);
        cv.put("is_dating", mail.isDating);
        cv.put("newsletter_unsubscribe_uri", mail.newsletterUnsubscribeUri);
        cv.put("is_newsletter_one_click_unsubscription", mail.isOneClickNewsletterUnsubscription);
        cv.put("is_energy", mail.isEnergyMail);
        cv.put("energy_provider_class", mail.energyProviderClass);

        return cv;
    }

    /**
     * Static twin of toContentValues with the same keys. Keep both in step with the row mappers so
     * that writes and reads use one column set.
     */
    public static ContentValues parseToContentValues(final Mail mail) {
        ContentValues cv = new ContentValues();

        cv.put("_id", mail.id);
        cv.put("uid", mail.uid);
        cv.put("folder_id", mail.folderId);
        cv.put("account_id", mail.accountId);
        cv.put("subject", mail.subject);
        cv.put("sender", mail.sender);

        cv.put("from_column", mail.from);
        cv.put("reply_to_column", mail.replyTo);
        cv.put("to_column", mail.to);
        cv.put("cc", mail.cc);
        cv.put("bcc", mail.bcc);
        cv.put("date", mail.date);
        cv.put("internal_date", mail.internalDate);
        cv.put("priority", mail.priority);
        cv.put("disposition_notification_requested", mail.dispositionNotificationRequested);
        cv.put("disposition_notification_expected", mail.dispositionNotificationExpected);

        cv.put("date_date_formatted", mail.dateDateFormatted);
        cv.put("date_time_formatted", mail.dateTimeFormatted);
        cv.put("body", mail.bodyUri);
        cv.put("signature", mail.signature);
        cv.put("quotedBody", mail.quotedBody);
        cv.put("preview", mail.preview);
        cv.put("has_attachments", mail.hasAttachments);
        cv.put("unread", mail.isUnread);
        cv.put("forwarded", mail.isForwarded);
        cv.put("answered", mail.isAnswered);
        cv.put("starred", mail.isStarred);
        cv.put("sync_status", mail.syncStatus);
        cv.put("is_synced", mail.isSynced);
        cv.put("is_visible", mail.isVisible);
        cv.put("hidden", mail.isHidden);
        cv.put("seal_uri", mail.sealUri);
        cv.put("trusted_logo", mail.trustedLogo);
        cv.put("trusted", mail.isTrusted);
        cv.put("trusted_logo_id", mail.trustedLogoId);
        cv.put("trusted_check_id", mail.trustedCheckId);
        cv.put("show_pictures", mail.shouldShowPictures);
        cv.put("body_downloaded", mail.bodyDownloaded);

        cv.put("mailBodyURI", mail.mailBodyUri);
        cv.put("pgpType", mail.pgpType);
        cv.put("has_images", mail.hasImages);
        cv.put("has_html_display_part", mail.hasHtmlDisplayPart);
        cv.put("has_display_parts", mail.hasDisplayParts);
        cv.put("mail_type", mail.mailType);
        cv.put("is_shopping", mail.isShopping);
        cv.put("is_newsletter", mail.isNewsletter);
        cv.put("is_conversation", mail.isConversation);
        cv.put("is_social_media", mail.isSocialMedia);
        cv.put("is_dating", mail.isDating);
        cv.put("newsletter_unsubscribe_uri", mail.newsletterUnsubscribeUri);
        cv.put("is_newsletter_one_click_unsubscription", mail.isOneClickNewsletterUnsubscription);
        cv.put("is_energy", mail.isEnergyMail);
        cv.put("energy_provider_class", mail.energyProviderClass);

        return cv;
    }

    /**
     * Primitive readers return a zero default when getColumnIndex reports -1 for a column the
     * query did not select. They do not test isNull, so what a NULL value yields is left to the
     * Cursor implementation.
     */
    public static int readInt(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);
        if (idx >= 0) {
            return cursor.getInt(idx);
        }
        return 0;
    }

    public static float readFloat(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);
        if (idx >= 0) {
            return cursor.getFloat(idx);
        }
        return 0.0f;
    }

    public static double readDouble(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);
        if (idx >= 0) {
            return cursor.getDouble(idx);
        }
        // The float literal 0F widens to the double 0.0.
        return 0F;
    }

    public static short readShort(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);
        if (idx >= 0) {
            return cursor.getShort(idx);
        }
        return 0;
    }

    /**
     * Used for internal_date; gives 0L when the column is absent.
     */
    public static long readLong(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);
        if (idx >= 0) {
            return cursor.getLong(idx);
        }
        return 0L;
    }

    /**
     * False when the column is absent or its integer value is anything but 1, so 0, 2 and -1 all
     * read as false.
     */
    public static boolean readBoolean(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);
        return idx >= 0 && cursor.getInt(idx) == 1;

    }

    /**
     * Boxed readers check both that the column exists and that its value is not NULL, and return
     * null otherwise. Callers can thus tell an absent value from a stored 0.
     */
    public static Integer readBoxedInt(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);

        if (idx >= 0 && !cursor.isNull(idx)) {
            return cursor.getInt(idx);
        }
        return null;
    }

    public static Float readBoxedFloat(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);

        if (idx >= 0 && !cursor.isNull(idx)) {
            return cursor.getFloat(idx);
        }

        return null;
    }

    public static Double readBoxedDouble(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);

        if (idx >= 0 && !cursor.isNull(idx)) {
            return cursor.getDouble(idx);
        }

        return null;
    }

    public static Short readBoxedShort(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);

        if (idx >= 0 && !cursor.isNull(idx)) {
            return cursor.getShort(idx);
        }
        return null;
    }

    /**
     * Used for _id, folder_id, account_id and date, so a row lacking these gives a Mail whose ids
     * and date are null.
     */
    public static Long readBoxedLong(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);

        if (idx >= 0 && !cursor.isNull(idx)) {
            return cursor.getLong(idx);
        }

        return null;
    }

    /**
     * Three outcomes: null for a missing column or NULL value, true for a stored 1, and false for
     * any other integer.
     */
    public static Boolean readBoxedBoolean(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);

        if (idx >= 0 && !cursor.isNull(idx)) {
            return cursor.getInt(idx) == 1;
        }

        return null;
    }

    /**
     * Gives null rather than an empty string when the column is missing or holds NULL.
     */
    public static String readString(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);

        if (idx >= 0 && !cursor.isNull(idx)) {
            return cursor.getString(idx);
        }

        return null;
    }

    /**
     * Returns the column's blob, or null when the column is missing or holds NULL.
     */
    public static byte[] readBlob(final Cursor cursor, final String columnName) {
        int idx = cursor.getColumnIndex(columnName);

        if (idx >= 0 && !cursor.isNull(idx)) {
            return cursor.getBlob(idx);
        }

        return null;
    }
}
