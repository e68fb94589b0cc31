/*
 * Supplies TrustedDialogDao instances to Dagger from TrustedDialogInjectionModule. get() defers to
 * the static provideTrustedDialogDao, which calls the module on each request and rejects a null
 * result.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory implements Factory<TrustedDialogDao> {
  private final TrustedDialogInjectionModule module;

  public TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory(TrustedDialogInjectionModule module) {
    this.module = module;
  }

  @Override
  public TrustedDialogDao get() {
    return provideTrustedDialogDao(module);
  }

  public static TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory create(TrustedDialogInjectionModule module) {
    return new TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory(module);
  }

  public static TrustedDialogDao provideTrustedDialogDao(TrustedDialogInjectionModule instance) {
    // Nothing is cached here, so each get() calls the module method again; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTrustedDialogDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
