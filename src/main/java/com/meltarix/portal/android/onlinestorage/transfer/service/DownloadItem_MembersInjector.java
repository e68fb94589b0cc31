/*
 * Fills the four @Inject fields of a DownloadItem from Dagger providers. injectMembers asks each
 * provider for an instance on every call and assigns it straight to the matching package-private
 * field, which is why those fields in DownloadItem cannot be private. The static inject methods
 * let one field be set on its own, for example in tests or other wiring.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadItem_MembersInjector implements MembersInjector<DownloadItem> {
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

  private final Provider<EventBusNotifications> eventBusNotificationsProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  /**
   * Keeps the providers unresolved; no instance is created until injectMembers runs.
   */
  public DownloadItem_MembersInjector(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.externalShareNetworkRequestProvider = externalShareNetworkRequestProvider;
    this.eventBusNotificationsProvider = eventBusNotificationsProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  /**
   * Static factory that does the same as the constructor, with the providers in the same order.
   */
  public static MembersInjector<DownloadItem> create(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    return new DownloadItem_MembersInjector(
        transferQueueHelperProvider,
        externalShareNetworkRequestProvider,
        eventBusNotificationsProvider,
        resourceHelperProvider);
  }

  /**
   * Resolves all four providers for each DownloadItem, in field order, so whether instances are
   * shared depends on the scope of each provider.
   */
  @Override
  public void injectMembers(DownloadItem instance) {
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectExternalShareNetworkRequest(instance, externalShareNetworkRequestProvider.get());
    injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
    injectResourceHelper(instance, resourceHelperProvider.get());
  }

  /**
   * Direct field write with no null check; a null argument leaves the field null.
   */
  public static void injectTransferQueueHelper(
      DownloadItem instance, TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectExternalShareNetworkRequest(
      DownloadItem instance,
      ExternalShareNetworkRequest externalShareNetworkRequest) {
    instance.externalShareNetworkRequest = externalShareNetworkRequest;
  }

  public static void injectEventBusNotifications(
      DownloadItem instance, EventBusNotifications eventBusNotifications) {
    instance.eventBusNotifications = eventBusNotifications;
  }

  public static void injectResourceHelper(
      DownloadItem instance, ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }
}
