/*
 * Two states the device keeps per order, combined with the server's state in Order.isVisible.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.tables

/** The device's own view of an order while a hide/unhide is pending on the server. */
enum class LocalVisibility {
    VISIBLE,
    HIDDEN
}
