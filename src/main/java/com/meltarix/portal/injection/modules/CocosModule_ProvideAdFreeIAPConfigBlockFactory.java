/*
 * Turns an AdFreeIAPConfigBlock into the general ConfigBlock<ConfigDocument> type by passing it to
 * CocosModule.provideAdFreeIAPConfigBlock(). The specific block comes from a Provider resolved on
 * each get(), and the static helper performs the module call and the null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideAdFreeIAPConfigBlock(). */
public final class CocosModule_ProvideAdFreeIAPConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  /**
   * Typed to the specific block class, while the factory's own result is the shared
   * ConfigBlock<ConfigDocument> type that several factories in this package also produce.
   */
  private final Provider<AdFreeIAPConfigBlock> configProvider;

  public CocosModule_ProvideAdFreeIAPConfigBlockFactory(CocosModule module, Provider<AdFreeIAPConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    return provideAdFreeIAPConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideAdFreeIAPConfigBlockFactory create(CocosModule module, Provider<AdFreeIAPConfigBlock> configProvider) {
    return new CocosModule_ProvideAdFreeIAPConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideAdFreeIAPConfigBlock(CocosModule instance, AdFreeIAPConfigBlock config) {
    return Preconditions.checkNotNull(instance.provideAdFreeIAPConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
