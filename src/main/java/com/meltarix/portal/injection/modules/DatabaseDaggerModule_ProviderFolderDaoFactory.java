/*
 * Supplies FolderDao. get() hands the stored DatabaseDaggerModule to the static method, which
 * reads the DAO through the module and rejects a null result. There are no provider fields because
 * the module method takes no parameters.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.FolderDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for DatabaseDaggerModule.providerFolderDao(). */
public final class DatabaseDaggerModule_ProviderFolderDaoFactory implements Factory<FolderDao> {
  private final DatabaseDaggerModule module;

  public DatabaseDaggerModule_ProviderFolderDaoFactory(DatabaseDaggerModule module) {
    this.module = module;
  }

  @Override
  public FolderDao get() {
    return providerFolderDao(module);
  }

  public static DatabaseDaggerModule_ProviderFolderDaoFactory create(DatabaseDaggerModule module) {
    return new DatabaseDaggerModule_ProviderFolderDaoFactory(module);
  }

  public static FolderDao providerFolderDao(DatabaseDaggerModule instance) {
    // A null DAO becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providerFolderDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
