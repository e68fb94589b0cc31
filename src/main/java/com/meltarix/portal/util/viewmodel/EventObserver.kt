/*
 * Observes a LiveData of Event values for the owner's lifecycle and calls the callback only when
 * getContentIfNotHandled returns non-null; null events are ignored.
 */
package com.meltarix.portal.util.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<Event<T>>.observeEvent(
    owner: LifecycleOwner,
    onEventUnhandledContent: (T) -> Unit
) {
    observe(owner, Observer { event: Event<T>? ->
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    })
}
