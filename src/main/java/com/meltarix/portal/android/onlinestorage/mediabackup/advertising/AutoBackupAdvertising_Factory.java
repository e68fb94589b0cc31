/*
 * Assembles an AutoBackupAdvertising from five providers. get() asks each provider once, in
 * constructor argument order, and passes the results to newInstance, which only calls the
 * constructor. create builds the factory from the same providers. Nothing is cached here, so every
 * get() yields a new AutoBackupAdvertising together with whatever each provider returns at that
 * moment.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AutoBackupAdvertising_Factory implements Factory<AutoBackupAdvertising> {
  /**
   * None of the five providers is asked until get() runs, so creating the factory creates no
   * preferences, notification or media store.
   */
  private final Provider<AutoBackupAdvertisingPreferences> preferencesProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<AutoBackupAdvertisingNotification> notificationProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<AutoBackupAdvertisingMediaStore> mediaStoreProvider;

  public AutoBackupAdvertising_Factory(Provider<AutoBackupAdvertisingPreferences> preferencesProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<AutoBackupAdvertisingNotification> notificationProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<AutoBackupAdvertisingMediaStore> mediaStoreProvider) {
    this.preferencesProvider = preferencesProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.notificationProvider = notificationProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.mediaStoreProvider = mediaStoreProvider;
  }

  @Override
  public AutoBackupAdvertising get() {
    // The arguments must follow the constructor order: preferences, network utilities,
    // notification, auto upload manager, media store.
    return newInstance(preferencesProvider.get(), networkUtilsProvider.get(), notificationProvider.get(), autoUploadManagerProvider.get(), mediaStoreProvider.get());
  }

  public static AutoBackupAdvertising_Factory create(Provider<AutoBackupAdvertisingPreferences> preferencesProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<AutoBackupAdvertisingNotification> notificationProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<AutoBackupAdvertisingMediaStore> mediaStoreProvider) {
    return new AutoBackupAdvertising_Factory(preferencesProvider, networkUtilsProvider, notificationProvider, autoUploadManagerProvider, mediaStoreProvider);
  }

  /**
   * Static entry for callers that already hold all five dependencies and need no providers.
   */
  public static AutoBackupAdvertising newInstance(AutoBackupAdvertisingPreferences preferences, NetworkUtils networkUtils, AutoBackupAdvertisingNotification notification, AutoUploadManager autoUploadManager, AutoBackupAdvertisingMediaStore mediaStore) {
    return new AutoBackupAdvertising(preferences, networkUtils, notification, autoUploadManager, mediaStore);
  }
}
