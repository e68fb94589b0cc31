/*
 * Builds OnboardingTrackerHelper instances for the dependency graph. get asks the held Tracker
 * provider for a tracker on every call and hands it to newInstance, so each call yields a new
 * helper. create and newInstance let callers build the factory or a helper directly without the
 * graph.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding;

import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnboardingTrackerHelper_Factory implements Factory<OnboardingTrackerHelper> {
  private final Provider<Tracker> trackerProvider;

  public OnboardingTrackerHelper_Factory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public OnboardingTrackerHelper get() {
    return newInstance(trackerProvider.get());
  }

  public static OnboardingTrackerHelper_Factory create(Provider<Tracker> trackerProvider) {
    return new OnboardingTrackerHelper_Factory(trackerProvider);
  }

  public static OnboardingTrackerHelper newInstance(Tracker tracker) {
    return new OnboardingTrackerHelper(tracker);
  }
}
