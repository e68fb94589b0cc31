/*
 * Fills ActivityLifecycleTracker's two @Inject fields by plain assignment, which is why those
 * fields cannot be private.
 */
package com.meltarix.portal.tracking;

import android.content.Context;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityLifecycleTracker_MembersInjector implements MembersInjector<ActivityLifecycleTracker> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  public ActivityLifecycleTracker_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ActivityLifecycleTracker> create(Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider) {
    return new ActivityLifecycleTracker_MembersInjector(trackerHelperProvider, contextProvider);
  }

  /**
   * Fetches one value from each provider at injection time and sets the tracker before the
   * context.
   */
  @Override
  public void injectMembers(ActivityLifecycleTracker instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * These static setters let a single field be set without providers; each only assigns and checks
   * nothing, so a null argument is stored as given.
   */
  public static void injectTrackerHelper(ActivityLifecycleTracker instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectContext(ActivityLifecycleTracker instance, Context context) {
    instance.context = context;
  }
}
