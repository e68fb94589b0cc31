/*
 * Subscribers to AppMessageDispatcher choose which of these categories they receive.
 */
package com.meltarix.portal.event.stream

enum class AppMessageCategory {
    INFO,
    ERROR
}
