/*
 * Provides a ConfigBlock<ConfigDocument> made by CocosModule.provideAdvertisementConfigBlock()
 * from an AdvertisementConfigBlock. get() fetches that block from its Provider on each call and
 * forwards it with the module to the static helper, which throws NullPointerException if the
 * module returns null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideAdvertisementConfigBlock(). */
public final class CocosModule_ProvideAdvertisementConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<AdvertisementConfigBlock> configProvider;

  public CocosModule_ProvideAdvertisementConfigBlockFactory(CocosModule module, Provider<AdvertisementConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // Nothing is cached here, so each get() makes a new module call; the config provider decides
    // whether the same AdvertisementConfigBlock comes back.
    return provideAdvertisementConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideAdvertisementConfigBlockFactory create(CocosModule module, Provider<AdvertisementConfigBlock> configProvider) {
    return new CocosModule_ProvideAdvertisementConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideAdvertisementConfigBlock(CocosModule instance, AdvertisementConfigBlock config) {
    return Preconditions.checkNotNull(instance.provideAdvertisementConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
