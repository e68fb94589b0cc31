/*
 * Builds SettingsTrackerHelper for dependency injection, either from stored providers or directly
 * through newInstance.
 */
package com.meltarix.portal.ui.settings;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for SettingsTrackerHelper: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SettingsTrackerHelper_Factory implements Factory<SettingsTrackerHelper> {
  private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

  private final Provider<Tracker> trackerProvider;

  public SettingsTrackerHelper_Factory(Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider, Provider<Tracker> trackerProvider) {
    this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
    this.trackerProvider = trackerProvider;
  }

  // Asks both providers anew on every call, so each instance gets whatever they supply at that
  // moment.
  @Override
  public SettingsTrackerHelper get() {
    return newInstance(adFreeIAPConfigBlockProvider.get(), trackerProvider.get());
  }

  // Only stores the providers; none is asked until get().
  public static SettingsTrackerHelper_Factory create(Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider, Provider<Tracker> trackerProvider) {
    return new SettingsTrackerHelper_Factory(adFreeIAPConfigBlockProvider, trackerProvider);
  }

  // Builds the helper from values already at hand, bypassing the providers.
  public static SettingsTrackerHelper newInstance(AdFreeIAPConfigBlock adFreeIAPConfigBlock, Tracker tracker) {
    return new SettingsTrackerHelper(adFreeIAPConfigBlock, tracker);
  }
}
