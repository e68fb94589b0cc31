/*
 * Carries share-change events from any poster to every current subscriber of events; a subscriber
 * gets only events posted after it subscribed.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells the external share screens that a share changed: a file was uploaded into one of its folders (the event
 * names the folder), or the share's connection to the account changed.
 */
class ExternalShareAlteredEventBus {

    enum class EventType {
        FILE_UPLOADED,
        CONNECTED_SHARE_MODIFIED
    }

    data class Event(val type: EventType, val resourceId: String? = null)

    /**
     * Serialized, so posts from several threads reach subscribers one at a time.
     */
    private val subject = PublishSubject.create<Event>().toSerialized()

    val events: Observable<Event>
        get() = subject

    fun post(event: Event) {
        subject.onNext(event)
    }
}
