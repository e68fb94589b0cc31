/*
 * Loads a stored draft for editing: its body is downloaded first, then the draft is read from
 * DraftRepo. The sending identity is chosen from the given list, and the draft and its attachments
 * are converted into compose representations. These are bundled with the quote URI and sync state.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter
import com.meltarix.portal.android.mail.draftsync.DraftRepo

class DraftLoader(private val draftRepo: DraftRepo,
                  private val draftRepresentationConverter: DraftRepresentationConverter,
                  private val identityFilter: IdentityFilter) {

    fun loadDraft(accountId: Long, draftId: Long, identities: List<ComposeIdentity>): DraftRepresentationContainer {
        // Downloads before reading, so the draft read next includes the body.
        draftRepo.downloadDraftBody(accountId, draftId)
        val draft = draftRepo.getDraft(draftId)
        val draftRepresentation = draft.draftRepresentation
        val identity = identityFilter.getCorrectIdentityForDraft(draftRepresentation, identities)
        val composeMailRepresentation = draftRepresentationConverter.convertFromDraftRepresentation(draftRepresentation, identity)
        val composeAttachments =
                draft.attachments.map { draftRepresentationConverter.convertFromAttachmentRepresentation(it) }
        return DraftRepresentationContainer(
                composeMailRepresentation, composeAttachments, draftRepresentation.localQuoteUri, draftRepresentation.draftSyncState)
    }
}
