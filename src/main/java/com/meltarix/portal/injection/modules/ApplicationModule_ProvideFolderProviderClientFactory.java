/*
 * Supplies FolderProviderClient by passing a Context to
 * ApplicationModule.provideFolderProviderClient. get() fetches the Context, and the static helper
 * invokes the module and throws a NullPointerException carrying the quoted message if the result
 * is null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.provideFolderProviderClient(). */
public final class ApplicationModule_ProvideFolderProviderClientFactory implements Factory<FolderProviderClient> {
  private final ApplicationModule module;
  /**
   * Asked for a Context on every get(); no value is kept between calls.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideFolderProviderClientFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderProviderClient get() {
    return provideFolderProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideFolderProviderClientFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideFolderProviderClientFactory(module, contextProvider);
  }

  /**
   * Like the account and attachment client factories, this takes only a Context and returns one
   * client.
   */
  public static FolderProviderClient provideFolderProviderClient(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFolderProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
