/*
 * Builds a TimelineStoreUpdaterProvider from an account manager and a
 * TimelineItemDatabaseProvider. get() asks both providers afresh and constructs a new instance
 * each time. create wraps the two providers, and newInstance constructs directly from ready
 * values.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TimelineStoreUpdaterProvider_Factory implements Factory<TimelineStoreUpdaterProvider> {
  /**
   * Held unresolved; nothing is fetched from it until get() is called.
   */
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProviderProvider;

  public TimelineStoreUpdaterProvider_Factory(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProviderProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.timelineItemDatabaseProviderProvider = timelineItemDatabaseProviderProvider;
  }

  @Override
  public TimelineStoreUpdaterProvider get() {
    // Each call yields a new updater provider, so any state it keeps belongs to that instance
    // alone.
    return newInstance(onlineStorageAccountManagerProvider.get(), timelineItemDatabaseProviderProvider.get());
  }

  public static TimelineStoreUpdaterProvider_Factory create(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProviderProvider) {
    return new TimelineStoreUpdaterProvider_Factory(onlineStorageAccountManagerProvider, timelineItemDatabaseProviderProvider);
  }

  public static TimelineStoreUpdaterProvider newInstance(OnlineStorageAccountManager onlineStorageAccountManager, TimelineItemDatabaseProvider timelineItemDatabaseProvider) {
    return new TimelineStoreUpdaterProvider(onlineStorageAccountManager, timelineItemDatabaseProvider);
  }
}
