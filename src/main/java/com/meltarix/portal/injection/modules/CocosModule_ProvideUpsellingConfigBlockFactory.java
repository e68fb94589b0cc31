/*
 * Exposes the upselling config as a ConfigBlock<ConfigDocument>. The factory stores a CocosModule
 * and a Provider of UpsellingConfigBlock. get() pulls the config from the provider and hands it to
 * the static method, which gets the block from the module and rejects null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideUpsellingConfigBlock(). */
public final class CocosModule_ProvideUpsellingConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<UpsellingConfigBlock> configProvider;

  public CocosModule_ProvideUpsellingConfigBlockFactory(CocosModule module, Provider<UpsellingConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // The provider and the module method are called again every time, so repeated get() calls
    // share only what the provider shares.
    return provideUpsellingConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideUpsellingConfigBlockFactory create(CocosModule module, Provider<UpsellingConfigBlock> configProvider) {
    return new CocosModule_ProvideUpsellingConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideUpsellingConfigBlock(CocosModule instance, UpsellingConfigBlock config) {
    // A null return is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideUpsellingConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
