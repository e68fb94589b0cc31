/*
 * Binds the Tracker type to a FileTracker and builds TrackerStore from a SharedPreferences
 * supplied by the graph.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.tracking.FileTracker;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;

import dagger.Provides;

/**
 * Dagger module for tracking: the module's tracker forwards every pixel to the host app's
 * tracker, and the tracker store keeps its flags in the shared preferences of the graph.
 */
@dagger.Module
public class TrackerModule {

    /**
     * A no-argument FileTracker is made per request; injection sites see only the Tracker type.
     */
    @Provides
    public Tracker provideTrackerHelper() {
        return new FileTracker();
    }

    /**
     * The store uses whatever SharedPreferences the graph supplies.
     */
    @Provides
    public TrackerStore provideTrackerStore(final SharedPreferences sharedPreferences) {
        return new TrackerStore(sharedPreferences);
    }
}
