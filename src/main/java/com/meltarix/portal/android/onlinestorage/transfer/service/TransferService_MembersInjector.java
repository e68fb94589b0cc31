/*
 * Fills the injectable fields of a TransferService from seven Dagger providers. The providers are
 * captured once, through the constructor or the static create factory. Each injectMembers call
 * asks every provider for a value with get() and passes it to the matching static setter, which
 * writes straight into the service field. Because get() runs on every injectMembers call, whether
 * two services share an instance depends on how each provider is scoped.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket.BucketMonitoring;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector for TransferService, so the service receives its
 * dependencies after it has been created rather than through its constructor.
 */
public final class TransferService_MembersInjector implements MembersInjector<TransferService> {
  /**
   * Each field holds a provider rather than a value, so nothing is resolved until injectMembers
   * runs.
   */
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<FileNotificationManager> channelManagerProvider;

  private final Provider<ModuleJobScheduler> jobSchedulerProvider;

  private final Provider<BucketMonitoring> bucketMonitoringProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;

  /**
   * Stores the seven providers as given, with no null checks; a null provider would only fail
   * later, inside injectMembers.
   */
  public TransferService_MembersInjector(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<BucketMonitoring> bucketMonitoringProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.channelManagerProvider = channelManagerProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.bucketMonitoringProvider = bucketMonitoringProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.autoUploadUiStateProvider = autoUploadUiStateProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor, so callers never invoke the
   * constructor directly.
   */
  public static MembersInjector<TransferService> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> channelManagerProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<BucketMonitoring> bucketMonitoringProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider) {
    return new TransferService_MembersInjector(
        networkUtilsProvider,
        onlineStorageAccountManagerProvider,
        channelManagerProvider,
        jobSchedulerProvider,
        bucketMonitoringProvider,
        autoUploadManagerProvider,
        autoUploadUiStateProvider);
  }

  /**
   * Resolves the providers in a fixed order, calling get() exactly once per provider per call, and
   * assigns each value before resolving the next.
   */
  @Override
  public void injectMembers(TransferService instance) {
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectChannelManager(instance, channelManagerProvider.get());
    injectJobScheduler(instance, jobSchedulerProvider.get());
    injectBucketMonitoring(instance, bucketMonitoringProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
  }

  /**
   * Writes the field directly rather than through a setter, so TransferService's field must be
   * visible from this package; the other static inject methods follow the same pattern.
   */
  public static void injectNetworkUtils(TransferService instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectOnlineStorageAccountManager(TransferService instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * The TransferService field channelManager is of type FileNotificationManager, and
   * channelManagerProvider supplies it.
   */
  public static void injectChannelManager(TransferService instance,
      FileNotificationManager channelManager) {
    instance.channelManager = channelManager;
  }

  public static void injectJobScheduler(TransferService instance, ModuleJobScheduler jobScheduler) {
    instance.jobScheduler = jobScheduler;
  }

  public static void injectBucketMonitoring(TransferService instance,
      BucketMonitoring bucketMonitoring) {
    instance.bucketMonitoring = bucketMonitoring;
  }

  public static void injectAutoUploadManager(TransferService instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectAutoUploadUiState(TransferService instance,
      AutoUploadUiState autoUploadUiState) {
    instance.autoUploadUiState = autoUploadUiState;
  }
}
