/*
 * Sets the mailCommunicatorProvider, mailProviderClient and preferences fields of a
 * DownloadMessageRFCHeaderCommand from three Providers stored by this injector. injectMembers
 * resolves each Provider at call time and passes the value to a static setter that assigns the
 * package-private field. doCommand reads all three fields, so injection must finish before it
 * runs; the setters may also be used alone with prepared values.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Response;


public final class DownloadMessageRFCHeaderCommand_MembersInjector implements MembersInjector<DownloadMessageRFCHeaderCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Holds the Providers unresolved. Their values are taken only in injectMembers, so each
   * injection may see a different instance when a binding is unscoped.
   */
  public DownloadMessageRFCHeaderCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DownloadMessageRFCHeaderCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider) {
    return new DownloadMessageRFCHeaderCommand_MembersInjector(mailCommunicatorProvider, mailProviderClientProvider, preferencesProvider);
  }

  /**
   * Sets the communicator, then the mail client, then preferences. If a Provider throws, the
   * fields after it stay null.
   */
  @Override
  public void injectMembers(DownloadMessageRFCHeaderCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectMailCommunicatorProvider(DownloadMessageRFCHeaderCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectMailProviderClient(DownloadMessageRFCHeaderCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Like the other setters, this overwrites the field without checking it, so a second injection
   * replaces the earlier Preferences.
   */
  public static void injectPreferences(DownloadMessageRFCHeaderCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
