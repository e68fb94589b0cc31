/*
 * A Dagger MembersInjector that fills the seven @Inject fields of EmptySpamOrTrashFolderCommand.
 * It keeps one Provider per field. injectMembers asks each provider for a value and passes it to
 * the matching static setter, which writes the package-private field directly. Because the setters
 * reach those fields by name from the same package, the fields cannot be made private or renamed
 * without changing this class as well.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Response;


public final class EmptySpamOrTrashFolderCommand_MembersInjector implements MembersInjector<EmptySpamOrTrashFolderCommand> {
  /**
   * There is one provider per injected field. Each injectMembers call asks it for a value rather
   * than reusing one taken at construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  /**
   * Only stores the providers. No dependency is resolved until injectMembers runs.
   */
  public EmptySpamOrTrashFolderCommand_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order as
   * the fields they fill.
   */
  public static MembersInjector<EmptySpamOrTrashFolderCommand> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new EmptySpamOrTrashFolderCommand_MembersInjector(contextProvider, preferencesProvider, mailCommunicatorProvider, folderProviderClientProvider, mailProviderClientProvider, persistentCommandEnqueuerProvider, rxCommandExecutorProvider);
  }

  /**
   * Calls get() on each provider exactly once per instance and assigns the results in field
   * declaration order. If a provider throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(EmptySpamOrTrashFolderCommand instance) {
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  /**
   * Each static setter writes a single field and can be called on its own to set just that
   * dependency on an existing command.
   */
  public static void injectContext(EmptySpamOrTrashFolderCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(EmptySpamOrTrashFolderCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(EmptySpamOrTrashFolderCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectFolderProviderClient(EmptySpamOrTrashFolderCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailProviderClient(EmptySpamOrTrashFolderCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectPersistentCommandEnqueuer(EmptySpamOrTrashFolderCommand instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  /**
   * The last field written by injectMembers. Once it is set, all seven fields hold values from
   * their providers.
   */
  public static void injectRxCommandExecutor(EmptySpamOrTrashFolderCommand instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
