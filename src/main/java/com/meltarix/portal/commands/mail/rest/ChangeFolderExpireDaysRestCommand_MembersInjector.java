/*
 * Assigns the folder client, MailCommunicatorProvider and Preferences fields of a
 * ChangeFolderExpireDaysRestCommand. Each injectMembers call resolves the three providers in that
 * order and writes the results through one static setter per field. create and the constructor
 * only keep the providers. Unlike the injectors for adding and deleting folders, this one supplies
 * no PersistentCommandEnqueuer.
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
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import timber.log.Timber;


/**
 * Keeps only its providers, so repeated injectMembers calls do not affect each other.
 */
public final class ChangeFolderExpireDaysRestCommand_MembersInjector implements MembersInjector<ChangeFolderExpireDaysRestCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  /**
   * The field has the same name as the command's field but holds a Provider of
   * MailCommunicatorProvider. The get() call in injectMembers produces the
   * MailCommunicatorProvider value that the command stores.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The parameters follow field order. Their Provider types differ, so a misordered call does not
   * compile.
   */
  public ChangeFolderExpireDaysRestCommand_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChangeFolderExpireDaysRestCommand> create(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider) {
    return new ChangeFolderExpireDaysRestCommand_MembersInjector(folderProviderClientProvider, mailCommunicatorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ChangeFolderExpireDaysRestCommand instance) {
    // Each provider is resolved now, not when the injector is created. If a later provider throws,
    // the fields set before it keep their new values.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * A plain assignment with no null check. Calling it again replaces the folder client.
   */
  public static void injectFolderProviderClient(ChangeFolderExpireDaysRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * Takes the resolved MailCommunicatorProvider, not the Provider wrapper.
   */
  public static void injectMailCommunicatorProvider(ChangeFolderExpireDaysRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Overwrites whatever preferences the command held before.
   */
  public static void injectPreferences(ChangeFolderExpireDaysRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
