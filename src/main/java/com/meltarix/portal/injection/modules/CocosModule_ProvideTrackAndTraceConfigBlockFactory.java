/*
 * Supplies a ConfigBlock<ConfigDocument> through CocosModule.provideTrackAndTraceConfigBlock. Its
 * input is a SmartInboxConfigBlock from the stored provider. Each get() takes that value and
 * passes it to the static method, which calls the module and throws if the module returns null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideTrackAndTraceConfigBlock(). */
public final class CocosModule_ProvideTrackAndTraceConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<SmartInboxConfigBlock> configProvider;

  public CocosModule_ProvideTrackAndTraceConfigBlockFactory(CocosModule module, Provider<SmartInboxConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // The SmartInboxConfigBlock is taken from configProvider anew on each call and is the only
    // input the module receives.
    return provideTrackAndTraceConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideTrackAndTraceConfigBlockFactory create(CocosModule module, Provider<SmartInboxConfigBlock> configProvider) {
    return new CocosModule_ProvideTrackAndTraceConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideTrackAndTraceConfigBlock(CocosModule instance, SmartInboxConfigBlock config) {
    // checkNotNull throws a NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(instance.provideTrackAndTraceConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
