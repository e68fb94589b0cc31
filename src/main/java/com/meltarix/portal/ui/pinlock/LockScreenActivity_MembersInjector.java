/*
 * Fills the tracker, ad placement and PIN lock manager fields of LockScreenActivity. The
 * constructor stores one provider per field. injectMembers calls get() on each provider in that
 * order and assigns the result through the matching static inject method, which can also be used
 * alone to set one field.
 */
package com.meltarix.portal.ui.pinlock;

import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for LockScreenActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class LockScreenActivity_MembersInjector implements MembersInjector<LockScreenActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<AdPlacementProvider> adPlacementProviderProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  // Providers are stored unresolved; nothing is created until injectMembers runs.
  public LockScreenActivity_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<AdPlacementProvider> adPlacementProviderProvider, Provider<PinLockManager> pinLockManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.adPlacementProviderProvider = adPlacementProviderProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  public static MembersInjector<LockScreenActivity> create(Provider<Tracker> trackerHelperProvider, Provider<AdPlacementProvider> adPlacementProviderProvider, Provider<PinLockManager> pinLockManagerProvider) {
    return new LockScreenActivity_MembersInjector(trackerHelperProvider, adPlacementProviderProvider, pinLockManagerProvider);
  }

  @Override
  public void injectMembers(LockScreenActivity instance) {
    // Every call queries the providers again; whether the activity gets shared or new objects
    // depends only on their bindings.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectAdPlacementProvider(instance, adPlacementProviderProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  public static void injectTrackerHelper(LockScreenActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAdPlacementProvider(LockScreenActivity instance, AdPlacementProvider adPlacementProvider) {
    instance.adPlacementProvider = adPlacementProvider;
  }

  // Like the other inject methods, this assigns the field directly, so it must not be private in
  // LockScreenActivity.
  public static void injectPinLockManager(LockScreenActivity instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}
