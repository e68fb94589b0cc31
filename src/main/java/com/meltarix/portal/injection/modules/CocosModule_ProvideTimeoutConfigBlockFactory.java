/*
 * Supplies the timeout config as a ConfigBlock<ConfigDocument>. The factory keeps the CocosModule
 * and a Provider of TimeoutConfigBlock. On get(), the provider yields a TimeoutConfigBlock, and
 * the static method hands it to the module and guards the result against null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.TimeoutConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideTimeoutConfigBlock(). */
public final class CocosModule_ProvideTimeoutConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<TimeoutConfigBlock> configProvider;

  public CocosModule_ProvideTimeoutConfigBlockFactory(CocosModule module, Provider<TimeoutConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // Both the provider and the module method are called again on every get().
    return provideTimeoutConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideTimeoutConfigBlockFactory create(CocosModule module, Provider<TimeoutConfigBlock> configProvider) {
    return new CocosModule_ProvideTimeoutConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideTimeoutConfigBlock(CocosModule instance, TimeoutConfigBlock config) {
    // If the module returns null, this throws a NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideTimeoutConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
