/*
 * Dagger Factory for the Context binding: get forwards to the static provideContext, which returns
 * the module's context after a null check.
 */
package com.meltarix.portal.android.mail.compose.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideContextFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ComposeInjectionModule_ProvideContextFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideContextFactory(module);
  }

  /**
   * The context comes back exactly as the module holds it; narrowing it to the application context
   * happens in its users.
   */
  public static Context provideContext(ComposeInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
