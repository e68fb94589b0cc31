/*
 * Wraps a ModulesConfigBlock as a ConfigBlock<ConfigDocument> by way of
 * CocosModule.provideModulesConfigBlock(). get() resolves the block from its Provider at call time
 * and delegates to the static helper, which performs the module call and the null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.ModulesConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideModulesConfigBlock(). */
public final class CocosModule_ProvideModulesConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  /**
   * A Provider, so the ModulesConfigBlock is asked for only when get() runs, once per call.
   */
  private final Provider<ModulesConfigBlock> configProvider;

  public CocosModule_ProvideModulesConfigBlockFactory(CocosModule module, Provider<ModulesConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    return provideModulesConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideModulesConfigBlockFactory create(CocosModule module, Provider<ModulesConfigBlock> configProvider) {
    // Equivalent to calling the constructor with the same arguments.
    return new CocosModule_ProvideModulesConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideModulesConfigBlock(CocosModule instance, ModulesConfigBlock config) {
    return Preconditions.checkNotNull(instance.provideModulesConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
