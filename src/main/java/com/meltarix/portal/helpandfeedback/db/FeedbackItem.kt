/*
 * Value type for one help row. As a data class, two rows with the same title and action are equal.
 */
package com.meltarix.portal.helpandfeedback.db

/**
 * One row of the help screen: its title and what a tap does, a help address to open or
 * [OPEN_FEEDBACK_EMAIL] to write a feedback mail.
 */
data class FeedbackItem(val title: String, val action: String) {
    companion object {
        const val OPEN_FEEDBACK_EMAIL = "OPEN_FEEDBACK_EMAIL"
    }
}
