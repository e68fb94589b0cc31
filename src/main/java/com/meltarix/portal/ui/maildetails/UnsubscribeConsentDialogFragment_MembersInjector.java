/*
 * Sets the Tracker field named trackerHelper on an UnsubscribeConsentDialogFragment from a Dagger
 * Provider. injectMembers fetches a value on every call and passes it to the static setter. The
 * setter writes the package-visible field directly and can also be called on its own.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class UnsubscribeConsentDialogFragment_MembersInjector implements MembersInjector<UnsubscribeConsentDialogFragment> {
  /**
   * A Provider is held rather than a Tracker, so each injection asks the provider again.
   */
  private final Provider<Tracker> trackerHelperProvider;

  public UnsubscribeConsentDialogFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<UnsubscribeConsentDialogFragment> create(Provider<Tracker> trackerHelperProvider) {
    return new UnsubscribeConsentDialogFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(UnsubscribeConsentDialogFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment.trackerHelper")
  public static void injectTrackerHelper(UnsubscribeConsentDialogFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
