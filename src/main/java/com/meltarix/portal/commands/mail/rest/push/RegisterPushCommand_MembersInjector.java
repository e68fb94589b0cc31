/*
 * Writes the two injected fields of a RegisterPushCommand. injectMembers calls each provider's
 * get() once per call and assigns the results through the static inject methods,
 * mailCommunicatorProvider first and folderProviderClient second. The constructor and create only
 * keep the providers, so nothing is resolved before injectMembers runs. The static methods each
 * set one field and check for no null.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.RegisterPushBody;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Response;


public final class RegisterPushCommand_MembersInjector implements MembersInjector<RegisterPushCommand> {
  /**
   * Its get() yields the MailCommunicatorProvider itself, which the command uses to look up a
   * communicator by account UUID.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  public RegisterPushCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<FolderProviderClient> folderProviderClientProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
  }

  public static MembersInjector<RegisterPushCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<FolderProviderClient> folderProviderClientProvider) {
    return new RegisterPushCommand_MembersInjector(mailCommunicatorProvider, folderProviderClientProvider);
  }

  /**
   * Existing values are overwritten on every call. If the first provider throws, neither field
   * changes; if the second throws, only the first field is updated.
   */
  @Override
  public void injectMembers(RegisterPushCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
  }

  public static void injectMailCommunicatorProvider(RegisterPushCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * The command's doCommand does not read this field.
   */
  public static void injectFolderProviderClient(RegisterPushCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }
}
