/*
 * Builds AutoBackupAdvertisingNotification objects for Dagger. The factory keeps providers for a
 * Context and a Tracker. Each get() asks both providers for a value and passes them to the
 * constructor through newInstance. create only wraps the given providers. newInstance lets a
 * caller build the object from values it already holds.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AutoBackupAdvertisingNotification_Factory implements Factory<AutoBackupAdvertisingNotification> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public AutoBackupAdvertisingNotification_Factory(Provider<Context> contextProvider, Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AutoBackupAdvertisingNotification get() {
    // newInstance always calls the constructor, so every get() returns a new notification object.
    return newInstance(contextProvider.get(), trackerProvider.get());
  }

  public static AutoBackupAdvertisingNotification_Factory create(Provider<Context> contextProvider, Provider<Tracker> trackerProvider) {
    return new AutoBackupAdvertisingNotification_Factory(contextProvider, trackerProvider);
  }

  public static AutoBackupAdvertisingNotification newInstance(Context context, Tracker tracker) {
    return new AutoBackupAdvertisingNotification(context, tracker);
  }
}
