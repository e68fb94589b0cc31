/*
 * Defines the four parcel progress steps, each holding a string equal to its name, and converts
 * them back from either a stored ordinal or that string.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.states

/**
 * progress state of parcel
 *
 */
enum class ProgressState(val value: String){
    //order is important
    INITIAL("INITIAL"),
    CONFIRMED("CONFIRMED"),
    SHIPPED("SHIPPED"),
    COMPLETED("COMPLETED");

    companion object {
        /**
         * fromInt returns null outside 0..3; for example, 2 gives SHIPPED, so reordering the
         * entries changes what stored numbers mean.
         */
        private val map = values().associateBy(ProgressState::ordinal)
        fun fromInt(type: Int) = map[type]

        /**
         * Matching is exact and case-sensitive; any other string throws IllegalArgumentException
         * naming the input.
         */
        fun fromString(value: String): ProgressState = when (value) {
            INITIAL.value -> INITIAL
            CONFIRMED.value -> CONFIRMED
            SHIPPED.value -> SHIPPED
            COMPLETED.value -> COMPLETED
            else -> throw  IllegalArgumentException("Unrecognized value provided: $value")
        }
    }
}
