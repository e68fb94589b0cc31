/*
 * Fills the injected fields of a BulkUploadService from eleven javax.inject providers. It works
 * like the download injector, but with an UploadServiceExecutor in place of the download executor
 * and an extra UsageMonitoring dependency. The constructor, or the equivalent create factory,
 * stores the providers, and injectMembers calls get on each once per injection. Seven values go to
 * fields declared by TransferService through TransferService_MembersInjector. The other four go to
 * the upload service's own package-private fields through the static inject methods here.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket.BucketMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BulkUploadService_MembersInjector implements MembersInjector<BulkUploadService> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<FileNotificationManager> channelManagerProvider;

  private final Provider<ModuleJobScheduler> jobSchedulerProvider;

  private final Provider<BucketMonitoring> bucketMonitoringProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;

  /**
   * Typed to UploadServiceExecutor, and the assignment in injectExecutor relies on the service's
   * executor field accepting that type.
   */
  private final Provider<UploadServiceExecutor> executorProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  /**
   * Exists only on the upload side; the download injector has no counterpart.
   */
  private final Provider<UsageMonitoring> usageMonitoringProvider;

  private final Provider<TransferNotificationManager> notificationManagerProvider;

  /**
   * UsageMonitoring sits between the queue helper and the notification manager, here and in
   * create. Every parameter has its own Provider type, so a misplaced argument does not compile.
   */
  public BulkUploadService_MembersInjector(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<BucketMonitoring> bucketMonitoringProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<UploadServiceExecutor> executorProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<UsageMonitoring> usageMonitoringProvider,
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
    this.usageMonitoringProvider = usageMonitoringProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * Equivalent to the constructor with the same eleven providers. The providers are not checked,
   * so a null one only fails on its first get in injectMembers.
   */
  public static MembersInjector<BulkUploadService> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<BucketMonitoring> bucketMonitoringProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<UploadServiceExecutor> executorProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<UsageMonitoring> usageMonitoringProvider,
      Provider<TransferNotificationManager> notificationManagerProvider) {
    return new BulkUploadService_MembersInjector(
        networkUtilsProvider, onlineStorageAccountManagerProvider, channelManagerProvider, jobSchedulerProvider, bucketMonitoringProvider, autoUploadManagerProvider, autoUploadUiStateProvider, executorProvider, transferQueueHelperProvider, usageMonitoringProvider, notificationManagerProvider);
  }

  @Override
  public void injectMembers(BulkUploadService instance) {
    // The seven base-class fields come first and in the same order as for downloads, so both
    // services get their shared TransferService dependencies the same way.
    TransferService_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
    TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    TransferService_MembersInjector.injectChannelManager(instance, channelManagerProvider.get());
    TransferService_MembersInjector.injectJobScheduler(instance, jobSchedulerProvider.get());
    TransferService_MembersInjector.injectBucketMonitoring(instance, bucketMonitoringProvider.get());
    TransferService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    // Each get happens here. If a provider throws, fields set by earlier lines keep their values
    // and later ones remain unset.
    injectExecutor(instance, executorProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    // Sets the field that only the upload service has; skipping it would leave usageMonitoring
    // null on an otherwise injected instance.
    injectUsageMonitoring(instance, usageMonitoringProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  /**
   * Like the other static inject methods, it writes straight to the field and overwrites whatever
   * was there.
   */
  public static void injectExecutor(BulkUploadService instance, UploadServiceExecutor executor) {
    instance.executor = executor;
  }

  public static void injectTransferQueueHelper(BulkUploadService instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectUsageMonitoring(BulkUploadService instance,
      UsageMonitoring usageMonitoring) {
    // Assigns the reference as given, with no null check.
    instance.usageMonitoring = usageMonitoring;
  }

  public static void injectNotificationManager(BulkUploadService instance,
      TransferNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
