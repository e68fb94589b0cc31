/*
 * Sets GeneralSettingsActivity's package-private tracker field from a provider; onResume reads
 * that field, so injection has to run before it.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for GeneralSettingsActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GeneralSettingsActivity_MembersInjector implements MembersInjector<GeneralSettingsActivity> {
  private final Provider<Tracker> trackerProvider;

  public GeneralSettingsActivity_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<GeneralSettingsActivity> create(Provider<Tracker> trackerProvider) {
    return new GeneralSettingsActivity_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(GeneralSettingsActivity instance) {
    // The provider is asked on every injection, and a second call replaces the earlier Tracker.
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(GeneralSettingsActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
