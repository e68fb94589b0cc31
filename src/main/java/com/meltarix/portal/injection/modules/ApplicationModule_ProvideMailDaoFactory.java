/*
 * Supplies the MailDao produced by ApplicationModule.provideMailDao() and takes no dependencies;
 * get() delegates to the static helper, which checks the result for null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.MailDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for ApplicationModule.provideMailDao(). */
public final class ApplicationModule_ProvideMailDaoFactory implements Factory<MailDao> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMailDaoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MailDao get() {
    // Calls the module on every invocation; this class keeps no reference to a previous MailDao.
    return provideMailDao(module);
  }

  public static ApplicationModule_ProvideMailDaoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMailDaoFactory(module);
  }

  public static MailDao provideMailDao(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideMailDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
