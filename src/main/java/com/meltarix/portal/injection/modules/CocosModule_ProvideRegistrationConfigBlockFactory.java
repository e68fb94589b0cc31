/*
 * Exposes the registration config as a ConfigBlock<ConfigDocument>. create or the constructor
 * keeps the CocosModule and a Provider of RegistrationConfigBlock. get() draws a
 * RegistrationConfigBlock from that provider and routes it through the static method, which lets
 * the module produce the block and throws if the module returns null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.RegistrationConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideRegistrationConfigBlock(). */
public final class CocosModule_ProvideRegistrationConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<RegistrationConfigBlock> configProvider;

  public CocosModule_ProvideRegistrationConfigBlockFactory(CocosModule module, Provider<RegistrationConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // The provider is called on each get(), so this factory keeps no instance of its own between
    // calls.
    return provideRegistrationConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideRegistrationConfigBlockFactory create(CocosModule module, Provider<RegistrationConfigBlock> configProvider) {
    return new CocosModule_ProvideRegistrationConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideRegistrationConfigBlock(CocosModule instance, RegistrationConfigBlock config) {
    // checkNotNull turns a null return into a NullPointerException with the message given here.
    return Preconditions.checkNotNull(instance.provideRegistrationConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
