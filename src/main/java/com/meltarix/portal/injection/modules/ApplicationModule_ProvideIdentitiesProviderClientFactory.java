/*
 * Supplies an IdentitiesProviderClient by asking ApplicationModule to build one from a Context.
 * The Context is resolved only when get() runs, and get() hands it with the module to the static
 * provideIdentitiesProviderClient, which rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.provideIdentitiesProviderClient(). */
public final class ApplicationModule_ProvideIdentitiesProviderClientFactory implements Factory<IdentitiesProviderClient> {
  private final ApplicationModule module;
  /**
   * Held as a Provider so the Context is looked up on each get() call rather than at construction.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideIdentitiesProviderClientFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IdentitiesProviderClient get() {
    return provideIdentitiesProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideIdentitiesProviderClientFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideIdentitiesProviderClientFactory(module, contextProvider);
  }

  public static IdentitiesProviderClient provideIdentitiesProviderClient(ApplicationModule instance, Context context) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideIdentitiesProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
