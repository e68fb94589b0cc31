package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import java.util.Date

/**
 * A draft of the draft sync. [id] 0 stands for a draft not stored yet; [uid] is the server's id once uploaded;
 * [revisionId] grows with every local save; [bodyMissing] is true for drafts known only by their headers until the
 * body is downloaded; [hidden] drafts are waiting for their deletion.
 */
data class DraftRepresentation(
    val id: Long,
    val accountId: Long,
    val date: Date,
    val draftSyncState: DraftSyncState,
    val bodyUri: String?,
    val localQuoteUri: String?,
    val subject: String?,
    val sender: String?,
    val from: String?,
    val preview: String?,
    val uid: String?,
    val to: String?,
    val cc: String?,
    val bcc: String?,
    val priority: DraftPriority,
    val dispositionNotificationExpected: Boolean,
    val revisionId: Long,
    val hidden: Boolean,
    val bodyMissing: Boolean,
    val lastModified: Long,
    val hasAttachments: Boolean
)
