/*
 * Dagger factory for RatingDialogManager. It holds one provider for each of the three constructor
 * arguments and asks each provider afresh on every get(), so whether dependencies are shared
 * depends on the providers passed to create.
 */
package com.meltarix.portal.ui.rating;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RatingDialogManager_Factory implements Factory<RatingDialogManager> {
  private final Provider<Context> contextProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public RatingDialogManager_Factory(Provider<Context> contextProvider,
      Provider<CrashManager> crashManagerProvider, Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  // Each call builds a new manager, with arguments in constructor order: context, crash manager,
  // tracker.
  @Override
  public RatingDialogManager get() {
    return new RatingDialogManager(contextProvider.get(), crashManagerProvider.get(), trackerProvider.get());
  }

  public static RatingDialogManager_Factory create(Provider<Context> contextProvider,
      Provider<CrashManager> crashManagerProvider, Provider<Tracker> trackerProvider) {
    return new RatingDialogManager_Factory(contextProvider, crashManagerProvider, trackerProvider);
  }

  // Builds a manager directly from ready values, bypassing the providers.
  public static RatingDialogManager newInstance(Context context, CrashManager crashManager,
      Tracker tracker) {
    return new RatingDialogManager(context, crashManager, tracker);
  }
}
