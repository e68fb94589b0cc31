/*
 * Supplies an AccountDataHolder built by AccountCleanupModule.provideMobsiManager for a given
 * account UUID string. Each get() first pulls the UUID from its provider and then hands it to the
 * module method, so the UUID is asked for again on every call.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for AccountCleanupModule.provideMobsiManager(). */
public final class AccountCleanupModule_ProvideMobsiManagerFactory implements Factory<AccountDataHolder> {
  private final AccountCleanupModule module;
  /**
   * Queried on every get(); whatever string it returns at that moment is the one passed to the
   * module.
   */
  private final Provider<String> accountUuidProvider;

  public AccountCleanupModule_ProvideMobsiManagerFactory(AccountCleanupModule module, Provider<String> accountUuidProvider) {
    this.module = module;
    this.accountUuidProvider = accountUuidProvider;
  }

  @Override
  public AccountDataHolder get() {
    return provideMobsiManager(module, accountUuidProvider.get());
  }

  public static AccountCleanupModule_ProvideMobsiManagerFactory create(AccountCleanupModule module, Provider<String> accountUuidProvider) {
    return new AccountCleanupModule_ProvideMobsiManagerFactory(module, accountUuidProvider);
  }

  public static AccountDataHolder provideMobsiManager(AccountCleanupModule instance, String accountUuid) {
    return Preconditions.checkNotNull(instance.provideMobsiManager(accountUuid), "Cannot return null from a non-@Nullable @Provides method");
  }
}
