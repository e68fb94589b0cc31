/*
 * Implemented by the compose screen; each method is one attachment source picked in the sheet.
 */
package com.meltarix.portal.android.mail.compose.ui

/** The sources the attachment sheet of the compose screen offers. */
interface AttachmentsBottomSheetDialogListener {
    fun onAttachFromGalleryClick()
    fun onAttachFromCloudClick()
    fun onAttachFromPhoneClick()
}
