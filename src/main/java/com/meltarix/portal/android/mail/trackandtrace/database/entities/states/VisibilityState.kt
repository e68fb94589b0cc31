/*
 * Marks a parcel as visible or archived, restoring the state from a stored ordinal (0 or 1,
 * otherwise null) or from the exact name string, which throws IllegalArgumentException when
 * unmatched.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.states

/**
 * visibility state of parcel
 *
 */
enum class VisibilityState(val value: String){
    VISIBLE("VISIBLE"),
    ARCHIVED("ARCHIVED");

    companion object {
        private val map = values().associateBy(VisibilityState::ordinal)
        fun fromInt(type: Int) = map[type]

        fun fromString(value: String): VisibilityState = when (value) {
            VISIBLE.value -> VISIBLE
            ARCHIVED.value -> ARCHIVED
            else -> throw  IllegalArgumentException("Unrecognized value provided")
        }
    }
}
