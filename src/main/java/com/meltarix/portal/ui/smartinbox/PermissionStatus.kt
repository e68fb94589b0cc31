/*
 * Maps permission states to and from their stored numbers and names.
 */
package com.meltarix.portal.ui.smartinbox

/**
 * State of one permission: stored locally by [value], sent to the server by name.
 */
enum class PermissionStatus(val value: Int) {
    UNKNOWN(0),
    VALID(1),
    INVALID(2);

    companion object {
        /**
         * Unmatched numbers give UNKNOWN, e.g. 5 -> UNKNOWN.
         */
        @JvmStatic
        fun fromInt(value: Int): PermissionStatus = values().firstOrNull { it.value == value } ?: UNKNOWN

        /**
         * Case-insensitive: "valid" gives VALID, and null or unmatched text gives UNKNOWN.
         */
        @JvmStatic
        fun fromString(status: String?): PermissionStatus =
            values().firstOrNull { it.name.equals(status, ignoreCase = true) } ?: UNKNOWN
    }
}
