/*
 * Builds DownloadUrlRepository objects for Dagger from three providers: the account manager, the
 * external share network request and the external share context provider. get() asks each provider
 * for a value in that order and passes the values to the constructor through newInstance. create
 * only wraps the providers. newInstance can also be called directly with values at hand.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DownloadUrlRepository_Factory implements Factory<DownloadUrlRepository> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;
  private final Provider<ExternalShareContextProvider> externalShareContextLookupProvider;

  public DownloadUrlRepository_Factory(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider, Provider<ExternalShareContextProvider> externalShareContextLookupProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.externalShareNetworkRequestProvider = externalShareNetworkRequestProvider;
    this.externalShareContextLookupProvider = externalShareContextLookupProvider;
  }

  @Override
  public DownloadUrlRepository get() {
    // The providers are queried in constructor order. A new repository is built on every call, so
    // this factory never shares one instance between callers.
    return newInstance(onlineStorageAccountManagerProvider.get(), externalShareNetworkRequestProvider.get(), externalShareContextLookupProvider.get());
  }

  /**
   * Only stores the providers; nothing is fetched until get() is called.
   */
  public static DownloadUrlRepository_Factory create(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider, Provider<ExternalShareContextProvider> externalShareContextLookupProvider) {
    return new DownloadUrlRepository_Factory(onlineStorageAccountManagerProvider, externalShareNetworkRequestProvider, externalShareContextLookupProvider);
  }

  /**
   * The parameter order matches the repository constructor, and callers passing values directly
   * must keep it.
   */
  public static DownloadUrlRepository newInstance(OnlineStorageAccountManager onlineStorageAccountManager, ExternalShareNetworkRequest externalShareNetworkRequest, ExternalShareContextProvider externalShareContextLookup) {
    return new DownloadUrlRepository(onlineStorageAccountManager, externalShareNetworkRequest, externalShareContextLookup);
  }
}
