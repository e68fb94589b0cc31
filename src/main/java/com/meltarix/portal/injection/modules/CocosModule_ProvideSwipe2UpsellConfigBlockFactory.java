/*
 * Provides the swipe-to-upsell ad config as a ConfigBlock<ConfigDocument>. The factory holds a
 * CocosModule and a Provider of Swipe2UpsellConfigBlock. Each get() obtains the config from the
 * provider and passes it to the static method, which lets the module return the block and throws
 * on null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideSwipe2UpsellConfigBlock(). */
public final class CocosModule_ProvideSwipe2UpsellConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<Swipe2UpsellConfigBlock> configProvider;

  public CocosModule_ProvideSwipe2UpsellConfigBlockFactory(CocosModule module, Provider<Swipe2UpsellConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // No result is cached: each call asks the provider and the module again.
    return provideSwipe2UpsellConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideSwipe2UpsellConfigBlockFactory create(CocosModule module, Provider<Swipe2UpsellConfigBlock> configProvider) {
    return new CocosModule_ProvideSwipe2UpsellConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideSwipe2UpsellConfigBlock(CocosModule instance, Swipe2UpsellConfigBlock config) {
    // A null result is reported as a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideSwipe2UpsellConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
