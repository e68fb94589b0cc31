/*
 * Fills the four injected fields of an AddFolderRestCommand: folder client,
 * MailCommunicatorProvider, preferences and PersistentCommandEnqueuer. injectMembers resolves
 * every provider on each call, in that order, and passes each value to a static setter that writes
 * the matching field of the command. create and the constructor only keep the providers, so no
 * dependency is built until injectMembers runs.
 */
package com.meltarix.portal.commands.mail.rest;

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
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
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
 * Holds no state besides the providers. Each injectMembers call is independent of the ones before
 * it.
 */
public final class AddFolderRestCommand_MembersInjector implements MembersInjector<AddFolderRestCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  /**
   * This field shares its name with a field on the command but has a different type. Here it is a
   * Provider of MailCommunicatorProvider, while the command's field holds the
   * MailCommunicatorProvider itself, and the get() call in injectMembers turns one into the other.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  /**
   * The parameter order matches the field order and the order of injection. Each Provider type is
   * distinct, so a swapped argument fails to compile.
   */
  public AddFolderRestCommand_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
  }

  public static MembersInjector<AddFolderRestCommand> create(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    return new AddFolderRestCommand_MembersInjector(folderProviderClientProvider, mailCommunicatorProvider, preferencesProvider, persistentCommandEnqueuerProvider);
  }

  @Override
  public void injectMembers(AddFolderRestCommand instance) {
    // Each get() may return a new object or a shared one, depending on the component's scoping.
    // This injector keeps no reference to what it hands out. If a provider throws, the fields
    // before it stay assigned and the later ones are not set.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
  }

  /**
   * The setters overwrite without any check. Calling one after injectMembers replaces that
   * dependency for every later use of the command.
   */
  public static void injectFolderProviderClient(AddFolderRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * Receives the resolved MailCommunicatorProvider, not the Provider wrapper held by this
   * injector.
   */
  public static void injectMailCommunicatorProvider(AddFolderRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(AddFolderRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * RefreshFolderCommand builds its own PersistentCommandEnqueuer, but AddFolderRestCommand gets
   * its enqueuer through this setter, so it comes from the component.
   */
  public static void injectPersistentCommandEnqueuer(AddFolderRestCommand instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }
}
