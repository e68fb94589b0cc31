/*
 * Adapts a FeaturesConfigBlock to the ConfigBlock<ConfigDocument> type through
 * CocosModule.provideFeatureConfigBlock(). get() requests the block from its Provider and forwards
 * it with the module to the static helper, which runs the module method and null-checks the
 * result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideFeatureConfigBlock(). */
public final class CocosModule_ProvideFeatureConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  /**
   * Held unresolved until get(), so constructing the factory never asks for a FeaturesConfigBlock.
   */
  private final Provider<FeaturesConfigBlock> configProvider;

  public CocosModule_ProvideFeatureConfigBlockFactory(CocosModule module, Provider<FeaturesConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    return provideFeatureConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideFeatureConfigBlockFactory create(CocosModule module, Provider<FeaturesConfigBlock> configProvider) {
    return new CocosModule_ProvideFeatureConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideFeatureConfigBlock(CocosModule instance, FeaturesConfigBlock config) {
    // A null return ends in NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFeatureConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
