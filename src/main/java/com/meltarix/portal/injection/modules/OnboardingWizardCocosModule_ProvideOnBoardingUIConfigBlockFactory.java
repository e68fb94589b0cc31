/*
 * Dagger factory for the generic wizard config block binding: get() resolves the concrete
 * OnBoardingWizardConfigBlock and passes it with the module to the static helper, and that helper
 * returns the module's result after a null check. Since the module returns its argument, the value
 * is the same object the concrete binding supplied.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for OnboardingWizardCocosModule.provideOnBoardingUIConfigBlock(). */
public final class OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory implements Factory<ConfigBlock<OnboardingWizardConfigDocument>> {
  private final OnboardingWizardCocosModule module;
  /**
   * Resolved per get(); whether that yields one shared block depends on how the concrete type is
   * bound.
   */
  private final Provider<OnBoardingWizardConfigBlock> configProvider;

  public OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory(OnboardingWizardCocosModule module, Provider<OnBoardingWizardConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<OnboardingWizardConfigDocument> get() {
    return provideOnBoardingUIConfigBlock(module, configProvider.get());
  }

  public static OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory create(OnboardingWizardCocosModule module, Provider<OnBoardingWizardConfigBlock> configProvider) {
    return new OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<OnboardingWizardConfigDocument> provideOnBoardingUIConfigBlock(OnboardingWizardCocosModule instance, OnBoardingWizardConfigBlock config) {
    // A null block is rejected here with this message.
    return Preconditions.checkNotNull(instance.provideOnBoardingUIConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
