/*
 * Dagger Factory that hands out the DomainRepo the module was constructed with, after a null
 * check.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.emig.DomainRepo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideDomainRepoFactory implements Factory<DomainRepo> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideDomainRepoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public DomainRepo get() {
    // Forwards to the static method, so instance access and static access behave the same.
    return provideDomainRepo(module);
  }

  public static ComposeInjectionModule_ProvideDomainRepoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideDomainRepoFactory(module);
  }

  public static DomainRepo provideDomainRepo(ComposeInjectionModule instance) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDomainRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
