/*
 * Wraps a ContentObserver in an RxJava Observable that emits the watched uri on each change and
 * never completes.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import io.reactivex.Observable

/**
 * Turns the change notifications of a content uri (and its descendants) into an observable; the observer is
 * registered while subscribed.
 */
class ContentObserverToRxJavaConverter(private val context: Context) {

    fun observe(uri: Uri): Observable<Uri> = Observable.create { emitter ->
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                emitter.onNext(uri)
            }
        }
        context.contentResolver.registerContentObserver(uri, true, observer)
        emitter.setCancellable { context.contentResolver.unregisterContentObserver(observer) }
    }
}
