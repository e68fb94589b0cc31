/*
 * Holds the single component of the tracking graph. init builds it from the application context,
 * the adapter and the given urls and id, replacing any earlier one, and trackingComponent returns
 * it. Reading trackingComponent before init throws IllegalStateException, so init must run first.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import com.meltarix.portal.android.mail.tracking.di.DaggerTrackingInjectionComponent
import com.meltarix.portal.android.mail.tracking.di.TrackingInjectionComponent
import com.meltarix.portal.android.mail.tracking.di.TrackingInjectionModule

/**
 * Entry point of the tracking module: the app calls init once at start, then everything asks
 * for trackingComponent.
 */
object TrackingModule {

    /**
     * Null until init, and every init call replaces it.
     */
    private var component: TrackingInjectionComponent? = null

    @JvmStatic
    fun init(context: Context, moduleAdapter: TrackingModuleAdapter, brainBatchBaseUrl: String, tropUrl: String, agofId: String) {
        // The application context is passed so the component never holds on to the Context it was
        // given.
        component = DaggerTrackingInjectionComponent.builder()
            .trackingInjectionModule(TrackingInjectionModule(context.applicationContext, moduleAdapter, brainBatchBaseUrl, tropUrl, agofId))
            .build()
    }

    @JvmStatic
    val trackingComponent: TrackingInjectionComponent
        get() = component ?: throw IllegalStateException("TrackingModule.init was not called")
}
