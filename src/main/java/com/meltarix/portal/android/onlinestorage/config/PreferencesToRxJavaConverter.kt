/*
 * Turns SharedPreferences change callbacks into an RxJava Flowable that emits one boolean key's
 * value.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.SharedPreferences
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/** Shared preference values as streams: the current value, then every change. */
class PreferencesToRxJavaConverter {

    fun observeBoolean(preferences: SharedPreferences, key: String, defaultValue: Boolean): Flowable<Boolean> =
        Flowable.create({ emitter ->
            emitter.onNext(preferences.getBoolean(key, defaultValue))
            // The listener filters by key because SharedPreferences reports changes to every key
            // in the file. It reads the value again, so a removed key emits the default.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { changed, changedKey ->
                if (changedKey == key) {
                    emitter.onNext(changed.getBoolean(key, defaultValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            // Unregistering on cancel stops the callbacks once the subscriber disposes. With
            // LATEST backpressure, a slow subscriber sees only the newest value.
            emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }, BackpressureStrategy.LATEST)
}
