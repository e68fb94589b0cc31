/*
 * Declares what the tracking graph exposes: the tracker, the reach tracker, the adapter and the
 * brain endpoint, plus member injection into the reach tracker and the INFOnline endpoint. Because
 * the component carries TrackingScope, bindings with that scope are created once per component
 * instance.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.TrackingScope;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.InfOnlineTrackerEndpoint;

import dagger.Component;

/** The tracking module's own graph, built by TrackingModule.init. */
@TrackingScope
@Component(modules = TrackingInjectionModule.class)
public interface TrackingInjectionComponent {

    Tracker getTracker();

    InfOnlineReachTracker getReachTracker();

    TrackingModuleAdapter getTrackingModuleAdapter();

    BrainEndpoint getBrainEndpoint();

    void inject(InfOnlineReachTracker tracker);

    void inject(InfOnlineTrackerEndpoint infOnlineTrackerEndpoint);
}
