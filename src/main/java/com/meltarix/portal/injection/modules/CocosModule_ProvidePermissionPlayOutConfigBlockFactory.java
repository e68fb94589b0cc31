/*
 * Supplies the permission play-out config to the graph as a ConfigBlock<ConfigDocument>. The
 * factory stores a CocosModule and a Provider of PermissionPlayOutConfigBlock. Each get() takes a
 * value from that provider and passes it to the static method, which asks the module for the block
 * and refuses a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.providePermissionPlayOutConfigBlock(). */
public final class CocosModule_ProvidePermissionPlayOutConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<PermissionPlayOutConfigBlock> configProvider;

  public CocosModule_ProvidePermissionPlayOutConfigBlockFactory(CocosModule module, Provider<PermissionPlayOutConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // The provider is asked again on every call and nothing is cached here, so any reuse depends
    // on how configProvider is bound.
    return providePermissionPlayOutConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvidePermissionPlayOutConfigBlockFactory create(CocosModule module, Provider<PermissionPlayOutConfigBlock> configProvider) {
    return new CocosModule_ProvidePermissionPlayOutConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> providePermissionPlayOutConfigBlock(CocosModule instance, PermissionPlayOutConfigBlock config) {
    // A null from the module becomes a NullPointerException with this message, so callers never
    // receive null.
    return Preconditions.checkNotNull(instance.providePermissionPlayOutConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
