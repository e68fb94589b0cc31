/*
 * Chosen by RemoteLoggerBackend.formatResponse from the HTTP status and body.
 */
package com.meltarix.portal.android.remotelogger

/** Outcome of one log upload. RETRY: the server could not take it now (5xx, 429), try again later. */
enum class RemoteLoggerResult {
    SUCCESS,
    RETRY,
    FAILURE
}
