/*
 * Implemented by the context of ComposeAttachmentsView; a removal arrives carrying the
 * attachment's temporaryUuid.
 */
package com.meltarix.portal.android.mail.compose.ui

import com.meltarix.portal.android.mail.compose.ComposeModule

/**
 * The screen hosting the attachment list: removes an attachment the user deletes, and gives the account and the
 * plugin the list loads thumbnails through.
 */
interface OnAttachmentDeleted {
    val composeModulePlugin: ComposeModule.ComposeModulePlugin
    val accountId: Long

    fun onAttachmentDeleted(attachmentTemporaryId: String)
}
