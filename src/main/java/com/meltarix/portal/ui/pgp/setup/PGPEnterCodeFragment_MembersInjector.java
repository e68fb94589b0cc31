/*
 * Fills the Tracker field of PGPEnterCodeFragment: injectMembers asks the provider for a value on
 * each call and assigns it through the static injectTrackerHelper, which can also set the field
 * without a provider.
 */
package com.meltarix.portal.ui.pgp.setup;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPEnterCodeFragment_MembersInjector implements MembersInjector<PGPEnterCodeFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public PGPEnterCodeFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<PGPEnterCodeFragment> create(Provider<Tracker> trackerHelperProvider) {
    return new PGPEnterCodeFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(PGPEnterCodeFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  public static void injectTrackerHelper(PGPEnterCodeFragment instance, Tracker trackerHelper) {
    // Writes the field directly, so trackerHelper must not be private in the fragment.
    instance.trackerHelper = trackerHelper;
  }
}
