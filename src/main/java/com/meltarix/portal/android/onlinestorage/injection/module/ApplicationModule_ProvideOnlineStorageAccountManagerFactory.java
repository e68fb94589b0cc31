/*
 * Wraps ApplicationModule.provideOnlineStorageAccountManager as a Dagger Factory. It needs only
 * the module and turns a null result into an exception.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideOnlineStorageAccountManagerFactory implements Factory<OnlineStorageAccountManager> {
  /**
   * The sole state of the factory; it is set once in the constructor and never replaced.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideOnlineStorageAccountManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public OnlineStorageAccountManager get() {
    // Each get asks the module again; whether the same manager comes back is up to the module
    // method.
    return provideOnlineStorageAccountManager(module);
  }

  public static ApplicationModule_ProvideOnlineStorageAccountManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideOnlineStorageAccountManagerFactory(module);
  }

  public static OnlineStorageAccountManager provideOnlineStorageAccountManager(ApplicationModule instance) {
    // A null manager throws NullPointerException with the shown message.
    return Preconditions.checkNotNull(instance.provideOnlineStorageAccountManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
