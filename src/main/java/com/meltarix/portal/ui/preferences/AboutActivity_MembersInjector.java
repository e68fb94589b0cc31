/*
 * Sets AboutActivity's tracker field from a provider; the field is package-private, so this class
 * sits in the same package and assigns it directly.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for AboutActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<Tracker> trackerProvider;

  public AboutActivity_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AboutActivity> create(Provider<Tracker> trackerProvider) {
    return new AboutActivity_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    // The provider is asked on every injection, so whether two activities share one Tracker
    // depends on how it is bound.
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(AboutActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
