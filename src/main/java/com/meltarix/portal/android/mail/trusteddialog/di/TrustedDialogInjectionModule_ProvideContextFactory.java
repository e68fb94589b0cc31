/*
 * Supplies a Context to the trusted-dialog graph from TrustedDialogInjectionModule.provideContext.
 * get() and the static provideContext call the module each time, and Preconditions.checkNotNull
 * turns a null from it into a NullPointerException; create() gives the graph its factory.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrustedDialogInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final TrustedDialogInjectionModule module;

  public TrustedDialogInjectionModule_ProvideContextFactory(TrustedDialogInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static TrustedDialogInjectionModule_ProvideContextFactory create(TrustedDialogInjectionModule module) {
    return new TrustedDialogInjectionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(TrustedDialogInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
