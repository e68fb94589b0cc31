/*
 * Dagger factory that builds ActivityScreenTimeTracker from four providers. get resolves the
 * feature manager, time tracker and app monitor immediately on each call, but wraps the tracker
 * provider in DoubleCheck.lazy. The Tracker is therefore fetched only on first use and then cached
 * within that Lazy. create builds the factory from providers, while newInstance constructs the
 * tracker directly from dependencies that are already resolved.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.util.TimeTracker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityScreenTimeTracker_Factory implements Factory<ActivityScreenTimeTracker> {
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<TimeTracker> timeTrackerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<MailAppMonProxy> appMonProvider;

  public ActivityScreenTimeTracker_Factory(
      Provider<FeatureManager> featureManagerProvider,
      Provider<TimeTracker> timeTrackerProvider,
      Provider<Tracker> trackerProvider,
      Provider<MailAppMonProxy> appMonProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.timeTrackerProvider = timeTrackerProvider;
    this.trackerProvider = trackerProvider;
    this.appMonProvider = appMonProvider;
  }

  @Override
  public ActivityScreenTimeTracker get() {
    // Each call builds a new tracker and a new Lazy, so the cached Tracker is shared only within
    // one ActivityScreenTimeTracker.
    return new ActivityScreenTimeTracker(
        featureManagerProvider.get(),
        timeTrackerProvider.get(),
        DoubleCheck.lazy(trackerProvider),
        appMonProvider.get());
  }

  public static ActivityScreenTimeTracker_Factory create(
      Provider<FeatureManager> featureManagerProvider,
      Provider<TimeTracker> timeTrackerProvider,
      Provider<Tracker> trackerProvider,
      Provider<MailAppMonProxy> appMonProvider) {
    return new ActivityScreenTimeTracker_Factory(featureManagerProvider, timeTrackerProvider, trackerProvider, appMonProvider);
  }

  public static ActivityScreenTimeTracker newInstance(FeatureManager featureManager, TimeTracker timeTracker, Lazy<Tracker> tracker, MailAppMonProxy appMon) {
    return new ActivityScreenTimeTracker(featureManager, timeTracker, tracker, appMon);
  }
}
