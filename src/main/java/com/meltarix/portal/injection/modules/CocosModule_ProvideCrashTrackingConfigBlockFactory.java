/*
 * Exposes a CrashTrackingConfigBlock, from the trackingcrashes package rather than manager, as a
 * ConfigBlock<ConfigDocument> through CocosModule.provideCrashTrackingConfigBlock(). The block is
 * drawn from its Provider only when get() runs, then passed with the module to the static helper,
 * which throws if the module returns null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideCrashTrackingConfigBlock(). */
public final class CocosModule_ProvideCrashTrackingConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<CrashTrackingConfigBlock> configProvider;

  public CocosModule_ProvideCrashTrackingConfigBlockFactory(CocosModule module, Provider<CrashTrackingConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // One module call per get(); no instance is remembered between calls.
    return provideCrashTrackingConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideCrashTrackingConfigBlockFactory create(CocosModule module, Provider<CrashTrackingConfigBlock> configProvider) {
    return new CocosModule_ProvideCrashTrackingConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideCrashTrackingConfigBlock(CocosModule instance, CrashTrackingConfigBlock config) {
    // Usable without a factory when the caller already holds a CrashTrackingConfigBlock.
    return Preconditions.checkNotNull(instance.provideCrashTrackingConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
