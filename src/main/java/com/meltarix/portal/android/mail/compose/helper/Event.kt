package com.meltarix.portal.android.mail.compose.helper

/**
 * A value handed out once through LiveData (a message, a navigation): after a configuration change the
 * re-delivered event is not handled again.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /** The content the first time, null afterwards. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }

    /** The content, handled or not. */
    fun peekContent(): T = content
}
