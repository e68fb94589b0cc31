/*
 * Supplies the ToastDisplayingEndpoint through the module, using the adapter from its provider.
 * Each get resolves the adapter and calls the module again, and a null result throws
 * NullPointerException.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.endpoints.ToastDisplayingEndpoint;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideToastEndpointFactory implements Factory<ToastDisplayingEndpoint> {
  private final TrackingInjectionModule module;

  private final Provider<TrackingModuleAdapter> moduleAdapterProvider;

  public TrackingInjectionModule_ProvideToastEndpointFactory(TrackingInjectionModule module, Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    this.module = module;
    this.moduleAdapterProvider = moduleAdapterProvider;
  }

  @Override
  public ToastDisplayingEndpoint get() {
    // The adapter comes fresh from its provider on each call, so this factory keeps no endpoint of
    // its own.
    return provideToastEndpoint(module, moduleAdapterProvider.get());
  }

  public static TrackingInjectionModule_ProvideToastEndpointFactory create(TrackingInjectionModule module, Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    return new TrackingInjectionModule_ProvideToastEndpointFactory(module, moduleAdapterProvider);
  }

  public static ToastDisplayingEndpoint provideToastEndpoint(TrackingInjectionModule instance, TrackingModuleAdapter moduleAdapter) {
    return Preconditions.checkNotNull(instance.provideToastEndpoint(moduleAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
