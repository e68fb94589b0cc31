/*
 * Dagger factory that returns the module's AccountDeletionHelper. It calls the module on every
 * get(), and since the module constructs a helper each time, every call yields a new one.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cleaning.AccountDeletionHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for AccountCleanupModule.provideAccountDeletionHelper(). */
public final class AccountCleanupModule_ProvideAccountDeletionHelperFactory implements Factory<AccountDeletionHelper> {
  /**
   * The only state; there are no providers because the module method takes no arguments.
   */
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideAccountDeletionHelperFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public AccountDeletionHelper get() {
    return provideAccountDeletionHelper(module);
  }

  public static AccountCleanupModule_ProvideAccountDeletionHelperFactory create(AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideAccountDeletionHelperFactory(module);
  }

  public static AccountDeletionHelper provideAccountDeletionHelper(AccountCleanupModule instance) {
    // A null return from the module raises NullPointerException with this message instead of being
    // passed on.
    return Preconditions.checkNotNull(instance.provideAccountDeletionHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
