/*
 * Creates TransferNotificationManager for dependency injection from five providers: context,
 * transfer queue helper, tracker store, tracker and the transfer notification builder. get pulls
 * one value from each provider in that order and hands them to the constructor. create builds the
 * factory from the providers, and newInstance takes values that are already resolved.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferNotificationManager_Factory implements Factory<TransferNotificationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TransferQueueHelper> queueHelperProvider;

  private final Provider<TrackerStore> trackerStoreProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<TransferNotificationBuilder> transferNotificationBuilderProvider;

  /**
   * Only stores the providers. Nothing is resolved until get is called, so creating the factory
   * does not build any dependency.
   */
  public TransferNotificationManager_Factory(Provider<Context> contextProvider,
      Provider<TransferQueueHelper> queueHelperProvider,
      Provider<TrackerStore> trackerStoreProvider,
      Provider<Tracker> trackerProvider,
      Provider<TransferNotificationBuilder> transferNotificationBuilderProvider) {
    this.contextProvider = contextProvider;
    this.queueHelperProvider = queueHelperProvider;
    this.trackerStoreProvider = trackerStoreProvider;
    this.trackerProvider = trackerProvider;
    this.transferNotificationBuilderProvider = transferNotificationBuilderProvider;
  }

  @Override
  public TransferNotificationManager get() {
    // Each call resolves all five providers again and constructs a new manager. This factory keeps
    // no instance of its own.
    return newInstance(contextProvider.get(), queueHelperProvider.get(), trackerStoreProvider.get(), trackerProvider.get(), transferNotificationBuilderProvider.get());
  }

  public static TransferNotificationManager_Factory create(Provider<Context> contextProvider,
      Provider<TransferQueueHelper> queueHelperProvider,
      Provider<TrackerStore> trackerStoreProvider,
      Provider<Tracker> trackerProvider,
      Provider<TransferNotificationBuilder> transferNotificationBuilderProvider) {
    return new TransferNotificationManager_Factory(contextProvider, queueHelperProvider, trackerStoreProvider, trackerProvider, transferNotificationBuilderProvider);
  }

  public static TransferNotificationManager newInstance(Context context, TransferQueueHelper queueHelper, TrackerStore trackerStore, Tracker tracker, TransferNotificationBuilder transferNotificationBuilder) {
    return new TransferNotificationManager(context, queueHelper, trackerStore, tracker, transferNotificationBuilder);
  }
}
