/*
 * Fills the tracker and counter fields of a SmartInboxHeaderFragment from two providers.
 * injectMembers fetches one value from each provider per call and writes them through the static
 * injectTracker and injectCounter. Those methods can also set a single field on their own, and
 * create wraps the constructor. onPageVisible uses both fields.
 */
package com.meltarix.portal.smartinbox.ui;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for SmartInboxHeaderFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SmartInboxHeaderFragment_MembersInjector implements MembersInjector<SmartInboxHeaderFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SmartInboxViewCounter> counterProvider;

  public SmartInboxHeaderFragment_MembersInjector(Provider<Tracker> trackerProvider, Provider<SmartInboxViewCounter> counterProvider) {
    this.trackerProvider = trackerProvider;
    this.counterProvider = counterProvider;
  }

  public static MembersInjector<SmartInboxHeaderFragment> create(Provider<Tracker> trackerProvider, Provider<SmartInboxViewCounter> counterProvider) {
    return new SmartInboxHeaderFragment_MembersInjector(trackerProvider, counterProvider);
  }

  @Override
  public void injectMembers(SmartInboxHeaderFragment instance) {
    // The two fields are independent, so the order of these calls has no effect on the result.
    injectTracker(instance, trackerProvider.get());
    injectCounter(instance, counterProvider.get());
  }

  public static void injectTracker(SmartInboxHeaderFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectCounter(SmartInboxHeaderFragment instance, SmartInboxViewCounter counter) {
    instance.counter = counter;
  }
}
