/*
 * Relays every posted TimelineSearchParams to whoever subscribes to events.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries the search parameters the timeline search dialog sets to the timeline that shows the results.
 */
class TimelineSearchEventBus {
    /**
     * Serialized so that concurrent posts reach subscribers one at a time. A PublishSubject
     * replays nothing, so params posted before a subscription are lost.
     */
    private val subject = PublishSubject.create<TimelineSearchParams>().toSerialized()

    val events: Observable<TimelineSearchParams>
        get() = subject

    fun post(params: TimelineSearchParams) {
        subject.onNext(params)
    }
}
