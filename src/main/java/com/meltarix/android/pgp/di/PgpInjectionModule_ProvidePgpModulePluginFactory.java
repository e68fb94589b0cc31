/*
 * Adapts PgpInjectionModule.providePgpModulePlugin to Dagger's Factory. get and the static
 * providePgpModulePlugin both end in the same non-null check. The component and the fragment
 * injector use the static path.
 */
package com.meltarix.android.pgp.di;

import com.meltarix.android.pgp.PgpModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PgpInjectionModule_ProvidePgpModulePluginFactory implements Factory<PgpModule.PgpModulePlugin> {
  private final PgpInjectionModule module;

  public PgpInjectionModule_ProvidePgpModulePluginFactory(PgpInjectionModule module) {
    this.module = module;
  }

  @Override
  public PgpModule.PgpModulePlugin get() {
    // Nothing is cached here. Each get asks the module again, and the module returns the same
    // stored plugin each time.
    return providePgpModulePlugin(module);
  }

  public static PgpInjectionModule_ProvidePgpModulePluginFactory create(PgpInjectionModule module) {
    return new PgpInjectionModule_ProvidePgpModulePluginFactory(module);
  }

  public static PgpModule.PgpModulePlugin providePgpModulePlugin(PgpInjectionModule instance) {
    // A null plugin throws NullPointerException, so injected fragments never receive null.
    return Preconditions.checkNotNull(instance.providePgpModulePlugin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
