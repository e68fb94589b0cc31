/*
 * Produces TimelineSearchDialogViewModelFactory objects from three providers: the account manager,
 * the search event bus and the item database provider. The constructor only stores the providers.
 * get() resolves all three in that order and passes them to newInstance(), which calls the
 * TimelineSearchDialogViewModelFactory constructor. create() is a static alternative to the
 * constructor and takes the same arguments.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineSearchDialogViewModelFactory_Factory implements Factory<TimelineSearchDialogViewModelFactory> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

  /**
   * This field holds a Provider of TimelineItemDatabaseProvider. Its get() returns the
   * TimelineItemDatabaseProvider that newInstance() receives under the same name.
   */
  private final Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

  public TimelineSearchDialogViewModelFactory_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TimelineSearchEventBus> timelineSearchEventBusProvider,
      Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.timelineSearchEventBusProvider = timelineSearchEventBusProvider;
    this.timelineItemDatabaseProvider = timelineItemDatabaseProvider;
  }

  /**
   * Nothing is cached here, so each call builds a fresh view model factory from whatever the
   * providers return at that moment.
   */
  @Override
  public TimelineSearchDialogViewModelFactory get() {
    return newInstance(onlineStorageAccountManagerProvider.get(), timelineSearchEventBusProvider.get(), timelineItemDatabaseProvider.get());
  }

  public static TimelineSearchDialogViewModelFactory_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TimelineSearchEventBus> timelineSearchEventBusProvider,
      Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider) {
    return new TimelineSearchDialogViewModelFactory_Factory(onlineStorageAccountManagerProvider, timelineSearchEventBusProvider, timelineItemDatabaseProvider);
  }

  /**
   * Can be used without a factory instance when the three values are already at hand. The argument
   * order mirrors the constructor call below.
   */
  public static TimelineSearchDialogViewModelFactory newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager,
      TimelineSearchEventBus timelineSearchEventBus,
      TimelineItemDatabaseProvider timelineItemDatabaseProvider) {
    return new TimelineSearchDialogViewModelFactory(onlineStorageAccountManager, timelineSearchEventBus, timelineItemDatabaseProvider);
  }
}
