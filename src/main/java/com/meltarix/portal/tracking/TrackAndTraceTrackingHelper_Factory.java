/*
 * Dagger factory for TrackAndTraceTrackingHelper: holds a provider for each of its three
 * constructor arguments and passes their values in constructor order.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.util.URLUtilWrapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackAndTraceTrackingHelper_Factory implements Factory<TrackAndTraceTrackingHelper> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<URLUtilWrapper> uRLUtilWrapperProvider;

  private final Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  /**
   * Keeps the providers as given; none of them is called here.
   */
  public TrackAndTraceTrackingHelper_Factory(Provider<Tracker> trackerProvider, Provider<URLUtilWrapper> uRLUtilWrapperProvider, Provider<SmartInboxViewCounter> smartInboxViewCounterProvider) {
    this.trackerProvider = trackerProvider;
    this.uRLUtilWrapperProvider = uRLUtilWrapperProvider;
    this.smartInboxViewCounterProvider = smartInboxViewCounterProvider;
  }

  /**
   * Queries all three providers on every call and returns a new helper each time; the factory
   * keeps no instance.
   */
  @Override
  public TrackAndTraceTrackingHelper get() {
    return newInstance(trackerProvider.get(), uRLUtilWrapperProvider.get(), smartInboxViewCounterProvider.get());
  }

  /**
   * Stores the providers without calling them.
   */
  public static TrackAndTraceTrackingHelper_Factory create(Provider<Tracker> trackerProvider, Provider<URLUtilWrapper> uRLUtilWrapperProvider, Provider<SmartInboxViewCounter> smartInboxViewCounterProvider) {
    return new TrackAndTraceTrackingHelper_Factory(trackerProvider, uRLUtilWrapperProvider, smartInboxViewCounterProvider);
  }

  /**
   * Direct construction from values; the arguments keep the constructor's order of tracker, URL
   * wrapper and view counter.
   */
  public static TrackAndTraceTrackingHelper newInstance(Tracker tracker, URLUtilWrapper uRLUtilWrapper, SmartInboxViewCounter smartInboxViewCounter) {
    return new TrackAndTraceTrackingHelper(tracker, uRLUtilWrapper, smartInboxViewCounter);
  }
}
