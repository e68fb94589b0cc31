/*
 * post may be called from any thread, since the subject is serialized; a PublishSubject keeps no
 * history, so only subscribers present at the moment of a post receive it.
 */
package com.meltarix.portal.android.onlinestorage.search

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells the photo timelines that photos were renamed, moved, deleted or shared elsewhere, so they reload.
 */
class TimelineAlteredEventBus {
    private val subject = PublishSubject.create<Unit>().toSerialized()

    val events: Observable<Unit>
        get() = subject

    fun post() {
        subject.onNext(Unit)
    }
}
