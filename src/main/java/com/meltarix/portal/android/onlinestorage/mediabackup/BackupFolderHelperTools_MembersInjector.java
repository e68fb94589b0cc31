/*
 * Assigns the five dependencies of BackupFolderHelperTools from their Providers. injectMembers
 * calls get() on each provider and writes the result straight into the matching package-private
 * field, in a fixed order: context, database helper, notification manager, permission checker,
 * camera folder detector. Whether a call yields a new object or a shared one is up to that
 * provider.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupFolderHelperTools_MembersInjector implements MembersInjector<BackupFolderHelperTools> {
  private final Provider<Context> contextProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<CameraFolderDetector> cameraFolderDetectorProvider;

  public BackupFolderHelperTools_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<CameraFolderDetector> cameraFolderDetectorProvider) {
    this.contextProvider = contextProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.cameraFolderDetectorProvider = cameraFolderDetectorProvider;
  }

  /**
   * Same as calling the constructor; the providers are only stored, so nothing is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<BackupFolderHelperTools> create(
      Provider<Context> contextProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<CameraFolderDetector> cameraFolderDetectorProvider) {
    return new BackupFolderHelperTools_MembersInjector(
        contextProvider,
        syncDatabaseHelperProvider,
        notificationManagerProvider,
        systemPermissionProvider,
        cameraFolderDetectorProvider);
  }

  /**
   * Every injection calls get() afresh, so injecting the same instance twice replaces all five
   * references with whatever the providers return at that moment. Neither the instance nor the
   * provided values are checked for null.
   */
  @Override
  public void injectMembers(BackupFolderHelperTools instance) {
    injectContext(instance, contextProvider.get());
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectCameraFolderDetector(instance, cameraFolderDetectorProvider.get());
  }

  /**
   * The static setters need no MembersInjector instance and set one dependency on its own.
   */
  public static void injectContext(BackupFolderHelperTools instance, Context context) {
    instance.context = context;
  }

  public static void injectSyncDatabaseHelper(
      BackupFolderHelperTools instance, SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectNotificationManager(
      BackupFolderHelperTools instance, NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectSystemPermission(
      BackupFolderHelperTools instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectCameraFolderDetector(
      BackupFolderHelperTools instance, CameraFolderDetector cameraFolderDetector) {
    instance.cameraFolderDetector = cameraFolderDetector;
  }
}
