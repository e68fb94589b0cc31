/*
 * Dagger Factory for MailIdentitiesDao. Both get and the static provideMailIdentitiesDao return
 * the module's stored dao after checking that it is not null.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.MailIdentitiesDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideMailIdentitiesDaoFactory implements Factory<MailIdentitiesDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideMailIdentitiesDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public MailIdentitiesDao get() {
    // There is no caching of its own; the sharing comes from the module holding one dao.
    return provideMailIdentitiesDao(module);
  }

  public static ComposeInjectionModule_ProvideMailIdentitiesDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideMailIdentitiesDaoFactory(module);
  }

  public static MailIdentitiesDao provideMailIdentitiesDao(ComposeInjectionModule instance) {
    // A null return throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideMailIdentitiesDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
