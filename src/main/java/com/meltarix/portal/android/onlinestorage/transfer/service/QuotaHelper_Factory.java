/*
 * Builds QuotaHelper instances from eight injected providers. get() pulls a value from each
 * provider on every call and passes the values to the package-private constructor in its parameter
 * order, so every call builds a new QuotaHelper. create wraps the providers without resolving any
 * of them, and newInstance builds a helper directly from ready values. Because the constructor is
 * package-private, construction outside this package has to go through this factory.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotaHelper_Factory implements Factory<QuotaHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<UpsellingPreferences> upsellingPreferencesProvider;

  private final Provider<UpsellingConfig> upsellingConfigProvider;

  private final Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<ModuleJobScheduler> jobSchedulerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public QuotaHelper_Factory(
      Provider<Context> contextProvider,
      Provider<UpsellingPreferences> upsellingPreferencesProvider,
      Provider<UpsellingConfig> upsellingConfigProvider,
      Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
      Provider<HostApi> hostApiProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.contextProvider = contextProvider;
    this.upsellingPreferencesProvider = upsellingPreferencesProvider;
    this.upsellingConfigProvider = upsellingConfigProvider;
    this.quotaNotificationBuilderProvider = quotaNotificationBuilderProvider;
    this.hostApiProvider = hostApiProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.trackerProvider = trackerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  @Override
  public QuotaHelper get() {
    // The argument order must match the QuotaHelper constructor exactly: context first, then the
    // upselling preferences and config, and the account manager last.
    return new QuotaHelper(
        contextProvider.get(),
        upsellingPreferencesProvider.get(),
        upsellingConfigProvider.get(),
        quotaNotificationBuilderProvider.get(),
        hostApiProvider.get(),
        jobSchedulerProvider.get(),
        trackerProvider.get(),
        onlineStorageAccountManagerProvider.get());
  }

  /**
   * Static entry point with the same provider order as the constructor.
   */
  public static QuotaHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<UpsellingPreferences> upsellingPreferencesProvider,
      Provider<UpsellingConfig> upsellingConfigProvider,
      Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
      Provider<HostApi> hostApiProvider,
      Provider<ModuleJobScheduler> jobSchedulerProvider,
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new QuotaHelper_Factory(
        contextProvider,
        upsellingPreferencesProvider,
        upsellingConfigProvider,
        quotaNotificationBuilderProvider,
        hostApiProvider,
        jobSchedulerProvider,
        trackerProvider,
        onlineStorageAccountManagerProvider);
  }

  /**
   * Skips the providers and passes the given values straight to the constructor in the same order.
   */
  public static QuotaHelper newInstance(
      Context context,
      UpsellingPreferences upsellingPreferences,
      UpsellingConfig upsellingConfig,
      QuotaNotificationBuilder quotaNotificationBuilder,
      HostApi hostApi,
      ModuleJobScheduler jobScheduler,
      Tracker tracker,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    return new QuotaHelper(
        context,
        upsellingPreferences,
        upsellingConfig,
        quotaNotificationBuilder,
        hostApi,
        jobScheduler,
        tracker,
        onlineStorageAccountManager);
  }
}
