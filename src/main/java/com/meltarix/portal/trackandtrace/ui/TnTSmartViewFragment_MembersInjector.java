/*
 * Fills the tracker and view model factory fields of a TnTSmartViewFragment from two providers.
 * injectMembers gets one value from each provider per call and writes it through the static
 * setters. Those setters can also set one field alone, and create wraps the constructor.
 */
package com.meltarix.portal.trackandtrace.ui;

import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TnTSmartViewFragment_MembersInjector implements MembersInjector<TnTSmartViewFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<TnTSmartViewFragmentViewModelFactory> tnTSmartViewFragmentViewModelFactoryProvider;

  public TnTSmartViewFragment_MembersInjector(Provider<Tracker> trackerProvider, Provider<TnTSmartViewFragmentViewModelFactory> tnTSmartViewFragmentViewModelFactoryProvider) {
    this.trackerProvider = trackerProvider;
    this.tnTSmartViewFragmentViewModelFactoryProvider = tnTSmartViewFragmentViewModelFactoryProvider;
  }

  public static MembersInjector<TnTSmartViewFragment> create(Provider<Tracker> trackerProvider, Provider<TnTSmartViewFragmentViewModelFactory> tnTSmartViewFragmentViewModelFactoryProvider) {
    return new TnTSmartViewFragment_MembersInjector(trackerProvider, tnTSmartViewFragmentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TnTSmartViewFragment instance) {
    injectTracker(instance, trackerProvider.get());
    // A new provider value per injection. A recreated fragment gets whatever the provider returns
    // next.
    injectTnTSmartViewFragmentViewModelFactory(instance, tnTSmartViewFragmentViewModelFactoryProvider.get());
  }

  public static void injectTracker(TnTSmartViewFragment instance, Tracker tracker) {
    // A direct field write, so the fragment's field must be visible to this package.
    instance.tracker = tracker;
  }

  public static void injectTnTSmartViewFragmentViewModelFactory(TnTSmartViewFragment instance, TnTSmartViewFragmentViewModelFactory tnTSmartViewFragmentViewModelFactory) {
    instance.tnTSmartViewFragmentViewModelFactory = tnTSmartViewFragmentViewModelFactory;
  }
}
