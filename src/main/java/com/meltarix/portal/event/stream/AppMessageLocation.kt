/*
 * AppMessageDispatcher.subscribe matches a message's location exactly against one of these.
 */
package com.meltarix.portal.event.stream

/** The screen an app message is meant for. */
enum class AppMessageLocation {
    MAIL_LIST,
    MAIL_VIEW
}
