/*
 * Builds a MailBodyDownloader for Dagger from four dependencies: the mail provider client, the
 * command executor, the command factory and the connectivity wrapper. create stores their
 * providers. get() fetches one value from each, in constructor order, and hands them to
 * newInstance. newInstance calls the constructor directly, so component code that already holds
 * the values can skip the factory.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailBodyDownloader_Factory implements Factory<MailBodyDownloader> {
  private final Provider<MailProviderClient> mailProviderClientProvider;
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
  private final Provider<CommandFactory> commandFactoryProvider;
  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * The providers are stored unresolved; nothing is fetched until get() runs.
   */
  public MailBodyDownloader_Factory(Provider<MailProviderClient> mailProviderClientProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<CommandFactory> commandFactoryProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  @Override
  public MailBodyDownloader get() {
    // Builds a new downloader on every call. If a provider's get() throws, no downloader is built
    // and the providers after it are not asked.
    return newInstance(mailProviderClientProvider.get(), rxCommandExecutorProvider.get(), commandFactoryProvider.get(), connectivityManagerWrapperProvider.get());
  }

  public static MailBodyDownloader_Factory create(Provider<MailProviderClient> mailProviderClientProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<CommandFactory> commandFactoryProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new MailBodyDownloader_Factory(mailProviderClientProvider, rxCommandExecutorProvider, commandFactoryProvider, connectivityManagerWrapperProvider);
  }

  /**
   * The arguments are passed to the constructor by position, so their order must follow the
   * constructor's parameter order.
   */
  public static MailBodyDownloader newInstance(MailProviderClient mailProviderClient, RxCommandExecutor rxCommandExecutor, CommandFactory commandFactory, ConnectivityManagerWrapper connectivityManagerWrapper) {
    return new MailBodyDownloader(mailProviderClient, rxCommandExecutor, commandFactory, connectivityManagerWrapper);
  }
}
