/*
 * Fills the trackAndTraceRepo and preferences fields of a HidePendingOrdersJob from two providers.
 * injectMembers fetches one value per provider on each call and writes them through the static
 * setters. Those setters can also set a single field, and create wraps the constructor.
 */
package com.meltarix.portal.trackandtrace.command.job;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class HidePendingOrdersJob_MembersInjector implements MembersInjector<HidePendingOrdersJob> {
  private final Provider<TrackAndTraceRepo> trackAndTraceRepoProvider;

  private final Provider<Preferences> preferencesProvider;

  public HidePendingOrdersJob_MembersInjector(Provider<TrackAndTraceRepo> trackAndTraceRepoProvider, Provider<Preferences> preferencesProvider) {
    this.trackAndTraceRepoProvider = trackAndTraceRepoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HidePendingOrdersJob> create(Provider<TrackAndTraceRepo> trackAndTraceRepoProvider, Provider<Preferences> preferencesProvider) {
    return new HidePendingOrdersJob_MembersInjector(trackAndTraceRepoProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(HidePendingOrdersJob instance) {
    // Each injection calls get() again; whether two jobs share a repository is up to the
    // provider's scope.
    injectTrackAndTraceRepo(instance, trackAndTraceRepoProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectTrackAndTraceRepo(HidePendingOrdersJob instance, TrackAndTraceRepo trackAndTraceRepo) {
    // Assigned directly, so the job's field must be reachable from this package.
    instance.trackAndTraceRepo = trackAndTraceRepo;
  }

  public static void injectPreferences(HidePendingOrdersJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
