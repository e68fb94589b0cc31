/*
 * Creates MonitoringConfig for Dagger from a Context and a MonitoringLogStore, both drawn from
 * providers held in fields. get reads both providers each time and calls the static newInstance,
 * giving a new MonitoringConfig per call unless the binding is scoped. create and newInstance
 * build the factory or the config directly.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonitoringConfig_Factory implements Factory<MonitoringConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  public MonitoringConfig_Factory(Provider<Context> contextProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    this.contextProvider = contextProvider;
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
  }

  @Override
  public MonitoringConfig get() {
    // The Context is fetched before the log store, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), monitoringLogStoreProvider.get());
  }

  public static MonitoringConfig_Factory create(Provider<Context> contextProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    return new MonitoringConfig_Factory(contextProvider, monitoringLogStoreProvider);
  }

  public static MonitoringConfig newInstance(Context context,
      MonitoringLogStore monitoringLogStore) {
    return new MonitoringConfig(context, monitoringLogStore);
  }
}
