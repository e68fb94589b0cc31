/*
 * Exposes an AgofConfigBlock as a ConfigBlock<ConfigDocument> by way of
 * CocosModule.provideAgofConfigBlock(). The block is taken from a Provider only when get() runs,
 * then passed with the module to the static helper.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AgofConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideAgofConfigBlock(). */
public final class CocosModule_ProvideAgofConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<AgofConfigBlock> configProvider;

  /**
   * Stores the module and provider without resolving anything.
   */
  public CocosModule_ProvideAgofConfigBlockFactory(CocosModule module, Provider<AgofConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    return provideAgofConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideAgofConfigBlockFactory create(CocosModule module, Provider<AgofConfigBlock> configProvider) {
    return new CocosModule_ProvideAgofConfigBlockFactory(module, configProvider);
  }

  /**
   * Callable directly with an AgofConfigBlock already in hand; a null from the module ends in
   * NullPointerException with this message.
   */
  public static ConfigBlock<ConfigDocument> provideAgofConfigBlock(CocosModule instance, AgofConfigBlock config) {
    return Preconditions.checkNotNull(instance.provideAgofConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
