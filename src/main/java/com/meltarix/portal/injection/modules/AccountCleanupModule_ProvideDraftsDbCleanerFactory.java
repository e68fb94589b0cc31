/*
 * Dagger factory for the draft-database cleaner entry of the AccountDataHolder set. get() goes
 * through the module, which fetches the cleaner from the draft sync component's static accessor.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for AccountCleanupModule.provideDraftsDbCleaner(). */
public final class AccountCleanupModule_ProvideDraftsDbCleanerFactory implements Factory<AccountDataHolder> {
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideDraftsDbCleanerFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public AccountDataHolder get() {
    return provideDraftsDbCleaner(module);
  }

  public static AccountCleanupModule_ProvideDraftsDbCleanerFactory create(AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideDraftsDbCleanerFactory(module);
  }

  public static AccountDataHolder provideDraftsDbCleaner(AccountCleanupModule instance) {
    // Rejects a null cleaner with NullPointerException; whether repeated calls give the same
    // object depends on the draft sync component, not on this factory.
    return Preconditions.checkNotNull(instance.provideDraftsDbCleaner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
