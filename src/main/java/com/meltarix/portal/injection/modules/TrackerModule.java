/*
 * Gives the app graph its two trackers, each read from the tracking module's static component at
 * request time, plus a new single-thread executor for each request.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackingModule;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands the tracking module's trackers to the app graph. TrackingModule.init must have run (MailApplication
 * does it in initGradleModules) before the first tracker is taken.
 */
@Module
public class TrackerModule {

    @Provides
    public Tracker provideTracker() {
        // The tracker is looked up again on each call; this module keeps no reference to it.
        return TrackingModule.getTrackingComponent().getTracker();
    }

    @Provides
    public ReachTracker provideReachTracker() {
        return TrackingModule.getTrackingComponent().getReachTracker();
    }

    // Unscoped: every caller gets its own single thread, so its tracking calls run in order.
    @Provides
    public ExecutorService provideSingleThreadedExecutorService() {
        // The caller owns the returned executor; this module keeps no reference to it and does not
        // shut it down.
        return Executors.newSingleThreadExecutor();
    }
}
