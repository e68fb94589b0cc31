/*
 * Builds ForceUpdateController through ApplicationModule.provideForceUpdateController from a
 * Context and a VersionCodeProvider. get() resolves both providers and passes them to the static
 * helper, which calls the module and turns a null result into a NullPointerException with the
 * quoted message.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.helper.VersionCodeProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.provideForceUpdateController(). */
public final class ApplicationModule_ProvideForceUpdateControllerFactory implements Factory<ForceUpdateController> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  /**
   * Holds a Provider of VersionCodeProvider, resolved afresh on each get().
   */
  private final Provider<VersionCodeProvider> versionCodeProviderProvider;

  public ApplicationModule_ProvideForceUpdateControllerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<VersionCodeProvider> versionCodeProviderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.versionCodeProviderProvider = versionCodeProviderProvider;
  }

  @Override
  public ForceUpdateController get() {
    // The Context is fetched before the VersionCodeProvider because Java evaluates arguments left
    // to right; if fetching the Context throws, the version code provider is never asked.
    return provideForceUpdateController(module, contextProvider.get(), versionCodeProviderProvider.get());
  }

  public static ApplicationModule_ProvideForceUpdateControllerFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<VersionCodeProvider> versionCodeProviderProvider) {
    return new ApplicationModule_ProvideForceUpdateControllerFactory(module, contextProvider, versionCodeProviderProvider);
  }

  /**
   * Static, so callers with both values in hand can skip the factory and still keep the non-null
   * rule.
   */
  public static ForceUpdateController provideForceUpdateController(ApplicationModule instance, Context context, VersionCodeProvider versionCodeProvider) {
    return Preconditions.checkNotNull(instance.provideForceUpdateController(context, versionCodeProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
