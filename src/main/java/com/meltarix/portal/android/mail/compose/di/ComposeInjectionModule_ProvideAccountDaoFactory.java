/*
 * Dagger Factory that yields the module's AccountDao. Both get and the static provideAccountDao
 * read ComposeInjectionModule.provideAccountDao and reject a null result.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.AccountDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideAccountDaoFactory implements Factory<AccountDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideAccountDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public AccountDao get() {
    // Each get asks the module again, since this class adds no caching.
    return provideAccountDao(module);
  }

  public static ComposeInjectionModule_ProvideAccountDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideAccountDaoFactory(module);
  }

  public static AccountDao provideAccountDao(ComposeInjectionModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideAccountDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
