/*
 * Converts a CardDavConfigBlock into a ConfigBlock<ConfigDocument> via
 * CocosModule.provideCardDavConfigBlock(). get() takes the block from its Provider at call time
 * and delegates to the static helper, which performs the module call and a null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.CardDavConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideCardDavConfigBlock(). */
public final class CocosModule_ProvideCardDavConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  /**
   * Resolved on each get(), so a change in what the provider returns is seen by the next call.
   */
  private final Provider<CardDavConfigBlock> configProvider;

  public CocosModule_ProvideCardDavConfigBlockFactory(CocosModule module, Provider<CardDavConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    return provideCardDavConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideCardDavConfigBlockFactory create(CocosModule module, Provider<CardDavConfigBlock> configProvider) {
    return new CocosModule_ProvideCardDavConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideCardDavConfigBlock(CocosModule instance, CardDavConfigBlock config) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideCardDavConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
