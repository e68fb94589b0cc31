/*
 * Supplies the TrackerStore binding. get() first pulls a SharedPreferences from its provider, then
 * hands it to the module's provideTrackerStore and rejects a null result. The static
 * provideTrackerStore serves callers that already hold the preferences and need no provider.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.SharedPreferences;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackerModule_ProvideTrackerStoreFactory implements Factory<TrackerStore> {
  private final TrackerModule module;

  /**
   * Stays unresolved until get() runs, so creating the factory does not create the preferences.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public TrackerModule_ProvideTrackerStoreFactory(TrackerModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public TrackerStore get() {
    // The provider is asked on every call, so each get() obtains the preferences before the store
    // is built.
    return provideTrackerStore(module, sharedPreferencesProvider.get());
  }

  public static TrackerModule_ProvideTrackerStoreFactory create(TrackerModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TrackerModule_ProvideTrackerStoreFactory(module, sharedPreferencesProvider);
  }

  public static TrackerStore provideTrackerStore(TrackerModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideTrackerStore(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
