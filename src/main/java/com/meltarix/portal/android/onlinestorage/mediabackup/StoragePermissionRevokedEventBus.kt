/*
 * One-shot signal: post stores true, and once a subscriber sees it the stored value resets to
 * false, so a late subscriber does not replay it.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class StoragePermissionRevokedEventBus {
    private val bus =  BehaviorSubject.create<Boolean>()

    val events: Observable<Boolean>
        get() = bus
            .filter { isEventPosted -> isEventPosted }
            .doOnNext { bus.onNext(false) }

    fun post() {
        bus.onNext(true)
    }

}
