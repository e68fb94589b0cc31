/*
 * Dagger factory for UsageMonitoring: it keeps four providers, and on each get() it asks each for
 * a value and hands the values to the UsageMonitoring constructor through newInstance. The
 * providers decide whether those values are shared or new.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.usage;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a UsageMonitoring from four providers; the constructor arguments of UsageMonitoring
 * must keep this order, or newInstance stops compiling.
 */
public final class UsageMonitoring_Factory implements Factory<UsageMonitoring> {
  /**
   * The context this provider supplies is passed on as the applicationContext argument.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<MonitoringContextProvider> monitoringContextProvider;

  private final Provider<MonitoringConfig> monitoringConfigProvider;

  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  /**
   * Only stores the providers; none is called until get(), so building the factory needs no
   * dependency to be ready.
   */
  public UsageMonitoring_Factory(Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.monitoringContextProvider = monitoringContextProvider;
    this.monitoringConfigProvider = monitoringConfigProvider;
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
  }

  @Override
  public UsageMonitoring get() {
    // Every get() asks each provider again and returns a new UsageMonitoring, so nothing is
    // cached here.
    return newInstance(applicationContextProvider.get(), monitoringContextProvider.get(), monitoringConfigProvider.get(), monitoringLogStoreProvider.get());
  }

  /**
   * Same as the constructor, with the same argument order.
   */
  public static UsageMonitoring_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    return new UsageMonitoring_Factory(applicationContextProvider, monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider);
  }

  /**
   * Usable without providers when all four dependencies are already at hand.
   */
  public static UsageMonitoring newInstance(Context applicationContext,
      MonitoringContextProvider monitoringContextProvider, MonitoringConfig monitoringConfig,
      MonitoringLogStore monitoringLogStore) {
    return new UsageMonitoring(applicationContext, monitoringContextProvider, monitoringConfig, monitoringLogStore);
  }
}
