/*
 * Supplies RestNonPersistedCommandsExecutor instances to the injection graph from three providers,
 * one per constructor argument. Each get() pulls a value from every provider and builds a new
 * executor. All executors still share the class's single static send thread. create wraps the
 * providers, and newInstance builds directly from ready values.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import dagger.internal.Factory;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.inject.Inject;
import javax.inject.Provider;


public final class RestNonPersistedCommandsExecutor_Factory implements Factory<RestNonPersistedCommandsExecutor> {
  /**
   * A provider is only asked for its value when get() runs.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  public RestNonPersistedCommandsExecutor_Factory(Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<MailSyncer> mailSyncerProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailSyncerProvider = mailSyncerProvider;
  }

  @Override
  public RestNonPersistedCommandsExecutor get() {
    // Dependencies are fetched in constructor order: folder client, preferences, then syncer.
    return newInstance(folderProviderClientProvider.get(), preferencesProvider.get(), mailSyncerProvider.get());
  }

  public static RestNonPersistedCommandsExecutor_Factory create(Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<MailSyncer> mailSyncerProvider) {
    return new RestNonPersistedCommandsExecutor_Factory(folderProviderClientProvider, preferencesProvider, mailSyncerProvider);
  }

  /**
   * Plain constructor call for dependencies that are already at hand.
   */
  public static RestNonPersistedCommandsExecutor newInstance(FolderProviderClient folderProviderClient, Preferences preferences, MailSyncer mailSyncer) {
    return new RestNonPersistedCommandsExecutor(folderProviderClient, preferences, mailSyncer);
  }
}
