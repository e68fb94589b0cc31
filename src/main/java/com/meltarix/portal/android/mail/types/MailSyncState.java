/*
 * Enumerates the upload outcomes of a mail, from synced through in progress to the individual
 * failure kinds.
 */
package com.meltarix.portal.android.mail.types;

/**
 * Upload state of a draft or outgoing mail. The mail table stores the ordinal in its sync_status column, so the order
 * of the constants must never change (SYNCED is 0).
 */
public enum MailSyncState {
    SYNCED,
    UNSYNCED,
    SYNC_IN_PROGRESS,
    MESSAGE_TOO_BIG,
    ATTACHMENTS_LOST,
    QUOTA_EXCEEDED,
    CONNECTION_ERROR,
    /**
     * A new state goes after this one, since inserting it earlier would shift stored ordinals.
     */
    GENERIC_ERROR
}
