/*
 * Dagger members injector that fills MediaUploader's seven @Inject fields from providers. The
 * constructor, reached through create, stores one Provider per field; injectMembers then calls get
 * on each provider and passes the result to a static inject method that writes the field directly,
 * which works because the fields are package-private and this class shares their package. The
 * static inject methods also let other code in the package set a single field. Each injectMembers
 * call asks every provider again, so whether instances are shared depends on how the providers are
 * scoped.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaUploader_MembersInjector implements MembersInjector<MediaUploader> {
  /**
   * Providers are held instead of values so each injection asks them afresh.
   */
  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<CancellableExecutor> transferServiceExecutorProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<BackupTrackingHelper> backupTrackingHelperProvider;

  private final Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider;

  /**
   * Each argument is stored unchanged in the field of the same name.
   */
  public MediaUploader_MembersInjector(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CancellableExecutor> transferServiceExecutorProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<BackupTrackingHelper> backupTrackingHelperProvider,
      Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider) {
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.transferServiceExecutorProvider = transferServiceExecutorProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.backupTrackingHelperProvider = backupTrackingHelperProvider;
    this.storagePermissionRevokedEventBusProvider = storagePermissionRevokedEventBusProvider;
  }

  /**
   * Returns a new injector on every call.
   */
  public static MembersInjector<MediaUploader> create(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CancellableExecutor> transferServiceExecutorProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<BackupTrackingHelper> backupTrackingHelperProvider,
      Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider) {
    // Arguments are passed by position, so this order must stay aligned with the constructor's
    // parameter order.
    return new MediaUploader_MembersInjector(syncDatabaseHelperProvider, transferServiceExecutorProvider, autoUploadManagerProvider, systemPermissionProvider, accountManagerProvider, backupTrackingHelperProvider, storagePermissionRevokedEventBusProvider);
  }

  @Override
  public void injectMembers(MediaUploader instance) {
    // Fields are set in declaration order; if a provider throws, earlier fields stay set and later
    // ones keep their previous values.
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
        injectTransferServiceExecutor(instance, transferServiceExecutorProvider.get());
        injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        injectSystemPermission(instance, systemPermissionProvider.get());
        injectAccountManager(instance, accountManagerProvider.get());
        injectBackupTrackingHelper(instance, backupTrackingHelperProvider.get());
        injectStoragePermissionRevokedEventBus(instance, storagePermissionRevokedEventBusProvider.get());
  }

  /**
   * Writes the field without any null check, so a null value is stored as given.
   */
  public static void injectSyncDatabaseHelper(MediaUploader instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectTransferServiceExecutor(MediaUploader instance,
      CancellableExecutor transferServiceExecutor) {
    instance.transferServiceExecutor = transferServiceExecutor;
  }

  public static void injectAutoUploadManager(MediaUploader instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectSystemPermission(MediaUploader instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectAccountManager(MediaUploader instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectBackupTrackingHelper(MediaUploader instance,
      BackupTrackingHelper backupTrackingHelper) {
    instance.backupTrackingHelper = backupTrackingHelper;
  }

  public static void injectStoragePermissionRevokedEventBus(MediaUploader instance,
      StoragePermissionRevokedEventBus storagePermissionRevokedEventBus) {
    instance.storagePermissionRevokedEventBus = storagePermissionRevokedEventBus;
  }
}
