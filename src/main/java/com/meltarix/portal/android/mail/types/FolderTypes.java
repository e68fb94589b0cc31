package com.meltarix.portal.android.mail.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All folder specific types are defined here.
 */
public class FolderTypes {

    /**
     * Sentinel for a folder id that does not exist. It is kept apart from PARENT_FOLDER_ID_NONE
     * (-1) and UNIFIED_INBOX_FOLDER_ID (-200), so all three can be told apart.
     */
    public static final long FOLDER_ID_INVALID = -300;

    /**
     * Parent folder is not defined.
     */
    public static final long PARENT_FOLDER_ID_NONE = -1;

    /**
     * Unified inbox folder type.
     */
    public static final int FOLDER_TYPE_UNIFIED_INBOX = -1;
    /**
     * Inbox folder type.
     */
    public static final int FOLDER_TYPE_INBOX = 0;
    /**
     * Drafts folder type.
     */
    public static final int FOLDER_TYPE_DRAFTS = 1;
    /**
     * Sent folder type.
     */
    public static final int FOLDER_TYPE_SENT = 2;
    /**
     * Trash folder type.
     */
    public static final int FOLDER_TYPE_TRASH = 3;
    /**
     * Outbox folder type.
     */
    public static final int FOLDER_TYPE_OUTBOX = 4;
    /**
     * Spam folder type.
     */
    public static final int FOLDER_TYPE_SPAM = 5;

    /**
     * Types 6 to 14 go on from the numbered types above without gaps. New types need unused
     * values, because -1 already marks the unified inbox.
     */
    public static final int FOLDER_TYPE_UNKNOWN = 6;
    public static final int FOLDER_TYPE_DEFAULT = 7;
    public static final int FOLDER_TYPE_ARCHIVE = 8;
    public static final int FOLDER_TYPE_FAVORITES = 9;
    public static final int FOLDER_TYPE_NEWSLETTER = 10;
    public static final int FOLDER_TYPE_ORDERS = 11;
    public static final int FOLDER_TYPE_GENERAL = 12;
    public static final int FOLDER_TYPE_CONVERSATIONS = 13;
    public static final int FOLDER_TYPE_SOCIAL_MEDIA = 14;

    /**
     * Virtual id for the unified inbox. It is negative so it cannot clash with a real folder id,
     * and it differs from FOLDER_ID_INVALID.
     */
    public static final long UNIFIED_INBOX_FOLDER_ID = -200;

    /**
     * Unified inbox UID.
     */
    public static final String UNIFIED_INBOX_FOLDER_UID = "com.meltarix.portal.ui.database.MailProvider.unified_inbox";

    /**
     * SOURCE retention means this annotation exists only for lint and source checks and is gone at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FolderType {
    }

    /**
     * Folder types of the Smart Inbox.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SmartInboxFolderType {
    }
}
