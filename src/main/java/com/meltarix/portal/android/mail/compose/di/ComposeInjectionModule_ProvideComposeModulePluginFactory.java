/*
 * Dagger Factory that passes the host's ComposeModule.ComposeModulePlugin from the module onward,
 * after checking that it is not null.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.compose.ComposeModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideComposeModulePluginFactory implements Factory<ComposeModule.ComposeModulePlugin> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideComposeModulePluginFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public ComposeModule.ComposeModulePlugin get() {
    // Each call returns the same plugin the module holds, which is also the one
    // AttachmentIntentHelper is built from.
    return provideComposeModulePlugin(module);
  }

  public static ComposeInjectionModule_ProvideComposeModulePluginFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideComposeModulePluginFactory(module);
  }

  public static ComposeModule.ComposeModulePlugin provideComposeModulePlugin(ComposeInjectionModule instance) {
    // A null plugin fails here with a NullPointerException carrying the message shown.
    return Preconditions.checkNotNull(instance.provideComposeModulePlugin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
