/*
 * Adapts PgpInjectionModule.provideContext to Dagger's Factory. get delegates to the static
 * provideContext, which adds the non-null check. DaggerPgpInjectionComponent calls that static
 * method directly.
 */
package com.meltarix.android.pgp.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PgpInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final PgpInjectionModule module;

  public PgpInjectionModule_ProvideContextFactory(PgpInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static PgpInjectionModule_ProvideContextFactory create(PgpInjectionModule module) {
    return new PgpInjectionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(PgpInjectionModule instance) {
    // A null Context from the module throws NullPointerException with this message rather than
    // reaching a caller.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
