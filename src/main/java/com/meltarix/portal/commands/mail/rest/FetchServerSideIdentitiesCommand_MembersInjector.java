/*
 * A Dagger MembersInjector that sets the three @Inject fields of FetchServerSideIdentitiesCommand:
 * identitiesProviderClient, mailCommunicatorProvider and preferences. It holds a Provider per
 * field, and injectMembers takes one value from each and passes it to a static setter that assigns
 * the field directly. Those fields must therefore stay visible within this package under these
 * names.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;
import dagger.MembersInjector;
import java.util.LinkedList;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Provider;
import retrofit2.Response;
import timber.log.Timber;


public final class FetchServerSideIdentitiesCommand_MembersInjector implements MembersInjector<FetchServerSideIdentitiesCommand> {
  /**
   * Providers are kept rather than values, so each instance that is injected gets whatever its
   * provider returns at that moment.
   */
  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Construction only records the providers; nothing is fetched until injectMembers.
   */
  public FetchServerSideIdentitiesCommand_MembersInjector(Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider) {
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory with the same parameters and order as the constructor.
   */
  public static MembersInjector<FetchServerSideIdentitiesCommand> create(Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider) {
    return new FetchServerSideIdentitiesCommand_MembersInjector(identitiesProviderClientProvider, mailCommunicatorProvider, preferencesProvider);
  }

  /**
   * Fetches and assigns in declaration order: identities client, communicator provider,
   * preferences. A failing provider stops the sequence, leaving the later fields null.
   */
  @Override
  public void injectMembers(FetchServerSideIdentitiesCommand instance) {
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static setters let a single field be assigned without going through the providers.
   */
  public static void injectIdentitiesProviderClient(FetchServerSideIdentitiesCommand instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectMailCommunicatorProvider(FetchServerSideIdentitiesCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(FetchServerSideIdentitiesCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
