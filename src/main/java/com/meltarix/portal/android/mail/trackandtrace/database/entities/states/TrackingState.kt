/*
 * Lists the tracking states of a parcel, each holding a string equal to its name, and restores
 * them from a stored ordinal or that string. Two numeric views group the states: getStage places a
 * state in its phase by its name prefix, and getStatus classifies it by its suffix kind (progress,
 * problem, info, unknown, success).
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.states

/**
 * tracking state of parcel
 *
 */
enum class TrackingState(val value: String) {
    INITIAL("INITIAL"),
    SHIPPING_PROGRESS("SHIPPING_PROGRESS"),
    SHIPPING_PROBLEM("SHIPPING_PROBLEM"),
    SHIPPING_INFO("SHIPPING_INFO"),
    SHIPPING_UNKNOWN("SHIPPING_UNKNOWN"),
    DELIVERY_PROGRESS("DELIVERY_PROGRESS"),
    DELIVERY_PROBLEM("DELIVERY_PROBLEM"),
    DELIVERY_INFO("DELIVERY_INFO"),
    DELIVERY_UNKNOWN("DELIVERY_UNKNOWN"),
    DELIVERED_SUCCESS("DELIVERED_SUCCESS"),
    DELIVERED_PROBLEM("DELIVERED_PROBLEM"),
    DELIVERED_INFO("DELIVERED_INFO"),
    DELIVERED_UNKNOWN("DELIVERED_UNKNOWN"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * fromInt returns null outside 0..13; for example, 5 gives DELIVERY_PROGRESS, so inserting
         * or moving entries changes what stored ordinals mean.
         */
        private val map = TrackingState.values().associateBy(TrackingState::ordinal)
        fun fromInt(type: Int) = map[type]

        /**
         * Matching is exact and case-sensitive; any other string throws IllegalArgumentException,
         * and unlike ProgressState the message omits the input.
         */
        fun fromString(value: String): TrackingState = when(value){
                INITIAL.value -> INITIAL
                SHIPPING_PROGRESS.value -> SHIPPING_PROGRESS
                SHIPPING_PROBLEM.value -> SHIPPING_PROBLEM
                SHIPPING_INFO.value -> SHIPPING_INFO
                SHIPPING_UNKNOWN.value -> SHIPPING_UNKNOWN
                DELIVERY_PROGRESS.value -> DELIVERY_PROGRESS
                DELIVERY_PROBLEM.value -> DELIVERY_PROBLEM
                DELIVERY_INFO.value -> DELIVERY_INFO
                DELIVERY_UNKNOWN.value -> DELIVERY_UNKNOWN
                DELIVERED_SUCCESS.value -> DELIVERED_SUCCESS
                DELIVERED_PROBLEM.value -> DELIVERED_PROBLEM
                DELIVERED_INFO.value -> DELIVERED_INFO
                DELIVERED_UNKNOWN.value -> DELIVERED_UNKNOWN
                UNKNOWN.value -> UNKNOWN
                else -> throw  IllegalArgumentException("Unrecognized value provided")
        }
    }

    /**
     * Phases rank 1 to 4 in the order initial, shipping, delivery, delivered, so a later phase
     * compares greater; for example, DELIVERY_PROBLEM gives 3.
     */
    fun getStage(): Int = when (this) {
        INITIAL -> 1

        SHIPPING_INFO -> 2
        SHIPPING_PROGRESS -> 2
        SHIPPING_UNKNOWN -> 2
        SHIPPING_PROBLEM -> 2

        DELIVERY_INFO -> 3
        DELIVERY_PROGRESS -> 3
        DELIVERY_UNKNOWN -> 3
        DELIVERY_PROBLEM -> 3

        DELIVERED_INFO -> 4
        DELIVERED_UNKNOWN -> 4
        DELIVERED_PROBLEM -> 4
        DELIVERED_SUCCESS -> 4

        // The bare UNKNOWN fits no phase and ranks 0, below INITIAL.
        UNKNOWN -> 0
    }

    /**
     * Kind is independent of phase: 1 for INITIAL and progress, 2 for problem, 3 for info, 4 for
     * unknown and 5 for success; for example, SHIPPING_PROBLEM and DELIVERED_PROBLEM both give 2.
     */
    fun getStatus(): Int = when (this) {
        INITIAL -> 1

        SHIPPING_PROGRESS -> 1

        DELIVERY_PROGRESS -> 1

        SHIPPING_PROBLEM -> 2
        DELIVERY_PROBLEM -> 2
        DELIVERED_PROBLEM -> 2

        SHIPPING_INFO -> 3
        DELIVERED_INFO -> 3
        DELIVERY_INFO -> 3

        SHIPPING_UNKNOWN -> 4
        DELIVERY_UNKNOWN -> 4
        DELIVERED_UNKNOWN -> 4
        UNKNOWN -> 4

        DELIVERED_SUCCESS -> 5
    }
}
