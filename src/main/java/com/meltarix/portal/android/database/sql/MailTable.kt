/*
 * Names the columns of the mail table and holds the SQL that creates the table and its uid index,
 * so queries can be built from these constants instead of literal strings. The CREATE statement
 * makes the triple of uid, folder_id and account_id unique with ON CONFLICT REPLACE. Storing the
 * same message again in the same folder and account therefore deletes the old row and inserts a
 * fresh one. Folder_id references folder(_id) with ON DELETE CASCADE, so removing a folder also
 * removes its mails when SQLite foreign key enforcement is on.
 */
package com.meltarix.portal.android.database.sql

/**
 * SQL elements for the mail table.
 */
object MailTable {
    const val TABLE_NAME = "mail"
    /**
     * Declared integer primary key autoincrement, so SQLite never reuses an id. A row replaced
     * through the unique constraint gets a new _id unless the insert supplies one.
     */
    const val ID = "_id"
    /**
     * Not null, and unique only together with folder_id and account_id. ADD_MAIL_INDEX indexes it
     * alone for lookups by uid, and uses IF NOT EXISTS, so running it again does no harm.
     */
    const val UID = "uid"

    /**
     * Reference to the folder table's ID (key)
     */
    const val FOLDER_ID = "folder_id"

    /**
     * Account id
     */
    const val ACCOUNT_ID = "account_id"
    const val SUBJECT = "subject"
    const val SENDER = "sender"
    /**
     * FROM and TO are SQL keywords, so these column names carry a _column suffix and can be used
     * unquoted; REPLY_TO follows the same pattern.
     */
    const val FROM = "from_column"
    const val REPLY_TO = "reply_to_column"
    const val TO = "to_column"
    const val CC = "cc"
    const val BCC = "bcc"
    const val DATE = "date"
    const val INTERNAL_DATE = "internal_date"
    const val PRIORITY = "priority"
    const val DISPOSITION_NOTIFICATION_REQUESTED = "disposition_notification_requested"
    const val DISPOSITION_NOTIFICATION_EXPECTED = "disposition_notification_expected"

    /**
     * Be carrefull, this is a legacy entry. The date/time format should be managed in ViewModel or View.
     */
    @Deprecated(message = "Format date in ViewModel instead")
    const val DATE_DATE_FORMATTED = "date_date_formatted"
    /**
     * Still part of CREATE, so this text column exists in every new table even though new code
     * should not rely on it.
     */
    @Deprecated(message = "Format time in ViewModel instead")
    const val DATE_TIME_FORMATTED = "date_time_formatted"
    /**
     * Its column is named body and is separate from BODY_URI, whose column is mailBodyURI; the two
     * must not be swapped.
     */
    const val LOCAL_BODY_URI = "body"
    const val QUOTED_BODY = "quotedBody"
    const val TEXT_BODY = "textbody"
    const val PREVIEW = "preview"
    /**
     * SQLite stores columns declared boolean as numbers, so these flags read back as 0 or 1.
     */
    const val HAS_ATTACHMENTS = "has_attachments"
    const val UNREAD = "unread"
    const val FORWARDED = "forwarded"
    const val ANSWERED = "answered"
    const val STARRED = "starred"
    /**
     * SYNC_STATUS and HIDDEN are declared integer rather than boolean.
     */
    const val SYNC_STATUS = "sync_status"
    const val IS_SYNCED = "is_synced"
    const val IS_VISIBLE = "is_visible"
    const val HIDDEN = "hidden"
    const val SEAL_URI = "seal_uri"
    const val TRUSTED_LOGO = "trusted_logo"
    const val TRUSTED_CHECK_ID = "trusted_check_id"
    const val TRUSTED_LOGO_ID = "trusted_logo_id"
    const val BODY_URI = "mailBodyURI"
    const val TRUSTED = "trusted"
    const val SHOW_PICTURES = "show_pictures"
    const val HAS_IMAGES = "has_images"
    /**
     * New rows get 5 here and 0 for PREVIEW_DOWNLOADED unless the insert sets them.
     */
    const val BODY_DOWNLOADED = "body_downloaded"
    const val PREVIEW_DOWNLOADED = "preview_downloaded"
    const val PGP_TYPE = "pgpType"
    const val SIGNATURE = "signature"
    const val HAS_HTML_DISPLAY_PART = "has_html_display_part"
    const val HAS_DISPLAY_PARTS = "has_display_parts"
    /**
     * Its column is mail_type with default 'email'. The category flags below all default to 0, so
     * a new row counts as none of them until set.
     */
    const val TYPE = "mail_type"
    const val IS_NEWSLETTER = "is_newsletter"
    const val IS_SHOPPING = "is_shopping"
    const val IS_ENERGY = "is_energy"
    const val IS_CONVERSATION = "is_conversation"
    const val IS_SOCIAL_MEDIA = "is_social_media"
    const val IS_DATING = "is_dating"
    const val SHOWN_AS_NOTIFICATION = "shown_as_notification"
    const val ENERGY_PROVIDER_CLASS = "energy_provider_class"
    const val NEWSLETTER_UNSUBSCRIBE_URI = "newsletter_unsubscribe_uri"
    /**
     * Defaults to 0, so a row is not marked for one-click unsubscription unless the insert sets
     * it.
     */
    const val IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION = "is_newsletter_one_click_unsubscription"

