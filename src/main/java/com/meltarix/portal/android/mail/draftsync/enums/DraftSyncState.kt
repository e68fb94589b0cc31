/*
 * Persisted through the constant name and read back with valueOf, so constants can be added but
 * not renamed without breaking stored rows.
 */
package com.meltarix.portal.android.mail.draftsync.enums

/**
 * Upload state of a draft of the draft sync; stored by name.
 */
enum class DraftSyncState {
    SYNCED,
    NOT_SYNCED,
    SYNC_IN_PROGRESS,
    MESSAGE_TOO_BIG,
    ATTACHMENTS_LOST,
    MAILBOX_QUOTA_EXCEEDED,
    CONNECTION_ERROR,
    AUTHORIZATION_ERROR,
    GENERIC_ERROR
}
