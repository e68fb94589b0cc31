/*
 * Fills the ten dependency fields of an UploadItem that is built outside the injection graph. The
 * constructor, or the static create that the component calls, keeps one Provider per dependency.
 * injectMembers then asks each provider for a value and hands it to the matching static inject
 * method, which writes that field of the item directly. The static methods can also be called on
 * their own to set a single field. Nothing here checks for null: whatever a provider returns is
 * stored as it is.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupTrackingHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadItem_MembersInjector implements MembersInjector<UploadItem> {
  /**
   * The providers are kept, not their values, so each injectMembers call draws values from them
   * again; whether two items share one instance depends on how the type is bound in the component,
   * not on this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventBusNotifications> eventBusNotificationsProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<QuotaHelper> quotaHelperProvider;

  private final Provider<UploadRepository> uploadRepositoryProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<FileImportHelper> fileImportHelperProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<BackupTrackingHelper> backupTrackingHelperProvider;

  /**
   * All ten parameter types differ, so a provider passed in the wrong position is a compile error
   * rather than a wrong field.
   */
  public UploadItem_MembersInjector(Provider<Context> contextProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<QuotaHelper> quotaHelperProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<FileImportHelper> fileImportHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<BackupTrackingHelper> backupTrackingHelperProvider) {
    this.contextProvider = contextProvider;
    this.eventBusNotificationsProvider = eventBusNotificationsProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.quotaHelperProvider = quotaHelperProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.fileImportHelperProvider = fileImportHelperProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.backupTrackingHelperProvider = backupTrackingHelperProvider;
  }

  /**
   * Static entry point for the component; it only forwards to the constructor and holds no state
   * of its own.
   */
  public static MembersInjector<UploadItem> create(Provider<Context> contextProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<QuotaHelper> quotaHelperProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<FileImportHelper> fileImportHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<BackupTrackingHelper> backupTrackingHelperProvider) {
    return new UploadItem_MembersInjector(contextProvider, eventBusNotificationsProvider, accountManagerProvider, transferQueueHelperProvider, quotaHelperProvider, uploadRepositoryProvider, resourceHelperProvider, fileImportHelperProvider, autoUploadManagerProvider, backupTrackingHelperProvider);
  }

  /**
   * Calls get() once per provider for each item, in field order. If a provider throws, the item
   * keeps the fields set before it, and the fields after it stay unset.
   */
  @Override
  public void injectMembers(UploadItem instance) {
    // The order has no other meaning, since each call only assigns and never reads another field.
    injectContext(instance, contextProvider.get());
    injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectQuotaHelper(instance, quotaHelperProvider.get());
    injectUploadRepository(instance, uploadRepositoryProvider.get());
    injectResourceHelper(instance, resourceHelperProvider.get());
    injectFileImportHelper(instance, fileImportHelperProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectBackupTrackingHelper(instance, backupTrackingHelperProvider.get());
  }

  /**
   * Each inject method assigns one field of UploadItem directly, so those fields must stay visible
   * from this package, or this class stops compiling.
   */
  public static void injectContext(UploadItem instance, Context context) {
    instance.context = context;
  }

  public static void injectEventBusNotifications(UploadItem instance, EventBusNotifications eventBusNotifications) {
    instance.eventBusNotifications = eventBusNotifications;
  }

  public static void injectAccountManager(UploadItem instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectTransferQueueHelper(UploadItem instance, TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectQuotaHelper(UploadItem instance, QuotaHelper quotaHelper) {
    instance.quotaHelper = quotaHelper;
  }

  public static void injectUploadRepository(UploadItem instance, UploadRepository uploadRepository) {
    instance.uploadRepository = uploadRepository;
  }

  public static void injectResourceHelper(UploadItem instance, ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }

  public static void injectFileImportHelper(UploadItem instance, FileImportHelper fileImportHelper) {
    instance.fileImportHelper = fileImportHelper;
  }

  public static void injectAutoUploadManager(UploadItem instance, AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectBackupTrackingHelper(UploadItem instance, BackupTrackingHelper backupTrackingHelper) {
    instance.backupTrackingHelper = backupTrackingHelper;
  }
}
