/*
 * Sets the MailCommunicatorProvider and MailProviderClient fields of a
 * ChangeServerSideIdentityCommand, the per-address command that ChangeServerSideIdentitiesCommand
 * runs once for each identity row. injectMembers resolves both providers on every call,
 * communicator first and mail client second, and writes them through one static setter each. The
 * constructor and create only store the providers.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import retrofit2.Response;
import timber.log.Timber;


public final class ChangeServerSideIdentityCommand_MembersInjector implements MembersInjector<ChangeServerSideIdentityCommand> {
  /**
   * Named like the command's field, but this one is a Provider of MailCommunicatorProvider. The
   * get() in injectMembers yields the MailCommunicatorProvider that the command stores.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public ChangeServerSideIdentityCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<ChangeServerSideIdentityCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    return new ChangeServerSideIdentityCommand_MembersInjector(mailCommunicatorProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(ChangeServerSideIdentityCommand instance) {
    // If the first provider throws, the mail client is never set. If the second throws, the
    // communicator has already been assigned.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  /**
   * A plain assignment with no null check. It can be used alone to set just this dependency.
   */
  public static void injectMailCommunicatorProvider(ChangeServerSideIdentityCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Replaces any mail client the command already had.
   */
  public static void injectMailProviderClient(ChangeServerSideIdentityCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
