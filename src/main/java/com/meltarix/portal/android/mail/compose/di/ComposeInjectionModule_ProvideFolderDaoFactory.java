/*
 * Dagger Factory for FolderDao that reads the dao from ComposeInjectionModule on each request and
 * refuses null.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.FolderDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideFolderDaoFactory implements Factory<FolderDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideFolderDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public FolderDao get() {
    // The returned dao is shared, because the module stores one and returns it each time.
    return provideFolderDao(module);
  }

  public static ComposeInjectionModule_ProvideFolderDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideFolderDaoFactory(module);
  }

  public static FolderDao provideFolderDao(ComposeInjectionModule instance) {
    // checkNotNull throws a NullPointerException instead of letting null reach an injection site.
    return Preconditions.checkNotNull(instance.provideFolderDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
