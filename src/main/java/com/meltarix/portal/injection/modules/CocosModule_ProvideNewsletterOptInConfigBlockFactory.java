/*
 * Supplies a ConfigBlock<ConfigDocument> that CocosModule.provideNewsletterOptInConfigBlock()
 * derives from a NewsletterOptInConfigBlock. The specific block is taken from its Provider each
 * time get() runs and passed with the module to the static helper, which throws
 * NullPointerException if the module returns null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for CocosModule.provideNewsletterOptInConfigBlock(). */
public final class CocosModule_ProvideNewsletterOptInConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;
  private final Provider<NewsletterOptInConfigBlock> configProvider;

  public CocosModule_ProvideNewsletterOptInConfigBlockFactory(CocosModule module, Provider<NewsletterOptInConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // Nothing is cached; each call asks the provider and the module again.
    return provideNewsletterOptInConfigBlock(module, configProvider.get());
  }

  public static CocosModule_ProvideNewsletterOptInConfigBlockFactory create(CocosModule module, Provider<NewsletterOptInConfigBlock> configProvider) {
    return new CocosModule_ProvideNewsletterOptInConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<ConfigDocument> provideNewsletterOptInConfigBlock(CocosModule instance, NewsletterOptInConfigBlock config) {
    // Callable directly when a NewsletterOptInConfigBlock is already available, skipping the
    // Provider.
    return Preconditions.checkNotNull(instance.provideNewsletterOptInConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
