/*
 * Creates IAPTrackerHelper from a config block provider and a tracker provider: create wraps the
 * providers, and get reads both and passes them to newInstance, which can also be called without
 * providers.
 */
package com.meltarix.portal.ui.iapPurchase;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for IAPTrackerHelper: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class IAPTrackerHelper_Factory implements Factory<IAPTrackerHelper> {
  // Kept for the factory's lifetime and read again on every get.
  private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

  private final Provider<Tracker> trackerProvider;

  public IAPTrackerHelper_Factory(Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider, Provider<Tracker> trackerProvider) {
    this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public IAPTrackerHelper get() {
    // Both providers are read on each call, so what they return at that moment decides the new
    // helper's config and tracker.
    return newInstance(adFreeIAPConfigBlockProvider.get(), trackerProvider.get());
  }

  public static IAPTrackerHelper_Factory create(Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider, Provider<Tracker> trackerProvider) {
    return new IAPTrackerHelper_Factory(adFreeIAPConfigBlockProvider, trackerProvider);
  }

  // Direct construction that skips the providers.
  public static IAPTrackerHelper newInstance(AdFreeIAPConfigBlock adFreeIAPConfigBlock, Tracker tracker) {
    return new IAPTrackerHelper(adFreeIAPConfigBlock, tracker);
  }
}
