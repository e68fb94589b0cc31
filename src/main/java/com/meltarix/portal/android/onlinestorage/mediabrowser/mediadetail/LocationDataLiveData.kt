/*
 * Resolves a place name for coordinates on an IO thread and posts the result as LocationData,
 * falling back to an empty name on error. Pending lookups are disposed when the data loses its
 * last active observer.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.content.Context
import androidx.lifecycle.LiveData
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LocationDataLiveData: LiveData<LocationData>() {
    private val compositeDisposable = CompositeDisposable()

    fun resolveLocationData(context: Context, latitude: Double, longitude: Double) {
        val disposable = Single.fromCallable(ResolveLocationDataCallable(context, latitude, longitude))
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<String> {
                    postValue(LocationData(latitude, longitude, it))
                },Consumer<Throwable> {
                    Timber.i(it)
                    postValue(LocationData(latitude, longitude, ""))
                })

        compositeDisposable.add(disposable)
    }

    override fun onInactive() {
        super.onInactive()
        compositeDisposable.clear()
    }
}
