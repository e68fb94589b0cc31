/*
 * Supplies the batched tracking SharedPreferences. Each get resolves the context from its provider
 * and calls the module's provider method again, so nothing is cached here. The static helper turns
 * a null result into a NullPointerException carrying the message below.
 */
package com.meltarix.portal.android.mail.tracking.di;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory implements Factory<SharedPreferences> {
  private final TrackingInjectionModule module;

  private final Provider<Context> contextProvider;

  public TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory(TrackingInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is fetched from its provider on every call, not stored.
    return provideBatchedTrackingPreferences(module, contextProvider.get());
  }

  public static TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory create(TrackingInjectionModule module, Provider<Context> contextProvider) {
    return new TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory(module, contextProvider);
  }

  /**
   * The static form lets callers invoke the module method with an already resolved context,
   * without a factory instance.
   */
  public static SharedPreferences provideBatchedTrackingPreferences(TrackingInjectionModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideBatchedTrackingPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
