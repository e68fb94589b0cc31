/*
 * Fills the six injected fields of a DeleteFolderRestCommand: account client, folder client,
 * MailCommunicatorProvider, Preferences, Context and PersistentCommandEnqueuer. Each injectMembers
 * call resolves all six providers in that order and writes each value through a static setter that
 * assigns the matching field directly. create and the constructor only store the providers, so
 * nothing is resolved until injection. Among the folder command injectors in this package, this is
 * the only one that also supplies an account client and a Context.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;


/**
 * Holds only providers, so one injector can serve any number of commands without carrying values
 * from one to the next.
 */
public final class DeleteFolderRestCommand_MembersInjector implements MembersInjector<DeleteFolderRestCommand> {
  /**
   * Supplies the AccountProviderClient. The other folder command injectors do not inject this
   * type.
   */
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  /**
   * Shares its name with the command's field but is a Provider of MailCommunicatorProvider. The
   * get() call in injectMembers produces the value the command stores.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Which Context is supplied is decided by the component that builds this provider, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  /**
   * The argument order matches the field order and the injection order. Each Provider type is
   * distinct, so swapped arguments fail to compile.
   */
  public DeleteFolderRestCommand_MembersInjector(Provider<AccountProviderClient> accountProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider, Provider<Context> contextProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
  }

  /**
   * Static wiring entry that only forwards the six providers and resolves none of them.
   */
  public static MembersInjector<DeleteFolderRestCommand> create(Provider<AccountProviderClient> accountProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider, Provider<Context> contextProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    return new DeleteFolderRestCommand_MembersInjector(accountProviderClientProvider, folderProviderClientProvider, mailCommunicatorProvider, preferencesProvider, contextProvider, persistentCommandEnqueuerProvider);
  }

  @Override
  public void injectMembers(DeleteFolderRestCommand instance) {
    // Resolution follows this order. If a provider throws, injection stops there: the fields
    // before it stay assigned and the fields after it are never set.
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
  }

  /**
   * Each setter is an unchecked assignment that can be called alone. Calling it after
   * injectMembers replaces that dependency for later use of the command.
   */
  public static void injectAccountProviderClient(DeleteFolderRestCommand instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectFolderProviderClient(DeleteFolderRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailCommunicatorProvider(DeleteFolderRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(DeleteFolderRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the component-supplied Context. Among these setters, it is the only one that takes an
   * Android framework object.
   */
  public static void injectContext(DeleteFolderRestCommand instance, Context context) {
    instance.context = context;
  }

  /**
   * Unlike RefreshFolderCommand, which creates its own PersistentCommandEnqueuer, the delete
   * command receives its enqueuer here from the component.
   */
  public static void injectPersistentCommandEnqueuer(DeleteFolderRestCommand instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }
}
