/*
 * Dagger factory exposing the account uuid held by AccountCleanupModule as a String. Each get()
 * reads the same module field, so every call returns the same uuid.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for AccountCleanupModule.provideAccountUuid(). */
public final class AccountCleanupModule_ProvideAccountUuidFactory implements Factory<String> {
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideAccountUuidFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideAccountUuid(module);
  }

  public static AccountCleanupModule_ProvideAccountUuidFactory create(AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideAccountUuidFactory(module);
  }

  public static String provideAccountUuid(AccountCleanupModule instance) {
    // A module built with a null uuid fails here with NullPointerException, when the uuid is first
    // requested rather than when the module is constructed.
    return Preconditions.checkNotNull(instance.provideAccountUuid(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
