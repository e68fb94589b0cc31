/*
 * Fills the three @Inject fields of a MoveMessagesRestCommand through Dagger's MembersInjector
 * contract. It keeps one javax.inject Provider per dependency. injectMembers asks each Provider
 * for a value and writes it into the matching field through the static inject methods. Those
 * methods assign the command's package-private fields directly, so this class has to stay in the
 * command's package. create wraps the constructor, and the static inject methods can also set a
 * single field on an existing command without an injector instance.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.MoveMailsBody;
import dagger.MembersInjector;
import java.net.HttpURLConnection;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Response;


public final class MoveMessagesRestCommand_MembersInjector implements MembersInjector<MoveMessagesRestCommand> {
  /**
   * Providers are queried again on every injectMembers call, so whether two commands share one
   * MailCommunicatorProvider depends on how the binding behind this Provider is scoped.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  public MoveMessagesRestCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
  }

  public static MembersInjector<MoveMessagesRestCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider) {
    return new MoveMessagesRestCommand_MembersInjector(mailCommunicatorProvider, mailProviderClientProvider, folderProviderClientProvider);
  }

  @Override
  public void injectMembers(MoveMessagesRestCommand instance) {
    // Fields are set in declaration order; none reads another, so the order does not change the
    // result, but if a get() throws, the fields after it stay unset.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
  }

  /**
   * Static so a caller can set this one field on an existing command without building an injector
   * or holding a Provider.
   */
  public static void injectMailCommunicatorProvider(MoveMessagesRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectMailProviderClient(MoveMessagesRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(MoveMessagesRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }
}
