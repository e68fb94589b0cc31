/*
 * Fills the three injected fields of BackupFolderManager (account manager, folder cache and
 * context) from their Providers, calling get() on each once per injectMembers call and writing the
 * result straight into the package-private field. The BackupFolderManager constructor reads the
 * account manager and context right after its injection call, so both must be set by then;
 * restFSClient is not among the fields set here.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupFolderManager_MembersInjector implements MembersInjector<BackupFolderManager> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<BackupFolderCache> backupFolderCacheProvider;

  private final Provider<Context> contextProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  public BackupFolderManager_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<BackupFolderCache> backupFolderCacheProvider,
      Provider<Context> contextProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.backupFolderCacheProvider = backupFolderCacheProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<BackupFolderManager> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<BackupFolderCache> backupFolderCacheProvider,
      Provider<Context> contextProvider) {
    return new BackupFolderManager_MembersInjector(
        onlineStorageAccountManagerProvider, backupFolderCacheProvider, contextProvider);
  }

  /**
   * Fields are set in a fixed order, and none of the setters checks for null.
   */
  @Override
  public void injectMembers(BackupFolderManager instance) {
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectBackupFolderCache(instance, backupFolderCacheProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectOnlineStorageAccountManager(
      BackupFolderManager instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectBackupFolderCache(
      BackupFolderManager instance, BackupFolderCache backupFolderCache) {
    instance.backupFolderCache = backupFolderCache;
  }

  public static void injectContext(BackupFolderManager instance, Context context) {
    instance.context = context;
  }
}
