/*
 * Supplies the reach TrackerEndpoint. Each get first obtains an InfOnlineReachTracker from its
 * provider and then lets the module derive the endpoint from it, so this endpoint cannot be built
 * without a reach tracker. A null from the module throws NullPointerException.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker;
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideReachTrackerEndpointFactory implements Factory<TrackerEndpoint> {
  private final TrackingInjectionModule module;

  private final Provider<InfOnlineReachTracker> infOnlineReachTrackerProvider;

  public TrackingInjectionModule_ProvideReachTrackerEndpointFactory(TrackingInjectionModule module, Provider<InfOnlineReachTracker> infOnlineReachTrackerProvider) {
    this.module = module;
    this.infOnlineReachTrackerProvider = infOnlineReachTrackerProvider;
  }

  @Override
  public TrackerEndpoint get() {
    // The tracker provider is resolved on every call; whether the same tracker comes back depends
    // on how that binding is scoped.
    return provideReachTrackerEndpoint(module, infOnlineReachTrackerProvider.get());
  }

  public static TrackingInjectionModule_ProvideReachTrackerEndpointFactory create(TrackingInjectionModule module, Provider<InfOnlineReachTracker> infOnlineReachTrackerProvider) {
    return new TrackingInjectionModule_ProvideReachTrackerEndpointFactory(module, infOnlineReachTrackerProvider);
  }

  public static TrackerEndpoint provideReachTrackerEndpoint(TrackingInjectionModule instance, InfOnlineReachTracker infOnlineReachTracker) {
    return Preconditions.checkNotNull(instance.provideReachTrackerEndpoint(infOnlineReachTracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
