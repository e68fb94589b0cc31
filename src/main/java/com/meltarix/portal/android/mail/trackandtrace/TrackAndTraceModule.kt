/*
 * init builds one component: a store on the private SharedPreferences file
 * "track_and_trace_orders", plus the repo and the cleaner on top of it. Reading
 * trackAndTraceComponent before init throws IllegalStateException.
 */
package com.meltarix.portal.android.mail.trackandtrace

import android.content.Context
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceOrderStore

/** Entry point of the track-and-trace module: init once at app start, then ask the component. */
object TrackAndTraceModule {

    private var component: TrackAndTraceComponent? = null

    @JvmStatic
    fun init(context: Context, moduleAdapter: TrackAndTraceModuleAdapter) {
        // The application context keeps no activity alive. Calling init again builds a new
        // component with a new store.
        component = TrackAndTraceComponent(context.applicationContext, moduleAdapter)
    }

    @JvmStatic
    val trackAndTraceComponent: TrackAndTraceComponent
        get() = component ?: throw IllegalStateException("TrackAndTraceModule.init was not called")

    class TrackAndTraceComponent(context: Context, moduleAdapter: TrackAndTraceModuleAdapter) {

        // One store instance is shared by the repo and the cleaner.
        private val store = TrackAndTraceOrderStore(context.getSharedPreferences("track_and_trace_orders", Context.MODE_PRIVATE))

        val trackAndTraceRepo = TrackAndTraceRepo(context, moduleAdapter, store)

        val trackAndTraceDbCleaner: AccountDataHolder = TrackAndTraceDbCleaner(store)
    }
}
