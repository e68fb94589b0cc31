/*
 * Fills the four @Inject fields of a RenameFolderRestCommand (the mail communicator provider, the
 * folder provider client, the preferences and the Android Context) under Dagger's MembersInjector
 * contract. Each dependency is held as a Provider and resolved once per injectMembers call. Each
 * value is written into the command's package-private field through a static helper, and that
 * direct field access needs this class to be in the same package as the command. create only
 * forwards to the constructor, and the static inject methods can set one field on its own.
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


public final class RenameFolderRestCommand_MembersInjector implements MembersInjector<RenameFolderRestCommand> {
  /**
   * Holds a Provider, so the MailCommunicatorProvider instance is fetched only when injectMembers
   * runs, not when this injector is built.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Which Context is handed over depends on the binding that backs this Provider; this class only
   * forwards whatever get() returns.
   */
  private final Provider<Context> contextProvider;

  public RenameFolderRestCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RenameFolderRestCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new RenameFolderRestCommand_MembersInjector(mailCommunicatorProvider, folderProviderClientProvider, preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(RenameFolderRestCommand instance) {
    // All four get() calls happen here, at injection time, in this order; a provider that throws
    // stops injection part way and leaves the later fields (for example context) unset.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectMailCommunicatorProvider(RenameFolderRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectFolderProviderClient(RenameFolderRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectPreferences(RenameFolderRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Plain assignment into the command's field; whatever value is passed, including null, is stored
   * as is.
   */
  public static void injectContext(RenameFolderRestCommand instance, Context context) {
    instance.context = context;
  }
}
