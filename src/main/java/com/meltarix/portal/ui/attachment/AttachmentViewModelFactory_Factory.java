/*
 * Dagger factory for AttachmentViewModelFactory: create wraps six providers, and get pulls one
 * value from each and passes them to newInstance, which calls the constructor. No instance is kept
 * here, so every get yields a new AttachmentViewModelFactory built from whatever the providers
 * return at that moment. The providers are stored in the same order as the constructor's
 * parameters, and all three methods depend on that order.
 */
package com.meltarix.portal.ui.attachment;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AttachmentViewModelFactory_Factory implements Factory<AttachmentViewModelFactory> {
  /**
   * One provider per constructor parameter; none is called until get runs, so building this
   * factory builds no dependency.
   */
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;
  private final Provider<CommandFactory> commandFactoryProvider;
  private final Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider;
  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
  private final Provider<AttachmentRepo> attachmentRepoProvider;
  private final Provider<Preferences> preferencesProvider;

  public AttachmentViewModelFactory_Factory(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<CommandFactory> commandFactoryProvider, Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider, Provider<AttachmentRepo> attachmentRepoProvider, Provider<Preferences> preferencesProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.tokenizedAttachmentUriCreatorProvider = tokenizedAttachmentUriCreatorProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.attachmentRepoProvider = attachmentRepoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AttachmentViewModelFactory get() {
    // Six provider calls per get: two gets produce two separate factories, each from its own call
    // to every provider.
    return newInstance(attachmentProviderClientProvider.get(), commandFactoryProvider.get(), tokenizedAttachmentUriCreatorProvider.get(), connectivityManagerWrapperProvider.get(), attachmentRepoProvider.get(), preferencesProvider.get());
  }

  /**
   * Static entry point used to wire the factory into the graph; it only stores the providers.
   */
  public static AttachmentViewModelFactory_Factory create(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<CommandFactory> commandFactoryProvider, Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider, Provider<AttachmentRepo> attachmentRepoProvider, Provider<Preferences> preferencesProvider) {
    return new AttachmentViewModelFactory_Factory(attachmentProviderClientProvider, commandFactoryProvider, tokenizedAttachmentUriCreatorProvider, connectivityManagerWrapperProvider, attachmentRepoProvider, preferencesProvider);
  }

  /**
   * Direct construction for callers that already hold the six dependencies, bypassing every
   * provider.
   */
  public static AttachmentViewModelFactory newInstance(AttachmentProviderClient attachmentProviderClient, CommandFactory commandFactory, TokenizedAttachmentUriCreator tokenizedAttachmentUriCreator, ConnectivityManagerWrapper connectivityManagerWrapper, AttachmentRepo attachmentRepo, Preferences preferences) {
    return new AttachmentViewModelFactory(attachmentProviderClient, commandFactory, tokenizedAttachmentUriCreator, connectivityManagerWrapper, attachmentRepo, preferences);
  }
}
