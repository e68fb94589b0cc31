/*
 * A Dagger Factory that builds MailViewAttachmentNetworkExecutor. It stores a Provider for each
 * constructor argument, and get() resolves them and passes the values to newInstance, which calls
 * the constructor.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.internal.Factory;
import java.io.IOException;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Response;


public final class MailViewAttachmentNetworkExecutor_Factory implements Factory<MailViewAttachmentNetworkExecutor> {
  /**
   * One provider per constructor parameter, held in constructor order.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  public MailViewAttachmentNetworkExecutor_Factory(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MailViewAttachmentNetworkExecutor get() {
    return newInstance(mailCommunicatorProvider.get(), mailProviderClientProvider.get(), preferencesProvider.get());
  }

  /**
   * Static factory for the factory itself, with the providers in constructor order.
   */
  public static MailViewAttachmentNetworkExecutor_Factory create(Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider) {
    return new MailViewAttachmentNetworkExecutor_Factory(mailCommunicatorProvider, mailProviderClientProvider, preferencesProvider);
  }

  /**
   * Builds an executor from ready values, bypassing the providers.
   */
  public static MailViewAttachmentNetworkExecutor newInstance(MailCommunicatorProvider mailCommunicatorProvider, MailProviderClient mailProviderClient, Preferences preferences) {
    return new MailViewAttachmentNetworkExecutor(mailCommunicatorProvider, mailProviderClient, preferences);
  }
}
