package com.meltarix.portal.ui.attachment.preview

/**
 * Told by [EnterPdfPasswordDialog] what the user did with the password prompt.
 */
interface PdfPasswordEntered {
    fun onPasswordEntered(password: String)

    fun onPasswordCanceled()
}
