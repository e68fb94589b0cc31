/*
 * Implements Dagger's MembersInjector for NotificationIntentHandlingService. It keeps one Provider
 * per injectable field and, when asked to inject an instance, pulls a value from each Provider and
 * assigns it to the matching field. The static inject methods write the service's package-private
 * fields directly, which requires this class to sit in the service's package. Each injectMembers
 * call requests a fresh value from every Provider, so whether instances are shared depends on how
 * each Provider is bound.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationIntentHandlingService_MembersInjector implements MembersInjector<NotificationIntentHandlingService> {
  /**
   * Providers are kept rather than values so that each injectMembers call fetches its own
   * instances.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<FolderManagerOpener> folderManagerOpenerProvider;

  /**
   * The constructor stores the Providers without checks, and injectMembers dereferences every one,
   * so each must be non-null.
   */
  public NotificationIntentHandlingService_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<FolderManagerOpener> folderManagerOpenerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.trackerProvider = trackerProvider;
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.folderManagerOpenerProvider = folderManagerOpenerProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; it only forwards its
   * arguments.
   */
  public static MembersInjector<NotificationIntentHandlingService> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<FolderManagerOpener> folderManagerOpenerProvider) {
    return new NotificationIntentHandlingService_MembersInjector(notificationManagerProvider, onlineStorageAccountManagerProvider, transferQueueHelperProvider, trackerProvider, autoBackupAdvertisingProvider, autoUploadManagerProvider, folderManagerOpenerProvider);
  }

  @Override
  public void injectMembers(NotificationIntentHandlingService instance) {
    // Fields are assigned in declaration order, with each get() running just before its
    // assignment, so a Provider that throws leaves the later fields unset.
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectFolderManagerOpener(instance, folderManagerOpenerProvider.get());
  }

  /**
   * Static, so a single field can be set without an injector instance; each setter is a plain
   * assignment with no null check.
   */
  public static void injectNotificationManager(NotificationIntentHandlingService instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectOnlineStorageAccountManager(NotificationIntentHandlingService instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectTransferQueueHelper(NotificationIntentHandlingService instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectTracker(NotificationIntentHandlingService instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectAutoBackupAdvertising(NotificationIntentHandlingService instance,
      AutoBackupAdvertising autoBackupAdvertising) {
    instance.autoBackupAdvertising = autoBackupAdvertising;
  }

  public static void injectAutoUploadManager(NotificationIntentHandlingService instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectFolderManagerOpener(NotificationIntentHandlingService instance,
      FolderManagerOpener folderManagerOpener) {
    instance.folderManagerOpener = folderManagerOpener;
  }
}
