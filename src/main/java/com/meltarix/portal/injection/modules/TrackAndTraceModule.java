/*
 * Puts the track and trace repository into this graph by reading it from the other module's static
 * component on every request, with nothing cached here.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;

import dagger.Module;
import dagger.Provides;

/**
 * Bridges the track and trace module (initialised by MailApplication) into the app graph.
 */
@Module
public class TrackAndTraceModule {

    @Provides
    public TrackAndTraceRepo provideTrackAndTraceRepo() {
        return com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModule.getTrackAndTraceComponent().getTrackAndTraceRepo();
    }
}
