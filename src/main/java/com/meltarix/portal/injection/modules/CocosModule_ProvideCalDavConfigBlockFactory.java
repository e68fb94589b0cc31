/*
 * Supplies a ConfigBlock<ConfigDocument> that CocosModule.provideCalDavConfigBlock() derives from
 * a CalDavConfigBlock. The CalDavConfigBlock is requested from its Provider on each get() and
 * handed with the module to the static helper, which also checks for null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.CalDavConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideCalDavConfigBlock(). */
public final class CocosModule_ProvideCalDavConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<CalDavConfigBlock> configProvider;

  public CocosModule_ProvideCalDavConfigBlockFactory(CocosModule module, Provider<CalDavConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // If the config provider throws, the module method is never reached.
    return provideCalDavConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideCalDavConfigBlockFactory create(CocosModule module, Provider<CalDavConfigBlock> configProvider) {
    // Equivalent to calling the constructor with the same arguments.
    return new CocosModule_ProvideCalDavConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideCalDavConfigBlock(CocosModule instance, CalDavConfigBlock config) {
    return Preconditions.checkNotNull(instance.provideCalDavConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
