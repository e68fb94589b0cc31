package com.meltarix.portal.android.onlinestorage.preferences.feedback

/**
 * A feedback mail ready to be handed to a mail app.
 */
internal data class FeedbackMail(val address: String, val subject: String, val body: String)
