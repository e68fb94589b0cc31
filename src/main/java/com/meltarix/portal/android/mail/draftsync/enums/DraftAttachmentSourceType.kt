/*
 * Stored and uploaded by constant name, so renaming a constant breaks rows that are already
 * stored.
 */
package com.meltarix.portal.android.mail.draftsync.enums

/**
 * Where an attachment of a draft comes from: a local file, the online storage, or a forwarded mail.
 */
enum class DraftAttachmentSourceType {
    LOCAL_FILESYSTEM,
    SMART_DRIVE,
    FORWARDED
}
