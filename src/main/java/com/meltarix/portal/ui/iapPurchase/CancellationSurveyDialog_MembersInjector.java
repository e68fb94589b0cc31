/*
 * Sets the dialog's tracker helper field from a provider: injectMembers asks the provider for one
 * value on each call and writes it through the static setter, which can also be called directly
 * with a ready helper.
 */
package com.meltarix.portal.ui.iapPurchase;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for CancellationSurveyDialog: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class CancellationSurveyDialog_MembersInjector implements MembersInjector<CancellationSurveyDialog> {
  // Asked again on every injectMembers call, so each dialog gets whatever the provider returns at
  // that moment.
  private final Provider<IAPTrackerHelper> iapTrackerHelperProvider;

  public CancellationSurveyDialog_MembersInjector(Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    this.iapTrackerHelperProvider = iapTrackerHelperProvider;
  }

  public static MembersInjector<CancellationSurveyDialog> create(Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    return new CancellationSurveyDialog_MembersInjector(iapTrackerHelperProvider);
  }

  @Override
  public void injectMembers(CancellationSurveyDialog instance) {
    injectIapTrackerHelper(instance, iapTrackerHelperProvider.get());
  }

  public static void injectIapTrackerHelper(CancellationSurveyDialog instance, IAPTrackerHelper iapTrackerHelper) {
    instance.iapTrackerHelper = iapTrackerHelper;
  }
}
