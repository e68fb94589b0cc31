/*
 * Supplies ConfigBlock<FAQConfigDocument>. The factory stores a FAQCocosModule and a Provider of
 * FAQConfigBlock. Each get() takes a FAQConfigBlock from the provider, and the static method
 * passes it to the module. The module returns the same object, so the result is whatever the
 * provider gave, checked for null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.manager.FAQConfigBlock;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for FAQCocosModule.provideFAQConfigBlock(). */
public final class FAQCocosModule_ProvideFAQConfigBlockFactory implements Factory<ConfigBlock<FAQConfigDocument>> {
  private final FAQCocosModule module;
  private final Provider<FAQConfigBlock> configProvider;

  public FAQCocosModule_ProvideFAQConfigBlockFactory(FAQCocosModule module, Provider<FAQConfigBlock> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigBlock<FAQConfigDocument> get() {
    // Since the module returns its argument, repeated get() calls share an instance only if
    // configProvider does.
    return provideFAQConfigBlock(module, configProvider.get());
  }

  public static FAQCocosModule_ProvideFAQConfigBlockFactory create(FAQCocosModule module, Provider<FAQConfigBlock> configProvider) {
    return new FAQCocosModule_ProvideFAQConfigBlockFactory(module, configProvider);
  }

  public static ConfigBlock<FAQConfigDocument> provideFAQConfigBlock(FAQCocosModule instance, FAQConfigBlock config) {
    // A null reaching here, which can happen only if the provider gave null, becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFAQConfigBlock(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
