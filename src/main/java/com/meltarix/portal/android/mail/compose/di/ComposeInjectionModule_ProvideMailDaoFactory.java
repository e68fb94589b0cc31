/*
 * Dagger Factory that supplies the module's MailDao, after a null check, wherever a MailDao
 * binding is requested.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.MailDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideMailDaoFactory implements Factory<MailDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideMailDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public MailDao get() {
    // Returns the one MailDao the module holds on every call.
    return provideMailDao(module);
  }

  /**
   * Static creation from a module, equivalent to calling the constructor.
   */
  public static ComposeInjectionModule_ProvideMailDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideMailDaoFactory(module);
  }

  public static MailDao provideMailDao(ComposeInjectionModule instance) {
    // A null result triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMailDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
