/*
 * Fills the two dependency fields of a DeleteMessagesCommand, mailCommunicatorProvider and
 * mailProviderClient, from Provider objects held since construction. injectMembers asks each
 * Provider for a value at the moment of injection, so the scope of each binding decides whether
 * the command gets a shared or a fresh object. The static inject methods assign one field directly
 * and need no injector instance, which is why the target fields must be non-private and in this
 * package.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import java.net.HttpURLConnection;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Response;


public final class DeleteMessagesCommand_MembersInjector implements MembersInjector<DeleteMessagesCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public DeleteMessagesCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor with the same two Providers.
   */
  public static MembersInjector<DeleteMessagesCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    return new DeleteMessagesCommand_MembersInjector(mailCommunicatorProvider, mailProviderClientProvider);
  }

  /**
   * The communicator is set first, then the provider client. Each get() runs once per call, so
   * injecting two commands calls every Provider twice.
   */
  @Override
  public void injectMembers(DeleteMessagesCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectMailCommunicatorProvider(DeleteMessagesCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectMailProviderClient(DeleteMessagesCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
