/*
 * Dagger factory for OnBoardingWizardConfigBlock: create keeps the wrapper provider, and get asks
 * it for a wrapper on every call and passes that to newInstance. Each block is built with whatever
 * wrapper the provider returns at that moment. Unlike the preference-based blocks, nothing is
 * wrapped in a Lazy here, and every get yields a separate block.
 */
package com.meltarix.portal.manager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class OnBoardingWizardConfigBlock_Factory implements Factory<OnBoardingWizardConfigBlock> {
  private final Provider<OnboardingWizardConfigSharedPrefWrapper> sharedPrefWrapperProvider;

  public OnBoardingWizardConfigBlock_Factory(Provider<OnboardingWizardConfigSharedPrefWrapper> sharedPrefWrapperProvider) {
    this.sharedPrefWrapperProvider = sharedPrefWrapperProvider;
  }

  @Override
  public OnBoardingWizardConfigBlock get() {
    return newInstance(sharedPrefWrapperProvider.get());
  }

  public static OnBoardingWizardConfigBlock_Factory create(Provider<OnboardingWizardConfigSharedPrefWrapper> sharedPrefWrapperProvider) {
    return new OnBoardingWizardConfigBlock_Factory(sharedPrefWrapperProvider);
  }

  public static OnBoardingWizardConfigBlock newInstance(OnboardingWizardConfigSharedPrefWrapper sharedPrefWrapper) {
    return new OnBoardingWizardConfigBlock(sharedPrefWrapper);
  }
}
