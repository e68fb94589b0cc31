/*
 * Feeds an InterceptionsConfigBlock into CocosModule.provideInterceptionsConfigBlock() to obtain a
 * ConfigBlock<ConfigDocument>. The block is fetched from its Provider on every get() call and
 * handed with the module to the static helper, which also refuses a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideInterceptionsConfigBlock(). */
public final class CocosModule_ProvideInterceptionsConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<InterceptionsConfigBlock> configProvider;

  /**
   * Only records its arguments; a null module or provider would surface at get(), not here.
   */
  public CocosModule_ProvideInterceptionsConfigBlockFactory(CocosModule module, Provider<InterceptionsConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    return provideInterceptionsConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideInterceptionsConfigBlockFactory create(CocosModule module, Provider<InterceptionsConfigBlock> configProvider) {
    return new CocosModule_ProvideInterceptionsConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideInterceptionsConfigBlock(CocosModule instance, InterceptionsConfigBlock config) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideInterceptionsConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
