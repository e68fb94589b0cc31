/*
 * Dagger Factory for KnownReceiversRepo. It delegates to the module's provideKnownReceiversRepo
 * and guards the result against null, like the other provider factories of this module.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideKnownReceiversRepoFactory implements Factory<KnownReceiversRepo> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideKnownReceiversRepoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public KnownReceiversRepo get() {
    // Instance access goes through the static method, so both paths apply the null check.
    return provideKnownReceiversRepo(module);
  }

  public static ComposeInjectionModule_ProvideKnownReceiversRepoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideKnownReceiversRepoFactory(module);
  }

  public static KnownReceiversRepo provideKnownReceiversRepo(ComposeInjectionModule instance) {
    // Returns the one repo the module stores.
    return Preconditions.checkNotNull(instance.provideKnownReceiversRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
