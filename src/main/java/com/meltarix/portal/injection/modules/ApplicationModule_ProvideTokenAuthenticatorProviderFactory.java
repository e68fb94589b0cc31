/*
 * Supplies the TokenAuthenticatorProvider returned by
 * ApplicationModule.provideTokenAuthenticatorProvider(), with no dependencies beyond the module.
 * get() and the static helper both end in the same null-checked module call.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for ApplicationModule.provideTokenAuthenticatorProvider(). */
public final class ApplicationModule_ProvideTokenAuthenticatorProviderFactory implements Factory<TokenAuthenticatorProvider> {
  private final ApplicationModule module;

  /**
   * Keeps only the module, so this factory can be created before any other binding is available.
   */
  public ApplicationModule_ProvideTokenAuthenticatorProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TokenAuthenticatorProvider get() {
    return provideTokenAuthenticatorProvider(module);
  }

  public static ApplicationModule_ProvideTokenAuthenticatorProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideTokenAuthenticatorProviderFactory(module);
  }

  public static TokenAuthenticatorProvider provideTokenAuthenticatorProvider(ApplicationModule instance) {
    // A null return fails here with NullPointerException rather than later at the point of use.
    return Preconditions.checkNotNull(instance.provideTokenAuthenticatorProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
