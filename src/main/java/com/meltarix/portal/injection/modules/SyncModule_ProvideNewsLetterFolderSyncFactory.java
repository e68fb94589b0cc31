/*
 * Supplies the newsletter virtual folder sync to Dagger. get() takes one current instance from
 * each of the six dependency providers and hands them, with the module, to the static
 * provideNewsLetterFolderSync. That helper calls SyncModule.provideNewsLetterFolderSync and
 * refuses a null result. The module and the providers are fixed at construction and shared by
 * every call. Nothing is cached here, so each get() asks the module again.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.SyncPreferences;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for SyncModule.provideNewsLetterFolderSync(). */
public final class SyncModule_ProvideNewsLetterFolderSyncFactory implements Factory<BaseVirtualFolderSync> {
  /**
   * Module whose provideNewsLetterFolderSync builds the result; it is held so that the static
   * helper can call that method on it.
   */
  private final SyncModule module;
  /**
   * The providers are stored instead of their values, so each get() receives whatever instance the
   * graph supplies at that moment.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;
  private final Provider<MailProviderClient> mailProviderClientProvider;
  private final Provider<SyncPreferences> syncPreferencesProvider;
  private final Provider<CommandFactory> commandFactoryProvider;
  private final Provider<SearchRequestExecutor> searchRequestExecutorProvider;
  private final Provider<VirtualFolderQueryProvider> queryProviderProvider;

  public SyncModule_ProvideNewsLetterFolderSyncFactory(SyncModule module, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<SyncPreferences> syncPreferencesProvider, Provider<CommandFactory> commandFactoryProvider, Provider<SearchRequestExecutor> searchRequestExecutorProvider, Provider<VirtualFolderQueryProvider> queryProviderProvider) {
    this.module = module;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.syncPreferencesProvider = syncPreferencesProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.searchRequestExecutorProvider = searchRequestExecutorProvider;
    this.queryProviderProvider = queryProviderProvider;
  }

  @Override
  public BaseVirtualFolderSync get() {
    // The providers are read in the argument order of the module method; if one of them throws,
    // the exception surfaces here before the module is reached.
    return provideNewsLetterFolderSync(module, folderProviderClientProvider.get(), mailProviderClientProvider.get(), syncPreferencesProvider.get(), commandFactoryProvider.get(), searchRequestExecutorProvider.get(), queryProviderProvider.get());
  }

  /**
   * Static entry used when wiring the graph; every call builds a new factory around the given
   * module and providers.
   */
  public static SyncModule_ProvideNewsLetterFolderSyncFactory create(SyncModule module, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<SyncPreferences> syncPreferencesProvider, Provider<CommandFactory> commandFactoryProvider, Provider<SearchRequestExecutor> searchRequestExecutorProvider, Provider<VirtualFolderQueryProvider> queryProviderProvider) {
    return new SyncModule_ProvideNewsLetterFolderSyncFactory(module, folderProviderClientProvider, mailProviderClientProvider, syncPreferencesProvider, commandFactoryProvider, searchRequestExecutorProvider, queryProviderProvider);
  }

  public static BaseVirtualFolderSync provideNewsLetterFolderSync(SyncModule instance, FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient, SyncPreferences syncPreferences, CommandFactory commandFactory, SearchRequestExecutor searchRequestExecutor, VirtualFolderQueryProvider queryProvider) {
    return Preconditions.checkNotNull(instance.provideNewsLetterFolderSync(folderProviderClient, mailProviderClient, syncPreferences, commandFactory, searchRequestExecutor, queryProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
