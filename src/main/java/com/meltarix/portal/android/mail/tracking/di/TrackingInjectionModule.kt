/*
 * Dagger module that builds the tracking object graph from its constructor arguments. The batch
 * preferences feed TrackingBatchDao; the DAO, URLs and adapter feed the endpoints; and the
 * endpoints feed the single Tracker. Tracker and InfOnlineReachTracker carry TrackingScope, while
 * the other providers are Reusable.
 */
package com.meltarix.portal.android.mail.tracking.di

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.mail.tracking.CollectorTracker
import com.meltarix.portal.android.mail.tracking.CommonTracker
import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.TrackingScope
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.ToastDisplayingEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class TrackingInjectionModule(
    private val context: Context,
    private val moduleAdapter: TrackingModuleAdapter,
    private val thiloBatchBaseUrl: String,
    private val eueTropUrl: String,
    private val agofId: String
) {

    @Provides
    @Reusable
    fun provideContext(): Context = context

    @Provides
    @Reusable
    fun provideModuleAdapter(): TrackingModuleAdapter = moduleAdapter

    /**
     * Opens the preferences file named by BATCH_SHARED_PREFERENCES, private to the app, which
     * backs TrackingBatchDao.
     */
    @Reusable
    @Provides
    fun provideBatchedTrackingPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(BATCH_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    @Provides
    @Reusable
    fun provideTrackingBatchDao(batchedTrackingPrefs: SharedPreferences) =
        TrackingBatchDao(batchedTrackingPrefs)

    @Provides
    @Reusable
    fun provideBrainEndpoint(
        trackingBatchDao: TrackingBatchDao,
        moduleAdapter: TrackingModuleAdapter
    ): BrainEndpoint {
        // The batch base URL and agofId come straight from the module's constructor fields, not
        // from the String providers below.
        return BrainEndpoint(moduleAdapter, trackingBatchDao, thiloBatchBaseUrl, agofId)
    }

    @Provides
    @Reusable
    fun provideTropEndpoint(moduleAdapter: TrackingModuleAdapter): TropEndpoint {
        return TropEndpoint(moduleAdapter, eueTropUrl)
    }

    @Provides
    @Reusable
    fun provideToastEndpoint(moduleAdapter: TrackingModuleAdapter): ToastDisplayingEndpoint {
        return ToastDisplayingEndpoint(moduleAdapter)
    }

    @Provides
    @Reusable
    fun provideReachTrackerEndpoint(infOnlineReachTracker: InfOnlineReachTracker): TrackerEndpoint {
        return infOnlineReachTracker.trackerEndpoint
    }

    @TrackingScope
    @Provides
    fun provideReachTracker(moduleAdapter: TrackingModuleAdapter) = InfOnlineReachTracker(moduleAdapter)

    /**
     * Dagger resolves every parameter before the body runs, so all endpoints are built even when
     * CollectorTracker, which takes none of them, is returned.
     */
    @TrackingScope
    @Provides
    fun provideTracker(
        context: Context,
        trackingModuleAdapter: TrackingModuleAdapter,
        brainEndpoint: BrainEndpoint,
        tropEndpoint: TropEndpoint,
        toastDisplayingEndpoint: ToastDisplayingEndpoint,
        reachTrackerEndpoint: TrackerEndpoint
    ): Tracker = if (trackingModuleAdapter.isInstrumentationTest) {
        CollectorTracker()
    } else {
        CommonTracker(
            context,
            trackingModuleAdapter,
            toastDisplayingEndpoint,
            brainEndpoint,
            tropEndpoint,
            reachTrackerEndpoint
        )
    }
    /**
     * Returns the same URL that provideBrainEndpoint already passes directly.
     */
    @Provides
    @Reusable
    fun provideThiloUrl(): String = thiloBatchBaseUrl
    @Provides
    @Reusable
    fun provideEueTropUrl(): String = eueTropUrl

    @Provides
    @Reusable
    fun proivdeAgofId(): String = agofId

    companion object {

        /**
         * Renaming this points to a different preferences file, so batches saved under the old
         * name would no longer be read.
         */
        private const val BATCH_SHARED_PREFERENCES = "BatchedURlSettings"
    }
}
