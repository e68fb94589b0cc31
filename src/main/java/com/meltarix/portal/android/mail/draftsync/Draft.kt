package com.meltarix.portal.android.mail.draftsync

/**
 * A stored draft with its attachments.
 */
data class Draft(val draftRepresentation: DraftRepresentation, val attachments: List<AttachmentRepresentation>)

/**
 * Ids of a draft after it was stored: the draft id and the revision that was queued for upload.
 */
data class PersistedDraft(val draftId: Long, val revisionId: Long)
