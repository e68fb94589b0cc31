/*
 * Fills the nine @Inject fields of AutouploadPreferencesPresenter for Dagger. It keeps one
 * Provider per field, and injectMembers calls get() on each one when injection happens and assigns
 * the result through a static injectX method. Those static methods can also be called on their own
 * to set a single field. They write the package-private fields directly, which is why this class
 * is in the same package as the presenter.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AutouploadPreferencesPresenter_MembersInjector implements MembersInjector<AutouploadPreferencesPresenter> {
  /**
   * One Provider per injected field; a value is only fetched when injectMembers runs, so each
   * injection gets whatever instance the provider returns at that time.
   */
  private final Provider<AutoUploadManager> managerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BackupFolderCache> backupFolderCacheProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is created until
   * injectMembers.
   */
  public AutouploadPreferencesPresenter_MembersInjector(Provider<AutoUploadManager> managerProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<Tracker> trackerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<BackupFolderCache> backupFolderCacheProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider) {
    this.managerProvider = managerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.trackerProvider = trackerProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.contextProvider = contextProvider;
    this.backupFolderCacheProvider = backupFolderCacheProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
  }

  /**
   * Static factory with the same parameters as the constructor, returning the injector as the
   * MembersInjector interface.
   */
  public static MembersInjector<AutouploadPreferencesPresenter> create(
      Provider<AutoUploadManager> managerProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<Tracker> trackerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<BackupFolderCache> backupFolderCacheProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider) {
    return new AutouploadPreferencesPresenter_MembersInjector(managerProvider, systemPermissionProvider, trackerProvider, syncDatabaseHelperProvider, onlineStorageAccountManagerProvider, contextProvider, backupFolderCacheProvider, rxCommandExecutorProvider, transferQueueHelperProvider);
  }

  /**
   * Fields are set one at a time in this order; if a provider throws, the fields before it are
   * already set and the rest stay null.
   */
  @Override
  public void injectMembers(AutouploadPreferencesPresenter instance) {
    injectManager(instance, managerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectBackupFolderCache(instance, backupFolderCacheProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
  }

  /**
   * The annotation names the field this method writes; the method assigns the value as given, null
   * included, with no check.
   */
  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.manager")
  public static void injectManager(AutouploadPreferencesPresenter instance, AutoUploadManager manager) {
    instance.manager = manager;
  }

  /**
   * Same pattern for the permission helper; the presenter checks read permission through it before
   * enabling backup.
   */
  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.systemPermission")
  public static void injectSystemPermission(AutouploadPreferencesPresenter instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.tracker")
  public static void injectTracker(AutouploadPreferencesPresenter instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.syncDatabaseHelper")
  public static void injectSyncDatabaseHelper(AutouploadPreferencesPresenter instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  /**
   * Same pattern for the account manager, which the presenter uses to read and set the backup
   * account.
   */
  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.onlineStorageAccountManager")
  public static void injectOnlineStorageAccountManager(AutouploadPreferencesPresenter instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.context")
  public static void injectContext(AutouploadPreferencesPresenter instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.backupFolderCache")
  public static void injectBackupFolderCache(AutouploadPreferencesPresenter instance,
      BackupFolderCache backupFolderCache) {
    instance.backupFolderCache = backupFolderCache;
  }

  /**
   * Same pattern for the command executor, which runs the clean-up command and builds the
   * folder-sync observable.
   */
  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.rxCommandExecutor")
  public static void injectRxCommandExecutor(AutouploadPreferencesPresenter instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter.transferQueueHelper")
  public static void injectTransferQueueHelper(AutouploadPreferencesPresenter instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }
}
