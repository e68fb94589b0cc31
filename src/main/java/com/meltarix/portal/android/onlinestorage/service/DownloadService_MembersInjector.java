/*
 * Fills the six injected fields of a DownloadService from providers given at construction.
 * injectMembers asks each provider for a value at the moment of the call and assigns it through
 * the matching static inject method, in a fixed order from the transfer queue helper to the
 * account manager. The static methods can also set a single field on its own, with a value that
 * does not come from a provider. Nothing is cached here, so whether two injections share an
 * instance depends only on the providers.
 */
package com.meltarix.portal.android.onlinestorage.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  /**
   * Each provider is final and set once in the constructor. Holding providers rather than values
   * means every injectMembers call gets the values current at that time.
   */
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<EventBusNotifications> eventBusNotificationsProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  private final Provider<ExternalShareContextProvider> externalShareContextLookupProvider;

  private final Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  /**
   * Only stores the providers; none of them is called before injectMembers.
   */
  public DownloadService_MembersInjector(Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<ExternalShareContextProvider> externalShareContextLookupProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.eventBusNotificationsProvider = eventBusNotificationsProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
    this.externalShareContextLookupProvider = externalShareContextLookupProvider;
    this.externalShareNetworkRequestProvider = externalShareNetworkRequestProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  /**
   * Takes the same parameters as the constructor and returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<DownloadService> create(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<ExternalShareContextProvider> externalShareContextLookupProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new DownloadService_MembersInjector(transferQueueHelperProvider, eventBusNotificationsProvider, fileNotificationManagerProvider, externalShareContextLookupProvider, externalShareNetworkRequestProvider, onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // Each get() runs just before its own assignment, so a provider that throws stops the
    // sequence: earlier fields stay assigned and later ones keep their previous values.
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
    injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
    injectExternalShareContextLookup(instance, externalShareContextLookupProvider.get());
    injectExternalShareNetworkRequest(instance, externalShareNetworkRequestProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  /**
   * Writes the field directly, so DownloadService has to keep transferQueueHelper visible within
   * this package; the same holds for every inject method below.
   */
  public static void injectTransferQueueHelper(DownloadService instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectEventBusNotifications(DownloadService instance,
      EventBusNotifications eventBusNotifications) {
    instance.eventBusNotifications = eventBusNotifications;
  }

  public static void injectFileNotificationManager(DownloadService instance,
      FileNotificationManager fileNotificationManager) {
    instance.fileNotificationManager = fileNotificationManager;
  }

  public static void injectExternalShareContextLookup(DownloadService instance,
      ExternalShareContextProvider externalShareContextLookup) {
    instance.externalShareContextLookup = externalShareContextLookup;
  }

  public static void injectExternalShareNetworkRequest(DownloadService instance,
      ExternalShareNetworkRequest externalShareNetworkRequest) {
    instance.externalShareNetworkRequest = externalShareNetworkRequest;
  }

  public static void injectOnlineStorageAccountManager(DownloadService instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
