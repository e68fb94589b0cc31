/*
 * Error may carry a null message; Success is a single shared object.
 */
package com.meltarix.portal.android.mail.compose.data

/** Outcome of sending from the compose screen. */
sealed class SendMailState {
    object Success : SendMailState()
    data class Error(val message: String?) : SendMailState()
}
