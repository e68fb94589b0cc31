/*
 * Maps an AnalyticsConfigBlock onto the ConfigBlock<ConfigDocument> type through
 * CocosModule.provideAnalyticsConfigBlock(). get() resolves the block from its Provider and calls
 * the static helper, which runs the module method and refuses a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideAnalyticsConfigBlock(). */
public final class CocosModule_ProvideAnalyticsConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  /**
   * A Provider rather than an instance, so the AnalyticsConfigBlock is not requested until this
   * factory's get() runs.
   */
  private final Provider<AnalyticsConfigBlock> configProvider;

  public CocosModule_ProvideAnalyticsConfigBlockFactory(CocosModule module, Provider<AnalyticsConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    return provideAnalyticsConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideAnalyticsConfigBlockFactory create(CocosModule module, Provider<AnalyticsConfigBlock> configProvider) {
    return new CocosModule_ProvideAnalyticsConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideAnalyticsConfigBlock(CocosModule instance, AnalyticsConfigBlock config) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAnalyticsConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
