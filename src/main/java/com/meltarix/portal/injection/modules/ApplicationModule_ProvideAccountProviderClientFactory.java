/*
 * Supplies AccountProviderClient by passing a Context to
 * ApplicationModule.provideAccountProviderClient. The Context provider is resolved on each get(),
 * and then the static helper calls the module and rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.provideAccountProviderClient(). */
public final class ApplicationModule_ProvideAccountProviderClientFactory implements Factory<AccountProviderClient> {
  private final ApplicationModule module;
  /**
   * The only input; its value is fetched fresh on every get() call rather than stored.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAccountProviderClientFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountProviderClient get() {
    return provideAccountProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideAccountProviderClientFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAccountProviderClientFactory(module, contextProvider);
  }

  /**
   * ApplicationModuleInterface gives Preferences a parameter of this type, so a
   * NullPointerException here also stops Preferences from being built.
   */
  public static AccountProviderClient provideAccountProviderClient(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAccountProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
