/*
 * Produces SystemPermission by passing a Context from the graph to
 * ApplicationModule.provideSystemPermission. The Context is resolved at each get, and the static
 * helper rejects a null result.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideSystemPermissionFactory implements Factory<SystemPermission> {
  private final ApplicationModule module;

  /**
   * Stored unresolved; constructing the factory does not touch the Context.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSystemPermissionFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemPermission get() {
    // The Context is fetched first, so a provider failure stops the call before the module runs.
    return provideSystemPermission(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideSystemPermissionFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSystemPermissionFactory(module, contextProvider);
  }

  public static SystemPermission provideSystemPermission(ApplicationModule instance, Context context) {
    // The module receives the Context as given; a null SystemPermission throws
    // NullPointerException with the shown message.
    return Preconditions.checkNotNull(instance.provideSystemPermission(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
