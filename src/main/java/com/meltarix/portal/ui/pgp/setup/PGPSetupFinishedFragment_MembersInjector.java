/*
 * Sets the Tracker field of PGPSetupFinishedFragment: injectMembers takes a value from the
 * provider on each call and writes it through the static injectTrackerHelper, which can also set
 * the field without a provider.
 */
package com.meltarix.portal.ui.pgp.setup;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPSetupFinishedFragment_MembersInjector implements MembersInjector<PGPSetupFinishedFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public PGPSetupFinishedFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<PGPSetupFinishedFragment> create(Provider<Tracker> trackerHelperProvider) {
    return new PGPSetupFinishedFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(PGPSetupFinishedFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private.
   */
  public static void injectTrackerHelper(PGPSetupFinishedFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
