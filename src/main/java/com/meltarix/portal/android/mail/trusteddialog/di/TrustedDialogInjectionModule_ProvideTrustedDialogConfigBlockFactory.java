/*
 * Binds the concrete TrustedDialogConfigBlock to the ConfigBlock interface that
 * TrustedDialogConfigHandler depends on. get() takes a block from its provider and passes it
 * through TrustedDialogInjectionModule.provideTrustedDialogConfigBlock, so the handler receives
 * whatever that method returns. create() gives the graph this factory, and the static provide
 * method can be called directly with a module and block.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.ConfigBlock;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigBlock;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory implements Factory<ConfigBlock<TrustedDialogConfigDocument>> {
  private final TrustedDialogInjectionModule module;

  private final Provider<TrustedDialogConfigBlock> trustedDialogConfigBlockProvider;

  public TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory(TrustedDialogInjectionModule module, Provider<TrustedDialogConfigBlock> trustedDialogConfigBlockProvider) {
    this.module = module;
    this.trustedDialogConfigBlockProvider = trustedDialogConfigBlockProvider;
  }

  @Override
  public ConfigBlock<TrustedDialogConfigDocument> get() {
    // A block is requested from the provider on every call, with no caching here.
    return provideTrustedDialogConfigBlock(module, trustedDialogConfigBlockProvider.get());
  }

  public static TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory create(TrustedDialogInjectionModule module, Provider<TrustedDialogConfigBlock> trustedDialogConfigBlockProvider) {
    return new TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory(module, trustedDialogConfigBlockProvider);
  }

  public static ConfigBlock<TrustedDialogConfigDocument> provideTrustedDialogConfigBlock(TrustedDialogInjectionModule instance, TrustedDialogConfigBlock trustedDialogConfigBlock) {
    // A null from the module becomes a NullPointerException with the shown message, so no handler
    // is built around a null block.
    return Preconditions.checkNotNull(instance.provideTrustedDialogConfigBlock(trustedDialogConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
