/*
 * Builds TrustedDialogConfigHandler for the dependency graph from a provider of the ConfigBlock
 * for trusted-dialog documents. get() takes a block from the provider and passes it to
 * newInstance; create() gives the graph its factory, and newInstance builds a handler from a block
 * directly.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrustedDialogConfigHandler_Factory implements Factory<TrustedDialogConfigHandler> {
  private final Provider<ConfigBlock<TrustedDialogConfigDocument>> configBlockProvider;

  public TrustedDialogConfigHandler_Factory(Provider<ConfigBlock<TrustedDialogConfigDocument>> configBlockProvider) {
    this.configBlockProvider = configBlockProvider;
  }

  @Override
  public TrustedDialogConfigHandler get() {
    return newInstance(configBlockProvider.get());
  }

  public static TrustedDialogConfigHandler_Factory create(Provider<ConfigBlock<TrustedDialogConfigDocument>> configBlockProvider) {
    return new TrustedDialogConfigHandler_Factory(configBlockProvider);
  }

  public static TrustedDialogConfigHandler newInstance(ConfigBlock<TrustedDialogConfigDocument> configBlock) {
    return new TrustedDialogConfigHandler(configBlock);
  }
}
