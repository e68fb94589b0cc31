/*
 * Error categories reported by the slim client, each paired with a fixed integer code.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient

enum class SlimErrorType(val intValue: Int) {

    UNKNOWN(0),

    FILE_NAME_CONFLICT(1),

    QUOTA_EXCEEDED(2),

    NAME_NOT_VALID(3),

    NETWORK(4),

    SERVER(5),

    NAME_TOO_LONG(6)
}
