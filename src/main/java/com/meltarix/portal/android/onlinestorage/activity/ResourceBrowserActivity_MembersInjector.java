/*
 * Injects ResourceBrowserActivity's Tracker: a value is drawn from the stored provider when
 * injectMembers runs and written to the lateinit field through the static setter.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResourceBrowserActivity_MembersInjector implements MembersInjector<ResourceBrowserActivity> {
  private final Provider<Tracker> trackerProvider;

  public ResourceBrowserActivity_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ResourceBrowserActivity> create(Provider<Tracker> trackerProvider) {
    return new ResourceBrowserActivity_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(ResourceBrowserActivity instance) {
    // The value is drawn once per injected screen, so the lateinit field is initialised before
    // use.
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(ResourceBrowserActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
