/*
 * Builds TimelineMonitoring objects from five providers: the application Context, a
 * MonitoringContextProvider, the MonitoringConfig, the MonitoringLogStore and a
 * TimelineRawDataToInfoConverter. get() requests one value from each provider per call, in
 * constructor order, and passes them to newInstance, which invokes the TimelineMonitoring
 * constructor directly. The factory keeps no instance of its own, so each get() call produces a
 * new TimelineMonitoring. newInstance can also be called without any providers when the
 * dependencies are already in hand.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineMonitoring_Factory implements Factory<TimelineMonitoring> {
  private final Provider<Context> applicationContextProvider;

  /**
   * Holds a Provider whose value is a MonitoringContextProvider; only the outer Provider is
   * resolved in get().
   */
  private final Provider<MonitoringContextProvider> monitoringContextProvider;

  private final Provider<MonitoringConfig> monitoringConfigProvider;

  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  /**
   * The converter is the one dependency that differs from the bucket factory's set; it goes last
   * in every parameter list here.
   */
  private final Provider<TimelineRawDataToInfoConverter> timelineRawDataToInfoConverterProvider;

  public TimelineMonitoring_Factory(Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider,
      Provider<TimelineRawDataToInfoConverter> timelineRawDataToInfoConverterProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.monitoringContextProvider = monitoringContextProvider;
    this.monitoringConfigProvider = monitoringConfigProvider;
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
    this.timelineRawDataToInfoConverterProvider = timelineRawDataToInfoConverterProvider;
  }

  @Override
  public TimelineMonitoring get() {
    // Providers are queried left to right, so a failure in an earlier provider means later ones
    // are never asked.
    return newInstance(applicationContextProvider.get(), monitoringContextProvider.get(), monitoringConfigProvider.get(), monitoringLogStoreProvider.get(), timelineRawDataToInfoConverterProvider.get());
  }

  public static TimelineMonitoring_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider,
      Provider<TimelineRawDataToInfoConverter> timelineRawDataToInfoConverterProvider) {
    // Keeps the providers unresolved; no dependency is created until get() is called.
    return new TimelineMonitoring_Factory(applicationContextProvider, monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider, timelineRawDataToInfoConverterProvider);
  }

  public static TimelineMonitoring newInstance(Context applicationContext,
      MonitoringContextProvider monitoringContextProvider, MonitoringConfig monitoringConfig,
      MonitoringLogStore monitoringLogStore,
      TimelineRawDataToInfoConverter timelineRawDataToInfoConverter) {
    // Parameters are forwarded unchanged and in the same order as the constructor declares them.
    return new TimelineMonitoring(applicationContext, monitoringContextProvider, monitoringConfig, monitoringLogStore, timelineRawDataToInfoConverter);
  }
}
