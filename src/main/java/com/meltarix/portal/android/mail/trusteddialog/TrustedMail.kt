/*
 * Lets TrustedDialogRepo work on any mail type that exposes these four nullable values.
 */
package com.meltarix.portal.android.mail.trusteddialog

/** What the trusted-dialog code reads from a mail: its seal, trusted logo and logo id, and type. */
interface TrustedMail {
    val sealUri: String?
    val trustedLogo: String?
    val trustedLogoId: String?
    val mailType: String?
}
