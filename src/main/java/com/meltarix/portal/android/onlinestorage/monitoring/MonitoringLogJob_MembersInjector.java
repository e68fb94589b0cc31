/*
 * Fills the three injected fields of a MonitoringLogJob from the providers held here.
 * injectMembers asks each provider for one value per call, in a fixed order: log store, remote
 * logger config, then account manager. It hands each value to a static helper that writes the
 * field on the instance directly, so those fields must be visible within the package. The static
 * helpers can also be called one at a time to set a single field with a value already in hand, and
 * create is a static equivalent of the constructor.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonitoringLogJob_MembersInjector implements MembersInjector<MonitoringLogJob> {
  /**
   * Provider of the log store; its value is fetched anew on every injectMembers call, and whether
   * that returns a shared object depends on how the provider was bound.
   */
  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  private final Provider<RemoteLoggerConfig> remoteLoggerConfigProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public MonitoringLogJob_MembersInjector(
      Provider<MonitoringLogStore> monitoringLogStoreProvider,
      Provider<RemoteLoggerConfig> remoteLoggerConfigProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    // Providers are only stored here; no value is requested until injectMembers runs.
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
    this.remoteLoggerConfigProvider = remoteLoggerConfigProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<MonitoringLogJob> create(
      Provider<MonitoringLogStore> monitoringLogStoreProvider,
      Provider<RemoteLoggerConfig> remoteLoggerConfigProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new MonitoringLogJob_MembersInjector(monitoringLogStoreProvider,
        remoteLoggerConfigProvider, onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(MonitoringLogJob instance) {
    // Each get() is evaluated before its helper runs, so a provider that throws leaves this and
    // every later field unset.
    injectMonitoringLogStore(instance, monitoringLogStoreProvider.get());
    injectRemoteLoggerConfig(instance, remoteLoggerConfigProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectMonitoringLogStore(MonitoringLogJob instance,
      MonitoringLogStore monitoringLogStore) {
    // A plain field write with no null check, so a null value from a provider is stored as is.
    instance.monitoringLogStore = monitoringLogStore;
  }

  public static void injectRemoteLoggerConfig(MonitoringLogJob instance,
      RemoteLoggerConfig remoteLoggerConfig) {
    instance.remoteLoggerConfig = remoteLoggerConfig;
  }

  public static void injectOnlineStorageAccountManager(MonitoringLogJob instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
