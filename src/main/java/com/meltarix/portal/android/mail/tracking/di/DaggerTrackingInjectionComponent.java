/*
 * Assembles the tracking object graph from one TrackingInjectionModule and hands out its shared
 * objects through the component getters. The Builder requires the module, and the constructor then
 * runs initialize, which wraps each module factory in a caching provider and chains them. Context
 * feeds the batched-tracking preferences, those feed the batch DAO, and the DAO plus the module
 * adapter feed the brain endpoint. The brain, trop, toast and reach endpoints, together with
 * context and adapter, are finally passed into the Tracker provider. Each getter returns its
 * provider's value, so after the first call later calls get the cached instance.
 */
package com.meltarix.portal.android.mail.tracking.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.InfOnlineTrackerEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.ToastDisplayingEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint;
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerTrackingInjectionComponent implements TrackingInjectionComponent {
  private Provider<Context> provideContextProvider;

  private Provider<TrackingModuleAdapter> provideModuleAdapterProvider;

  private Provider<TrackingBatchDao> provideTrackingBatchDaoProvider;

  private Provider<SharedPreferences> provideBatchedTrackingPreferencesProvider;

  private Provider<BrainEndpoint> provideBrainEndpointProvider;

  private Provider<TropEndpoint> provideTropEndpointProvider;

  private Provider<ToastDisplayingEndpoint> provideToastEndpointProvider;

  private Provider<InfOnlineReachTracker> provideReachTrackerProvider;

  private Provider<TrackerEndpoint> provideReachTrackerEndpointProvider;

  private Provider<Tracker> provideTrackerProvider;

  private DaggerTrackingInjectionComponent(TrackingInjectionModule trackingInjectionModuleParam) {
    initialize(trackingInjectionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory captures the provider field as it stands at that moment. A
   * provider must therefore be assigned before any provider that takes it as an argument, or the
   * dependent factory would capture null.
   */
  private void initialize(final TrackingInjectionModule trackingInjectionModuleParam) {

    // SingleCheck caches the first value it obtains but takes no lock, so two threads racing on
    // the first get could each build one before the cache settles.
    this.provideContextProvider =
        SingleCheck.provider(TrackingInjectionModule_ProvideContextFactory.create(trackingInjectionModuleParam));

    this.provideModuleAdapterProvider =
        SingleCheck.provider(TrackingInjectionModule_ProvideModuleAdapterFactory.create(trackingInjectionModuleParam));

    this.provideBatchedTrackingPreferencesProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory.create(
                trackingInjectionModuleParam, this.provideContextProvider));

    // The DAO depends on the preferences provider, so the preferences provider has to be assigned
    // first, as it is just above.
    this.provideTrackingBatchDaoProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideTrackingBatchDaoFactory.create(
                trackingInjectionModuleParam, this.provideBatchedTrackingPreferencesProvider));

    this.provideBrainEndpointProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideBrainEndpointFactory.create(
                trackingInjectionModuleParam,
                this.provideTrackingBatchDaoProvider,
                this.provideModuleAdapterProvider));

    this.provideTropEndpointProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideTropEndpointFactory.create(
                trackingInjectionModuleParam, this.provideModuleAdapterProvider));

    this.provideToastEndpointProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideToastEndpointFactory.create(
                trackingInjectionModuleParam, this.provideModuleAdapterProvider));

    // DoubleCheck locks on first access, so this component holds exactly one reach tracker even
    // under concurrent calls. The reach tracker endpoint and getReachTracker both share that
    // instance.
    this.provideReachTrackerProvider =
        DoubleCheck.provider(
            TrackingInjectionModule_ProvideReachTrackerFactory.create(
                trackingInjectionModuleParam, this.provideModuleAdapterProvider));

    this.provideReachTrackerEndpointProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideReachTrackerEndpointFactory.create(
                trackingInjectionModuleParam, this.provideReachTrackerProvider));

    // The Tracker is double-checked as well, so its six dependency providers are asked only once,
    // on the first getTracker call.
    this.provideTrackerProvider =
        DoubleCheck.provider(
            TrackingInjectionModule_ProvideTrackerFactory.create(
                trackingInjectionModuleParam,
                this.provideContextProvider,
                this.provideModuleAdapterProvider,
                this.provideBrainEndpointProvider,
                this.provideTropEndpointProvider,
                this.provideToastEndpointProvider,
                this.provideReachTrackerEndpointProvider));
  }

  @Override
  public Tracker getTracker() {
    return provideTrackerProvider.get();
  }

  @Override
  public InfOnlineReachTracker getReachTracker() {
    return provideReachTrackerProvider.get();
  }

  @Override
  public TrackingModuleAdapter getTrackingModuleAdapter() {
    return provideModuleAdapterProvider.get();
  }

  @Override
  public BrainEndpoint getBrainEndpoint() {
    return provideBrainEndpointProvider.get();
  }

  @Override
  public void inject(InfOnlineReachTracker tracker) {
  }

  @Override
  public void inject(InfOnlineTrackerEndpoint infOnlineTrackerEndpoint) {

  }

  /**
   * The module must be set through trackingInjectionModule before build. A null argument throws at
   * once, and calling build without a module fails in checkBuilderRequirement with an exception
   * naming TrackingInjectionModule.
   */
  public static  final class Builder {
    private TrackingInjectionModule trackingInjectionModule;

    private Builder() {
    }

    public Builder trackingInjectionModule(TrackingInjectionModule trackingInjectionModule) {
      this.trackingInjectionModule = Preconditions.checkNotNull(trackingInjectionModule);
      return this;
    }

    public TrackingInjectionComponent build() {
      Preconditions.checkBuilderRequirement(trackingInjectionModule, TrackingInjectionModule.class);
      return new DaggerTrackingInjectionComponent(trackingInjectionModule);
    }
  }
}
