/*
 * Makes the spam settings config available as a ConfigBlock<ConfigDocument>. The stored module and
 * Provider of SpamSettingsConfigBlock are used together on each get(): the provider supplies the
 * config, and the static method hands it to the module and rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideSpamSettingsConfigBlock(). */
public final class CocosModule_ProvideSpamSettingsConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<SpamSettingsConfigBlock> configProvider;

  public CocosModule_ProvideSpamSettingsConfigBlockFactory(CocosModule module, Provider<SpamSettingsConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // A value is fetched from configProvider each time, and the module method runs again on every
    // call.
    return provideSpamSettingsConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideSpamSettingsConfigBlockFactory create(CocosModule module, Provider<SpamSettingsConfigBlock> configProvider) {
    return new CocosModule_ProvideSpamSettingsConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideSpamSettingsConfigBlock(CocosModule instance, SpamSettingsConfigBlock config) {
    // The static form can also be called without a factory instance; a null from the module still
    // fails here with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideSpamSettingsConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
