/*
 * Dagger factory that builds an AccountTrackerHelper from three providers, fetching a preferences,
 * tracker and executor value each time get is called.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import java.util.concurrent.ExecutorService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountTrackerHelper_Factory implements Factory<AccountTrackerHelper> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  public AccountTrackerHelper_Factory(Provider<Preferences> preferencesProvider, Provider<Tracker> trackerProvider, Provider<ExecutorService> executorServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.trackerProvider = trackerProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  /**
   * Each call asks every provider again and constructs a new helper, so the factory itself caches
   * nothing.
   */
  @Override
  public AccountTrackerHelper get() {
    return newInstance(preferencesProvider.get(), trackerProvider.get(), executorServiceProvider.get());
  }

  /**
   * Only wraps the providers; nothing is fetched from them until get runs.
   */
  public static AccountTrackerHelper_Factory create(Provider<Preferences> preferencesProvider, Provider<Tracker> trackerProvider, Provider<ExecutorService> executorServiceProvider) {
    return new AccountTrackerHelper_Factory(preferencesProvider, trackerProvider, executorServiceProvider);
  }

  /**
   * Builds directly from ready values without any provider; get also routes through here, so both
   * paths construct the helper the same way.
   */
  public static AccountTrackerHelper newInstance(Preferences preferences, Tracker tracker, ExecutorService executorService) {
    return new AccountTrackerHelper(preferences, tracker, executorService);
  }
}
