/*
 * Supplies MagazineAccountFilter by taking an Application, Preferences and PayMailManager from
 * their providers and passing them to the constructor in that order. create() binds the three
 * providers once, and each get() asks all three again, so the result follows the providers'
 * scopes.
 */
package com.meltarix.portal.magazine.preferences;

import android.app.Application;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.PayMailManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for MagazineAccountFilter: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazineAccountFilter_Factory implements Factory<MagazineAccountFilter> {
  // The providers are held unchanged; none of them is asked for a value before get().
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  public MagazineAccountFilter_Factory(Provider<Application> applicationProvider, Provider<Preferences> preferencesProvider, Provider<PayMailManager> payMailManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.payMailManagerProvider = payMailManagerProvider;
  }

  @Override
  public MagazineAccountFilter get() {
    // All three providers are queried on every call, and a new filter is returned each time.
    return newInstance(applicationProvider.get(), preferencesProvider.get(), payMailManagerProvider.get());
  }

  public static MagazineAccountFilter_Factory create(Provider<Application> applicationProvider, Provider<Preferences> preferencesProvider, Provider<PayMailManager> payMailManagerProvider) {
    return new MagazineAccountFilter_Factory(applicationProvider, preferencesProvider, payMailManagerProvider);
  }

  // Constructor shortcut for callers that already hold the three dependencies.
  public static MagazineAccountFilter newInstance(Application application, Preferences preferences, PayMailManager payMailManager) {
    return new MagazineAccountFilter(application, preferences, payMailManager);
  }
}
