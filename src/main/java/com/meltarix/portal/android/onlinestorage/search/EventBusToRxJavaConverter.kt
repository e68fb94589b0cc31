/*
 * Each subscription to observe gets its own Listener, which forwards only events of the requested
 * class, cast to it, on the thread that posted them. Until someone subscribes, nothing is
 * registered on the bus.
 */
package com.meltarix.portal.android.onlinestorage.search

import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Turns the events of a type posted on the default EventBus into an Observable: each subscription registers a
 * listener on the bus and unregisters it when disposed.
 */
class EventBusToRxJavaConverter @JvmOverloads constructor(private val eventBus: EventBus = EventBus.getDefault()) {

    fun <T : Any> observe(eventClass: Class<T>): Observable<T> = Observable.create { emitter ->
        val listener = Listener { event ->
            if (eventClass.isInstance(event)) {
                // isInstance has already passed for a non-null event, so the cast cannot yield
                // null here.
                emitter.onNext(eventClass.cast(event)!!)
            }
        }
        eventBus.register(listener)
        // Disposing the subscription unregisters the listener; without this the bus would keep the
        // listener and the emitter reachable after disposal.
        emitter.setCancellable { eventBus.unregister(listener) }
    }

    /** Receives every event posted on the bus (event inheritance delivers all of them to Object). */
    class Listener internal constructor(private val handler: (Any) -> Unit) {
        @Subscribe(threadMode = ThreadMode.POSTING)
        fun onEvent(event: Any) = handler(event)
    }
}
