/*
 * Adapts TrackingInjectionModule.provideBrainEndpoint to a Provider. On each call, get pulls the
 * batch DAO and the module adapter from their providers and passes them with the module to the
 * static provideBrainEndpoint, which rejects a null result. Caching is left to the SingleCheck
 * wrapper the component places around this factory.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/** Factory for BrainEndpoint. */
public final class TrackingInjectionModule_ProvideBrainEndpointFactory
    implements Factory<BrainEndpoint> {
  private final TrackingInjectionModule module;

  private final Provider<TrackingBatchDao> trackingBatchDaoProvider;

  private final Provider<TrackingModuleAdapter> moduleAdapterProvider;

  public TrackingInjectionModule_ProvideBrainEndpointFactory(
      TrackingInjectionModule module,
      Provider<TrackingBatchDao> trackingBatchDaoProvider,
      Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    this.module = module;
    this.trackingBatchDaoProvider = trackingBatchDaoProvider;
    this.moduleAdapterProvider = moduleAdapterProvider;
  }

  @Override
  public BrainEndpoint get() {
    // Without that wrapper, each call here invokes the module method again and resolves both
    // dependency providers again.
    return provideBrainEndpoint(
        module, trackingBatchDaoProvider.get(), moduleAdapterProvider.get());
  }

  public static TrackingInjectionModule_ProvideBrainEndpointFactory create(
      TrackingInjectionModule module,
      Provider<TrackingBatchDao> trackingBatchDaoProvider,
      Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    return new TrackingInjectionModule_ProvideBrainEndpointFactory(
        module, trackingBatchDaoProvider, moduleAdapterProvider);
  }

  public static BrainEndpoint provideBrainEndpoint(
      TrackingInjectionModule trackingInjectionModule,
      TrackingBatchDao trackingBatchDao,
      TrackingModuleAdapter moduleAdapter) {
    // A null from the module method throws a NullPointerException carrying this message, so null
    // never flows into the graph.
    return Preconditions.checkNotNull(
        trackingInjectionModule.provideBrainEndpoint(trackingBatchDao, moduleAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
