/*
 * Builds FAQConfigHandler objects for Dagger: create wraps a provider of config blocks, and each
 * get asks that provider for a block and passes it to newInstance, which constructs a new handler
 * every time; newInstance alone serves callers that already hold a block.
 */
package com.meltarix.portal.cocosconfig.faq;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FAQConfigHandler_Factory implements Factory<FAQConfigHandler> {
  private final Provider<ConfigBlock<FAQConfigDocument>> configBlockProvider;

  public FAQConfigHandler_Factory(Provider<ConfigBlock<FAQConfigDocument>> configBlockProvider) {
    this.configBlockProvider = configBlockProvider;
  }

  @Override
  public FAQConfigHandler get() {
    return newInstance(configBlockProvider.get());
  }

  public static FAQConfigHandler_Factory create(Provider<ConfigBlock<FAQConfigDocument>> configBlockProvider) {
    return new FAQConfigHandler_Factory(configBlockProvider);
  }

  public static FAQConfigHandler newInstance(ConfigBlock<FAQConfigDocument> configBlock) {
    return new FAQConfigHandler(configBlock);
  }
}
