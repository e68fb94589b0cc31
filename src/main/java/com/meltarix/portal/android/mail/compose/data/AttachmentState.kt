/*
 * One value per outcome, shared by the add and remove paths of the compose screen.
 */
package com.meltarix.portal.android.mail.compose.data

/** Outcome of adding or removing an attachment in the compose screen. */
enum class AttachmentState {
    ADDED, ALREADY_EXIST, COPYING_ERROR, DELETE_ERROR, DOWNLOAD_ERROR, FILE_NOT_FOUND, NOT_ENOUGH_SPACE, SURREPTITIOUS_FILE
}
