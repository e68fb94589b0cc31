/*
 * Sets the three @Inject fields of a RefreshFolderCommand (folder client, preferences and the
 * non-persisted command executor) from their providers. injectMembers resolves each provider once
 * per call and passes the value to a static setter for that field, which assigns it directly.
 * doCommand reads the preferences and the folder client, and it uses the executor for outbox
 * folders, so all three must be set before doCommand runs.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;


public final class RefreshFolderCommand_MembersInjector implements MembersInjector<RefreshFolderCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  /**
   * Only stores the providers. Each parameter has a different Provider type, so passing them in
   * the wrong order does not compile.
   */
  public RefreshFolderCommand_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
  }

  /**
   * Static wiring entry. Like the constructor, it resolves no provider.
   */
  public static MembersInjector<RefreshFolderCommand> create(Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    return new RefreshFolderCommand_MembersInjector(folderProviderClientProvider, preferencesProvider, restNonPersistedCommandsExecutorProvider);
  }

  @Override
  public void injectMembers(RefreshFolderCommand instance) {
    // Providers are resolved here, in field order. If one throws, the fields set before it keep
    // their new values and the ones after it stay unset.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
  }

  /**
   * Each setter can be called alone to assign one field without a provider. None of them checks
   * for null.
   */
  public static void injectFolderProviderClient(RefreshFolderCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * Replaces any preferences the command already had.
   */
  public static void injectPreferences(RefreshFolderCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * The executor stored here is the one doCommand uses to send pending messages from the outbox.
   */
  public static void injectRestNonPersistedCommandsExecutor(RefreshFolderCommand instance, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }
}
