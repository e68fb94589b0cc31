/*
 * Dagger factory for the onboarding wizard config handler. get() takes a config block from the
 * provider on each call and passes it to the constructor, so every call yields a new handler.
 * create and newInstance are the static entry points that component code calls.
 */
package com.meltarix.portal;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Dagger factory for CocosOnboardingWizardConfigHandler. */
public final class CocosOnboardingWizardConfigHandler_Factory implements Factory<CocosOnboardingWizardConfigHandler> {
  private final Provider<ConfigBlock<OnboardingWizardConfigDocument>> onboardingWizardConfigBlockProvider;

  public CocosOnboardingWizardConfigHandler_Factory(Provider<ConfigBlock<OnboardingWizardConfigDocument>> onboardingWizardConfigBlockProvider) {
    this.onboardingWizardConfigBlockProvider = onboardingWizardConfigBlockProvider;
  }

  @Override
  public CocosOnboardingWizardConfigHandler get() {
    // Nothing is cached here. Whether handlers share one block depends on the provider's scope.
    return newInstance(onboardingWizardConfigBlockProvider.get());
  }

  public static CocosOnboardingWizardConfigHandler_Factory create(Provider<ConfigBlock<OnboardingWizardConfigDocument>> onboardingWizardConfigBlockProvider) {
    return new CocosOnboardingWizardConfigHandler_Factory(onboardingWizardConfigBlockProvider);
  }

  /**
   * Builds a handler directly from a block, bypassing the provider.
   */
  public static CocosOnboardingWizardConfigHandler newInstance(ConfigBlock<OnboardingWizardConfigDocument> onboardingWizardConfigBlock) {
    return new CocosOnboardingWizardConfigHandler(onboardingWizardConfigBlock);
  }
}
