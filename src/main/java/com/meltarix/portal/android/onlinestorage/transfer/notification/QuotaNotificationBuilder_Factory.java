/*
 * Builds QuotaNotificationBuilder instances for dependency injection. The factory holds one
 * provider per constructor argument, and each get asks every provider for a value and passes the
 * three to the constructor in context, notification manager, tracker order. create wraps providers
 * into a factory. newInstance lets a caller that already holds the three values build the object
 * directly.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotaNotificationBuilder_Factory implements Factory<QuotaNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public QuotaNotificationBuilder_Factory(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public QuotaNotificationBuilder get() {
    // The providers are read on every call and the result is not kept, so each get constructs a
    // new builder.
    return newInstance(contextProvider.get(), fileNotificationManagerProvider.get(), trackerProvider.get());
  }

  public static QuotaNotificationBuilder_Factory create(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new QuotaNotificationBuilder_Factory(contextProvider, fileNotificationManagerProvider, trackerProvider);
  }

  public static QuotaNotificationBuilder newInstance(Context context, FileNotificationManager fileNotificationManager, Tracker tracker) {
    return new QuotaNotificationBuilder(context, fileNotificationManager, tracker);
  }
}
