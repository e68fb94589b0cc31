/*
 * Fills the account filter and onboarding tracking helper fields of an OnboardingActivity from two
 * providers. injectMembers takes one value from each provider per call and writes it through the
 * static setters. Those setters can also be used alone to set one field, and create is the static
 * form of the constructor.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding;

import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private final Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

  public OnboardingActivity_MembersInjector(Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider, Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    this.smartInboxSettingsAccountFilterProvider = smartInboxSettingsAccountFilterProvider;
    this.onboardingTrackerHelperProvider = onboardingTrackerHelperProvider;
  }

  public static MembersInjector<OnboardingActivity> create(Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider, Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    return new OnboardingActivity_MembersInjector(smartInboxSettingsAccountFilterProvider, onboardingTrackerHelperProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // The providers are called in this order, so if the second one fails, the first field is
    // already set.
    injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
    injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
  }

  public static void injectSmartInboxSettingsAccountFilter(OnboardingActivity instance, SmartInboxSettingsAccountFilter smartInboxSettingsAccountFilter) {
    // Overwrites any value already on the activity, so injecting twice replaces both fields.
    instance.smartInboxSettingsAccountFilter = smartInboxSettingsAccountFilter;
  }

  public static void injectOnboardingTrackerHelper(OnboardingActivity instance, OnboardingTrackerHelper onboardingTrackerHelper) {
    instance.onboardingTrackerHelper = onboardingTrackerHelper;
  }
}
