/*
 * The drafts table and the upload bodies carry the numeric value; reading goes through fromInt, so
 * null or an out-of-range number such as 0 or 7 becomes NORMAL.
 */
package com.meltarix.portal.android.mail.draftsync.enums

/**
 * Mail priority as the X-Priority values the mail store keeps (1 high, 3 normal, 5 low).
 */
enum class DraftPriority(val value: Int) {
    HIGH(1),
    NORMAL(3),
    LOW(5);

    companion object {
        /** Values 1 and 2 are high, 4 and 5 low, anything else normal. */
        fun fromInt(value: Int?): DraftPriority = when (value) {
            1, 2 -> HIGH
            4, 5 -> LOW
            else -> NORMAL
        }
    }
}
