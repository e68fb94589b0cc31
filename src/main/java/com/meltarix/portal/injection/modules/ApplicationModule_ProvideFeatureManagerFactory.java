/*
 * Builds FeatureManager by passing a FeatureProvider to ApplicationModule.provideFeatureManager.
 * get() resolves the FeatureProvider first, and then the static helper calls the module and throws
 * a NullPointerException if the module returns null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.provideFeatureManager(). */
public final class ApplicationModule_ProvideFeatureManagerFactory implements Factory<FeatureManager> {
  private final ApplicationModule module;
  /**
   * Holds a Provider of FeatureProvider, which is resolved on every get() and never stored.
   */
  private final Provider<FeatureProvider> featureProviderProvider;

  public ApplicationModule_ProvideFeatureManagerFactory(ApplicationModule module, Provider<FeatureProvider> featureProviderProvider) {
    this.module = module;
    this.featureProviderProvider = featureProviderProvider;
  }

  @Override
  public FeatureManager get() {
    return provideFeatureManager(module, featureProviderProvider.get());
  }

  public static ApplicationModule_ProvideFeatureManagerFactory create(ApplicationModule module, Provider<FeatureProvider> featureProviderProvider) {
    return new ApplicationModule_ProvideFeatureManagerFactory(module, featureProviderProvider);
  }

  /**
   * Callable directly with a FeatureProvider already built, bypassing the provider field but
   * keeping the null check.
   */
  public static FeatureManager provideFeatureManager(ApplicationModule instance, FeatureProvider featureProvider) {
    return Preconditions.checkNotNull(instance.provideFeatureManager(featureProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