    /**
     * Create table statement.
     */
    const val CREATE = "CREATE TABLE " +
            MailTable.TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            UID + " text not null," +
            FOLDER_ID + " integer not null, " +
            ACCOUNT_ID + " integer not null," +
            SUBJECT + " text," +
            SENDER + " text," +
            FROM + " text," +
            REPLY_TO + " text," +
            TO + " text," +
            CC + " text," +
            BCC + " text," +
            DATE + " integer," +
            INTERNAL_DATE + " integer," +
            PRIORITY + " integer," +
            DISPOSITION_NOTIFICATION_REQUESTED + " boolean," +
            DISPOSITION_NOTIFICATION_EXPECTED + " boolean," +
            DATE_DATE_FORMATTED + " text," +
            DATE_TIME_FORMATTED + " text," +
            LOCAL_BODY_URI + " text," +
            SIGNATURE + " text," +
            QUOTED_BODY + " text," +
            TEXT_BODY + " text," +
            PREVIEW + " text," +
            HAS_ATTACHMENTS + " boolean," +
            UNREAD + " boolean," +
            FORWARDED + " boolean," +
            ANSWERED + " boolean," +
            STARRED + " boolean," +
            SYNC_STATUS + " integer," +
            IS_SYNCED + " boolean," +
            IS_VISIBLE + " boolean," +
            HIDDEN + " integer," +
            SEAL_URI + " text," +
            TRUSTED_LOGO + " text," +
            TRUSTED_CHECK_ID + " text," +
            TRUSTED_LOGO_ID + " text," +
            BODY_URI + " text," +
            TRUSTED + " boolean," +
            SHOW_PICTURES + " boolean," +
            HAS_IMAGES + " boolean," +
            BODY_DOWNLOADED + " integer DEFAULT 5, " +
            PREVIEW_DOWNLOADED + " integer DEFAULT 0, " +
            PGP_TYPE + " text, " +
            HAS_HTML_DISPLAY_PART + " boolean, " +
            HAS_DISPLAY_PARTS + " boolean, " +
            TYPE + " text DEFAULT 'email', " +
            IS_SHOPPING + " boolean DEFAULT 0," +
            IS_NEWSLETTER + " boolean DEFAULT 0," +
            IS_ENERGY + " boolean DEFAULT 0," +
            IS_CONVERSATION + " boolean DEFAULT 0," +
            IS_SOCIAL_MEDIA + " boolean DEFAULT 0," +
            IS_DATING + " boolean DEFAULT 0," +
            SHOWN_AS_NOTIFICATION + " boolean DEFAULT 0," +
            ENERGY_PROVIDER_CLASS + " text, " +
            NEWSLETTER_UNSUBSCRIBE_URI + " text," +
            IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION + " boolean DEFAULT 0," +
            " unique (" + UID + ", " + FOLDER_ID + ", " + ACCOUNT_ID + ") ON CONFLICT REPLACE," +
            " FOREIGN KEY (" + FOLDER_ID + ") REFERENCES " +
            "folder(_id) ON DELETE CASCADE" +
            " )"
    /**
     * Creates the index on the mail uid.
     */
    const val ADD_MAIL_INDEX = "CREATE INDEX IF NOT EXISTS mail_index" + " ON " +
            MailTable.TABLE_NAME + " (" +
            UID + ")"
}
