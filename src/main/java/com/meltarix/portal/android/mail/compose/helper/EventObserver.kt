/*
 * Adds `LiveData` observers for `Event` wrappers that call the callback only when
 * `getContentIfNotHandled` returns content. A null event is skipped as well.
 */
package com.meltarix.portal.android.mail.compose.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes [Event]s and passes on the content of an [Event] which has not yet been
 * handled.
 */
inline fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, crossinline onEventUnhandledContent: (T) -> Unit) {
    observe(owner, object : Observer<Event<T>?> {
        override fun onChanged(event: Event<T>?) {
            event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
        }
    })
}

/**
 * `observeForever` is not tied to a lifecycle, so the caller must keep the returned observer and
 * pass it to `removeObserver` itself.
 */
inline fun <T> LiveData<Event<T>>.observeForeverEvent(crossinline onEventUnhandledContent: (T) -> Unit): Observer<Event<T>> {
    val observer = object : Observer<Event<T>> {
        override fun onChanged(event: Event<T>?) {
            event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
        }
    }
    observeForever(observer)
    return observer
}
