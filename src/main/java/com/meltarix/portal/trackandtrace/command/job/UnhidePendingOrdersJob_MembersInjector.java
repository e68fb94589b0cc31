/*
 * Fills the trackAndTraceRepo and preferences fields of an UnhidePendingOrdersJob in the same way
 * as the injector for the hide job. injectMembers pulls one value from each provider per call and
 * hands them to the static setters. Those setters can also be called on their own, and create
 * wraps the constructor.
 */
package com.meltarix.portal.trackandtrace.command.job;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UnhidePendingOrdersJob_MembersInjector implements MembersInjector<UnhidePendingOrdersJob> {
  private final Provider<TrackAndTraceRepo> trackAndTraceRepoProvider;

  private final Provider<Preferences> preferencesProvider;

  public UnhidePendingOrdersJob_MembersInjector(Provider<TrackAndTraceRepo> trackAndTraceRepoProvider, Provider<Preferences> preferencesProvider) {
    this.trackAndTraceRepoProvider = trackAndTraceRepoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<UnhidePendingOrdersJob> create(Provider<TrackAndTraceRepo> trackAndTraceRepoProvider, Provider<Preferences> preferencesProvider) {
    return new UnhidePendingOrdersJob_MembersInjector(trackAndTraceRepoProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(UnhidePendingOrdersJob instance) {
    // The fields are independent, so the call order has no effect.
    injectTrackAndTraceRepo(instance, trackAndTraceRepoProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectTrackAndTraceRepo(UnhidePendingOrdersJob instance, TrackAndTraceRepo trackAndTraceRepo) {
    // A plain field write with no null check; whatever the provider returned is stored as is.
    instance.trackAndTraceRepo = trackAndTraceRepo;
  }

  public static void injectPreferences(UnhidePendingOrdersJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
