/*
 * Supplies ModuleDataCleaner instances to a Dagger graph from eight injected providers: the
 * context, timeline storage, the account manager, the sync and transfer databases, the video cache
 * and the cloud-core cleaner. The constructor only stores the providers, and no dependency is
 * resolved until get() runs. get() asks each provider once, in field order, and hands the results
 * to newInstance. create() builds the factory from the same providers. newInstance() lets callers
 * construct a cleaner from ready-made objects without any provider.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleDataCleaner_Factory implements Factory<ModuleDataCleaner> {
  private final Provider<Context> contextProvider;

  /**
   * Despite the field name, this is a provider whose value is itself a
   * TimelineStoreUpdaterProvider object, and get() hands that object on unchanged rather than
   * anything it produces.
   */
  private final Provider<TimelineStoreUpdaterProvider> timelineStoreUpdaterProvider;

  /**
   * Like the field above, this yields a TimelineItemDatabaseProvider object that the cleaner
   * receives as is.
   */
  private final Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<TransferDatabaseHelper> transferDatabaseHelperProvider;

  /**
   * This is also a provider of a provider type: get() returns the VideoCacheProvider instance
   * itself.
   */
  private final Provider<VideoCacheProvider> videoCacheProvider;

  private final Provider<CloudCoreDataCleaner> cloudCoreDataCleanerProvider;

  public ModuleDataCleaner_Factory(Provider<Context> contextProvider,
      Provider<TimelineStoreUpdaterProvider> timelineStoreUpdaterProvider,
      Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<TransferDatabaseHelper> transferDatabaseHelperProvider,
      Provider<VideoCacheProvider> videoCacheProvider,
      Provider<CloudCoreDataCleaner> cloudCoreDataCleanerProvider) {
    this.contextProvider = contextProvider;
    this.timelineStoreUpdaterProvider = timelineStoreUpdaterProvider;
    this.timelineItemDatabaseProvider = timelineItemDatabaseProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.transferDatabaseHelperProvider = transferDatabaseHelperProvider;
    this.videoCacheProvider = videoCacheProvider;
    this.cloudCoreDataCleanerProvider = cloudCoreDataCleanerProvider;
  }

  /**
   * Resolves all eight dependencies anew on each call, so a fresh ModuleDataCleaner is built every
   * time, and each provider's own scoping decides whether the dependencies are shared.
   */
  @Override
  public ModuleDataCleaner get() {
    return newInstance(contextProvider.get(), timelineStoreUpdaterProvider.get(), timelineItemDatabaseProvider.get(), onlineStorageAccountManagerProvider.get(), syncDatabaseHelperProvider.get(), transferDatabaseHelperProvider.get(), videoCacheProvider.get(), cloudCoreDataCleanerProvider.get());
  }

  public static ModuleDataCleaner_Factory create(Provider<Context> contextProvider,
      Provider<TimelineStoreUpdaterProvider> timelineStoreUpdaterProvider,
      Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<TransferDatabaseHelper> transferDatabaseHelperProvider,
      Provider<VideoCacheProvider> videoCacheProvider,
      Provider<CloudCoreDataCleaner> cloudCoreDataCleanerProvider) {
    return new ModuleDataCleaner_Factory(contextProvider, timelineStoreUpdaterProvider, timelineItemDatabaseProvider, onlineStorageAccountManagerProvider, syncDatabaseHelperProvider, transferDatabaseHelperProvider, videoCacheProvider, cloudCoreDataCleanerProvider);
  }

  /**
   * Parameter order must match the ModuleDataCleaner constructor exactly, because the call below
   * passes the arguments through by position.
   */
  public static ModuleDataCleaner newInstance(Context context,
      TimelineStoreUpdaterProvider timelineStoreUpdaterProvider,
      TimelineItemDatabaseProvider timelineItemDatabaseProvider,
      OnlineStorageAccountManager onlineStorageAccountManager,
      SyncDatabaseHelper syncDatabaseHelper, TransferDatabaseHelper transferDatabaseHelper,
      VideoCacheProvider videoCacheProvider, CloudCoreDataCleaner cloudCoreDataCleaner) {
    return new ModuleDataCleaner(context, timelineStoreUpdaterProvider, timelineItemDatabaseProvider, onlineStorageAccountManager, syncDatabaseHelper, transferDatabaseHelper, videoCacheProvider, cloudCoreDataCleaner);
  }
}
