package com.meltarix.portal.android.mail.trackandtrace

/** A track-and-trace request or its stored result failed; the cause tells why. */
class TrackAndTraceException(message: String, cause: Throwable? = null) : Exception(message, cause)
