/*
 * Fills the injected fields of a BulkDownloadService from ten javax.inject providers. The
 * constructor, or the equivalent create factory, stores each provider once, and injectMembers
 * calls get on every one of them on each injection. The first seven values go to fields declared
 * by TransferService, through the static methods of TransferService_MembersInjector. The last
 * three go to the service's own executor, transferQueueHelper and notificationManager fields
 * through the static inject methods here. Those methods assign the package-private fields
 * directly, so this class must share the service's package.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket.BucketMonitoring;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BulkDownloadService_MembersInjector implements MembersInjector<BulkDownloadService> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again. Whether
   * that yields a fresh or a shared object depends on how each binding is scoped.
   */
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<FileNotificationManager> channelManagerProvider;

  private final Provider<ModuleJobScheduler> jobSchedulerProvider;

  private final Provider<BucketMonitoring> bucketMonitoringProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;

  private final Provider<DownloadServiceExecutor> executorProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<TransferNotificationManager> notificationManagerProvider;

  /**
   * The parameter order matches create and the field order. Every argument has a different
   * Provider type, so a swapped pair fails to compile.
   */
  public BulkDownloadService_MembersInjector(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<BucketMonitoring> bucketMonitoringProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<DownloadServiceExecutor> executorProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<TransferNotificationManager> notificationManagerProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.channelManagerProvider = channelManagerProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.bucketMonitoringProvider = bucketMonitoringProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.autoUploadUiStateProvider = autoUploadUiStateProvider;
    this.executorProvider = executorProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * Builds the injector with the same ten providers in the same order. No null checks are made, so
   * a null provider only fails when injectMembers calls get on it.
   */
  public static MembersInjector<BulkDownloadService> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<BucketMonitoring> bucketMonitoringProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<DownloadServiceExecutor> executorProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<TransferNotificationManager> notificationManagerProvider) {
    return new BulkDownloadService_MembersInjector(
        networkUtilsProvider, onlineStorageAccountManagerProvider, channelManagerProvider, jobSchedulerProvider, bucketMonitoringProvider, autoUploadManagerProvider, autoUploadUiStateProvider, executorProvider, transferQueueHelperProvider, notificationManagerProvider);
  }

  @Override
  public void injectMembers(BulkDownloadService instance) {
    // Base-class fields are set first, then the service's own three. Nothing here reads a field,
    // so the order only decides which provider is asked first.
    TransferService_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
    TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    TransferService_MembersInjector.injectChannelManager(instance, channelManagerProvider.get());
    TransferService_MembersInjector.injectJobScheduler(instance, jobSchedulerProvider.get());
    TransferService_MembersInjector.injectBucketMonitoring(instance, bucketMonitoringProvider.get());
    TransferService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    // Each value is fetched from its provider at this point. If a provider throws here, the
    // earlier fields stay set and the later ones are left untouched.
    injectExecutor(instance, executorProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  /**
   * Static, so a field can be set without building an injector. A second call simply overwrites
   * the earlier value.
   */
  public static void injectExecutor(BulkDownloadService instance,
      DownloadServiceExecutor executor) {
    instance.executor = executor;
  }

  public static void injectTransferQueueHelper(BulkDownloadService instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectNotificationManager(BulkDownloadService instance,
      TransferNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
