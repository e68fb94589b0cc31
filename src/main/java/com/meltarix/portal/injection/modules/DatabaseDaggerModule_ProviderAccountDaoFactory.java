/*
 * Supplies AccountDao. get() calls the static method with the stored DatabaseDaggerModule, and
 * that method takes the DAO from the module and throws if it is null. The module instance is the
 * only input, so no providers are held.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.AccountDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for DatabaseDaggerModule.providerAccountDao(). */
public final class DatabaseDaggerModule_ProviderAccountDaoFactory implements Factory<AccountDao> {
  private final DatabaseDaggerModule module;

  public DatabaseDaggerModule_ProviderAccountDaoFactory(DatabaseDaggerModule module) {
    this.module = module;
  }

  @Override
  public AccountDao get() {
    return providerAccountDao(module);
  }

  public static DatabaseDaggerModule_ProviderAccountDaoFactory create(DatabaseDaggerModule module) {
    return new DatabaseDaggerModule_ProviderAccountDaoFactory(module);
  }

  public static AccountDao providerAccountDao(DatabaseDaggerModule instance) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providerAccountDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
