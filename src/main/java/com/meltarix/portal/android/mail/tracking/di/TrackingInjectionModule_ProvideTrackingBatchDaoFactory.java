/*
 * Supplies a TrackingBatchDao to the dependency graph: get() takes SharedPreferences from its
 * provider and hands them to TrackingInjectionModule.provideTrackingBatchDao. The static create()
 * builds the factory the graph keeps, while the static provideTrackingBatchDao lets a caller skip
 * the factory and pass a module and preferences directly. Preconditions.checkNotNull turns a null
 * from the module into a NullPointerException instead of passing it on.
 */
package com.meltarix.portal.android.mail.tracking.di;

import android.content.SharedPreferences;
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideTrackingBatchDaoFactory implements Factory<TrackingBatchDao> {
  private final TrackingInjectionModule module;

  private final Provider<SharedPreferences> batchedTrackingPrefsProvider;

  public TrackingInjectionModule_ProvideTrackingBatchDaoFactory(TrackingInjectionModule module, Provider<SharedPreferences> batchedTrackingPrefsProvider) {
    this.module = module;
    this.batchedTrackingPrefsProvider = batchedTrackingPrefsProvider;
  }

  @Override
  public TrackingBatchDao get() {
    // Preferences are fetched on every call, and nothing is cached by this factory.
    return provideTrackingBatchDao(module, batchedTrackingPrefsProvider.get());
  }

  public static TrackingInjectionModule_ProvideTrackingBatchDaoFactory create(TrackingInjectionModule module, Provider<SharedPreferences> batchedTrackingPrefsProvider) {
    return new TrackingInjectionModule_ProvideTrackingBatchDaoFactory(module, batchedTrackingPrefsProvider);
  }

  public static TrackingBatchDao provideTrackingBatchDao(TrackingInjectionModule instance, SharedPreferences batchedTrackingPrefs) {
    return Preconditions.checkNotNull(instance.provideTrackingBatchDao(batchedTrackingPrefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
